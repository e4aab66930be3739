/*
 * Downloads XML from a URL and hands it to a ForecastParser, which is kept in a field for the
 * getters. getResult, getResultCode and getLocations only delegate to that parser, so they need a
 * prior call to queryServer, and each new query replaces it. labelDuplicates is a separate static
 * helper that builds display labels for a location list.
 */
package com.dranebex.qmet.network;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.model.LocationInfo;
import com.dranebex.qmet.util.AppLog;

public class DataCollector {
	private ForecastParser handler;
	private HttpURLConnection conn = null;

	/**
	 * Names that equal another entry's name, ignoring case, get " (shortcut)" appended. For
	 * example, Bern/BE, bern/X and Basel give "Bern (BE)", "bern (X)" and "Basel". An empty list
	 * gives an empty array.
	 */
	public static CharSequence[] labelDuplicates(ArrayList locationInfoList) {
		ArrayList duplicateList = new ArrayList();
		CharSequence[] labeledItems = new CharSequence[locationInfoList.size()];
		for (int i = 0; i < locationInfoList.size(); i++) {
			String name = ((LocationInfo) locationInfoList.get(i)).getName();
			labeledItems[i] = name;
			for (int j = 0; j < locationInfoList.size(); j++) {
				if (name
						.equalsIgnoreCase(((LocationInfo) locationInfoList
								.get(j)).getName())
						&& i != j) {
					// found a duplicate - mark for later renaming
					AppLog.info("We found a duplicate!!!   i: " + i + "   j: "
							+ j + "     " + labeledItems[i]);
					// An index is added once, at the first other entry sharing its name.
					duplicateList.add(Integer.valueOf(i));
					break;
				}
			}
		}
		// create new labels for the duplicates
		for (int i = 0; i < duplicateList.size(); i++) {
			// Each index appears once, so the shortcut is appended once.
			if (((LocationInfo) locationInfoList.get(((Integer) duplicateList
					.get(i)).intValue())).getShortcut() != null) {
				labeledItems[((Integer) duplicateList.get(i)).intValue()] = (new StringBuilder(
						labeledItems[((Integer) duplicateList.get(i))
								.intValue()] + " ("))
						.append(((LocationInfo) locationInfoList
								.get(((Integer) duplicateList.get(i)).intValue()))
								.getShortcut())
						.append(")").toString();
			} else {
				// Without a shortcut, the duplicate keeps its plain name, so two equal labels can
				// remain.
				labeledItems[((Integer) duplicateList.get(i)).intValue()] = (new StringBuilder(
						labeledItems[((Integer) duplicateList.get(i))
								.intValue()] + "")).toString();
			}
		}
		return labeledItems;
	}

	public ForecastReport getResult() {
		return handler.getReport();
	}

	public void queryServer(URL urlLocation) {
		try {
			try {
				conn = (HttpURLConnection) urlLocation.openConnection();
				BufferedInputStream bufferedinputstream = new BufferedInputStream(
						conn.getInputStream());
				InputSource inputSource = new InputSource(bufferedinputstream);
				// The response bytes are decoded as ISO-8859-1, matching the charset that
				// UrlParamEncoder uses for parameters.
				inputSource.setEncoding("ISO-8859-1");
				handler = new ForecastParser();
				XMLReader reader = SAXParserFactory.newInstance().newSAXParser()
						.getXMLReader();
				reader.setContentHandler(handler);
				reader.parse(inputSource);
				AppLog.info("DataCollector.queryServer(URL url)  -  DONE PARSING  -  DATA FILLED");
			} catch (Exception e) {
				throw e;
			} finally {
				// Disconnecting in finally releases the connection whether parsing succeeded or
				// threw.
				conn.disconnect();
				conn = null;
			}
		} catch (Throwable t) {
			// Checked exceptions such as IOException or SAXException leave unwrapped, although the
			// method declares none, so callers must catch Exception to handle a failed download or
			// parse.
			throw DataCollector.<RuntimeException>rethrow(t);
		}
	}

	public int getResultCode() {
		return handler.getResultCode();
	}

	public ArrayList getLocations() {
		return handler.getLocations();
	}

	// passes checked exceptions on without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original object is thrown as is. The RuntimeException
		// return type is never produced and only lets callers write "throw".
		throw (T) thrown;
	}
}
