/*
 * Turns the dialog's field values into a ConnectionInfo for the type stored in
 * ConnectionDialog.sourceType. Each case normalizes the entered address and checks the required
 * fields in order. It leaves the switch at the first failure, so only fully valid input reaches
 * reportConnection.
 */
package com.lantalia.mediaplayer;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Validates the fields for the current sourceType. On an error it shows a toast and reports
 * nothing; otherwise it passes a ConnectionInfo to reportConnection.
 */
final class SubmitListener implements DialogInterface.OnClickListener {
	/**
	 * Supplies the Context for messages and the listener that is checked before reporting.
	 */
	final ConnectionDialog dialog;
	private final EditText hostField;
	private final CheckBox anonymousBox;
	private final EditText idField;
	private final EditText passwordField;
	private final EditText portField;
	private final Spinner serverTypeSpinner;
	private final Spinner charsetSpinner;
	private final CheckBox passiveBox;

	SubmitListener(ConnectionDialog dialog,
			EditText hostField, CheckBox anonymousBox,
			EditText idField, EditText passwordField,
			EditText portField, Spinner serverTypeSpinner, Spinner charsetSpinner, CheckBox passiveBox) {
		this.dialog = dialog;
		this.hostField = hostField;
		this.anonymousBox = anonymousBox;
		this.idField = idField;
		this.passwordField = passwordField;
		this.portField = portField;
		this.serverTypeSpinner = serverTypeSpinner;
		this.charsetSpinner = charsetSpinner;
		this.passiveBox = passiveBox;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// The type comes from the static field, so it is the one set by the most recent show().
		switch (ConnectionDialog.sourceType) {
		case Samba: {
			String url = hostField.getText().toString();
			if (url != null && url.length() > 0) {
				String smbUrl = (!url.startsWith("smb://") && !url.startsWith("samba://") ? "smb://" + url : url)
						.replace("samba://", "smb://");
				if (!smbUrl.endsWith("/")) {
					smbUrl = smbUrl + "/";
				}
				// Anonymous logins store empty strings for both the id and the password.
				String id = "";
				String password = "";
				if (!anonymousBox.isChecked()) {
					String enteredId = idField.getText().toString();
					if (enteredId == null || enteredId.length() <= 0) {
						String message = DeviceUtils.getString(dialog.context, R.string.error_id_empty, "Error ID is Empty");
						Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
						// This break leaves the whole switch, so no connection is reported.
						break;
					}
					String enteredPassword = passwordField.getText().toString();
					password = enteredPassword == null ? "" : enteredPassword;
					// Only the id is trimmed; the password is kept exactly as typed.
					id = enteredId.trim();
				}
				ConnectionInfo info = new ConnectionInfo(SourceType.Samba, smbUrl, id, password, "");
				ConnectionDialog.reportConnection(dialog, info);
				break;
			}
			String message = DeviceUtils.getString(dialog.context, R.string.error_url_empty, "Error URL is Empty");
			Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
			break;
		}
		case Http: {
			String url = hostField.getText().toString();
			if (url != null && url.length() > 0) {
				if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("udp://")) {
					url = "http://" + url;
				}
				if (dialog.listener != null) {
					ConnectionInfo info = new ConnectionInfo(SourceType.Http, url);
					ConnectionDialog.reportConnection(dialog, info);
				}
				break;
			}
			String message = DeviceUtils.getString(dialog.context, R.string.error_url_empty, "Error URL is Empty");
			Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
			break;
		}
		case Ftp: {
			String url = hostField.getText().toString();
			if (url != null && url.length() > 0) {
				if (!url.startsWith("ftp://")) {
					url = "ftp://" + url;
				}
				String host = url.endsWith("/") ? url.substring(0, url.lastIndexOf("/")) : url;
				String id = "";
				String password = "";
				if (!anonymousBox.isChecked()) {
					// Unlike in the Samba case, the FTP id is not trimmed.
					id = idField.getText().toString();
					if (id == null || id.length() <= 0) {
						String message = DeviceUtils.getString(dialog.context, R.string.error_id_empty, "Error ID is Empty");
						Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
						break;
					}
					password = passwordField.getText().toString();
					if (password == null) {
						password = "";
					}
				}
				// An empty port falls back to "21"; any other value must parse as an int, and the
				// entered text, not the parsed number, is stored.
				String port = portField.getText().toString();
				if (port == null || port.length() <= 0) {
					port = "21";
				}
				try {
					Integer.parseInt(port);
				} catch (Exception e) {
					String message = DeviceUtils.getString(dialog.context, R.string.error_check_port, "Error, please check port");
					Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
					break;
				}
				String[] serverTypeNames = DeviceUtils.getServerTypeNames(dialog.context);
				String[] encodingNames = DeviceUtils.getEncodingNames();
				int serverTypePosition = serverTypeSpinner.getSelectedItemPosition();
				int charsetPosition = charsetSpinner.getSelectedItemPosition();
				// Spinner positions index the same name arrays that the adapters in show() were
				// built from.
				String serverType = serverTypeNames[serverTypePosition];
				String charset = encodingNames[charsetPosition];
				if (dialog.listener != null) {
					// A localized default entry is stored as the literal "Default", which show()
					// maps back to the localized label when the dialog is reopened.
					String serverTypeValue = DeviceUtils.isDefaultEntry(dialog.context, serverType) ? "Default" : serverType;
					String charsetValue = DeviceUtils.isDefaultEntry(dialog.context, charset) ? "Default" : charset;
					boolean passive = passiveBox.isChecked();
					ConnectionInfo info = new ConnectionInfo(SourceType.Ftp, host, port, id, password,
							serverTypeValue, passive, charsetValue);
					ConnectionDialog.reportConnection(dialog, info);
				}
				break;
			}
			String message = DeviceUtils.getString(dialog.context, R.string.error_url_empty, "Error URL is Empty");
			Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}
}
