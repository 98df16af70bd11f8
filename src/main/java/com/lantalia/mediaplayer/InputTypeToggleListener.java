package com.lantalia.mediaplayer;

import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Re-applies the same input types show() sets at first: 129 when the mask box is checked, 1
 * otherwise.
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
			this.inputField.setInputType(129);
		} else {
			this.inputField.setInputType(1);
		}
	}
}
