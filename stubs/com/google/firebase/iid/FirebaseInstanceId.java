package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id, a Google messaging service that is not rebuilt here: the
 * token is made once and kept while the app runs.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
