package com.dranebex.qmet.network;

import java.util.ArrayList;

import com.dranebex.qmet.model.ForecastDay;
import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.model.LocationInfo;
import com.dranebex.qmet.model.TimeSlot;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a forecast document or a city search answer. All values are attributes, dates are
 * "dd.MM.yy", symbol and wind direction ids are 0..7:
 *
 * <pre>
 * &lt;wetter&gt;
 *   &lt;ort id="3" name="Linz" kuerzel="O&Ouml;" url="http://..."&gt;
 *     &lt;tag datum="05.06.25" sonnenaufgang="5" sonnenuntergang="21" tmin="9" tmax="21"
 *          symbol="2" regen="30" windrichtung="3" wind="12"&gt;
 *       &lt;zeit utc="0" temp="10" symbol="1" regen="10" menge="0.4" windrichtung="3" wind="8"/&gt;
 *       ... eight "zeit" per "tag", seven "tag" per "ort"
 *     &lt;/tag&gt;
 *   &lt;/ort&gt;
 * &lt;/wetter&gt;
 * </pre>
 *
 * Several hits come as &lt;wetter&gt;&lt;treffer&gt;&lt;ort name=".." kuerzel=".." url=".."/&gt;...
 * &lt;/treffer&gt;&lt;/wetter&gt;, no hit as an empty &lt;treffer/&gt;.
 */
public class ForecastParser extends DefaultHandler {
	/**
	 * One instance per document: report, locations and both indices are never reset. Days and
	 * slots are only filled in, never added, so the report must already hold them.
	 */
	private ForecastReport report = new ForecastReport();
	/**
	 * One LocationInfo per "ort": the hits of a list, or the single place of a forecast document.
	 */
	private ArrayList locations = new ArrayList();
	/**
	 * Both indices start at -1 so the first day and slot increment to 0. Days past the seventh and
	 * slots past the eighth are ignored.
	 */
	private int dayIndex = -1;
	private int slotIndex = -1;

	/**
	 * Element and attribute names of the answer, compared exactly and case sensitively.
	 */
	private final String placeTag = "ort";
	private final String idAttr = "id";
	private final String nameAttr = "name";
	private final String shortcutAttr = "kuerzel";
	private final String urlAttr = "url";
	private final String dayTag = "tag";
	private final String dateAttr = "datum";
	private final String sunriseAttr = "sonnenaufgang";
	private final String sunsetAttr = "sonnenuntergang";
	private final String tempMinAttr = "tmin";
	private final String tempMaxAttr = "tmax";
	private final String slotTag = "zeit";
	private final String utcAttr = "utc";
	private final String tempAttr = "temp";
	private final String symbolAttr = "symbol";
	private final String rainProbAttr = "regen";
	private final String rainAmountAttr = "menge";
	private final String windDirAttr = "windrichtung";
	private final String windSpeedAttr = "wind";

	/**
	 * The parsed forecast; its days stay empty when the answer was a list of hits or no hit.
	 */
	public ForecastReport getReport() {
		return report;
	}

	/**
	 * Not the number of places but the kind of answer, as LocationResultHandler switches on it:
	 * 0 no hit, 1 a forecast document (its place is also the single entry of getLocations), 2 a
	 * list of hits in getLocations.
	 */
	public int getResultCode() {
		if (dayIndex >= 0) {
			return 1;
		}
		// Places but no day mean a list of hits; an empty treffer adds no place and gives 0.
		return locations.isEmpty() ? 0 : 2;
	}

	/**
	 * The places named by the answer as LocationInfo (name, shortcut, forecast url), in document
	 * order.
	 */
	public ArrayList getLocations() {
		return locations;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		// A parser that is not namespace aware (the JDK's default) leaves localName empty and
		// gives the tag in name only.
		String tag = localName.length() > 0 ? localName : name;
		if (tag.equals(placeTag)) {
			LocationInfo info = new LocationInfo();
			info.setName(attributes.getValue(nameAttr));
			info.setShortcut(attributes.getValue(shortcutAttr));
			info.setUrl(attributes.getValue(urlAttr));
			locations.add(info);
			// For a forecast document this is the report's place.
			report.name = info.getName();
			report.id = toInt(attributes.getValue(idAttr));
		} else if (tag.equals(dayTag)) {
			dayIndex += 1;
			// Slots restart per day, so each day's first "zeit" fills slot 0.
			slotIndex = -1;
			if (dayIndex < report.getDays().size()) {
				ForecastDay day = report.getDay(dayIndex);
				day.setDate(attributes.getValue(dateAttr));
				day.setSunrise(attributes.getValue(sunriseAttr));
				day.setSunset(attributes.getValue(sunsetAttr));
				day.setMinTemp(toInt(attributes.getValue(tempMinAttr)));
				day.setMaxTemp(toInt(attributes.getValue(tempMaxAttr)));
				day.setWeatherSymbol(toInt(attributes.getValue(symbolAttr)));
				day.setRainProb(toInt(attributes.getValue(rainProbAttr)));
				day.setWindDir(toInt(attributes.getValue(windDirAttr)));
				day.setWindSpeed(toInt(attributes.getValue(windSpeedAttr)));
			}
		} else if (tag.equals(slotTag)) {
			slotIndex += 1;
			// A "zeit" before any "tag" leaves dayIndex at -1 and is skipped, as is any slot of an
			// ignored day.
			if (dayIndex >= 0 && dayIndex < report.getDays().size()
					&& slotIndex < report.getDay(dayIndex).getSlots().size()) {
				TimeSlot slot = report.getDay(dayIndex).getSlot(slotIndex);
				slot.setUtc(toInt(attributes.getValue(utcAttr)));
				slot.setTemperature(toInt(attributes.getValue(tempAttr)));
				slot.setWeatherSymbol(toInt(attributes.getValue(symbolAttr)));
				slot.setRainProb(toInt(attributes.getValue(rainProbAttr)));
				slot.setWindDir(toInt(attributes.getValue(windDirAttr)));
				slot.setWindSpeed(toInt(attributes.getValue(windSpeedAttr)));
				String amount = attributes.getValue(rainAmountAttr);
				// menge is the only decimal value; a missing one gives 0, and text that is not a
				// number throws NumberFormatException.
				slot.setRainAmount(amount == null ? 0f : Float.parseFloat(amount));
			}
		}
	}

	/**
	 * A missing attribute counts as 0; text that is not an integer throws NumberFormatException,
	 * which ends the parse.
	 */
	private static int toInt(String value) {
		// Blanks around the number are dropped first, so " 12 " reads as 12.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}
}
