/*
 * Binds an input row: a LinearLayout holding a button, a text input field and its
 * AppTextInputLayout wrapper. Only bind exists, so something else must inflate the row;
 * SwitcherBinding passes its included header here. No root getter is exposed, so callers reach the
 * row's parts through the three fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.peltador.tv.R;
import com.peltador.tv.ui.widget.AppTextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBindings;

public final class InputRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final AppTextInputLayout inputLayout;

  private InputRowBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextInputEditText inputText, @NonNull AppTextInputLayout inputLayout) {
    this.rootView = rootView;
    this.button = button;
    this.inputText = inputText;
    this.inputLayout = inputLayout;
  }

  @NonNull
  public static InputRowBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The edit text is found under password_input, an ID that LoginFormBinding also looks up, so
      // changing it in resources affects both classes.
      id = R.id.password_input;
      TextInputEditText inputText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // The wrapper layout is looked up after its edit text, so a row missing both reports
      // password_input.
      id = R.id.input_layout;
      AppTextInputLayout inputLayout = (AppTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // This needs all three views, and the root cast throws ClassCastException if the row is not
      // a LinearLayout.
      return new InputRowBinding((LinearLayout) rootView, button, inputText, inputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
