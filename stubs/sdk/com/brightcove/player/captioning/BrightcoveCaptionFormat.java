// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.captioning;

/** The format of one caption track: its MIME type (e.g. "text/vtt") and its language tag. */
public class BrightcoveCaptionFormat {
    private final String type;
    private final String language;

    public BrightcoveCaptionFormat(String type, String language) {
        this.type = type;
        this.language = language;
    }

    public static BrightcoveCaptionFormat createCaptionFormat(String type, String language) {
        return new BrightcoveCaptionFormat(type, language);
    }

    public String type() {
        return type;
    }

    public String language() {
        return language;
    }

    @Override
    public String toString() {
        return "BrightcoveCaptionFormat(" + type + ", " + language + ")";
    }
}
