/*
 * Stand-in for the MeiWo V100 autorefractor's HTTP API, as MeiWoApi calls it on BaseApi.MeiWo_IP_URL: POST
 * /addPatient, /runPatientTest and /getPatients, each with a JSON body of the fields the app put ("search" is a
 * JSON text such as {"_id":"..."}). Not the device: a
 * small in-memory patient list written from the app's calls. addPatient stores an untested patient and answers its
 * new _id; runPatientTest measures a known patient, whose report becomes the reading handed to the constructor
 * (reportOD / reportOS / reportBino in the device's units: hundredths of a dioptre, of a mm; see
 * src/test/resources/devices/meiwo_v100_reading.json); getPatients lists the patient the search names. Unknown ids
 * and bad bodies get a message without "OK".
 */
package stubs.devices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MeiWoV100 implements HttpHandler {
    private final JsonObject reading;
    private final List<JsonObject> patients = new ArrayList<>();
    private HttpServer server;

    /** reading: the device's report for the next measurements, as JSON (closed here). */
    public MeiWoV100(InputStream reading) throws IOException {
        try {
            this.reading = new JsonParser().parse(new InputStreamReader(reading, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            reading.close();
        }
    }

    public synchronized void start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        JsonObject obj = new JsonObject();
        String message = "OK";
        try {
            JsonObject p = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                message = "method not allowed";
            } else if (path.equals("/addPatient")) {
                message = addPatient(p, obj);
            } else if (path.equals("/runPatientTest")) {
                JsonObject patient = find(p);
                if (patient == null) {
                    message = "patient not found";
                } else {
                    for (Map.Entry<String, JsonElement> e : reading.entrySet()) patient.add(e.getKey(), e.getValue().deepCopy());
                    patient.addProperty("tested", "success");
                }
            } else if (path.equals("/getPatients")) {
                JsonObject patient = find(p);
                if (patient == null) {
                    message = "patient not found";
                } else {
                    JsonArray list = new JsonArray();
                    list.add(patient.deepCopy());
                    obj.add("patients", list);
                }
            } else {
                message = "no such path: " + path;
            }
        } catch (RuntimeException e) {
            message = "bad request: " + e;
        }
        out.addProperty("message", message);
        out.add("obj", obj);
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private String addPatient(JsonObject p, JsonObject obj) {
        if (!p.has("firstname") || !p.has("pid")) return "firstname and pid are required";
        JsonObject patient = p.deepCopy();
        patient.addProperty("_id", String.format("%024x", patients.size() + 1));
        patient.addProperty("tested", "none");
        patient.addProperty("creationdate", System.currentTimeMillis());
        patients.add(patient);
        JsonObject id = new JsonObject();
        id.add("_id", patient.get("_id"));
        obj.add("patient", id);
        return "OK";
    }

    /** The patient whose _id the "search" parameter (a JSON text) names, or null. */
    private JsonObject find(JsonObject p) {
        JsonElement id = new JsonParser().parse(p.get("search").getAsString()).getAsJsonObject().get("_id");
        for (JsonObject patient : patients) {
            if (patient.get("_id").equals(id)) return patient;
        }
        return null;
    }
}
