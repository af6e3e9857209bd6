// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.model;

public enum DeliveryType {
    MP4, HLS, DASH, UNKNOWN
}
