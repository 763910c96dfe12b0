/*
 * Stand-in for the Baidu AI cloud (aip.baidubce.com) that the app calls: a small local HTTP server
 * whose answers are computed from each request. Point the app at it with
 * app.ads.BaiduTokenFetcher.host = server.url().
 *   GET  /oauth/2.0/token (client_credentials, client_id, client_secret): issues an access_token.
 *   POST /rest/2.0/... with a token it issued, else error_code 110:
 *   face/v3/detect (JSON image, BASE64): each separate skin-toned region of 1% to half of the image
 *   is a face (face_num, face_list[].location its box); none gives error_code 222202;
 *   face/v1/merge (JSON image_target, image_template): result.merge_image, the target blended with the
 *   template, BASE64 or fetched from its URL (file: URLs too); a template that cannot be read gives
 *   error_code 222204;
 *   face/v1/editattr (JSON image, action_type TO_OLD or TO_KID): result.image, greyed or brightened;
 *   image-process/v1/colourize and selfie_anime (form image): image, tinted warm or posterized.
 * An image that does not decode gives a non-zero error_code. Images are answered as BASE64 JPEG.
 */
package stubs.baidu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.IntUnaryOperator;

import javax.imageio.ImageIO;

/**
 * Every request passes through handle: the token path is answered by token, and any other path
 * needs an access_token issued earlier in this run, with a body read as JSON when it starts with a
 * brace, else as a form. answer decodes the image (image_target for merge) before choosing by
 * path. Any exception on the way becomes error_code 222201 with HTTP status 200. One counter feeds
 * both the token digests and the log_id values.
 */
public class BaiduAiServer {
    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicLong logId = new AtomicLong(1);

    private BaiduAiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at the port, or at a free port for 0. */
    public static BaiduAiServer start(int port) throws IOException {
        BaiduAiServer baidu = new BaiduAiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        baidu.server.createContext("/", baidu::handle);
        baidu.server.start();
        return baidu;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The host to give the app: http://127.0.0.1:port. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (path.equals("/oauth/2.0/token")) {
                reply = token(query);
                status = reply.contains("access_token") ? 200 : 401;
            } else if (!tokens.contains(query.get("access_token"))) {
                reply = error(110, "Access token invalid or no longer valid");
            } else {
                JsonObject params = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : formJson(body);
                reply = answer(path, params);
            }
        } catch (Exception e) {
            reply = error(222201, "server internal error: " + e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String token(Map<String, String> query) throws Exception {
        String id = query.get("client_id");
        String secret = query.get("client_secret");
        JsonObject json = new JsonObject();
        if (!"client_credentials".equals(query.get("grant_type")) || id == null || id.isEmpty() || secret == null || secret.isEmpty()) {
            json.addProperty("error", "invalid_client");
            json.addProperty("error_description", "unknown client id");
            return json.toString();
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((id + ':' + secret + ':' + logId.getAndIncrement()).getBytes(StandardCharsets.UTF_8));
        StringBuilder token = new StringBuilder("24.");
        for (int i = 0; i < 16; i++) {
            token.append(String.format("%02x", digest[i]));
        }
        tokens.add(token.toString());
        json.addProperty("access_token", token.toString());
        // Tokens never expire here: expires_in is only reported, and an issued token stays valid
        // until the server stops, whereas the real service rejects a token once that time has
        // passed.
        json.addProperty("expires_in", 2592000);
        return json.toString();
    }

    private String answer(String path, JsonObject params) throws IOException {
        JsonObject target = path.endsWith("/face/v1/merge") && params.has("image_target") ? params.getAsJsonObject("image_target") : params;
        BufferedImage image = decode(target);
        if (image == null) {
            return error(222203, "image check fail");
        }
        JsonObject result = new JsonObject();
        switch (path) {
            case "/rest/2.0/face/v3/detect":
                JsonArray faces = new JsonArray();
                // Every region found is returned; the real detect returns at most max_face_num
                // faces, one by default, and this stub ignores that parameter.
                for (int[] box : skinRegions(image)) {
                    JsonObject location = new JsonObject();
                    location.addProperty("left", box[0]);
                    location.addProperty("top", box[1]);
                    location.addProperty("width", box[2]);
                    location.addProperty("height", box[3]);
                    location.addProperty("rotation", 0);
                    JsonObject face = new JsonObject();
                    face.addProperty("face_token", Integer.toHexString(target.get("image").getAsString().hashCode() + faces.size()));
                    face.add("location", location);
                    // Always 1 here, where the real service reports a detection confidence that
                    // varies from face to face.
                    face.addProperty("face_probability", 1);
                    faces.add(face);
                }
                if (faces.size() == 0) {
                    return error(222202, "pic not has face");
                }
                result.addProperty("face_num", faces.size());
                result.add("face_list", faces);
                return success(result);
            case "/rest/2.0/face/v1/merge":
                BufferedImage template = params.has("image_template") ? decode(params.getAsJsonObject("image_template")) : null;
                if (template == null) {
                    return error(222204, "image_url_download_fail");
                }
                // Any two images that decode are blended; the real merge also needs a face in the
                // images, which is not checked here.
                result.addProperty("merge_image", blend(template, image));
                return success(result);
            case "/rest/2.0/face/v1/editattr":
                String action = params.has("action_type") ? params.get("action_type").getAsString() : "";
                if (!action.equals("TO_OLD") && !action.equals("TO_KID")) {
                    return error(222202, "param[action_type] format error");
                }
                result.addProperty("image", encode(image, action.equals("TO_OLD") ? BaiduAiServer::grey : rgb -> tint(rgb, 40, 40, 40)));
                return success(result);
            case "/rest/2.0/image-process/v1/colourize":
            case "/rest/2.0/image-process/v1/selfie_anime":
                result.addProperty("log_id", logId.getAndIncrement());
                result.addProperty("image", encode(image, path.endsWith("colourize") ? rgb -> tint(rgb, 50, 20, -30) : rgb -> rgb & 0xffc0c0c0));
                return result.toString();
            default:
                return error(3, "Unsupported openapi method");
        }
    }

    /**
     * The image of an image parameter: BASE64 data, or fetched from its URL; null when it is missing,
     * of another type, cannot be fetched or does not decode.
     */
    private static BufferedImage decode(JsonObject params) {
        String type = params.has("image_type") ? params.get("image_type").getAsString() : "BASE64";
        if (!params.has("image") || !(type.equals("BASE64") || type.equals("URL"))) {
            return null;
        }
        try {
            if (type.equals("URL")) {
                return ImageIO.read(new URL(params.get("image").getAsString()));
            }
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(params.get("image").getAsString())));
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /**
     * The boxes {left, top, width, height} of the separate skin-toned regions that cover between
     * 1% and half of the image: the faces. Skin is reddish with more green than blue, so a pink wall
     * is not skin. The image is scanned on a grid of at most 400 cells a side.
     */
    private static List<int[]> skinRegions(BufferedImage image) {
        int step = Math.max(1, Math.max(image.getWidth(), image.getHeight()) / 400);
        int w = image.getWidth() / step, h = image.getHeight() / step;
        boolean[] skin = new boolean[w * h];
        for (int i = 0; i < skin.length; i++) {
            int rgb = image.getRGB(i % w * step, i / w * step);
            int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
            skin[i] = r > 95 && g > 40 && b > 20 && r > g + 15 && r > b && g > b;
        }
        List<int[]> boxes = new ArrayList<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) continue;
            skin[start] = false;
            queue.add(start);
            int count = 0, left = w, top = h, right = 0, bottom = 0;
            while (!queue.isEmpty()) {
                int i = queue.poll(), x = i % w, y = i / w;
                count++;
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x);
                bottom = Math.max(bottom, y);
                for (int n : new int[]{x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w}) {
                    if (n >= 0 && n < skin.length && skin[n]) {
                        skin[n] = false;
                        queue.add(n);
                    }
                }
            }
            if (count * 100 >= skin.length && count * 2 <= skin.length) {
                boxes.add(new int[]{left * step, top * step, (right - left + 1) * step, (bottom - top + 1) * step});
            }
        }
        return boxes;
    }

    private static String encode(BufferedImage image, IntUnaryOperator pixel) throws IOException {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                out.setRGB(x, y, pixel.applyAsInt(image.getRGB(x, y)));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** The target drawn half-transparent over the template, at the template's size. */
    private static String blend(BufferedImage template, BufferedImage target) throws IOException {
        BufferedImage out = new BufferedImage(template.getWidth(), template.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(template, 0, 0, null);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g.drawImage(target, 0, 0, template.getWidth(), template.getHeight(), null);
        g.dispose();
        return encode(out, rgb -> rgb);
    }

    private static int tint(int rgb, int dr, int dg, int db) {
        int r = Math.max(0, Math.min(255, (rgb >> 16 & 0xff) + dr));
        int g = Math.max(0, Math.min(255, (rgb >> 8 & 0xff) + dg));
        int b = Math.max(0, Math.min(255, (rgb & 0xff) + db));
        return r << 16 | g << 8 | b;
    }

    private static int grey(int rgb) {
        int v = ((rgb >> 16 & 0xff) * 3 + (rgb >> 8 & 0xff) * 6 + (rgb & 0xff)) / 10 * 4 / 5;
        return v << 16 | v << 8 | v;
    }

    /**
     * Success answers carry no log_id here, unlike the real service, whose answers include one;
     * only error() and the image-process answers add it.
     */
    private static String success(JsonObject result) {
        JsonObject json = new JsonObject();
        json.addProperty("error_code", 0);
        json.addProperty("error_msg", "SUCCESS");
        json.add("result", result);
        return json.toString();
    }

    private String error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error_code", code);
        json.addProperty("error_msg", message);
        json.addProperty("log_id", logId.getAndIncrement());
        return json.toString();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static JsonObject formJson(String body) throws IOException {
        JsonObject json = new JsonObject();
        form(body).forEach(json::addProperty);
        return json;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
