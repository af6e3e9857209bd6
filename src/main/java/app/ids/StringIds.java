/*
 * Holds one fixed integer constant, id, kept apart from LayoutIds.
 */
package app.ids;

public abstract class StringIds {
  public static final int id = 2131952680;
}
