/*
 * Presents bytes spread over the segments of a Buffer as one ByteString without copying them: the
 * constructor records each segment's backing array and marks the segment shared. The directory
 * array holds cumulative end offsets in its first half and each segment's start position in its
 * backing array in its second half. segmentIndex binary-searches the first half to map a logical
 * position to its segment. Equality, hashing, byte access and writing walk the segments directly,
 * while encodings, substring and toString first flatten the bytes into a plain ByteString through
 * toByteArray.
 */
package okio;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {

    /**
     * Backing arrays of the source segments, held by reference, one per segment in buffer order.
     */
    final transient byte[][] segments;
    /**
     * Twice as long as segments: directory[i] is the logical offset just past segment i's bytes,
     * and directory[segments.length + i] is where those bytes start inside segments[i]. For
     * example, segments holding 3 bytes from pos 5 and 4 bytes from pos 0 give {3, 7, 5, 0}.
     */
    final transient int[] directory;

    SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        // Validates byteCount against the buffer size before any segment is touched.
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);

        // Walk through the buffer to count how many segments we'll need.
        int offset = 0;
        int segmentCount = 0;
        // The first pass only sizes the arrays; a segment with no bytes would not advance offset,
        // so it is rejected.
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            offset += s.limit - s.pos;
            segmentCount++;
        }

        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];

        // Fill the segment array and the directory of end offsets and start positions.
        offset = 0;
        segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentCount] = s.data;
            offset += s.limit - s.pos;
            // The last segment may hold more than was requested, and clamping keeps the final end
            // offset equal to byteCount: a 10-byte segment read with byteCount 4 records 4.
            if (offset > byteCount) {
                offset = byteCount;
            }
            directory[segmentCount] = offset;
            directory[segments.length + segmentCount] = s.pos;
            s.shared = true;
            segmentCount++;
        }
    }

    private ByteString asByteString() {
        return new ByteString(toByteArray());
    }

    private Object writeReplace() {
        return asByteString();
    }

    private int segmentIndex(int pos) {
        // Searches for pos + 1 because the entries are exclusive end offsets. With ends {3, 7},
        // pos 2 searches for 3 and finds index 0, while pos 3 searches for 4, misses and yields
        // insertion point 1. Only the first segments.length entries are searched, never the start
        // positions.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    @Override
    public String a() {
        return asByteString().a();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteString) {
            ByteString that = (ByteString) o;
            return that.size() == size() && rangeEquals(0, that, 0, size());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A nonzero cached value is reused. Otherwise the same polynomial as Arrays.hashCode over
        // the flat bytes is computed, starting at 1 and multiplying by 31, so equal contents hash
        // equally however they are segmented.
        int result = hashCode;
        if (result != 0) {
            return result;
        }

        result = 1;
        int segmentCount = segments.length;
        for (int s = 0, i = 0; i < segmentCount; i++) {
            byte[] segment = segments[i];
            int segmentOffset = directory[segmentCount + i];
            int nextSegmentOffset = directory[i];
            int segmentSize = nextSegmentOffset - s;

            for (int j = segmentOffset, limit = segmentOffset + segmentSize; j < limit; j++) {
                result = 31 * result + segment[j];
            }
            s = nextSegmentOffset;
        }
        return hashCode = result;
    }

    @Override
    public byte getByte(int pos) {
        // Bounds-checks pos against the total size and then maps it. With ends {3, 7} and starts
        // {5, 0}, pos 4 falls in segment 1, segmentPos is 3, and the byte read is segments[1][4 -
        // 3 + 0].
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);

        int segment = segmentIndex(pos);
        int segmentPos = segment == 0 ? 0 : directory[segment - 1];
        int segmentOffset = directory[segments.length + segment];

        return segments[segment][pos - segmentPos + segmentOffset];
    }

    @Override
    public String k() {
        return asByteString().k();
    }

    @Override
    byte[] internalArray() {
        return toByteArray();
    }

    @Override
    public ByteString m() {
        return asByteString().m();
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Out-of-range requests return false instead of throwing.
        if (offset < 0 || offset > size() - byteCount) {
            return false;
        }

        int segment = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
            // Takes the smaller of the bytes still to compare and the bytes left in this segment
            // from offset, which reduces to directory[segment] - offset.
            int segmentSize = Math.min(byteCount, segmentOffset + (directory[segment] - segmentOffset)
                    - offset);

            // Translates the logical offset into an index within the segment's backing array.
            int segmentPos = offset - segmentOffset + directory[segments.length + segment];
            // Each chunk is compared by the other string's byte-array form, so a comparison
            // between two segmented strings also proceeds chunk by chunk.
            if (!other.rangeEquals(otherOffset, segments[segment], segmentPos, segmentSize)) {
                return false;
            }

            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
            segment++;
        }

        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Both ranges are checked first, so a too-short array or negative offset yields false
        // rather than an exception.
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }

        int segment = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
            int segmentSize = Math.min(byteCount, segmentOffset + (directory[segment] - segmentOffset)
                    - offset);

            int segmentPos = offset - segmentOffset + directory[segments.length + segment];
            if (!Util.arrayRangeEquals(segments[segment], segmentPos, other, otherOffset, segmentSize)) {
                return false;
            }

            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
            segment++;
        }

        return true;
    }

    @Override
    public ByteString r() {
        return asByteString().r();
    }

    @Override
    public int size() {
        return directory[segments.length - 1];
    }

    @Override
    public String toString() {
        return asByteString().toString();
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return asByteString().substring(beginIndex, endIndex);
    }

    @Override
    public ByteString v() {
        return asByteString().v();
    }

    @Override
    public byte[] toByteArray() {
        // The result array is sized to the last end offset, and each segment's slice length is its
        // end offset minus the previous one.
        byte[] result = new byte[directory[segments.length - 1]];
        int segmentCount = segments.length;
        for (int s = 0, i = 0; i < segmentCount; i++) {
            int segmentOffset = directory[segmentCount + i];
            int nextSegmentOffset = directory[i];
            System.arraycopy(segments[i], segmentOffset, result, s, nextSegmentOffset - s);
            s = nextSegmentOffset;
        }
        return result;
    }

    @Override
    public String x() {
        return asByteString().x();
    }

    @Override
    void write(Buffer buffer) {
        // Appends new segment objects that reuse the same backing arrays and links them into the
        // buffer's circular list. The first segment becomes head and points to itself, and later
        // ones are pushed after the current tail at head.prev. After the loop, s holds the total
        // byte count that is added to the buffer's size.
        int segmentCount = segments.length;
        int s = 0;
        for (int i = 0; i < segmentCount; i++) {
            int segmentOffset = directory[segmentCount + i];
            int nextSegmentOffset = directory[i];

            Segment segment = new Segment(segments[i], segmentOffset,
                    segmentOffset + (nextSegmentOffset - s), true, false);
            if (buffer.head == null) {
                segment.prev = segment.next = segment;
                buffer.head = segment;
            } else {
                buffer.head.prev.push(segment);
            }

            s = nextSegmentOffset;
        }
        buffer.size += s;
    }
}
