package com.belmenia.sdk.resources;

import com.belmenia.R;

/**
 * Layouts the SDK inflates.
 */
public final class LayoutIds {

    /** The in-app message banner (MessageView). */
    public static final int messageView = R.layout.carnival_message_view;

    private LayoutIds() {
    }
}
