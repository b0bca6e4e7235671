// Stand-in (not the real server): the app's CMS server and video resolver; see README.
package cms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the app's CMS server, which can't be had here. It answers from a data folder:
 * GET /cms/api.php?QUERY with the file "QUERY.json" (404 when there is none), other GET paths
 * with the file at that path (images), and, as the video resolver, a POST of websource and
 * videourl with the play URL that "resolver.txt" (lines of videourl, a tab, play URL) gives that
 * videourl, or status 404 for one it
 * does not know. It takes proxy-form requests, since the JVM's http.proxyHost/http.proxyPort
 * are what send the app's fixed server address here.
 */
public class CmsServer {

	private final File dataDir;
	private final HttpServer server;

	public CmsServer(File dataDir, int port) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if ("POST".equals(exchange.getRequestMethod())) {
				answer(exchange, 200, resolve(read(exchange.getRequestBody())).getBytes("UTF-8"));
				return;
			}
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			File file = path.equals("/cms/api.php") && query != null
					? new File(dataDir, URLDecoder.decode(query, "UTF-8") + ".json")
					: new File(dataDir, path);
			if (file.isFile()) {
				answer(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				answer(exchange, 404, new byte[0]);
			}
		} finally {
			exchange.close();
		}
	}

	private String resolve(String form) throws IOException {
		String videourl = null;
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("videourl")) {
				videourl = URLDecoder.decode(kv[1], "UTF-8");
			}
		}
		File table = new File(dataDir, "resolver.txt");
		if (videourl != null && table.isFile()) {
			for (String line : Files.readAllLines(table.toPath())) {
				String[] row = line.split("\t", 2);
				if (row.length == 2 && row[0].equals(videourl)) {
					String playurl = row[1].replace("\\", "\\\\").replace("\"", "\\\"");
					return "{\"status\":200,\"data\":{\"video\":[{\"playurl\":\"" + playurl
							+ "\",\"ftype\":\"mp4\",\"vision\":\"hd\"}]}}";
				}
			}
		}
		return "{\"status\":404}";
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Starts on the given port (0: a free one) over the given data folder and prints the port. */
	public static void main(String[] args) throws IOException {
		CmsServer server = new CmsServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("CMS stand-in on 127.0.0.1:" + server.getPort());
	}
}
