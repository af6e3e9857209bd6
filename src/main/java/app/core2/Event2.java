/*
 * Wraps a value so that getContentIfNotHandled hands it out once and returns null on every later
 * call. getContent always returns the value, whether or not it was handled.
 */
package app.core2;

public class Event2<T> {
    private final T content;
    private boolean hasBeenHandled;

    public final T getContentIfNotHandled() {
        if (this.hasBeenHandled) {
           return null;
        }

        this.hasBeenHandled = true;

        return this.content;
    }

    public final boolean getHasBeenHandled() {
        return hasBeenHandled;
    }

    public final T getContent() {
        return content;
    }

    public Event2(T content) {
        this.content = content;
    }
}
