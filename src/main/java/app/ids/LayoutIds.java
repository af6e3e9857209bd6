/*
 * Exposes one fixed integer constant, named id, for shared use.
 */
package app.ids;

public abstract class LayoutIds {
  public static final int id = 2130968896;
}
