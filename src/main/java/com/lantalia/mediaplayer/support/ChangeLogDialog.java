/*
 * Builds an HTML change log from the app's changelog_master XML resource and shows it in a WebView
 * inside an AlertDialog. show resolves the application's resources, then buildHtml walks the XML
 * pull events and, for each release element, appends a heading, an optional date and summary, and
 * a bullet list of its changes. formatDate renders each date in the device's locale format. A
 * parse failure or a document with no release yields an empty string, and then no dialog appears.
 * The close button and the cancel and dismiss events go to small listener classes that are given
 * this instance.
 */
package com.lantalia.mediaplayer.support;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.format.DateFormat;
import android.webkit.WebView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.lantalia.mediaplayer.R;

public final class ChangeLogDialog {

	/**
	 * Default CSS placed in the page's style element; setStyleSheet replaces it and only affects
	 * HTML built after that call.
	 */
	private String styleSheet = "h1 { margin-left: 0px; font-size: 12pt; }"
			+ "li { margin-left: 0px; font-size: 9pt; }"
			+ "ul { padding-left: 30px; }"
			+ ".summary { font-size: 9pt; color: #606060; display: block; clear: left; }"
			+ ".date { font-size: 9pt; color: #606060;  display: block; }";

	private final Context context;

	protected DialogInterface.OnDismissListener dismissListener;

	public ChangeLogDialog(Context context) {
		this.context = context;
	}

	/**
	 * Returns a complete HTML document, or an empty string when parsing fails or no release
	 * element was found, so callers can treat empty as nothing to show.
	 */
	public String buildHtml(Resources resources) {
		final StringBuilder builder = new StringBuilder();
		builder.append("<html><head>")
		.append(String.format("<style type=\"text/css\">%s</style>", styleSheet))
		.append("</head><body>");
		boolean providedReleases = false;

		final XmlResourceParser xmlResourceParser = resources.getXml(R.xml.changelog_master);

		try {
			int eventType = xmlResourceParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					if(xmlResourceParser.getName().equals("release")) {
						// The version code is only validated, its value is not used
						Integer.parseInt(xmlResourceParser.getAttributeValue(null, "versioncode"));
						appendRelease(builder, xmlResourceParser);
						providedReleases = true;
					}
				}
				eventType = xmlResourceParser.next();
			}
		} catch(XmlPullParserException e) {
			android.util.Log.e("ChangeLogDialog", e.getMessage(), e);
			return "";
		} catch(IOException e) {
			android.util.Log.e("ChangeLogDialog", e.getMessage(), e);
			return "";
		} finally {
			// The parser is closed on every path, including the early empty returns.
			xmlResourceParser.close();
		}

		builder.append("</body></html>");

		// Even with the body tags appended, a document without releases yields an empty string.
		return providedReleases ? builder.toString() : "";
	}

	/**
	 * Called with the parser on a release start tag; it consumes events up to that release's
	 * closing tag, so buildHtml's next() resumes after the release.
	 */
	private void appendRelease(StringBuilder builder, XmlPullParser xmlResourceParser)
			throws IOException, XmlPullParserException {
		builder.append("<h1>").append("Release: ").append(xmlResourceParser.getAttributeValue(null, "version")).append("</h1>");
		if(xmlResourceParser.getAttributeValue(null, "date") != null)
			builder.append("<span class='date'>")
			.append(formatDate(xmlResourceParser.getAttributeValue(null, "date")))
			.append("</span>");
		if(xmlResourceParser.getAttributeValue(null, "summary") != null)
			builder.append("<span class='summary'>")
			.append(xmlResourceParser.getAttributeValue(null, "summary"))
			.append("</span>");
		builder.append("<ul>");
		// Loops until the first END_TAG not named change, which is the release's own end tag;
		// change end tags are passed over.
		for(int eventType = xmlResourceParser.getEventType(); eventType != XmlPullParser.END_TAG
				|| xmlResourceParser.getName().equals("change"); eventType = xmlResourceParser.next()) {
			if(eventType == XmlPullParser.START_TAG && xmlResourceParser.getName().equals("change")) {
				// Steps to the text event inside the change element so getText returns its
				// content.
				xmlResourceParser.next();
				builder.append("<li>" + xmlResourceParser.getText() + "</li>");
			}
		}
		builder.append("</ul>");
	}

	@SuppressLint("SimpleDateFormat")
	private String formatDate(String dateString) {
		final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		try {
			final Date date = sdf.parse(dateString);
			return DateFormat.getDateFormat(context).format(date);
		} catch(ParseException e) {

		}
		return dateString;
	}
	/**
	 * Loads resources through the package manager for this package; if the lookup fails or
	 * buildHtml returns empty, it returns without showing anything.
	 */
	public final void show() {
		final String packageName = context.getPackageName();
		Resources resources = null;
		try {
			final PackageManager packageManager = context.getPackageManager();
			resources = packageManager.getResourcesForApplication(packageName);
		} catch(PackageManager.NameNotFoundException e) {
			return;
		}
		final String title = resources.getString(R.string.changelog_title);
		final String htmlString = buildHtml(resources);

		final String buttonText = resources.getString(R.string.close_button_label);

		if(htmlString.length() != 0) {
			final WebView content = new WebView(context);
			// With a null base URL the page comes only from the in-memory HTML string, declared as
			// UTF-8.
			content.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
			final AlertDialog dialog = new AlertDialog.Builder(context)
			.setTitle(title)
			.setView(content)
			.setPositiveButton(buttonText, new ChangeLogDismissListener(this))
			.setOnCancelListener(new ChangeLogOnCancelListener(this))
			.create();
			// The dismiss listener is set on the dialog after create() rather than through the
			// builder.
			dialog.setOnDismissListener(new ChangeLogOnDismissListener(this));

			dialog.show();
		}
	}

	public final void setStyleSheet(String styleSheet) {
		this.styleSheet = styleSheet;
	}
}
