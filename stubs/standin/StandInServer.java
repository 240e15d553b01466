/*
 * Stand-in for the two servers the game talks to, which cannot be had here: the records server
 * (php/SM_INS.php, php/SM_UPD.php, php/SM_GET.php) and the ad-banner server
 * (php/GET_Anuncios.php and the banner images it names). It answers over real HTTP on
 * 127.0.0.1 and keeps the records in memory. The app reaches it through the server settings in
 * the "SieteyMedia" preferences.
 */
package standin;

import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInServer {

    /** The twenty totals of a player's row, as the client sends them. */
    public static final String[] KEYS = {"PJA", "PGA", "PPA", "PVA", "MJA", "MGA", "MPA", "SMA", "MejA", "PerA",
            "PJP", "PGP", "PPP", "PVP", "MJP", "MGP", "MPP", "SMP", "MejP", "PerP"};

    /** Stored rows by username. */
    public final Map<String, Map<String, String>> rows = new ConcurrentHashMap<>();
    private final HttpServer http;

    /** Starts on 127.0.0.1 at the given port, or at a free one with 0. */
    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/php/SM_INS.php", this::store);
        http.createContext("/php/SM_UPD.php", this::store);
        http.createContext("/php/SM_GET.php", this::get);
        http.createContext("/php/GET_Anuncios.php", this::anuncios);
        http.createContext("/img/", this::image);
        http.start();
    }

    /** The scheme and host that the app's server settings take. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Points the app's server settings in its "SieteyMedia" preferences at this stand-in. */
    public void pointAppHere(SharedPreferences prefs) {
        prefs.edit().putString("ServidorRecords", address()).putString("ServidorActualiza", address())
                .putString("ServidorAnuncios", address()).commit();
    }

    public void stop() {
        http.stop(0);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private static void answer(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void text(HttpExchange ex, String s) throws IOException {
        answer(ex, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** SM_INS and SM_UPD: insert or replace the player's row; "1" when stored. */
    private void store(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String user = f.get("username");
        if (user == null || user.isEmpty()) {
            text(ex, "0");
            return;
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (String k : KEYS)
            row.put(k, f.getOrDefault(k, "0"));
        row.put("playername", f.getOrDefault("playername", ""));
        rows.put(user, row);
        text(ex, "1");
    }

    /** SM_GET: the stored row as one line of JSON, or an empty body. */
    private void get(HttpExchange ex) throws IOException {
        Map<String, String> row = rows.get(form(ex).getOrDefault("username", ""));
        if (row == null) {
            text(ex, "");
            return;
        }
        StringBuilder sb = new StringBuilder("{");
        for (String k : KEYS)
            sb.append(sb.length() > 1 ? "," : "").append('"').append(k).append("\":").append(Double.parseDouble(row.get(k)));
        text(ex, sb.append("}\n").toString());
    }

    /** GET_Anuncios: the banner's links and images, served here too. */
    private void anuncios(HttpExchange ex) throws IOException {
        form(ex);
        String a = address();
        text(ex, "{\"RutaES\":\"" + a + "/es\",\"RutaEN\":\"" + a + "/en\",\"ImagenES\":\"" + a + "/img/es.png\","
                + "\"ImagenEN\":\"" + a + "/img/en.png\",\"ImagenES2\":\"" + a + "/img/es2.png\","
                + "\"ImagenEN2\":\"" + a + "/img/en2.png\",\"admelele\":0}\n");
    }

    /** A plain banner image: one solid colour, wide for the first image, square for the second. */
    private void image(HttpExchange ex) throws IOException {
        boolean second = ex.getRequestURI().getPath().contains("2");
        BufferedImage img = new BufferedImage(second ? 100 : 640, 100, BufferedImage.TYPE_INT_RGB);
        int rgb = second ? 0x1565C0 : 0x2E7D32;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        answer(ex, "image/png", png.toByteArray());
    }
}
