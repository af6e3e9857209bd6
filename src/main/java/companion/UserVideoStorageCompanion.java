package companion;

/**
 * Declares nothing; UserVideoStorage.Companion holds one shared instance of it.
 */
public final class UserVideoStorageCompanion {
}
