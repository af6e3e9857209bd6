// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.model;

import java.net.URI;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** A video as the catalog describes it: id, reference id, name, duration (ms), poster and sources. */
public class Video {
    public static final class Fields {
        public static final String ID = "id";
        public static final String REFERENCE_ID = "referenceId";
        public static final String NAME = "name";
        public static final String DURATION = "duration";
        public static final String POSTER = "poster";
        public static final String CAPTION_SOURCES = "captionSources";
        /** Set on a video whose source was copied into app storage (a local file path). */
        public static final String LOCAL_PATH = "localPath";

        private Fields() {
        }
    }

    private final Map<String, Object> properties = new HashMap<>();
    private final Map<DeliveryType, SourceCollection> sourceCollections = new EnumMap<>(DeliveryType.class);
    private boolean clearContent = true;

    public Video(String id, String referenceId, String name, int durationMillis, String poster) {
        properties.put(Fields.ID, id);
        properties.put(Fields.REFERENCE_ID, referenceId);
        properties.put(Fields.NAME, name);
        properties.put(Fields.DURATION, durationMillis);
        if (poster != null) {
            properties.put(Fields.POSTER, poster);
        }
    }

    public String getId() {
        return (String) properties.get(Fields.ID);
    }

    public String getReferenceId() {
        return (String) properties.get(Fields.REFERENCE_ID);
    }

    public String getName() {
        return (String) properties.get(Fields.NAME);
    }

    public int getDuration() {
        Object d = properties.get(Fields.DURATION);
        return d instanceof Integer ? (Integer) d : 0;
    }

    public long getDurationLong() {
        return getDuration();
    }

    public URI getPosterImage() {
        Object p = properties.get(Fields.POSTER);
        return p == null ? null : URI.create(p.toString());
    }

    /** The still image shown before playback: the catalog's poster here. */
    public URI getStillImageUri() {
        return getPosterImage();
    }

    /** True for a video played from its copy in app storage (Fields.LOCAL_PATH set). */
    public boolean isOfflineCopy() {
        return properties.get(Fields.LOCAL_PATH) != null;
    }

    /** No DRM in this stand-in: every video is clear content unless set otherwise. */
    public boolean isClearContent() {
        return clearContent;
    }

    public void setClearContent(boolean clearContent) {
        this.clearContent = clearContent;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<DeliveryType, SourceCollection> getSourceCollections() {
        return sourceCollections;
    }

    public void addSource(Source source) {
        SourceCollection c = sourceCollections.get(source.getDeliveryType());
        if (c == null) {
            c = new SourceCollection(source.getDeliveryType());
            sourceCollections.put(source.getDeliveryType(), c);
        }
        c.getSources().add(source);
    }

    /** The first source of any delivery type, or null. */
    public Source firstSource() {
        for (SourceCollection c : sourceCollections.values()) {
            for (Source s : c.getSources()) {
                return s;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Video(id=" + getId() + ", referenceId=" + getReferenceId() + ")";
    }
}
