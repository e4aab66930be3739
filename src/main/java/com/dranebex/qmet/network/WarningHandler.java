package com.dranebex.qmet.network;

import com.dranebex.qmet.model.WarningEntry;
import com.dranebex.qmet.model.WarningLocation;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects one WarningEntry for each "tag" element. The text is read from child
 * elements tracked by flags.
 */
public class WarningHandler extends DefaultHandler {
	private WarningLocation result = new WarningLocation();
	private WarningEntry currentWarning;
	private final String rootTag = "wetterwarnungen";
	private final String dayTag = "tag";
	private final String dateAttr = "datum_uhrzeit";
	private final String startTag = "zeitraum_beginn";
	private final String endTag = "zeitraum_ende";
	private final String text1Tag = "text1";
	private final String text2Tag = "text2";

	private boolean inStart = false;
	private boolean inEnd = false;
	private boolean inText1 = false;
	private boolean inText2 = false;
	/** The text of the current element so far, which the parser may hand over in several pieces. */
	private StringBuilder text = new StringBuilder();

	public WarningLocation getResult() {
		return result;
	}

	/**
	 * A text may arrive in several pieces (at "&amp;", for one); each field holds the element's text
	 * so far, and text2 adds each piece to description, with the line break before the first.
	 */
	@Override
	public void characters(char ch[], int start, int length) {
		text.append(ch, start, length);
		if (inStart) {
			// This throws NullPointerException if zeitraum_beginn appears before any "tag"
			// element. Only text1 is guarded.
			currentWarning.validFrom = text.toString();
		} else if (inEnd) {
			currentWarning.validTo = text.toString();
		} else if (inText1) {
			if (currentWarning != null) {
				currentWarning.description = text.toString();
			}
		} else if (inText2) {
			currentWarning.note = text.toString();
			// description must already be set from text1. If text2 comes first, concat is called
			// on null and throws.
			currentWarning.description = currentWarning.description.concat(
					text.length() == length ? "\n" : "").concat(new String(ch, start, length));
		}
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		if (localName.equals(rootTag)) {
			// nothing to do here
		} else if (localName.equals(dayTag)) {
			// we finished a warning day
			if (currentWarning != null) {
				// A "tag" element gives one entry. With no "tag" element, result.entries stays
				// empty.
				result.entries.add(currentWarning);
			}
		} else if (localName.equals(startTag)) {
			inStart = false;
		} else if (localName.equals(endTag)) {
			inEnd = false;
		} else if (localName.equals(text1Tag)) {
			inText1 = false;
		} else if (localName.equals(text2Tag)) {
			inText2 = false;
		}
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		text.setLength(0);
		if (localName.equals(rootTag)) {
			// nothing to do here
		} else if (localName.equals(dayTag)) {
			String date = attributes.getValue(dateAttr);
			currentWarning = new WarningEntry();
			// The title holds the raw datum_uhrzeit attribute. It is null if the attribute is
			// missing.
			currentWarning.title = date;
		} else if (localName.equals(startTag)) {
			inStart = true;
		} else if (localName.equals(endTag)) {
			inEnd = true;
		} else if (localName.equals(text1Tag)) {
			inText1 = true;
		} else if (localName.equals(text2Tag)) {
			inText2 = true;
		}
	}

}
