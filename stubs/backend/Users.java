package backend;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's users, shared by every part: one user a phone number, signed in with a
 * fresh token each time.
 */
public final class Users {
    /** A user as the servers know it. */
    public static final class User {
        public final String userId;
        public final String phone;
        public volatile String token;
        public volatile String personToken;
        /** Real-name level: 0 none, 1 and up certified. */
        public volatile int certLevel;
        public volatile String certName = "";

        User(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }

    private final Map<String, User> byPhone = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    private final Map<String, User> byId = new ConcurrentHashMap<>();

    /** Signs a phone number in (creating its user once) and gives it a new token. */
    public synchronized User signIn(String phone) {
        User user = byPhone.computeIfAbsent(phone, p -> {
            User u = new User(String.valueOf(100000 + byPhone.size() + 1), p);
            byId.put(u.userId, u);
            return u;
        });
        if (user.token != null) {
            byToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.personToken = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user;
    }

    /** The user a token belongs to, or null. */
    public User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public User byId(String userId) {
        return userId == null ? null : byId.get(userId);
    }

    /** The user a person token belongs to, or null. */
    public User byPersonToken(String personToken) {
        for (User user : byId.values()) {
            if (user.personToken != null && user.personToken.equals(personToken)) {
                return user;
            }
        }
        return null;
    }
}
