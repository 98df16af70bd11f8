package com.lantalia.mediaplayer;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Re-applies the same input types show() sets at first: a masked text password when the mask box
 * is checked, plain text otherwise.
 */
final class InputTypeToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	final ConnectionDialog dialog;
	private final EditText inputField;

	InputTypeToggleListener(ConnectionDialog dialog,
			EditText inputField) {
		this.dialog = dialog;
		this.inputField = inputField;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		if (isChecked) {
			this.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			this.inputField.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}
}
