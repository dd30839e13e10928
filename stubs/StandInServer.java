// Stand-in for the servers that cannot be had here: the activation server (it always refuses,
// answering "9999;9999"), the update server (it answers the latest version it was started with)
// and a small sample web site (the static pages of stubs/site/) for Templates/example.txt.
// Run from the repo root: java stubs/StandInServer.java [latest version, 1.0] [port, 8765]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class StandInServer
{
	public static void main(String[] _args) throws IOException
	{
		String sLatest = _args.length > 0 ? _args[0] : "1.0";
		int iPort      = _args.length > 1 ? Integer.parseInt(_args[1]) : 8765;
		
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), iPort), 0);
		server.createContext("/activation", e -> answer(e, 200, "text/plain", "9999;9999".getBytes(StandardCharsets.UTF_8)));
		server.createContext("/version",    e -> answer(e, 200, "text/plain", sLatest.getBytes(StandardCharsets.UTF_8)));
		server.createContext("/site/",      e ->
		{
			Path file = Path.of("stubs/site", e.getRequestURI().getPath().substring("/site/".length()));
			if (Files.isRegularFile(file)) answer(e, 200, "text/html; charset=UTF-8", Files.readAllBytes(file));
			else                           answer(e, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		System.out.println("Stand-in server on http://localhost:" + iPort + "/ (latest version " + sLatest + ")");
	}
	
	private static void answer(HttpExchange _e, int _iStatus, String _sType, byte[] _body) throws IOException
	{
		_e.getResponseHeaders().set("Content-Type", _sType);
		_e.sendResponseHeaders(_iStatus, _body.length);
		try (OutputStream os = _e.getResponseBody()) {os.write(_body);}
	}
}
