/*
 * Fetches an OAuth access token from the Baidu AI cloud with the client-credentials grant and
 * returns the token string, or null when the request or parsing fails.
 */
package app.ads;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaiduTokenFetcher {
    /**
     * The Baidu AI cloud host of every Baidu call in the app. Runs and tests point it at a local
     * server, here or through the system property baidu.host.
     */
    public static String host = System.getProperty("baidu.host", "https://aip.baidubce.com");

    /**
     * Passes the fixed client id and secret below to requestAccessToken, so it returns the same
     * result: the token or null.
     */
    public static String fetchAccessToken() {
        String clientId = "YOUR_CLIENT_ID";
        String clientSecret = "YOUR_CLIENT_SECRET";
        return requestAccessToken(clientId, clientSecret);
    }

    /**
     * Sends the id and secret as query parameters of a GET to host plus /oauth/2.0/token and reads
     * the whole body, joining lines without separators, before parsing it as JSON. Any failure,
     * including an error status, malformed JSON or a body without access_token, is caught, printed
     * to standard error and turned into null, so callers must check for null.
     */
    public static String requestAccessToken(String clientId, String clientSecret) {
        String authHost = host + "/oauth/2.0/token?";
        String getAccessTokenUrl = authHost + "grant_type=client_credentials"
                + "&client_id=" + clientId
                + "&client_secret=" + clientSecret;
        try {
            URL realUrl = new URL(getAccessTokenUrl);
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            // Every response header is printed to standard error before the body is read; this is
            // logging only.
            Map<String, List<String>> map = connection.getHeaderFields();
            for (String key : map.keySet()) {
                System.err.println(key + "--->" + map.get(key));
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String result = "";
            String line;
            while ((line = br.readLine()) != null) {
                result += line;
            }
            br.close();
            connection.disconnect();

            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.getString("access_token");
        } catch (Exception e) {
            System.err.printf("获取token失败！");
            e.printStackTrace(System.err);
        }
        return null;
    }
}
