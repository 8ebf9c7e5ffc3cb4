package dialogs;

import androidx.fragment.app.DialogFragment;

/** The schedule's date picker dialog; the cart dismisses it with its other dialogs. */
public class ScheduleDatePickerDialog extends DialogFragment {
}
