/*
 * Downloads XML feeds over HTTP and parses them with SAX into forecast reports, warning locations
 * and country map point sets. Each fetch opens an HttpURLConnection, decodes the body as
 * ISO-8859-1 and parses it with a reader from createXmlReader and a content handler, then
 * disconnects in finally. The result is then taken from that handler, which is kept in a field.
 * Failures are rethrown to the caller, and ForecastDownloadTask treats any of them as a failed
 * run.
 */
package com.dranebex.qmet.data;

import com.dranebex.qmet.model.ForecastReport;
import com.dranebex.qmet.model.PointSet;
import com.dranebex.qmet.model.WarningLocation;
import com.dranebex.qmet.network.ForecastHandler;
import com.dranebex.qmet.network.ForecastParser;
import com.dranebex.qmet.network.WarningHandler;
import com.dranebex.qmet.util.AppLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WeatherDataLoader {
    /**
     * Handler of the latest loadForecast call; its report is read after the connection closes.
     */
    private ForecastParser forecastHandler;
    /**
     * Set by downloadWeatherMap and filled by queryWeatherMap, which parses into this field rather
     * than taking a handler argument.
     */
    private ForecastHandler weatherMapData;
    private WarningHandler warningHandler;
    private UrlLists urlLists;

    /**
     * Synchronized, so another caller cannot replace this caller's forecastHandler between parsing
     * and getReport.
     */
    public synchronized ForecastReport loadForecast(String forecastUrlString) throws IOException,
            ParserConfigurationException, SAXException {
        ForecastReport data = null;

        AppLog.info("CacheDataLoader getForecast(LOCATION_URL url): " + forecastUrlString);
        HttpURLConnection mUrlConnection = null;
        try {
            URL forecastUrl = new URL(forecastUrlString);
            mUrlConnection = (HttpURLConnection) forecastUrl.openConnection();

            InputStream inputStream = new BufferedInputStream(mUrlConnection.getInputStream());

            InputSource inputSource = new InputSource(inputStream);
            // Makes the parser decode the byte stream as ISO-8859-1 instead of detecting the
            // encoding itself.
            inputSource.setEncoding("ISO-8859-1");

            forecastHandler = new ForecastParser();
            XMLReader xmlReader = createXmlReader();
            xmlReader.setContentHandler(forecastHandler);
            xmlReader.parse(inputSource);

            AppLog.info("DataCollector.queryServer(URL url)  -  DONE PARSING  -  DATA FILLED");
        } catch (Exception e) {
            // Rethrows unchanged; the finally block disconnects whether or not parsing succeeded.
            throw e;
        } finally {
            if (mUrlConnection != null) {
                mUrlConnection.disconnect();
            }
        }

        // Reached only after a parse without exceptions, so the handler here is the one just
        // filled.
        data = forecastHandler.getReport();
        return data;
    }

    public WarningLocation downloadWarning(WarningLocation location) throws IOException, ParserConfigurationException, SAXException {
        WarningLocation warning = null;

        AppLog.info("CacheDataLoader downloadWarning(LOCATION_URL url): " + location.url);
        HttpURLConnection mUrlConnection = null;
        try {
            // location.url must be a well-formed URL, or a MalformedURLException reaches the
            // caller.
            URL url = new URL(location.url);

            mUrlConnection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = new BufferedInputStream(mUrlConnection.getInputStream());

            InputSource inputSource = new InputSource(inputStream);
            inputSource.setEncoding("ISO-8859-1");

            warningHandler = new WarningHandler();
            XMLReader xmlReader = createXmlReader();
            xmlReader.setContentHandler(warningHandler);
            xmlReader.parse(inputSource);
            AppLog.info("-------------------------------------- DONE PARSING - DATA FILLED");
        } catch (MalformedURLException e) {
            AppLog.error("-------------------------------------- MalformedURLException e  ");
            throw e;
        } catch (ProtocolException e) {
            AppLog.error("-------------------------------------- ProtocolException e    ");
            throw e;
        } catch (IOException e) {
            AppLog.error("-------------------------------------- IOException e   ");
            throw e;
        } finally {
            if (mUrlConnection != null) {
                mUrlConnection.disconnect();
            }
        }

        AppLog.info("CacheDataLoader.downloadWarning() finished");
        warning = warningHandler.getResult();
        // Name, url and shortcut are copied from the requested location onto the parsed result
        // before buildSummary runs, replacing any values the handler set.
        warning.name = location.name;
        warning.url = location.url;
        warning.shortcut = location.shortcut;
        warning.buildSummary();
        return warning;
    }

    public PointSet downloadWeatherMap(Country country) throws IOException,
            ParserConfigurationException, SAXException {
        PointSet weatherMap = null;

        AppLog.info("CacheDataLoader downloadWeatherMap    country: " + country);
        // A new handler for each call, so each country's result comes from its own parse.
        weatherMapData = new ForecastHandler();

        // Each Country constant maps to one fixed feed address, and all three feeds go through
        // queryWeatherMap.
        switch (country) {
            case GERMANY:
                queryWeatherMap("http://data.forecast-feed.example/deutschland.xml");
                break;
            case AUSTRIA:
                queryWeatherMap("http://data.forecast-feed.example/oesterreich.xml");
                break;
            case SWITZERLAND:
                queryWeatherMap("http://data.forecast-feed.example/schweiz.xml");
                break;
        }

        AppLog.info("WeatherMapDataManager.refreshData() finished");
        // Returns what queryWeatherMap parsed into weatherMapData.
        weatherMap = weatherMapData.getData();

        return weatherMap;
    }

    public void setUrlLists(UrlLists lists) {
        this.urlLists = lists;
    }

    /**
     * Precondition: weatherMapData must already hold a handler; downloadWeatherMap creates one
     * just before calling this.
     */
    public void queryWeatherMap(String urlString) throws IOException,
            ParserConfigurationException, SAXException {
        HttpURLConnection mUrlConnection = null;
        AppLog.info("DataCollector queryServerWeathermap : " + urlString);
        try {
            URL url = new URL(urlString);

            mUrlConnection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = new BufferedInputStream(mUrlConnection.getInputStream());

            InputSource inputSource = new InputSource(inputStream);
            inputSource.setEncoding("ISO-8859-1");

            XMLReader xmlReader = createXmlReader();
            xmlReader.setContentHandler(weatherMapData);
            xmlReader.parse(inputSource);
            AppLog.info("-------------------------------------- DONE PARSING - DATA FILLED");
        } catch (MalformedURLException e) {
            AppLog.error("-------------------------------------- MalformedURLException e  ");
            throw e;
        } catch (ProtocolException e) {
            AppLog.error("-------------------------------------- ProtocolException e    ");
            throw e;
        } catch (IOException e) {
            AppLog.error("-------------------------------------- IOException e   ");
            throw e;
        } finally {
            if (mUrlConnection != null) {
                mUrlConnection.disconnect();
            }
        }
    }

    /**
     * Builds a new namespace-aware factory and reader for every parse, so no reader state is
     * shared between downloads.
     */
    private static XMLReader createXmlReader() throws ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handlers compare localName, which a parser fills only when it is namespace aware.
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        XMLReader xmlReader = parser.getXMLReader();
        // External general and parameter entities are not loaded, so parsing does not fetch
        // further content named inside a feed.
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            // An implementation-specific feature; where the parser supports it, it stops the
            // external DTD from being fetched.
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // feature not available in this parser implementation
        }
        return xmlReader;
    }


}
