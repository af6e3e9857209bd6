/*
 * Marker subtype of Job that adds no members of its own.
 */
package app.coroutines2;

public interface ParentJob extends Job {
}
