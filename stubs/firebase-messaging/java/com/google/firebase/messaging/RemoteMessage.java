// Stand-in for Firebase Cloud Messaging: only the members this app calls; not the library's code.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message: its data key/value pairs. */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<String, String>(data));
    }

    /** The data pairs; never null. */
    public Map<String, String> getData() {
        return data;
    }
}
