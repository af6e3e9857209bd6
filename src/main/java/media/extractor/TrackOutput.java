/*
 * Sink for one media track. It receives the track format, sample bytes either read from an
 * InputSource or copied from a DataBuffer, and per-sample metadata with time, flags, size, offset
 * and optional encryption details. The plain and WithOffset variants differ only by an extra
 * offset argument, and TrackOutputUtils supplies 0 for it.
 */
package media.extractor;

import common.DataBuffer;

import format.TrackFormat;

import source.InputSource;

import java.io.IOException;
import java.util.Arrays;

public interface TrackOutput {
    /**
     * Value object for a sample's encryption: the mode, the key, and the counts of encrypted and
     * clear blocks.
     */
    final class CryptoInfo {
        public final int clearBlocks;
        public final int cryptoMode;
        public final int encryptedBlocks;
        public final byte[] encryptionKey;

        public CryptoInfo(int cryptoMode, byte[] encryptionKey, int encryptedBlocks, int clearBlocks) {
            this.cryptoMode = cryptoMode;
            this.encryptionKey = encryptionKey;
            this.encryptedBlocks = encryptedBlocks;
            this.clearBlocks = clearBlocks;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || CryptoInfo.class != obj.getClass()) {
                return false;
            }
            CryptoInfo cryptoInfo = (CryptoInfo) obj;
            // The key is compared by content, so two instances holding equal keys in different
            // arrays are equal.
            return this.cryptoMode == cryptoInfo.cryptoMode && this.encryptedBlocks == cryptoInfo.encryptedBlocks && this.clearBlocks == cryptoInfo.clearBlocks && Arrays.equals(this.encryptionKey, cryptoInfo.encryptionKey);
        }

        @Override
        public int hashCode() {
            // Hashes the key by content to stay consistent with equals.
            return ((this.cryptoMode * 31 + Arrays.hashCode(this.encryptionKey)) * 31 + this.encryptedBlocks) * 31 + this.clearBlocks;
        }
    }

    void format(TrackFormat format);

    int read(InputSource input, int length, boolean allowEndOfInput) throws IOException;

    int readWithOffset(InputSource input, int length, boolean allowEndOfInput, int offset) throws IOException;

    void sampleData(DataBuffer data, int length);

    void sampleDataWithOffset(DataBuffer data, int length, int offset);

    void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoInfo cryptoData);
}
