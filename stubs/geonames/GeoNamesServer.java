// Replacement for the GeoNames web service (search only): a small local HTTP server that answers
// GET /search?q=... from the gazetteer file stubs/geonames/gazetteer.tsv, in the XML that the
// org.geonames 1.0 client reads. Point the client at it with WebService.setGeoNamesServer.
package geonames;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoNamesServer {

	private static final String GAZETTEER = "stubs/geonames/gazetteer.tsv";
	private static final int DEFAULT_PORT = 47841;
	private static final int DEFAULT_MAX_ROWS = 100;

	private static HttpServer server;

	public static synchronized void start(int port) {
		if (server != null) {
			return;
		}
		try {
			final List<String[]> places = readGazetteer();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/search", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					answer(exchange, places);
				}
			});
			server.start();
		} catch (BindException e) {
			// The port is served already: Robolectric loads this class anew in each of its
			// sandboxes, so a copy of this server from another sandbox may run in this JVM.
			server = null;
		} catch (IOException e) {
			server = null;
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("GeoNames replacement listening on http://localhost:" + port);
	}

	/** Each place is {name, latitude, longitude, country code}; its geonameId is its index + 1. */
	private static List<String[]> readGazetteer() throws IOException {
		List<String[]> places = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(GAZETTEER), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			places.add(line.split("\t"));
		}
		return places;
	}

	private static void answer(HttpExchange exchange, List<String[]> places) throws IOException {
		String query = "";
		int maxRows = DEFAULT_MAX_ROWS;
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				// Only q and maxRows are read here; the real GeoNames search also honours
				// parameters such as username, country and featureClass, which this server
				// ignores.
				if (key.equals("q")) {
					query = value.trim();
				} else if (key.equals("maxRows")) {
					maxRows = Integer.parseInt(value.trim());
				}
			}
		}

		List<Integer> matches = new ArrayList<Integer>();
		String needle = query.toLowerCase(Locale.ROOT);
		if (!needle.isEmpty()) {
			for (int i = 0; i < places.size(); i++) {
				// A match is a case-insensitive substring of the name alone, whereas GeoNames' own
				// search also looks at alternate names and other fields.
				if (places.get(i)[0].toLowerCase(Locale.ROOT).contains(needle)) {
					matches.add(i);
				}
			}
		}

		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
		xml.append("<geonames style=\"MEDIUM\">\n");
		xml.append("<totalResultsCount>").append(matches.size()).append("</totalResultsCount>\n");
		for (int k = 0; k < matches.size() && k < maxRows; k++) {
			int i = matches.get(k);
			String[] place = places.get(i);
			xml.append("<geoname>\n");
			element(xml, "toponymName", place[0]);
			element(xml, "name", place[0]);
			element(xml, "lat", place[1]);
			element(xml, "lng", place[2]);
			// Every hit gets an id taken from its gazetteer position and the fixed feature class P
			// and code PPL, not the real GeoNames values.
			element(xml, "geonameId", String.valueOf(i + 1));
			element(xml, "countryCode", place[3]);
			element(xml, "fcl", "P");
			element(xml, "fcode", "PPL");
			xml.append("</geoname>\n");
		}
		xml.append("</geonames>\n");

		byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void element(StringBuilder xml, String name, String text) {
		xml.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append(">\n");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
