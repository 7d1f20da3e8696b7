// Small stand-in for the app's server, written for tests and local runs: serves the app's
// protocol (POST /BDS/bds_services.php, JSON in and out) on 127.0.0.1 from a seed file.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppServer {

    private static final String[] ROW_KEYS = {"trans_id", "trans_amt", "client_code", "client_name",
            "client_id", "cust_name", "address", "trans_type", "bank_type", "regionId", "recNo", "accNo",
            "bankName", "branchName", "accId", "transStatus"};
    private static final String[] TRANS_TYPES = {"Pickup", "Delivery", "Deposit"};

    private final HttpServer server;
    private final Random random = new Random();
    private final List<String> smsLog = new ArrayList<>();
    private final List<JSONObject> ces = new ArrayList<>();
    private final List<JSONObject> transactions = new ArrayList<>();
    private final JSONObject accounts;
    private final JSONObject notifications;
    private final String version;

    private AppServer(int port, String seedPath) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        version = seed.getString("version");
        accounts = seed.getJSONObject("accounts");
        notifications = seed.getJSONObject("notifications");
        JSONArray seedCes = seed.getJSONArray("ces");
        for (int i = 0; i < seedCes.length(); i++) {
            ces.add(seedCes.getJSONObject(i));
        }
        LocalDate today = LocalDate.now();
        JSONArray seedTrans = seed.getJSONArray("transactions");
        for (int i = 0; i < seedTrans.length(); i++) {
            JSONObject t = seedTrans.getJSONObject(i);
            t.put("date", today.minusDays(t.getInt("day")).toString());
            transactions.add(t);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/BDS/bds_services.php", this::handle);
    }

    public static AppServer start(int port, String seedPath) {
        try {
            AppServer appServer = new AppServer(port, seedPath);
            appServer.server.start();
            return appServer;
        } catch (IOException | JSONException e) {
            throw new RuntimeException("AppServer could not start: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> smsLog() {
        return new ArrayList<>(smsLog);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("AppServer request >>> " + (body.length() > 400 ? body.substring(0, 400) + "..." : body));
        String answer = answer(body);
        System.out.println("AppServer answer >>> " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String body) {
        try {
            JSONObject req = new JSONObject(body);
            String opt = req.optString("opt");
            switch (opt) {
                case "load_acc": return loadAcc().toString();
                case "login": return login(req).toString();
                case "registration": return registration(req).toString();
                case "resend_otp": return sendOtp(req, false).toString();
                case "forgot": return sendOtp(req, true).toString();
                case "check_otp": return checkOtp(req).toString();
                case "get_TransactionDetails": return transactionDetails(req).toString();
                case "get_DashboardDetails": return dashboard(req).toString();
                case "add_dep_slip": return addDepSlip(req).toString();
                case "viewNotification": return viewNotification(req).toString();
                default: return failure("Unknown opt: " + opt);
            }
        } catch (JSONException e) {
            return failure("Bad request: " + e.getMessage());
        }
    }

    private String failure(String msg) {
        try {
            return reply(3, msg).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private JSONObject reply(int status, String msg) throws JSONException {
        JSONObject js = new JSONObject();
        js.put("status", status);
        js.put("msg", msg);
        return js;
    }

    // The CE with that ce_id (and, when mobile is not null, that main mobile), or null.
    private JSONObject findCe(String ceId, String mobile) throws JSONException {
        for (JSONObject ce : ces) {
            if (ce.getString("ce_id").equals(ceId) && (mobile == null || ce.getString("mobile").equals(mobile))) {
                return ce;
            }
        }
        return null;
    }

    private void sendSms(String mobile, String text) {
        String line = "SMS to " + mobile + ": " + text;
        smsLog.add(line);
        System.out.println(line);
    }

    private String sixDigits() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private JSONObject loadAcc() throws JSONException {
        JSONObject js = reply(0, "Accounts loaded");
        js.put("burial", accounts.getJSONArray("burial"));
        js.put("partner_bank", accounts.getJSONArray("partner_bank"));
        js.put("client_bank", accounts.getJSONArray("client_bank"));
        return js;
    }

    private JSONObject login(JSONObject req) throws JSONException {
        String pin = req.optString("pin_no");
        JSONObject found = null;
        for (JSONObject ce : ces) {
            if (!ce.optString("pin").isEmpty() && ce.optString("pin").equals(pin)) {
                found = ce;
            }
        }
        if (found == null) {
            return reply(1, "Invalid passcode");
        }
        String ceId = found.getString("ce_id");
        JSONObject js;
        if (!found.optString("deviceId").equals(req.optString("deviceId"))) {
            js = reply(2, "Device mismatch: this passcode is registered on another device");
        } else {
            js = reply(0, "Login successful");
            String prevDate = LocalDate.now().toString();
            for (JSONObject t : transactions) {
                if (t.getString("ce_id").equals(ceId) && t.getString("date").compareTo(prevDate) < 0) {
                    prevDate = t.getString("date");
                }
            }
            js.put("version", version);
            js.put("prev_date", prevDate);
        }
        js.put("ce_id", ceId);
        js.put("ce_name", found.getString("name"));
        js.put("ce_mobile", found.getString("mobile"));
        return js;
    }

    private JSONObject registration(JSONObject req) throws JSONException {
        String ceId = req.optString("ce_id");
        String mobile = req.optString("mobile_no");
        for (JSONObject ce : ces) {
            if (ce.getString("ce_id").equals(ceId) || ce.getString("mobile").equals(mobile)) {
                return reply(1, "A CE with this ID or mobile number is already registered");
            }
        }
        JSONObject ce = new JSONObject();
        ce.put("ce_id", ceId);
        ce.put("name", ceId);
        ce.put("mobile", mobile);
        ce.put("pin", "");
        ce.put("deviceId", "");
        String otp = sixDigits();
        ce.put("otp", otp);
        ces.add(ce);
        sendSms(mobile, "Your OTP is " + otp);
        JSONObject js = reply(0, "OTP sent");
        js.put("otp", otp);
        js.put("ce_id", ceId);
        return js;
    }

    private JSONObject sendOtp(JSONObject req, boolean forgot) throws JSONException {
        JSONObject ce = findCe(req.optString("ce_id"), req.optString("mobile_no"));
        if (ce == null) {
            return reply(1, "No CE with this ID and mobile number");
        }
        if (forgot) {
            ce.put("pin", "");
        }
        String otp = sixDigits();
        ce.put("otp", otp);
        sendSms(ce.getString("mobile"), "Your OTP is " + otp);
        JSONObject js = reply(0, "OTP sent");
        js.put("otp", otp);
        js.put("ce_id", ce.getString("ce_id"));
        return js;
    }

    private JSONObject checkOtp(JSONObject req) throws JSONException {
        JSONObject ce = findCe(req.optString("ce_id"), null);
        if (ce == null || ce.optString("otp").isEmpty()) {
            return reply(1, "No OTP pending for this CE");
        }
        String pin;
        boolean taken;
        do {
            pin = sixDigits();
            taken = false;
            for (JSONObject other : ces) {
                taken |= pin.equals(other.optString("pin"));
            }
        } while (taken);
        ce.put("deviceId", req.optString("deviceId"));
        ce.put("otp", "");
        ce.put("pin", pin);
        sendSms(ce.getString("mobile"), "Your passcode is " + pin);
        return reply(0, "Verified; your passcode has been sent by SMS");
    }

    private List<JSONObject> rowsOf(String ceId, String date) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : transactions) {
            if (t.getString("ce_id").equals(ceId) && t.getString("date").equals(date)) {
                rows.add(t);
            }
        }
        return rows;
    }

    private JSONObject transactionDetails(JSONObject req) throws JSONException {
        List<JSONObject> rows = rowsOf(req.optString("ce_id"), req.optString("date"));
        if (rows.isEmpty()) {
            return reply(1, "No Record Found");
        }
        JSONArray ja = new JSONArray();
        for (JSONObject t : rows) {
            JSONObject row = new JSONObject();
            for (String key : ROW_KEYS) {
                row.put(key, t.optString(key));
            }
            ja.put(row);
        }
        JSONObject js = reply(0, "Success");
        js.put("Transaction", ja);
        return js;
    }

    // Total, Completed and Pending of the rows of that type (null = every type).
    private JSONObject counts(List<JSONObject> rows, String type) throws JSONException {
        int total = 0, completed = 0, pending = 0;
        for (JSONObject t : rows) {
            if (type == null || type.equals(t.getString("trans_type"))) {
                total++;
                if ("0".equals(t.getString("transStatus"))) {
                    completed++;
                } else if ("1".equals(t.getString("transStatus"))) {
                    pending++;
                }
            }
        }
        JSONObject js = new JSONObject();
        js.put("Total", total);
        js.put("Completed", completed);
        js.put("Pending", pending);
        return js;
    }

    private JSONObject dashboard(JSONObject req) throws JSONException {
        List<JSONObject> rows = rowsOf(req.optString("ce_id"), req.optString("date"));
        if (rows.isEmpty()) {
            return reply(1, "No Record Found");
        }
        JSONObject js = reply(0, "Success");
        js.put("All", counts(rows, null));
        for (String type : TRANS_TYPES) {
            js.put(type, counts(rows, type));
        }
        return js;
    }

    private JSONObject addDepSlip(JSONObject req) throws JSONException {
        String ceId = req.optString("ce_id");
        List<JSONObject> slipTrans = new ArrayList<>();
        for (String id : req.optString("trans_id").split(",")) {
            JSONObject found = null;
            for (JSONObject t : transactions) {
                if (t.getString("ce_id").equals(ceId) && t.getString("trans_id").equals(id.trim())) {
                    found = t;
                }
            }
            if (found == null) {
                return reply(1, "Unknown transaction " + id.trim() + " for this CE");
            }
            slipTrans.add(found);
        }
        if (req.optString("slipCount").equals(req.optString("noOfSlip"))) {
            for (JSONObject t : slipTrans) {
                t.put("transStatus", "0");
            }
        }
        return reply(0, "Slip uploaded");
    }

    private JSONObject viewNotification(JSONObject req) throws JSONException {
        JSONArray list = notifications.optJSONArray(req.optString("ce_id"));
        if (list == null || list.length() == 0) {
            return reply(1, "No Notification Found");
        }
        JSONObject js = reply(0, "Success");
        js.put("Notification", list);
        return js;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seedPath = args.length > 1 ? args[1] : "stubs/server/seed.json";
        AppServer appServer = start(port, seedPath);
        System.out.println("AppServer serving at " + appServer.baseUrl());
    }
}
