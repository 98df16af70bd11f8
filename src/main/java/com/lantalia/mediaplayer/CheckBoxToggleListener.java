/*
 * Keeps the five credential views of the connection dialog and switches all of them between GONE
 * and VISIBLE together whenever the box changes.
 */
package com.lantalia.mediaplayer;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The anonymous box of the connection dialog: checked hides the ID and password rows, unchecked
 * shows them again.
 */
final class CheckBoxToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	final ConnectionDialog dialog;
	private final View[] credentialViews;

	CheckBoxToggleListener(ConnectionDialog dialog, View idLabel,
			View idField, View passwordLabel, View passwordField,
			View passwordMaskBox) {
		this.dialog = dialog;
		this.credentialViews = new View[] { idLabel, idField, passwordLabel,
				passwordField, passwordMaskBox };
	}

	@Override
	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		for (View view : credentialViews) {
			// GONE, rather than INVISIBLE, makes the hidden rows give up their space in the
			// layout.
			view.setVisibility(isChecked ? View.GONE : View.VISIBLE);
		}
	}
}
