/*
 * A two-valued state: expanded or collapsed.
 */
package app.core2;

enum ExpandState {
    EXPANDED,
    COLLAPSED
}
