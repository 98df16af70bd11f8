/*
 * Builds and shows an AlertDialog for entering a Samba, HTTP or FTP connection, prefilled from an
 * existing ConnectionInfo when one is passed. show() inflates the layout, fills the spinners and
 * fields, and hides the controls the source type does not use. It then attaches listeners that
 * hold the dialog and its views. The chosen type and the edited connection live in static fields:
 * SubmitListener reads the type when OK is pressed, and reportConnection uses the connection to
 * choose between an added and an updated result.
 */
package com.lantalia.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public final class ConnectionDialog {
	Context context;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * Receives the result; show() sets it right after construction, and it may be null, in which
	 * case reportConnection reports nothing.
	 */
	ConnectionListener listener;
	/**
	 * Static so SubmitListener and reportConnection can read them. Each show() overwrites both, so only
	 * the latest dialog's values are seen.
	 */
	static ConnectionInfo lastConnection = null;
	static SourceType sourceType;

	private ConnectionDialog(Context context) {
		this.context = context;
	}

	/**
	 * Linear search of the server type names for an exact, case-sensitive match; returns -1 when
	 * the list is null or has no match.
	 */
	private int indexOfName(String name) {
		String[] names = DeviceUtils.getServerTypeNames(this.context);
		int notFound = -1;
		if (names != null) {
			int j = 0;
			while (true) {
				if (j >= names.length)
					return notFound;
				if (name.equals(names[j]))
					return j;
				j++;
			}
		}
		return notFound;
	}

	/**
	 * Same search as indexOfName, but over the encoding names, which need no Context; -1 means not
	 * found or no list.
	 */
	private static int indexOfEntry(String entry) {
		String[] entries = DeviceUtils.getEncodingNames();
		int notFound = -1;
		if (entries != null) {
			int j = 0;
			while (true) {
				if (j >= entries.length)
					return notFound;
				if (entry.equals(entries[j]))
					return j;
				j++;
			}
		}
		return notFound;
	}

	public static void show(Context context, ConnectionInfo connection,
			SourceType type, ConnectionListener connectionListener) {
		// Must be set before the fields are filled, because both the prefill below and the later
		// reportConnection call read this static.
		lastConnection = connection;
		ConnectionDialog.sourceType = type;
		ConnectionDialog dialog = new ConnectionDialog(context);
		dialog.listener = connectionListener;
		dialog.dialogBuilder = new AlertDialog.Builder(dialog.context);
		// The dialog title is the enum constant's name in upper case, e.g. Samba gives "SAMBA".
		String title = sourceType.name().toUpperCase();
		dialog.dialogBuilder.setTitle(title);
		LayoutInflater inflater = (LayoutInflater) dialog.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout;
		// Tablets get the larger layout; both layouts must define every view id looked up below,
		// since the results are used without null checks.
		if (DeviceUtils.isTablet()) {
			layout = inflater.inflate(R.layout.connection_dialog_large, null);
			dialog.dialogBuilder.setView(layout);
		} else {
			layout = inflater.inflate(R.layout.connection_dialog, null);
			dialog.dialogBuilder.setView(layout);
		}
		EditText hostField = (EditText) layout.findViewById(R.id.connection_host);
		TextView portLabel = (TextView) layout.findViewById(R.id.connection_port_label);
		EditText portField = (EditText) layout.findViewById(R.id.connection_port);
		CheckBox anonymousBox = (CheckBox) layout.findViewById(R.id.connection_anonymous);
		TextView idLabel = (TextView) layout.findViewById(R.id.connection_id_label);
		EditText idField = (EditText) layout.findViewById(R.id.connection_id);
		TextView passwordLabel = (TextView) layout.findViewById(R.id.connection_password_label);
		EditText passwordField = (EditText) layout.findViewById(R.id.connection_password);
		TextView serverTypeLabel = (TextView) layout.findViewById(R.id.connection_server_type_label);
		Spinner serverTypeSpinner = (Spinner) layout.findViewById(R.id.connection_server_type);
		TextView charsetLabel = (TextView) layout.findViewById(R.id.connection_encoding_label);
		Spinner charsetSpinner = (Spinner) layout.findViewById(R.id.connection_encoding);
		CheckBox passwordMaskBox = (CheckBox) layout.findViewById(R.id.connection_hide_password);
		CheckBox passiveBox = (CheckBox) layout.findViewById(R.id.connection_passive);

		// The mask box's starting state comes from the layout, so the password input type is
		// matched to it once here; InputTypeToggleListener keeps them in step after that.
		if (passwordMaskBox.isChecked()) {
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		passwordMaskBox.setOnCheckedChangeListener(new InputTypeToggleListener(
				dialog, passwordField));

		// Both spinners list exactly the arrays that indexOfName, indexOfEntry and SubmitListener
		// index into, so a spinner position is a position in these arrays.
		String[] serverTypeNames = DeviceUtils.getServerTypeNames(dialog.context);
		ArrayAdapter<String> serverTypeAdapter = new ArrayAdapter<>(dialog.context,
				android.R.layout.simple_spinner_item, serverTypeNames);
		serverTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serverTypeSpinner.setAdapter(serverTypeAdapter);
		String[] encodingNames = DeviceUtils.getEncodingNames();
		ArrayAdapter<String> encodingAdapter = new ArrayAdapter<>(dialog.context,
				android.R.layout.simple_spinner_item, encodingNames);
		encodingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		charsetSpinner.setAdapter(encodingAdapter);

		// Without a saved port the port field defaults to "21". Anonymous stays checked unless
		// both userId and title are present.
		if (lastConnection != null) {
			if (lastConnection.title != null && lastConnection.title.length() > 0) {
				hostField.setText(lastConnection.title);
			}
			if (lastConnection.port != null && lastConnection.port.length() > 0) {
				portField.setText(lastConnection.port);
			} else {
				portField.setText("21");
			}
			// The password is restored only together with the user id; if either the id or the
			// title is missing, neither field is filled.
			if (lastConnection.userId != null && lastConnection.userId.length() > 0
					&& lastConnection.title != null && lastConnection.title.length() > 0) {
				idField.setText(lastConnection.userId);
				passwordField.setText(lastConnection.password);
				anonymousBox.setChecked(false);
			} else {
				anonymousBox.setChecked(true);
			}
			// When isDefaultEntry accepts the stored name, the search uses the localized
			// subt_default string, because that is the label shown in the spinner; SubmitListener
			// maps it back to "Default" on save.
			if (lastConnection.serverType != null && lastConnection.serverType.length() > 0) {
				String name = lastConnection.serverType;
				serverTypeSpinner.setSelection(dialog.indexOfName(DeviceUtils.isDefaultEntry(dialog.context, name)
						? DeviceUtils.getString(dialog.context, R.string.subt_default, "Default")
						: name));
			}
			// The encoding is restored the same way as the server type, but searches the encoding
			// names.
			if (lastConnection.encoding != null && lastConnection.encoding.length() > 0) {
				String encoding = lastConnection.encoding;
				charsetSpinner.setSelection(indexOfEntry(DeviceUtils.isDefaultEntry(dialog.context, encoding)
						? DeviceUtils.getString(dialog.context, R.string.subt_default, "Default")
						: encoding));
			}
			passiveBox.setChecked(lastConnection.passiveMode);
		} else {
			// For a new connection only the port and the passive box are set; the anonymous box
			// keeps its layout state, which decides whether the credential fields are hidden
			// below.
			portField.setText("21");
			passiveBox.setChecked(false);
		}

		// Credential fields start hidden for anonymous logins, and
		// CheckBoxToggleListener toggles them afterwards.
		if (anonymousBox.isChecked()) {
			idLabel.setVisibility(View.GONE);
			idField.setVisibility(View.GONE);
			passwordLabel.setVisibility(View.GONE);
			passwordField.setVisibility(View.GONE);
			passwordMaskBox.setVisibility(View.GONE);
		}
		anonymousBox.setOnCheckedChangeListener(new CheckBoxToggleListener(
				dialog, idLabel, idField, passwordLabel,
				passwordField, passwordMaskBox));

		// Samba hides port, server type, passive and charset; HTTP keeps only the host field; FTP shows
		// every field.
		switch (sourceType) {
		case Samba:
			hostField.setHint("ex)192.168.0.2 or 192.168.0.2/shared");
			portLabel.setVisibility(View.GONE);
			portField.setVisibility(View.GONE);
			serverTypeLabel.setVisibility(View.GONE);
			serverTypeSpinner.setVisibility(View.GONE);
			passiveBox.setVisibility(View.GONE);
			charsetLabel.setVisibility(View.GONE);
			charsetSpinner.setVisibility(View.GONE);
			break;
		// HTTP also hides the anonymous box and the credentials, and SubmitListener never reads
		// them for this type.
		case Http:
			hostField.setHint("Http URL");
			portLabel.setVisibility(View.GONE);
			portField.setVisibility(View.GONE);
			anonymousBox.setVisibility(View.GONE);
			idLabel.setVisibility(View.GONE);
			idField.setVisibility(View.GONE);
			passwordLabel.setVisibility(View.GONE);
			passwordField.setVisibility(View.GONE);
			passwordMaskBox.setVisibility(View.GONE);
			serverTypeLabel.setVisibility(View.GONE);
			serverTypeSpinner.setVisibility(View.GONE);
			passiveBox.setVisibility(View.GONE);
			charsetLabel.setVisibility(View.GONE);
			charsetSpinner.setVisibility(View.GONE);
			break;
		case Ftp:
			hostField.setHint("FTP Host server");
			break;
		// Any other source type leaves every field visible, and SubmitListener reports nothing for
		// it.
		default:
			break;
		}

		// OK runs SubmitListener with the views it validates; SubmitListener takes the type from
		// the static sourceType, not from this dialog.
		dialog.dialogBuilder.setPositiveButton(R.string.ok, new SubmitListener(
				dialog, hostField, anonymousBox, idField,
				passwordField, portField, serverTypeSpinner, charsetSpinner,
				passiveBox));
		// Cancelling the dialog, rather than pressing OK, is handled by
		// ConnectionDialogCancelListener.
		dialog.dialogBuilder.setOnCancelListener(new ConnectionDialogCancelListener(dialog));
		dialog.dialogBuilder.show();
	}

	// Reports a new connection, or an edited one when the dialog was opened for an existing connection.
	static void reportConnection(ConnectionDialog dialog, ConnectionInfo info) {
		// With no listener, the connection is dropped without notice.
		if (dialog.listener != null) {
			// lastConnection is null only when the latest show() was for a new connection, so the
			// choice follows that call.
			if (lastConnection == null) {
				dialog.listener.onConnectionAdded(info);
			} else {
				dialog.listener.onConnectionUpdated(info);
			}
		}
	}
}
