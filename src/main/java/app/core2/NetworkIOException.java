/*
 * An IOException subtype with no fields or overrides, distinguishable only by its type.
 */
package app.core2;

import java.io.IOException;

public class NetworkIOException extends IOException {
}
