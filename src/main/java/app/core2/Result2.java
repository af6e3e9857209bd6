package app.core2;

import h7.g_2;

/**
 * Base for Success and Failure; getData returns their payload, possibly null.
 */
public abstract class Result2 {
    private Result2() {
    }

    public abstract Object getData();

    public Result2(g_2 marker) {
        this();
    }
}
