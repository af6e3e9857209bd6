/*
 * A TextWatcher that leaves onTextChanged to implementers. TextWatcherDefaults supplies empty
 * afterTextChanged and beforeTextChanged bodies that an implementation can delegate to.
 */
package app.core2;

import android.text.Editable;
import android.text.TextWatcher;

public interface SimpleTextWatcher extends TextWatcher {
    public abstract class TextWatcherDefaults {
        public static void afterTextChanged(SimpleTextWatcher watcher, Editable editable) {
        }

        public static void beforeTextChanged(SimpleTextWatcher watcher, CharSequence text, int start, int count, int after) {
        }
    }
}
