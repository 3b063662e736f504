package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's push backend (a game's server is not rebuilt here). It listens on
 * 127.0.0.1 at the port and paths that res/values/strings.xml names for register, unregister and
 * confirm, answers "0" to a JSON body carrying the keys the app sends (and the message number for
 * confirm) and "1" to any other body, and keeps which tokens are registered.
 */
public class PushBackend
{
	public static final String STRINGS = "src/main/res/values/strings.xml";

	public final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
	public final List<String> confirmedMessages = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String> res;
	private final HttpServer server;

	public PushBackend(String stringsXml) throws IOException
	{
		res = new HashMap<String, String>();
		Matcher m = Pattern.compile("<string name=\"(\\w+)\">([^<]*)</string>")
				.matcher(new String(Files.readAllBytes(Paths.get(stringsXml)), StandardCharsets.UTF_8));
		while (m.find())
		{
			res.put(m.group(1), m.group(2));
		}
		URI register = URI.create(res.get("key_http_post_register_uri"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", register.getPort()), 0);
		server.createContext(register.getPath(), e -> answer(e, "register"));
		server.createContext(URI.create(res.get("key_http_post_unregister_uri")).getPath(), e -> answer(e, "unregister"));
		server.createContext(URI.create(res.get("key_http_post_confirm_uri")).getPath(), e -> answer(e, "confirm"));
	}

	public static PushBackend start() throws IOException
	{
		PushBackend backend = new PushBackend(STRINGS);
		backend.server.start();
		return backend;
	}

	public void stop()
	{
		server.stop(0);
	}

	private void answer(HttpExchange exchange, String call) throws IOException
	{
		String reply = handle(call, read(exchange.getRequestBody())) ? "0" : "1";
		byte[] out = (reply + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody())
		{
			os.write(out);
		}
	}

	private boolean handle(String call, String body)
	{
		try
		{
			JSONObject json = new JSONObject(body);
			json.getString(res.get("key_uuid"));
			String token = json.getString(res.get("key_token"));
			if (!res.get("value_type").equals(json.getString(res.get("key_type"))))
			{
				return false;
			}
			switch (call)
			{
				case "register":
					tokens.add(token);
					return true;
				case "unregister":
					return tokens.remove(token);
				default:
					String messageNo = json.getString(res.get("key_message_no"));
					if (!tokens.contains(token))
					{
						return false;
					}
					confirmedMessages.add(messageNo);
					return true;
			}
		}
		catch (JSONException e)
		{
			return false;
		}
	}

	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;)
		{
			buf.write(chunk, 0, n);
		}
		return buf.toString("UTF-8");
	}

	/** Standalone run: serves until the process is stopped. */
	public static void main(String[] args) throws IOException
	{
		PushBackend backend = new PushBackend(args.length > 0 ? args[0] : STRINGS);
		backend.server.start();
		System.out.println("Push backend listening on " + backend.server.getAddress());
	}
}
