package media.extractor;

import common.DataBuffer;

import source.InputSource;

import java.io.IOException;

/**
 * Shortcuts that call the offset-taking TrackOutput methods with an offset of 0.
 */
public abstract class TrackOutputUtils {
    public static int readSample(TrackOutput trackOutput, InputSource input, int length, boolean allowEndOfInput) throws IOException {
        // Returns whatever readWithOffset returns and lets its IOException through.
        return trackOutput.readWithOffset(input, length, allowEndOfInput, 0);
    }

    public static void appendSample(TrackOutput trackOutput, DataBuffer data, int length) {
        trackOutput.sampleDataWithOffset(data, length, 0);
    }
}
