package com.belmenia.sdk;

/**
 * Different types of impressions used for the sub_type of the event packet.
 */
public enum ImpressionType
{
    /**
     * The code is sent as the event name through String.valueOf(), so changing a number changes
     * what gets reported.
     */
    IMPRESSION_TYPE_STREAM_VIEW(2000),
    IMPRESSION_TYPE_DETAIL_VIEW(2001),
    IMPRESSION_TYPE_IN_APP_VIEW(2002);

    private int value;

    ImpressionType(int value)
    {
        this.value = value;
    }

    protected int getValue()
    {
        return this.value;
    }
}
