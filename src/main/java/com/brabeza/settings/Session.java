/*
 * Holds one Session, created when the class loads, whose User id is the user.name system property,
 * or the empty string when that property is not set.
 */
package com.brabeza.settings;

/**
 * The running session and its user.
 */
public class Session {
    private static final Session current = new Session();

    private final User user = new User(System.getProperty("user.name", ""));

    public static Session current() {
        return current;
    }

    public User user() {
        return user;
    }

    public static class User {
        private final String id;

        User(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }
}
