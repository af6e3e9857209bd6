/*
 * Groups TrueHD audio chunks into larger samples. readHeader must first find a header with a
 * nonzero sample count, and until then queueSample ignores chunks. queueSample then counts chunks,
 * keeping the first chunk's time and flags and summing sizes. flushOutput emits one sampleMetadata
 * call for the group, either after 16 chunks or when the caller flushes a partial group.
 */
package media.extractor;

import audio.AudioHeaders;

import common.Checks;

import java.io.IOException;

public final class TrueHdRechunker {
    private boolean headerFound;
    private int chunkCount;
    private long sampleTimeUs;
    private int sampleFlags;
    private int sampleSize;
    private int sampleOffset;
    private final byte[] header = new byte[10];

    public void readHeader(PeekableInput input) throws IOException {
        if (this.headerFound) {
            return;
        }
        input.peekFully(this.header, 0, 10);
        // Rewinds the peek so the header bytes are still there for the normal read.
        input.resetPeekPosition();
        if (AudioHeaders.parseTrueHdSampleCount(this.header) == 0) {
            return;
        }
        this.headerFound = true;
    }

    public void reset() {
        this.headerFound = false;
        // The sample fields are left as they are; the next first chunk overwrites them.
        this.chunkCount = 0;
    }

    public void flushOutput(TrackOutput output, TrackOutput.CryptoInfo cryptoData) {
        // With no chunks pending nothing is emitted, so extra flushes are harmless.
        if (this.chunkCount > 0) {
            output.sampleMetadata(this.sampleTimeUs, this.sampleFlags, this.sampleSize, this.sampleOffset, cryptoData);
            this.chunkCount = 0;
        }
    }

    public void queueSample(TrackOutput output, long timeUs, int flags, int size, int offset, TrackOutput.CryptoInfo cryptoData) {
        Checks.check(this.sampleOffset <= size + offset, "TrueHD chunk samples must be contiguous in the sample queue.");
        if (!this.headerFound) {
            // Before a header is found, chunks are dropped and no metadata is emitted.
            return;
        }
        int count = this.chunkCount;
        this.chunkCount = count + 1;
        if (count == 0) {
            this.sampleTimeUs = timeUs;
            this.sampleFlags = flags;
            this.sampleSize = 0;
        }
        this.sampleSize += size;
        // The emitted offset is the one from the latest chunk.
        this.sampleOffset = offset;
        // Example: 16 chunks of 40 bytes produce one sample of 640 bytes carrying the first
        // chunk's time and flags.
        if (this.chunkCount >= 16) {
            flushOutput(output, cryptoData);
        }
    }
}
