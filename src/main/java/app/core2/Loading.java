/*
 * Wraps one optional data value as a Resource subclass with value semantics: equality, hashing and
 * toString depend only on that value.
 */
package app.core2;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Loading<T> extends Resource<T> {
  private final T data;

  public Loading(T data) {
    super(null);
    this.data = data;
  }

  @Override
  public T getData() {
    return this.data;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof Loading)) {
      return false;
    } else {
      Loading that = (Loading)other;
      // Equality looks only at data, so two instances whose data are both null are equal.
      if (!Objects.equals(this.getData(), that.getData())) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public int hashCode() {
    // Matches equals: null data hashes to 0.
    return this.getData() == null ? 0 : this.getData().hashCode();
  }

  @Override
  public String toString() {
    return "Loading(data=" + this.getData() + ")";
  }

  // Falls back to null data when its mask bit is set.
  public Loading(T data, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : data);
  }

  public Loading() {
    this(null);
  }
}
