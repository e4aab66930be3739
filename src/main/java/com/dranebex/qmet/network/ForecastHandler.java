package com.dranebex.qmet.network;

import com.dranebex.qmet.model.MapPoint;
import com.dranebex.qmet.model.PointSet;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a country forecast into a PointSet. Each "tag" element advances dayIndex and each "pos"
 * element advances posIndex within that day.
 */
public class ForecastHandler extends DefaultHandler {
	private PointSet data;
	/**
	 * Both indices start at -1 so the first day and point increment to 0.
	 */
	private int dayIndex = -1;
	private int posIndex = -1;
	
	private final String rootTag = "laenderprognosen";
	private final String countryTag = "land";
	private final String idAttr = "id";
	private final String dayTag = "tag";
	private final String dateAttr = "datum";
	private final String posTag = "pos";
	private final String posXTag = "pos_x";
	private final String posYTag = "pos_y";
	private final String symbolTag = "symbol_id_tagsueber";
	private final String tempMaxTag = "tmax";
	private final String windDirTag = "windrichtung_id_tagsueber";
	
	private boolean inPosX = false;
	private boolean inPosY = false;
	private boolean inSymbol = false;
	private boolean inTempMax = false;
	private boolean inWindDir = false;
	/** The text of the current element, which the parser may hand over in several pieces. */
	private StringBuilder text = new StringBuilder();
	
	public ForecastHandler() {
		data = new PointSet();
	}

	public PointSet getData() {
		return data;
	}

	@Override
	public void characters(char ch[], int start, int length) {
		// A field's text is collected until the field ends, where it is read as a whole.
		if (inPosX || inPosY || inSymbol || inWindDir || inTempMax) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		if (localName.equals(rootTag)) {
			//nothing to do here
		} else if (localName.equals(countryTag)) {
			//nothing to do here
		} else if (localName.equals(dayTag)) {
			//nothing to do here
		} else if (localName.equals(posTag)) {
			//nothing to do here
		} else if (localName.equals(posXTag)) {
			// Each field holds the text as an integer, so a text that is not numeric throws
			// NumberFormatException. Type codes are 0 for symbol, 1 for max temperature and 3 for
			// wind direction. The last field read overwrites type and value.
			((MapPoint)data.days[dayIndex].points.get(posIndex)).x = Integer.parseInt(text.toString());
			inPosX = false;
		} else if (localName.equals(posYTag)) {
			((MapPoint)data.days[dayIndex].points.get(posIndex)).y = Integer.parseInt(text.toString());
			inPosY = false;
		} else if (localName.equals(symbolTag)) {
			((MapPoint)data.days[dayIndex].points.get(posIndex)).type = 0;
			((MapPoint)data.days[dayIndex].points.get(posIndex)).value = Integer.parseInt(text.toString());
			inSymbol = false;
		} else if (localName.equals(tempMaxTag)) {
			((MapPoint)data.days[dayIndex].points.get(posIndex)).type = 1;
			((MapPoint)data.days[dayIndex].points.get(posIndex)).value = Integer.parseInt(text.toString());
			inTempMax = false;
		} else if (localName.equals(windDirTag)) {
			((MapPoint)data.days[dayIndex].points.get(posIndex)).type = 3;
			((MapPoint)data.days[dayIndex].points.get(posIndex)).value = Integer.parseInt(text.toString());
			inWindDir = false;
		}
	}

	@Override
	public void startDocument() {
		// Replaces the PointSet built in the constructor. dayIndex is not reset, so reusing one
		// handler for a second document keeps counting from the old day.
		data = new PointSet();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		text.setLength(0);
		if (localName.equals(rootTag)) {
			//nothing to do here
		} else if (localName.equals(countryTag)) {
			//get the name
			String countryName = attributes.getValue(idAttr);
			data.name = countryName;
		} else if (localName.equals(dayTag)) {
			String date = attributes.getValue(dateAttr);
			// A new day restarts point numbering at 0.
			posIndex = -1;
			dayIndex += 1;
			// This throws ArrayIndexOutOfBoundsException if there are more "tag" elements than
			// data.days holds.
			data.days[dayIndex].date = date;
		} else if (localName.equals(posTag)) {
			String id = attributes.getValue(idAttr);
			posIndex += 1;
			// addPoint must append exactly one point so that posIndex matches the list index.
			data.days[dayIndex].addPoint();
			((MapPoint)data.days[dayIndex].points.get(posIndex)).posId = Integer.parseInt(id);
		} else if (localName.equals(posXTag)) {
			inPosX = true;
		} else if (localName.equals(posYTag)) {
			inPosY = true;
		} else if (localName.equals(symbolTag)) {
			inSymbol = true;
		} else if (localName.equals(tempMaxTag)) {
			inTempMax = true;
		} else if (localName.equals(windDirTag)) {
			inWindDir = true;
		}
	}

}
