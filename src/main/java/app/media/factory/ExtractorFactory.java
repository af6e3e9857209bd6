/*
 * Contract for building an Extractor from a DataOrigin and a flag that turns on an emsg track.
 */
package app.media.factory;

import data.DataOrigin;

public interface ExtractorFactory {
    Extractor create(DataOrigin dataSpec, boolean enableEmsgTrack);
}
