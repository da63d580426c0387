package de.h17p.stubs.booking;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the booking server's PHP scripts: an HTTPS server on this machine's loopback that answers
 * POST /dcv/&lt;name&gt;.php as the booking program (002, H17PHttpClient) expects, from an H2 database in
 * MySQL mode that starts with schema.sql and seed.sql. The scripts are the methods of {@link Scripts}.
 * Settings: server.properties; the certificate for localhost: localhost.p12 beside it.
 */
public class BookingServer {

	private static final String RESOURCES = "/de/h17p/stubs/booking/";

	private final HttpsServer server;
	private final Connection connection;
	private final Scripts scripts;

	private BookingServer(Properties settings) throws Exception {
		connection = DriverManager.getConnection(settings.getProperty("booking.db"));
		createTables();
		scripts = new Scripts(new Sql(connection), Base64.getDecoder().decode(settings.getProperty("booking.link.key")));

		char[] password = settings.getProperty("booking.keystore.password").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = BookingServer.class.getResourceAsStream(RESOURCES + "localhost.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Integer.parseInt(settings.getProperty("booking.port"))), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/dcv/", this::handle);
		server.start();
	}

	/**
	 * Starts the server with its {@link #settings()}.
	 */
	public static BookingServer start() throws Exception {
		return new BookingServer(settings());
	}

	/**
	 * The settings of server.properties, each overridden by a system property of the same name.
	 */
	public static Properties settings() throws IOException {
		Properties settings = new Properties();
		try (InputStream in = BookingServer.class.getResourceAsStream(RESOURCES + "server.properties")) {
			settings.load(in);
		}
		settings.stringPropertyNames().forEach(key -> settings.setProperty(key, System.getProperty(key,
				settings.getProperty(key))));
		return settings;
	}

	public void stop() throws SQLException {
		server.stop(0);
		connection.close();
	}

	public static void main(String[] args) throws Exception {
		BookingServer bookingServer = start();
		System.out.println("Booking server stand-in: https://localhost:" + bookingServer.server.getAddress().getPort()
				+ "/dcv/<script>.php");
		Thread.currentThread().join();
	}

	/**
	 * Creates the tables and their first rows unless the database holds them already.
	 */
	private void createTables() throws SQLException {
		try (ResultSet tables = connection.getMetaData().getTables(null, null, "DCV_SOFTWARE", null);
				Statement statement = connection.createStatement()) {
			if (!tables.next()) {
				statement.execute("RUNSCRIPT FROM 'classpath:" + RESOURCES + "schema.sql' CHARSET 'UTF-8'");
				statement.execute("RUNSCRIPT FROM 'classpath:" + RESOURCES + "seed.sql' CHARSET 'UTF-8'");
			}
		}
	}

	/**
	 * Runs the script the path names with the posted form (Latin-1, as the client encodes it) and
	 * answers in UTF-8: XML, or plain text. One request at a time (the server's single thread).
	 */
	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/dcv/".length()).replaceFirst("\\.php$", "");
		int status = 200;
		String body;
		try {
			Method script = Scripts.class.getMethod(name, Map.class);
			body = (String) script.invoke(scripts, form(exchange));
		} catch (NoSuchMethodException e) {
			status = 404;
			body = "no such script: " + name;
		} catch (InvocationTargetException | IllegalAccessException e) {
			Throwable cause = e.getCause() == null ? e : e.getCause();
			cause.printStackTrace();
			status = 500;
			body = name + ": " + cause;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/xml" : "text/plain")
				+ "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.ISO_8859_1));
			}
		}
		return form;
	}
}
