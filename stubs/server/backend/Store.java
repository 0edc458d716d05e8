package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the back-end replacement (see Backend).
 *
 * The back end's state: the seed data (users, accounts, catalogue, orders, start-up files) as a
 * JSON tree that the routes read and change, the open sessions, and the id sequences.
 */
public class Store {

    /** An open session: its id (the app's jsessionid), its token and its user. */
    public static class Session {
        public final String id;
        public final String token;
        public final JsonObject user;
        public long lastSeen;
        /** Per-session state of the areas (quick-order form, pending choices ...). */
        public final JsonObject data = new JsonObject();

        Session(String id, String token, JsonObject user) {
            this.id = id;
            this.token = token;
            this.user = user;
        }
    }

    public long sessionTimeoutMillis = 30 * 60 * 1000L;
    /** The seed data as changed by the calls since the last reset. */
    public JsonObject data;
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    private long mSequence;

    static Store load() throws IOException {
        Store store = new Store();
        store.reset();
        return store;
    }

    public synchronized void reset() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        sessions.clear();
        mSequence = 1000;
    }

    /** A new number, unique for this run: basket, line, list, order and contact ids. */
    public synchronized long nextId() {
        return ++mSequence;
    }

    public JsonObject user(String login) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (str(user.getAsJsonObject(), "login").equalsIgnoreCase(login)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public Session open(JsonObject user) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", "").toUpperCase(),
                UUID.randomUUID().toString(), user);
        session.lastSeen = System.currentTimeMillis();
        sessions.put(session.id, session);
        return session;
    }

    /** The session with this id if it hasn't expired; a live session's clock restarts. */
    public Session liveSession(String id) {
        Session session = sessions.get(id);
        if (session == null) {
            return null;
        }
        if (System.currentTimeMillis() - session.lastSeen > sessionTimeoutMillis) {
            sessions.remove(id);
            return null;
        }
        session.lastSeen = System.currentTimeMillis();
        return session;
    }

    /** The live sessions of a user. */
    public List<Session> sessionsOf(JsonObject user) {
        List<Session> result = new ArrayList<>();
        for (Session session : new ArrayList<>(sessions.values())) {
            if (session.user == user && liveSession(session.id) != null) {
                result.add(session);
            }
        }
        return result;
    }

    /** Ends every open session, as a server restart or a long idle time would. */
    public void expireAllSessions() {
        sessions.clear();
    }

    public JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The first element of an array whose field has this value, or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (value != null && value.equals(str(object, field))) {
                return object;
            }
        }
        return null;
    }

    public static String str(JsonObject object, String field) {
        JsonElement element = object == null ? null : object.get(field);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    public static boolean bool(JsonObject object, String field) {
        JsonElement element = object == null ? null : object.get(field);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    public static double num(JsonObject object, String field) {
        JsonElement element = object == null ? null : object.get(field);
        return element == null || element.isJsonNull() ? 0 : element.getAsDouble();
    }
}
