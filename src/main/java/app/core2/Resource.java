package app.core2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base for Success, Failure and Loading; getData returns their payload, possibly null.
 */
public abstract sealed class Resource<T> permits Success, Failure, Loading {
    private Resource() {
    }

    public abstract T getData();

    public Resource(DefaultConstructorMarker marker) {
        this();
    }
}
