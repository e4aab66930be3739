/*
 * Stand-in for the app's weather data server, which can't be had. A small working HTTP server on
 * the JDK's com.sun.net.httpserver; every answer is built from the request and the data file
 * (places and warning regions, default stubs/dataserver/places.txt relative to the working
 * directory, overridable with -Ddataserver.places=<path>). Not the real service, no real data.
 *
 * The app keeps its .example URLs; with http.proxyHost=127.0.0.1 and http.proxyPort=<port> the
 * requests arrive here as absolute URIs, so it dispatches on host and path:
 *   android.forecast.example/cgi-bin/android/city_search.pl?NAME=%22..%22  (ISO-8859-1 encoded)
 *       case-insensitive: the places whose name equals the query, or, if there are none, whose
 *       name starts with it. 0 -> <wetter><treffer/></wetter>, 1 -> that place's forecast,
 *       several -> <wetter><treffer><ort name kuerzel url/>...</treffer></wetter>
 *   android.forecast.example/cgi-bin/android/wetter_stadt.pl?BREITE=..&LAENGE=..
 *       forecast of the nearest place
 *   android.forecast.example/cgi-bin/android/prognose.pl?ORT=..&KUERZEL=..  (a place's forecast)
 *       7 days from today (server's local date), 8 slots (utc 0,3,..,21) a day, values derived
 *       from place and date (format: see network/ForecastParser)
 *   data.forecast-feed.example/{deutschland,oesterreich,schweiz}.xml
 *       point feed for network/ForecastHandler: per day and place three <pos> with the same id
 *       and x/y (one for symbol, one for tmax, one for wind direction), x/y in a 320x240 frame
 *   android.warnings.example/cgi-bin/android/warnings.pl?ID=%22..%22
 *       feed for network/WarningHandler: the region's warning from the data file, or none
 *   radar.forecast.example/radar/{region}/{region}_{0..5}.png    generated radar frame
 *   maps.forecast.example/karten/{orientation}/{density}/{country}_{orientation}_{density}_{day}.png
 *       generated transparent overlay with a coloured mark per place (colour from the symbol)
 * Anything else gives 404. XML answers are ISO-8859-1.
 *
 * Start: DataServer.start(port) (0 = any free port), getPort().
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class DataServer {

	static final class Place {
		String name, shortcut, country;
		double lat, lon;
		int id;
	}

	static final class Warning {
		String kind, event, text;
	}

	/** One forecast day of a place. */
	static final class Day {
		LocalDate date;
		int sunrise, sunset, tmin, tmax, symbol, rain, windDir, wind;
		int[] temp = new int[8], sym = new int[8], prob = new int[8], dir = new int[8], speed = new int[8];
		double[] amount = new double[8];
	}

	private static final String FORECAST_HOST = "android.forecast.example";
	private static final String[] COUNTRY_FILES = {"deutschland", "oesterreich", "schweiz"};
	private static final String[] COUNTRY_CODES = {"de", "at", "ch"};
	/** Bounding boxes per country: lat min, lat max, lon min, lon max. */
	private static final double[][] BOXES = {{47.2, 55.1, 5.8, 15.1}, {46.3, 49.1, 9.5, 17.2}, {45.8, 47.9, 5.9, 10.5}};
	private static final String RADAR_REGIONS = "de|mitte|nordost|nordwest|ost|suedost|suedwest|west";
	private static final Pattern RADAR = Pattern.compile("/radar/(" + RADAR_REGIONS + ")/\\1_([0-5])\\.png");
	private static final Pattern MAP = Pattern.compile(
			"/karten/(landscape|portrait)/(low|medium|high)/(de|at|ch)_\\1_\\2_([0-6])\\.png");
	private static final DateTimeFormatter SHORT_DATE = DateTimeFormatter.ofPattern("dd.MM.yy");
	private static final DateTimeFormatter LONG_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");

	private final HttpServer server;
	private final List<Place> places = new ArrayList<>();
	private final Map<String, Warning> warnings = new HashMap<>();

	private DataServer(int port) throws IOException {
		readData(System.getProperty("dataserver.places", "stubs/dataserver/places.txt"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ExecutorService executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "dataserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on 127.0.0.1:port; port 0 takes any free port (see getPort). */
	public static DataServer start(int port) throws IOException {
		return new DataServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void readData(String path) throws IOException {
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			String[] f = line.split(";", -1);
			if (line.startsWith("O;") && f.length >= 6) {
				Place p = new Place();
				p.name = f[1].trim();
				p.shortcut = f[2].trim();
				p.country = f[3].trim();
				p.lat = Double.parseDouble(f[4].trim());
				p.lon = Double.parseDouble(f[5].trim());
				p.id = places.size() + 1;
				places.add(p);
			} else if (line.startsWith("W;") && f.length >= 5) {
				Warning w = new Warning();
				w.kind = f[2].trim();
				w.event = f[3].trim();
				w.text = f[4].trim();
				warnings.put(f[1].trim().toUpperCase(Locale.GERMAN), w);
			}
		}
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			}
			host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = uri.getRawPath();
			Map<String, String> q = query(uri.getRawQuery());
			if (!"GET".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", new byte[0]);
				return;
			}
			Matcher m;
			if (host.equals(FORECAST_HOST) && path.equals("/cgi-bin/android/city_search.pl")) {
				xml(ex, citySearch(unquote(q.get("NAME"))));
			} else if (host.equals(FORECAST_HOST) && path.equals("/cgi-bin/android/wetter_stadt.pl")) {
				Place p = nearest(q.get("BREITE"), q.get("LAENGE"));
				xml(ex, p == null ? "<wetter>\n\t<treffer/>\n</wetter>\n" : forecast(p));
			} else if (host.equals(FORECAST_HOST) && path.equals("/cgi-bin/android/prognose.pl")) {
				Place p = find(q.get("ORT"), q.get("KUERZEL"));
				if (p == null) {
					notFound(ex);
				} else {
					xml(ex, forecast(p));
				}
			} else if (host.equals("data.forecast-feed.example") && path.matches("/(deutschland|oesterreich|schweiz)\\.xml")) {
				xml(ex, pointFeed(path.substring(1, path.length() - 4)));
			} else if (host.equals("android.warnings.example") && path.equals("/cgi-bin/android/warnings.pl")
					&& q.get("ID") != null) {
				xml(ex, warningFeed(unquote(q.get("ID"))));
			} else if (host.equals("radar.forecast.example") && (m = RADAR.matcher(path)).matches()) {
				send(ex, 200, "image/png", radar(m.group(1), Integer.parseInt(m.group(2))));
			} else if (host.equals("maps.forecast.example") && (m = MAP.matcher(path)).matches()) {
				send(ex, 200, "image/png", overlay(m.group(1), m.group(2), m.group(3), Integer.parseInt(m.group(4))));
			} else {
				notFound(ex);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.ISO_8859_1));
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i).toUpperCase(Locale.ROOT),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.ISO_8859_1));
				}
			}
		}
		return q;
	}

	private static String unquote(String s) {
		if (s == null) {
			return "";
		}
		s = s.trim();
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			s = s.substring(1, s.length() - 1);
		}
		return s.trim();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain", "404 Not Found\n".getBytes(StandardCharsets.ISO_8859_1));
	}

	private static void xml(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/xml; charset=ISO-8859-1",
				("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + body).getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- places

	private List<Place> search(String name) {
		List<Place> exact = new ArrayList<>(), prefix = new ArrayList<>();
		String n = name.toLowerCase(Locale.GERMAN);
		if (n.isEmpty()) {
			return exact;
		}
		for (Place p : places) {
			String pn = p.name.toLowerCase(Locale.GERMAN);
			if (pn.equals(n)) {
				exact.add(p);
			} else if (pn.startsWith(n)) {
				prefix.add(p);
			}
		}
		return exact.isEmpty() ? prefix : exact;
	}

	private Place find(String name, String shortcut) {
		for (Place p : places) {
			if (p.name.equalsIgnoreCase(String.valueOf(name).trim())
					&& (shortcut == null || p.shortcut.equalsIgnoreCase(shortcut.trim()))) {
				return p;
			}
		}
		return null;
	}

	private Place nearest(String lat, String lon) {
		try {
			double la = Double.parseDouble(lat.trim()), lo = Double.parseDouble(lon.trim());
			Place best = null;
			double bestD = Double.MAX_VALUE;
			for (Place p : places) {
				double dx = (p.lon - lo) * Math.cos(Math.toRadians(la)), dy = p.lat - la;
				if (dx * dx + dy * dy < bestD) {
					bestD = dx * dx + dy * dy;
					best = p;
				}
			}
			return best;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String forecastUrl(Place p) {
		return "http://" + FORECAST_HOST + "/cgi-bin/android/prognose.pl?ORT="
				+ URLEncoder.encode(p.name, StandardCharsets.ISO_8859_1) + "&KUERZEL="
				+ URLEncoder.encode(p.shortcut, StandardCharsets.ISO_8859_1);
	}

	private static String placeAttrs(Place p) {
		return "id=\"" + p.id + "\" name=\"" + esc(p.name) + "\" kuerzel=\"" + esc(p.shortcut) + "\" url=\""
				+ esc(forecastUrl(p)) + "\"";
	}

	private String citySearch(String name) {
		List<Place> hits = search(name);
		if (hits.size() == 1) {
			return forecast(hits.get(0));
		}
		StringBuilder sb = new StringBuilder("<wetter>\n\t<treffer>\n");
		for (Place p : hits) {
			sb.append("\t\t<ort ").append(placeAttrs(p)).append("/>\n");
		}
		return sb.append("\t</treffer>\n</wetter>\n").toString();
	}

	// ---------------------------------------------------------------- forecast values

	/** Deterministic weather of place p on date d. */
	static Day day(Place p, LocalDate d) {
		Random r = new Random(((long) (p.name + "|" + p.shortcut).hashCode() << 32) ^ d.toEpochDay() * 0x9E3779B9L);
		Day day = new Day();
		day.date = d;
		int doy = d.getDayOfYear();
		double season = -Math.cos(2 * Math.PI * (doy - 15) / 365.0);
		double mean = 8.5 + 10 * season - (p.lat - 48) * 0.8 + r.nextInt(7) - 3;
		double amp = 3 + r.nextInt(4) + 2 * season;
		int symbol = r.nextInt(8);
		symbol = wintry(symbol, (int) Math.round(mean));
		day.symbol = symbol;
		day.windDir = r.nextInt(8);
		int wind = 5 + r.nextInt(25) + (symbol == 6 ? 15 : 0);
		int[] probBase = {2, 8, 15, 30, 55, 75, 65, 70};
		day.tmin = Integer.MAX_VALUE;
		day.tmax = Integer.MIN_VALUE;
		int windSum = 0;
		for (int s = 0; s < 8; s++) {
			int utc = s * 3;
			day.temp[s] = (int) Math.round(mean + amp * Math.cos(2 * Math.PI * (utc - 14) / 24.0));
			day.sym[s] = wintry(Math.max(0, Math.min(7, symbol + r.nextInt(3) - 1)), day.temp[s]);
			day.prob[s] = Math.max(0, Math.min(100, probBase[day.sym[s]] + r.nextInt(21) - 10));
			day.amount[s] = day.prob[s] >= 50 ? Math.round((day.prob[s] - 40) / 10.0 * r.nextDouble() * 10) / 10.0 : 0.0;
			day.dir[s] = (day.windDir + r.nextInt(3) + 7) % 8;
			day.speed[s] = Math.max(0, wind + r.nextInt(14) - 5);
			day.tmin = Math.min(day.tmin, day.temp[s]);
			day.tmax = Math.max(day.tmax, day.temp[s]);
			day.rain = Math.max(day.rain, day.prob[s]);
			windSum += day.speed[s];
		}
		day.wind = windSum / 8;
		double length = 12 + (3.5 + (p.lat - 45) * 0.15) * Math.sin(2 * Math.PI * (doy - 80) / 365.0);
		boolean dst = ZoneId.of("Europe/Berlin").getRules().isDaylightSavings(d.atTime(12, 0).atZone(ZoneId.of("Europe/Berlin")).toInstant());
		double noon = 12 + (15 - p.lon) / 15 + (dst ? 1 : 0);
		day.sunrise = (int) Math.round(noon - length / 2);
		day.sunset = (int) Math.round(noon + length / 2);
		return day;
	}

	/** Symbols: 0 sun .. 3 overcast, 4 showers, 5 rain, 6 thunderstorm, 7 snow; snow only when cold. */
	private static int wintry(int symbol, int temp) {
		if (symbol >= 4 && symbol <= 6 && temp <= 0) {
			return 7;
		}
		return symbol == 7 && temp > 3 ? 5 : symbol;
	}

	private String forecast(Place p) {
		StringBuilder sb = new StringBuilder("<wetter>\n\t<ort ").append(placeAttrs(p)).append(">\n");
		LocalDate today = LocalDate.now();
		for (int i = 0; i < 7; i++) {
			Day d = day(p, today.plusDays(i));
			sb.append("\t\t<tag datum=\"").append(SHORT_DATE.format(d.date)).append("\" sonnenaufgang=\"").append(d.sunrise)
					.append("\" sonnenuntergang=\"").append(d.sunset).append("\" tmin=\"").append(d.tmin)
					.append("\" tmax=\"").append(d.tmax).append("\" symbol=\"").append(d.symbol)
					.append("\" regen=\"").append(d.rain).append("\" windrichtung=\"").append(d.windDir)
					.append("\" wind=\"").append(d.wind).append("\">\n");
			for (int s = 0; s < 8; s++) {
				sb.append("\t\t\t<zeit utc=\"").append(s * 3).append("\" temp=\"").append(d.temp[s])
						.append("\" symbol=\"").append(d.sym[s]).append("\" regen=\"").append(d.prob[s])
						.append("\" menge=\"").append(String.format(Locale.ROOT, "%.1f", d.amount[s]))
						.append("\" windrichtung=\"").append(d.dir[s]).append("\" wind=\"").append(d.speed[s])
						.append("\"/>\n");
			}
			sb.append("\t\t</tag>\n");
		}
		return sb.append("\t</ort>\n</wetter>\n").toString();
	}

	// ---------------------------------------------------------------- country point feed

	/** Position of p in a w x h frame of its country's bounding box (10% margin). */
	private static int[] scale(Place p, int country, int w, int h) {
		double[] b = BOXES[country];
		double fx = (p.lon - b[2]) / (b[3] - b[2]), fy = (b[1] - p.lat) / (b[1] - b[0]);
		return new int[] {(int) Math.round(w * (0.1 + 0.8 * fx)), (int) Math.round(h * (0.1 + 0.8 * fy))};
	}

	private String pointFeed(String file) {
		int c = List.of(COUNTRY_FILES).indexOf(file);
		StringBuilder sb = new StringBuilder("<laenderprognosen>\n\t<land id=\"").append(file).append("\">\n");
		LocalDate today = LocalDate.now();
		for (int i = 0; i < 7; i++) {
			sb.append("\t\t<tag datum=\"").append(LONG_DATE.format(today.plusDays(i))).append("\">\n");
			for (Place p : places) {
				if (!p.country.equals(COUNTRY_CODES[c])) {
					continue;
				}
				Day d = day(p, today.plusDays(i));
				int[] xy = scale(p, c, 320, 240);
				String[][] values = {{"symbol_id_tagsueber", "" + d.symbol}, {"tmax", "" + d.tmax},
						{"windrichtung_id_tagsueber", "" + d.windDir}};
				for (String[] v : values) {
					sb.append("\t\t\t<pos id=\"").append(p.id).append("\"><pos_x>").append(xy[0]).append("</pos_x><pos_y>")
							.append(xy[1]).append("</pos_y><").append(v[0]).append('>').append(v[1]).append("</")
							.append(v[0]).append("></pos>\n");
				}
			}
			sb.append("\t\t</tag>\n");
		}
		return sb.append("\t</land>\n</laenderprognosen>\n").toString();
	}

	// ---------------------------------------------------------------- warnings

	private String warningFeed(String id) {
		StringBuilder sb = new StringBuilder("<wetterwarnungen>\n");
		Warning w = warnings.get(id.toUpperCase(Locale.GERMAN));
		if (w != null && !w.kind.equals("KEINE")) {
			LocalDateTime issued = LocalDateTime.now().withMinute(0).withSecond(0).withNano(0);
			String text1 = (w.kind.equals("UNWETTER") ? "UNWETTERWARNUNG vor " : "Amtliche WARNUNG vor ") + w.event;
			sb.append("\t<tag datum_uhrzeit=\"").append(DATE_TIME.format(issued)).append("\">\n")
					.append("\t\t<zeitraum_beginn>").append(DATE_TIME.format(issued.plusHours(1))).append("</zeitraum_beginn>\n")
					.append("\t\t<zeitraum_ende>").append(DATE_TIME.format(issued.plusHours(13))).append("</zeitraum_ende>\n")
					.append("\t\t<text1>").append(esc(text1)).append("</text1>\n")
					.append("\t\t<text2>").append(esc(w.text)).append("</text2>\n")
					.append("\t</tag>\n");
		}
		return sb.append("</wetterwarnungen>\n").toString();
	}

	// ---------------------------------------------------------------- images

	private static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A radar frame: region-coloured ground, a rain cell moving with the frame, frame ticks. */
	private static byte[] radar(String region, int frame) {
		int size = 320;
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Random r = new Random(region.hashCode());
		g.setColor(new Color(190 + r.nextInt(40), 210 + r.nextInt(30), 180 + r.nextInt(40)));
		g.fillRect(0, 0, size, size);
		int x0 = 30 + r.nextInt(100), y0 = 60 + r.nextInt(150);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(40, 110, 230, 170));
		g.fillOval(x0 + frame * 25, y0 + frame * 8, 110, 70);
		g.setColor(new Color(20, 40, 200, 200));
		g.fillOval(x0 + frame * 25 + 35, y0 + frame * 8 + 20, 40, 30);
		g.setColor(Color.DARK_GRAY);
		for (int i = 0; i <= frame; i++) {
			g.fillRect(8 + i * 14, size - 16, 10, 8);
		}
		g.dispose();
		return png(img);
	}

	/** A map overlay: transparent, one mark per place of the country, coloured by that day's symbol. */
	private byte[] overlay(String orientation, String density, String country, int dayIndex) {
		int[][] sizes = {{240, 320}, {320, 480}, {480, 800}};
		int[] s = sizes[List.of("low", "medium", "high").indexOf(density)];
		int w = orientation.equals("portrait") ? s[0] : s[1], h = orientation.equals("portrait") ? s[1] : s[0];
		int c = List.of(COUNTRY_CODES).indexOf(country);
		Color[] colours = {new Color(255, 200, 0), new Color(255, 225, 90), new Color(170, 170, 170),
				new Color(110, 110, 120), new Color(80, 150, 240), new Color(30, 80, 220), new Color(150, 60, 190),
				new Color(235, 245, 255)};
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int mark = Math.max(10, w / 16);
		LocalDate date = LocalDate.now().plusDays(dayIndex);
		for (Place p : places) {
			if (p.country.equals(country)) {
				int[] xy = scale(p, c, w, h);
				g.setColor(colours[day(p, date).symbol]);
				g.fillOval(xy[0] - mark / 2, xy[1] - mark / 2, mark, mark);
				g.setColor(Color.BLACK);
				g.drawOval(xy[0] - mark / 2, xy[1] - mark / 2, mark, mark);
			}
		}
		g.setColor(new Color(0, 0, 0, 160));
		for (int i = 0; i <= dayIndex; i++) {
			g.fillRect(6 + i * (mark / 2 + 3), 6, mark / 2, mark / 2);
		}
		g.dispose();
		return png(img);
	}
}
