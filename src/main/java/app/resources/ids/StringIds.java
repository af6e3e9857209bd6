/*
 * One compile-time int constant under a string name, copied by Java into each class that reads it.
 */
package app.resources.ids;

public abstract class StringIds {
    public static final int stringId = 2131952072;
}
