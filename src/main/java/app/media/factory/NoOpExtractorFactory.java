/*
 * An Extractor whose shouldRetry always answers false, plus a nested factory that hands out one
 * shared instance whatever origin or flag it gets.
 */
package app.media.factory;

import data.DataOrigin;

public class NoOpExtractorFactory implements Extractor {
    /**
     * Built once during class initialization; getFactory returns this same object on every call.
     */
    private static final ExtractorFactory FACTORY = new NoOpExtractorFactoryImpl();
    static final NoOpExtractorFactory INSTANCE = new NoOpExtractorFactory();

    public static class NoOpExtractorFactoryImpl implements ExtractorFactory {

        @Override
        public Extractor create(DataOrigin dataSpec, boolean enableEmsgTrack) {
            return INSTANCE;
        }
    }

    public static ExtractorFactory getFactory() {
        return FACTORY;
    }

    @Override
    public boolean shouldRetry(Object value, Extractor.Adapter adapter) {
        return false;
    }
}
