/*
 * Serves a loopback HTTP back end whose tables are read once from a JSON data file into memory,
 * with this object handling every path. POST /index.php/<endpoint> bodies are form-decoded and
 * passed to the synchronized answer method, which reads and changes those tables through select
 * and find and returns a JSON object with an error flag and a message. Distributor rows and their
 * tokens are changed in place, and doctor entries go into a separate array, so nothing is written
 * back to the file. Any /images/ path gets one generated 64 by 64 single-colour PNG, and other
 * requests get a 404 with no body.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's back end (the PHP API under .../index.php/), which can't be had here.
 * It listens on loopback, answers POST /index.php/&lt;endpoint&gt; with the form fields that
 * ApiInterface sends, in the JSON shapes of apis.response, and serves a placeholder image for
 * every /images/ URL. Its state starts from stubs/backend-data.json; what the app posts is kept
 * in memory. Run: java -cp target/classes:&lt;gson jar&gt; backend.StandInServer PORT [DATA_FILE]
 */
public class StandInServer implements HttpHandler {

    private final HttpServer server;
    private final JsonObject data;
    private final JsonArray doctors = new JsonArray();
    private final String host;
    private int nextId = 1000;

    private StandInServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.start();
    }

    /** Starts the server on the port (0 for a free one) with its state read from dataFile. */
    public static StandInServer start(int port, String dataFile) throws IOException {
        return new StandInServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/backend-data.json");
        System.out.println("Back-end stand-in at " + s.baseUrl());
    }

    public String baseUrl() {
        return host + "index.php/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The device token last kept for a distributor, "" when none, null for an unknown one. */
    public synchronized String token(String distributorId) {
        JsonObject d = find("distributors", "distributor_id", distributorId);
        return d == null ? null : str(d, "token");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.startsWith("/images/")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(0x2E7D32).getRGB();
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 64; y++)
                    image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            body = out.toByteArray();
            type = "image/png";
        } else if (path.startsWith("/index.php/") && exchange.getRequestMethod().equals("POST")) {
            body = answer(path.substring("/index.php/".length()), form(exchange.getRequestBody()))
                    .toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty())
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    private synchronized JsonObject answer(String endpoint, Map<String, String> f) {
        JsonObject reply;
        JsonObject distributor;
        switch (endpoint) {
            case "appRegister":
                if (find("distributors", "phone", f.get("phone")) != null)
                    return error("This phone number is already registered");
                JsonObject d = new JsonObject();
                d.addProperty("distributor_id", String.valueOf(nextId++));
                for (String key : new String[]{"name", "email", "phone", "address", "token"})
                    d.addProperty(key.equals("name") ? "distributor_name" : key, f.get(key));
                d.addProperty("approved", false);
                data.getAsJsonArray("distributors").add(d);
                return message(false, "Registration received, waiting for admin approval");
            case "appLogin":
                distributor = find("distributors", "phone", f.get("phone"));
                if (distributor == null)
                    return error("No distributor is registered with this phone number");
                if (!distributor.get("approved").getAsBoolean())
                    return error("Your registration is waiting for admin approval");
                if (!str(distributor, "password").equals(f.get("password")))
                    return error("Wrong password");
                distributor.addProperty("token", f.get("device_token"));
                reply = message(false, "Login successful");
                JsonObject login = new JsonObject();
                login.add("distributor_id", distributor.get("distributor_id"));
                login.add("distributor_name", distributor.get("distributor_name"));
                reply.add("data", login);
                return reply;
            case "appForgetPassword":
                if (find("distributors", "phone", f.get("phone")) == null)
                    return error("This phone number is not registered");
                return message(false, "Your password has been sent to " + f.get("phone"));
            case "appUpdateToken":
                distributor = find("distributors", "distributor_id", f.get("distributor_id"));
                if (distributor == null)
                    return error("Unknown distributor");
                distributor.addProperty("token", f.get("device_token"));
                return message(false, "Token updated");
            case "appDivisions":
                distributor = find("distributors", "distributor_id", f.get("distributor_id"));
                reply = distributor == null ? error("You are not authorised") : message(false, "");
                reply.addProperty("authorisation", distributor != null);
                if (distributor != null) {
                    reply.add("allDivisions", select("divisions", null, null));
                    if (!str(distributor, "divisions").isEmpty())
                        reply.add("distributorDivisions", distributor.get("divisions"));
                }
                return reply;
            case "appCatgeories":
                if (find("divisions", "division_id", f.get("division_id")) == null)
                    return error("Unknown division");
                JsonArray categories = select("categories", "division_id", f.get("division_id"));
                reply = message(false, "");
                reply.addProperty("listType", categories.size() > 0 ? "category" : "products");
                if (categories.size() > 0)
                    reply.add("categories", categories);
                else
                    reply.add("products", summaries(select("products", "prod_division_id", f.get("division_id")), null));
                return reply;
            case "appCategoryProducts":
                reply = message(false, "");
                reply.add("productArray", summaries(select("products", "prod_cat_id", f.get("cat_id")), null));
                return reply;
            case "appProducts":
                JsonObject product = find("products", "prod_id", f.get("prod_id"));
                if (product == null)
                    return error("No product with this id");
                reply = message(false, "");
                reply.add("fullProductData", product);
                return reply;
            case "appFilterProducts":
                reply = message(false, "");
                reply.add("filterProductData", summaries(select("products", "prod_division_id", f.get("division_id")),
                        f.get("keyword")));
                return reply;
            case "appDoctors":
                if (find("distributors", "distributor_id", f.get("distributor_id")) == null)
                    return error("Unknown distributor");
                JsonObject doctor = new JsonObject();
                for (Map.Entry<String, String> field : f.entrySet())
                    doctor.addProperty(field.getKey(), field.getValue());
                doctors.add(doctor);
                return message(false, "Doctor saved");
            default:
                return error("Unknown endpoint " + endpoint);
        }
    }

    private static JsonObject message(boolean error, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("message", text);
        return reply;
    }

    private static JsonObject error(String text) {
        return message(true, text);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject find(String table, String key, String value) {
        JsonArray rows = select(table, key, value);
        return rows.size() > 0 ? rows.get(0).getAsJsonObject() : null;
    }

    /** The rows of a table whose key equals value (all rows when key is null), images made absolute. */
    private JsonArray select(String table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table))
            if (key == null || str(row.getAsJsonObject(), key).equals(value))
                rows.add(table.equals("distributors") ? row : withImages(row.getAsJsonObject()));
        return rows;
    }

    private JsonObject withImages(JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (String key : new String[]{"division_img", "prod_short_image", "prod_full_image"})
            if (copy.has(key))
                copy.addProperty(key, host + str(copy, key));
        return copy;
    }

    /** Products as the app's ProductData, keeping only names that contain keyword when given. */
    private static JsonArray summaries(JsonArray products, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement element : products) {
            JsonObject p = element.getAsJsonObject();
            if (keyword != null && !str(p, "prod_name").toLowerCase().contains(keyword.toLowerCase()))
                continue;
            JsonObject s = new JsonObject();
            s.add("prod_id", p.get("prod_id"));
            s.add("cat_id", p.get("prod_cat_id"));
            s.add("division_id", p.get("prod_division_id"));
            s.add("prod_name", p.get("prod_name"));
            s.add("prod_short_desc", p.get("prod_short_desc"));
            s.add("prod_short_image", p.get("prod_short_image"));
            list.add(s);
        }
        return list;
    }
}
