package com.belmenia.sdk.resources;

import com.belmenia.R;

/**
 * Views of the in-app message banner that MessageView binds.
 */
public final class ViewIds {

    public static final int title = R.id.title;

    public static final int message = R.id.message;

    public static final int action = R.id.action;

    public static final int icon = R.id.icon;

    private ViewIds() {
    }
}
