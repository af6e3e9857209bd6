/*
 * Maps int keys to Object values with two parallel arrays, kept sorted by key over the first size
 * slots and searched through ArrayHelpers.binarySearch. Slots holding the DELETED sentinel are
 * holes that get compacted out by gc. Compaction runs before index-based reads when needsGc is
 * set, and before the arrays grow when they are full. put inserts at the binary-search position or
 * reuses a hole, while append shortcuts keys above the current maximum.
 */
package app.sparse;

public class SparseArray implements Cloneable {
  /**
   * Sentinel stored in values to mark a removed entry; it is compared by identity, so no caller
   * value can be mistaken for it.
   */
  private static final Object DELETED = new Object();
  /**
   * True while DELETED holes may sit inside the first size slots; index-based reads compact first
   * so indexes stay dense.
   */
  private boolean needsGc = false;
  private int[] keys;
  /**
   * Count of used slots in keys and values, holes included until gc runs; slots past it are spare
   * capacity.
   */
  private int size;
  private Object[] values;

  public SparseArray() {
    this(10);
  }

  /**
   * Two-pointer compaction in which i scans and o is the next write slot. Example: keys [1,4,6]
   * with values [A, DELETED, B] and size 3 become keys [1,6,6] and values [A, B, null] with size
   * 2. The vacated value slot is nulled, and the stale key past size is never read.
   */
  private void gc() {
    int n = this.size;
    int o = 0;

    int[] keys = this.keys;
    Object[] values = this.values;

    for(int i = 0; i < n; ++i) {
      Object val = values[i];
      if (val != DELETED) {
        if (i != o) {
          keys[o] = keys[i];
          values[o] = val;
          values[i] = null;
        }

        ++o;
      }
    }

    this.needsGc = false;
    this.size = o;
  }

  /**
   * Fast path for a key above every stored key: it goes to the end with no search. A key at or
   * below the last, for example 3 after keys [1,5], falls back to put so the keys stay sorted.
   */
  public void append(int key, Object value) {
    int size = this.size;
    if (size != 0 && key <= this.keys[size - 1]) {
      this.put(key, value);
    } else {
      // Compacting first may free room and avoid growing the arrays.
      if (this.needsGc && size >= this.keys.length) {
        this.gc();
      }

      size = this.size;
      if (size >= this.keys.length) {
        // Grows both arrays together to the capacity ArrayHelpers.capacityFor returns for size +
        // 1, copying every old slot so order is kept.
        int n = ArrayHelpers.capacityFor(size + 1);
        int[] nkeys = new int[n];
        Object[] nvalues = new Object[n];
        System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
        System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
        this.keys = nkeys;
        this.values = nvalues;
      }

      this.keys[size] = key;
      this.values[size] = value;
      this.size = size + 1;
    }
  }

  /**
   * Nulls the stored values so they can be garbage collected; keys keep stale numbers, which is
   * harmless because only slots below size are read.
   */
  public void clear() {
    int n = this.size;
    Object[] values = this.values;

    for(int i = 0; i < n; ++i) {
      values[i] = null;
    }

    this.size = 0;
    this.needsGc = false;
  }

  @Override
  public SparseArray clone() {
    // super.clone copies the fields, then both arrays are cloned so later puts on either copy
    // don't touch the other, while the stored value objects stay shared.
    // CloneNotSupportedException cannot arise because the class implements Cloneable.
    SparseArray clone = null;

    try {
      clone = (SparseArray)super.clone();
      clone.keys = (int[])this.keys.clone();
      clone.values = (Object[])this.values.clone();
    } catch (CloneNotSupportedException cnse) {
      throw new AssertionError(cnse);
    }

    return clone;
  }

  public Object get(int key) {
    return this.getOrDefault(key, null);
  }

  /**
   * The search covers only the first size keys, and a hit on a DELETED slot is reported as
   * missing.
   */
  public Object getOrDefault(int key, Object valueIfKeyNotFound) {
    int i = ArrayHelpers.binarySearch(this.keys, this.size, key);
    if (i >= 0) {
      Object value = this.values[i];
      return value == DELETED ? valueIfKeyNotFound : value;
    } else {
      return valueIfKeyNotFound;
    }
  }

  /**
   * Compares by identity, not equals, and returns the first matching index after compaction.
   */
  public int indexOfValue(Object value) {
    if (this.needsGc) {
      this.gc();
    }

    for(int i = 0; i < this.size; ++i) {
      if (this.values[i] == value) {
        return i;
      }
    }

    return -1;
  }

  public int keyAt(int index) {
    if (this.needsGc) {
      this.gc();
    }

    return this.keys[index];
  }

  /**
   * Keeps keys sorted: a found key has its value overwritten, otherwise the value goes at the
   * insertion point. Example: with keys [2,7,9], put(8) gets insertion point 2, shifts 9 right and
   * yields [2,7,8,9].
   */
  public void put(int key, Object value) {
    int i = ArrayHelpers.binarySearch(this.keys, this.size, key);
    if (i >= 0) {
      this.values[i] = value;
    } else {
      // A negative result encodes the insertion point as its complement.
      i = ~i;
      // Reusing a DELETED slot at the insertion point keeps the order, because the new key lies
      // between that slot's neighbours, and it needs no shift.
      if (i < this.size && this.values[i] == DELETED) {
        this.keys[i] = key;
        this.values[i] = value;
      } else {
        if (this.needsGc && this.size >= this.keys.length) {
          this.gc();
          // gc moves entries, so the insertion point has to be searched again.
          i = ~ArrayHelpers.binarySearch(this.keys, this.size, key);
        }

        if (this.size >= this.keys.length) {
          int n = ArrayHelpers.capacityFor(this.size + 1);
          int[] nkeys = new int[n];
          Object[] nvalues = new Object[n];
          System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
          System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
          this.keys = nkeys;
          this.values = nvalues;
        }

        // Opens slot i by moving every entry from i upward by one; this is skipped when inserting
        // at the end.
        if (this.size - i != 0) {
          System.arraycopy(this.keys, i, this.keys, i + 1, this.size - i);
          System.arraycopy(this.values, i, this.values, i + 1, this.size - i);
        }

        this.keys[i] = key;
        this.values[i] = value;
        ++this.size;
      }
    }
  }

  public int size() {
    if (this.needsGc) {
      this.gc();
    }

    return this.size;
  }

  public Object valueAt(int index) {
    if (this.needsGc) {
      this.gc();
    }

    return this.values[index];
  }

  @Override
  public String toString() {
    // size() compacts first, so the loop below sees no DELETED holes.
    if (this.size() <= 0) {
      return "{}";
    } else {
      StringBuilder builder = new StringBuilder(this.size * 28);
      builder.append('{');

      for(int i = 0; i < this.size; ++i) {
        if (i > 0) {
          builder.append(", ");
        }

        int key = this.keyAt(i);
        builder.append(key);
        builder.append('=');
        Object value = this.valueAt(i);
        // A self-reference is printed as text instead of calling its own toString, which would
        // recurse without end.
        if (value != this) {
          builder.append(value);
        } else {
          builder.append("(this Map)");
        }
      }

      builder.append('}');
      return builder.toString();
    }
  }

  /**
   * A capacity of 0 uses the ArrayHelpers empty arrays, so the first insert allocates. Any other
   * value is sized through ArrayHelpers.capacityFor.
   */
  public SparseArray(int initialCapacity) {
    if (initialCapacity == 0) {
      this.keys = ArrayHelpers.EMPTY_INTS;
      this.values = ArrayHelpers.EMPTY_OBJECTS;
    } else {
      int n = ArrayHelpers.capacityFor(initialCapacity);
      this.keys = new int[n];
      this.values = new Object[n];
    }

  }
}
