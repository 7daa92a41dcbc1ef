// Stand-in for the Firebase client's DataSnapshot (see Firebase.java): one JSON node.
package com.firebase.client;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    // Only maps are supported: gives the node's fields as a HashMap<String, Object>.
    public <T> T getValue(Class<T> type) {
        JSONObject object = (JSONObject) value;
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, object.opt(key));
        }
        return type.cast(map);
    }
}
