/*
 * Reads a byte array as a stream of bits, least significant bit first within each byte. A cursor
 * made of a byte position and a bit offset from 0 to 7 moves forward through readBit, readBits and
 * skipBits. Every move goes through skipBits, which checks that the cursor stays inside the data.
 */
package media.extractor;

import common.Checks;

public final class ParsableBitArray {
    private int bytePosition;
    private int bitOffset;
    private final byte[] data;
    private final int limit;

    public ParsableBitArray(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    private void assertValidState() {
        boolean z;
        int position = this.bytePosition;
        // A valid cursor is any bit inside the array, or the exact end with bit offset 0.
        if (position >= 0 && (position < this.limit || (position == this.limit && this.bitOffset == 0))) {
            z = true;
        } else {
            z = false;
        }
        Checks.check(z);
    }

    public int getPosition() {
        // Example: byte position 2 with bit offset 3 is bit position 19.
        return (this.bytePosition * 8) + this.bitOffset;
    }

    public boolean readBit() {
        boolean bit = (((this.data[this.bytePosition] & 255) >> this.bitOffset) & 1) == 1;
        skipBits(1);
        return bit;
    }

    // Bits are taken starting from the least significant bit of each byte.
    public int readBits(int bitCount) {
        int position = this.bytePosition;
        int bitsRead = Math.min(bitCount, 8 - this.bitOffset);
        int nextByte = position + 1;
        // Example: with bit offset 4 and bitCount 6, this takes the upper 4 bits of the current
        // byte as bits 0 to 3, the loop adds the next byte shifted left by 4, and the final mask
        // keeps 6 bits.
        int value = ((this.data[position] & 255) >> this.bitOffset) & (255 >> (8 - bitsRead));
        while (bitsRead < bitCount) {
            value |= (this.data[nextByte] & 255) << bitsRead;
            bitsRead += 8;
            nextByte++;
        }
        skipBits(bitCount);
        // -1 >>> (32 - n) is a mask of the low n bits; for n = 32 the shift is 0 and all bits
        // stay.
        return value & (-1 >>> (32 - bitCount));
    }

    public void skipBits(int bitCount) {
        int position = this.bytePosition;
        int byteCount = bitCount / 8;
        int newPosition = position + byteCount;
        this.bytePosition = newPosition;
        int newBitOffset = this.bitOffset + (bitCount - (byteCount * 8));
        this.bitOffset = newBitOffset;
        // Carries an overflowing offset into the next byte; for example, offset 6 plus 11 bits
        // moves one whole byte to offset 9, which becomes the following byte at offset 1.
        if (newBitOffset > 7) {
            this.bytePosition = newPosition + 1;
            this.bitOffset = newBitOffset - 8;
        }
        assertValidState();
    }
}
