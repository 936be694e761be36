// Stand-in for the maker's pay server, which can't be had. It listens where Constants.BASE_URL points and
// serves the pay options read from a JSON file (GetPayList), refuses every activation code as the licence
// server (BindRegCode) and answers every pay call unpaid as a billing stand-in (Pay).
package paystub;

import com.sun.net.httpserver.HttpServer;
import com.zalrezo.pay.Encrypt.DesUtil;
import com.zalrezo.pay.constants.Constants;
import com.zalrezo.pay.http.ParmsHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public class PayServer {

	public static HttpServer start(String listFile) throws IOException {
		String list = new String(Files.readAllBytes(Paths.get(listFile)), StandardCharsets.UTF_8);
		URI base = URI.create(Constants.BASE_URL);
		HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
		server.createContext(base.getPath() + "/", exchange -> {
			String answer = null;
			try {
				URI uri = exchange.getRequestURI();
				String method = uri.getPath().substring(base.getPath().length() + 1);
				JSONObject request = new JSONObject(DesUtil.decode(uri.getQuery().substring("Data=".length()), Constants.DESkey, Constants.DESIV));
				if (method.equals("GetPayList")) {
					String data = DesUtil.encode("{\"Result\":\"0\",\"List\":" + list + "}", Constants.DESkey, Constants.DESIV);
					answer = new JSONObject().put("Code", 0).put("Data", data).put("Sign", ParmsHelper.sign(data)).toString();
				} else if (method.equals("BindRegCode")) {
					answer = refuse("注册码 " + request.getString("RegCode") + " 无效");
				} else if (method.equals("Pay")) {
					answer = refuse("未支付: " + request.getString("Content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(answer == null ? HttpURLConnection.HTTP_BAD_REQUEST : HttpURLConnection.HTTP_OK, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static String refuse(String msg) throws Exception {
		JSONObject data = new JSONObject().put("Result", 1).put("Msg", msg);
		return DesUtil.encode(new JSONObject().put("Code", 0).put("Data", data).toString(), Constants.DESkey, Constants.DESIV);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : "stubs/paylist.json");
		System.out.println("pay stand-in listening at " + Constants.BASE_URL);
	}
}
