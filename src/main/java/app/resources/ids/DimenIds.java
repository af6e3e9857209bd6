/*
 * One compile-time int constant under a dimension name, copied by Java into each class that reads
 * it.
 */
package app.resources.ids;

public abstract class DimenIds {
    public static final int dimenId = 2131165281;
}
