package app.core2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base for Success and Failure; getData returns their payload, possibly null.
 */
public abstract class Resource {
    private Resource() {
    }

    public abstract Object getData();

    public Resource(DefaultConstructorMarker marker) {
        this();
    }
}
