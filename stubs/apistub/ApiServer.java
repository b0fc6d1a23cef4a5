// A small stand-in for the driver app's API server, so the app and its tests have something real to talk to.
// It is not part of the app.
package apistub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

public class ApiServer {
    private static final Path DIR = Paths.get("stubs", "apistub");
    private static final String[] POST_KEYS = {"id", "judul", "kontent", "kategori", "foto", "status",
            "created_at", "updated_at", "deleted_at"};
    private static final String[] TOPUP_KEYS = {"id", "driver_id", "metode_topup", "jumlah", "keterangan", "status",
            "rekening_dari", "rekening_nama_dari", "rekening_tujuan", "rekening_nama_tujuan",
            "created_at", "updated_at", "deleted_at", "nama_driver", "antar_id"};
    private static final String[] MY_ORDER_KEYS = {"id", "kota_asal", "kota_tujuan", "waktu_antar",
            "alamat_penjemputan", "alamat_tujuan", "distance", "jenis_order", "estimasi_tarif",
            "keterangan_customer", "dari", "ke", "status", "rating_order"};
    private static final String[] RADIUS_KEYS = {"id", "customer_id", "driver_id", "dari", "ke", "jenis_kendaraan",
            "jenis_waktu_order", "jenis_order", "keterangan_customer", "waktu_order", "waktu_antar",
            "waktu_order_diambil", "estimasi_jarak_tempuh", "estimasi_waktu_tempuh", "estimasi_tarif",
            "waktu_complete", "waktu_cancel", "keterangan_driver", "rating_order", "komentar_order", "status",
            "alamat_penjemputan", "alamat_tujuan", "jenis_pembayaran", "created_at", "update_at", "deleted_at",
            "distance"};

    private final JsonObject state;
    private HttpServer server;

    /** Ends a request early with the given HTTP status and body. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final transient JsonObject body;

        Fail(int status, JsonObject body) { super(null, null, false, false); this.status = status; this.body = body; }
    }

    private record Reply(int status, String type, byte[] body) {}

    public ApiServer(JsonObject seed) {
        state = seed.deepCopy();
    }

    public static JsonObject readSeed() {
        try {
            return JsonParser.parseString(Files.readString(DIR.resolve("seed.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() { server.stop(0); }

    public JsonObject state() { return state; }

    public static void main(String[] args) {
        int port = new ApiServer(readSeed()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stub listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        synchronized (this) {
            try {
                r = route(ex);
            } catch (Fail f) {
                r = json(f.status, f.body);
            } catch (Exception e) {
                e.printStackTrace();
                r = json(500, envelope(true, 500, "Internal Server Error", appMessage(String.valueOf(e))));
            }
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        if (method.equals("GET") && path.startsWith("/img/")) {
            try {
                return new Reply(200, "image/png", Files.readAllBytes(DIR.resolve("foto.png")));
            } catch (NoSuchFileException e) {
                throw notFound("Gambar tidak ditemukan");
            }
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + server.getAddress().getPort();
        return json(200, switch (method + " " + path) {
            case "POST /driver/login", "POST /driver/refresh_token" -> login(body(ex));
            case "POST /driver/gcm_token" -> gcmToken(driver(ex), body(ex));
            case "POST /driver/change_password" -> changePassword(driver(ex), body(ex));
            case "GET /post/promo_driver" -> promo(host);
            case "GET /post/list" -> {
                JsonArray all = new JsonArray();
                for (JsonObject p : rows("posts", ApiServer::live)) all.add(post(p, host));
                yield ok("Post list", obj("post", all));
            }
            case "GET /post/detail" -> {
                String id = q.getOrDefault("id", "");
                JsonObject p = first("posts", x -> is(x, "id", id));
                if (id.isEmpty() || p == null) throw notFound("Post tidak ditemukan");
                yield ok("Post detail", obj("post", post(p, host)));
            }
            case "GET /driver/saldo" -> saldo(driver(ex), q);
            case "POST /topup/request" -> topupRequest(driver(ex), body(ex));
            case "GET /topup/list" -> topupList(driver(ex), q);
            case "POST /topup/confirm" -> topupConfirm(driver(ex), body(ex));
            case "GET /driver/my_order" -> myOrder(driver(ex), q);
            case "GET /order/by_radius" -> byRadius(driver(ex), q);
            default -> throw notFound("Alamat tidak dikenal: " + method + " " + path);
        });
    }

    // --- endpoints ---

    private JsonObject login(JsonObject b) {
        String antarId = str(b, "antar_id"), password = str(b, "password");
        if (antarId.isEmpty() || password.isEmpty()) throw refuse("Antar ID dan password harus diisi");
        JsonObject d = state.getAsJsonObject("driver");
        if (!antarId.equals(str(d, "antar_id")) || !password.equals(str(d, "password")))
            throw refuse("Antar ID atau password salah");
        String token = UUID.randomUUID().toString();
        d.addProperty("token", token);
        return ok("Login success", obj("token", token));
    }

    private JsonObject gcmToken(JsonObject d, JsonObject b) {
        String gcm = str(b, "gcm_token");
        if (gcm.isEmpty()) throw refuse("gcm_token harus diisi");
        d.addProperty("gcm_token", gcm);
        return ok("GCM token saved", obj("gcm_token", gcm));
    }

    private JsonObject changePassword(JsonObject d, JsonObject b) {
        String pw = str(b, "new_password");
        if (pw.isEmpty()) throw refuse("Password baru harus diisi");
        d.addProperty("password", pw);
        return ok(appMessage("Password changed"), new JsonObject());
    }

    private JsonObject promo(String host) {
        JsonObject best = rows("posts", p -> is(p, "kategori", "promo driver") && live(p)).stream()
                .max(Comparator.comparing(p -> str(p, "created_at"))).orElse(null);
        if (best == null) throw notFound("Tidak ada promo");
        return ok("Promo driver", obj("post", post(best, host)));
    }

    private JsonObject saldo(JsonObject d, Map<String, String> q) {
        List<JsonObject> approved =
                rows("topups", t -> is(t, "driver_id", str(d, "id")) && is(t, "status", "approved"));
        BigInteger sum = BigInteger.ZERO;
        for (JsonObject t : approved) sum = sum.add(new BigInteger(str(t, "jumlah")));
        return ok("Saldo", obj("saldo", sum.toString(), "token", pickAll(page(approved, q), TOPUP_KEYS)));
    }

    private JsonObject topupRequest(JsonObject d, JsonObject b) {
        String jumlah = str(b, "jumlah"), metode = str(b, "metode_topup");
        if (!jumlah.matches("\\d+") || new BigInteger(jumlah).signum() == 0)
            throw refuse("Jumlah top-up harus angka bulat lebih dari nol");
        if (!state.getAsJsonArray("metode_topup").contains(new JsonPrimitive(metode)))
            throw refuse("Metode top-up tidak dikenal: " + metode);
        JsonObject company = state.getAsJsonObject("company");
        String now = now();
        JsonObject t = obj("id", nextId("topups"), "driver_id", str(d, "id"), "metode_topup", metode,
                "jumlah", new BigInteger(jumlah).toString(), "keterangan", "", "status", "pending",
                "rekening_dari", "", "rekening_nama_dari", "",
                "rekening_tujuan", str(company, "rekening"), "rekening_nama_tujuan", str(company, "nama"),
                "created_at", now, "updated_at", now, "deleted_at", "",
                "nama_driver", str(d, "nama"), "antar_id", str(d, "antar_id"));
        state.getAsJsonArray("topups").add(t);
        return ok("Top-up request created", obj("topup", pick(t, TOPUP_KEYS)));
    }

    private JsonObject topupList(JsonObject d, Map<String, String> q) {
        String metode = q.getOrDefault("metode", "");
        if (metode.isEmpty()) throw refuse("metode harus diisi");
        List<JsonObject> list = rows("topups", t -> is(t, "driver_id", str(d, "id")) && is(t, "metode_topup", metode));
        return ok("Top-up list", obj("list_topup", pickAll(page(list, q), TOPUP_KEYS)));
    }

    private JsonObject topupConfirm(JsonObject d, JsonObject b) {
        String id = str(b, "topup_id"), dari = str(b, "rekening_dari"), namaDari = str(b, "rekening_nama_dari");
        if (id.isEmpty()) throw refuse("topup_id harus diisi");
        if (dari.isEmpty() || namaDari.isEmpty()) throw refuse("Rekening asal dan nama pemilik rekening harus diisi");
        String tgl = b.has("tgl_topup") ? str(b, "tgl_topup") : LocalDate.now().toString();
        if (tgl.isEmpty()) throw refuse("Tanggal top-up harus diisi");
        JsonObject t = first("topups", x -> is(x, "id", id));
        if (t == null || !is(t, "driver_id", str(d, "id"))) throw refuse("Top-up tidak ditemukan");
        if (!is(t, "status", "pending")) throw refuse("Top-up ini sudah tidak menunggu konfirmasi");
        t.addProperty("status", "confirmed");
        t.addProperty("rekening_dari", dari);
        t.addProperty("rekening_nama_dari", namaDari);
        t.addProperty("keterangan", str(b, "keterangan"));
        t.addProperty("tgl_topup", tgl);
        t.addProperty("updated_at", now());
        return ok(appMessage("Konfirmasi diterima"), obj("topup", pick(t, TOPUP_KEYS)));
    }

    private JsonObject myOrder(JsonObject d, Map<String, String> q) {
        String status = q.getOrDefault("status_order", "");
        if (status.isEmpty()) throw refuse("status_order harus diisi");
        JsonArray out = new JsonArray();
        for (JsonObject o : rows("orders", o -> is(o, "driver_id", str(d, "id")) && is(o, "status", status))) {
            String cid = str(o, "customer_id");
            JsonObject c = first("customers", x -> is(x, "id", cid));
            JsonObject customer = pick(c == null ? new JsonObject() : c, "id", "nama", "no_hp");
            customer.addProperty("id", cid);
            List<JsonObject> all = rows("orders", x -> is(x, "customer_id", cid));
            customer.add("total_order", obj("all_order", all.size(),
                    "picked_up", all.stream().filter(x -> is(x, "status", "picked up")).count(),
                    "order_completed", all.stream().filter(x -> is(x, "status", "order completed")).count()));
            JsonObject r = pick(o, MY_ORDER_KEYS);
            r.add("customer", customer);
            out.add(r);
        }
        return ok("My order", obj("order", out));
    }

    private JsonObject byRadius(JsonObject d, Map<String, String> q) {
        double[] at = latLng(q.getOrDefault("latlng", ""));
        double radius;
        try {
            radius = Double.parseDouble(q.getOrDefault("radius", "").trim());
        } catch (NumberFormatException e) {
            radius = Double.NaN;
        }
        if (at == null) throw refuse("latlng tidak valid, contoh: -7.2849,112.7654");
        if (!(radius >= 0) || Double.isInfinite(radius)) throw refuse("radius tidak valid");
        List<Map.Entry<Double, JsonObject>> near = new ArrayList<>();
        for (JsonObject o : rows("orders", o -> is(o, "status", "new order") && is(o, "driver_id", ""))) {
            double[] from = latLng(str(o, "dari"));
            if (from == null) continue;
            double km = haversine(at, from);
            if (km <= radius) near.add(Map.entry(km, o));
        }
        near.sort(Map.Entry.comparingByKey());
        JsonArray out = new JsonArray();
        for (Map.Entry<Double, JsonObject> e : near) {
            JsonObject r = pick(e.getValue(), RADIUS_KEYS);
            r.addProperty("update_at", str(e.getValue(), "updated_at"));
            r.addProperty("distance", String.format(Locale.US, "%.2f", e.getKey()));
            out.add(r);
        }
        return ok("Order by radius", obj("order", out));
    }

    // --- helpers ---

    /** The driver whose token is in the Authorization header ("bearer <token>"). */
    private JsonObject driver(HttpExchange ex) {
        JsonObject d = state.getAsJsonObject("driver");
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String[] p = h == null ? new String[0] : h.trim().split("\\s+", 2);
        String token = str(d, "token");
        if (p.length == 2 && p[0].equalsIgnoreCase("bearer") && !token.isEmpty() && p[1].equals(token)) return d;
        throw new Fail(406, envelope(true, 406, "Driver not found. Invalid Access Token",
                appMessage("Sesi Anda tidak berlaku, silakan login kembali")));
    }

    /** A post that is listed: active and not deleted. */
    private static boolean live(JsonObject p) {
        return is(p, "status", "active") && str(p, "deleted_at").isEmpty();
    }

    private JsonObject post(JsonObject p, String host) {
        JsonObject r = pick(p, POST_KEYS);
        r.addProperty("foto", "http://" + host + "/" + str(p, "foto").replaceFirst("^/+", ""));
        return r;
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(table)) {
            if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject first(String table, Predicate<JsonObject> keep) {
        List<JsonObject> found = rows(table, keep);
        return found.isEmpty() ? null : found.get(0);
    }

    private String nextId(String table) {
        long max = 0;
        for (JsonObject r : rows(table, r -> str(r, "id").matches("\\d+"))) {
            max = Math.max(max, Long.parseLong(str(r, "id")));
        }
        return String.valueOf(max + 1);
    }

    /** Page "start" (1-based) of size "limit"; all rows when neither is given. */
    private static List<JsonObject> page(List<JsonObject> rows, Map<String, String> q) {
        if (!q.containsKey("start") && !q.containsKey("limit")) return rows;
        int start = positive(q.getOrDefault("start", "1"), "start");
        int limit = q.containsKey("limit") ? positive(q.get("limit"), "limit") : rows.size();
        long from = (long) (start - 1) * limit;
        if (from >= rows.size()) return new ArrayList<>();
        return rows.subList((int) from, (int) Math.min(rows.size(), from + limit));
    }

    private static int positive(String s, String name) {
        if (!s.matches("\\d{1,9}") || Integer.parseInt(s) < 1) throw refuse(name + " harus angka bulat 1 atau lebih");
        return Integer.parseInt(s);
    }

    private static double[] latLng(String s) {
        String[] p = s.split(",");
        if (p.length != 2) return null;
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            q.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) { // refused below
        }
        throw refuse("Body harus berupa objek JSON");
    }

    /** The value as a string; "" when absent, null or not a plain value. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static boolean is(JsonObject o, String key, String value) { return str(o, key).equals(value); }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, str(src, k));
        return r;
    }

    private static JsonArray pickAll(List<JsonObject> rows, String[] keys) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(pick(r, keys));
        return a;
    }

    /** An object from key, value pairs; values are JsonElements, Booleans or (as strings) anything else. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement e ? e
                    : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static JsonObject appMessage(String text) { return obj("app_message", text); }

    private static JsonObject envelope(boolean error, int code, Object message, JsonObject data) {
        return obj("error", error, "code", code, "message", message, "data", data);
    }

    private static JsonObject ok(Object message, JsonObject data) { return envelope(false, 200, message, data); }

    private static Fail refuse(String why) {
        return new Fail(406, envelope(true, 406, "Validation Failed", appMessage(why)));
    }

    private static Fail notFound(String why) {
        return new Fail(404, envelope(true, 404, "Not Found", appMessage(why)));
    }

    private static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
