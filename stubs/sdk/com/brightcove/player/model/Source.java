// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

/** One playable file of a video: its URL, delivery type and (from the catalog) its size in bytes. */
public class Source {
    private final String url;
    private final DeliveryType deliveryType;
    private final long size;
    private final Map<String, Object> properties = new HashMap<>();

    public Source(String url, DeliveryType deliveryType, long size) {
        this.url = url;
        this.deliveryType = deliveryType;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public long getSize() {
        return size;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
