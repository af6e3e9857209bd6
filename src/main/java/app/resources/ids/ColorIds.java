/*
 * Four int constants under color names. As compile-time constants, their values are copied into
 * each class that reads them.
 */
package app.resources.ids;

public abstract class ColorIds {
    public static final int firstColor = 2131099726;
    public static final int fourthColor = 2131099729;
    public static final int secondColor = 2131099727;
    public static final int thirdColor = 2131099728;
}
