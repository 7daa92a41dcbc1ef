// Stand-in for the Firebase client (the remote app-list database can't be had here): reads a local
// JSON file (system property "firebase.data", default stubs/firebase-data.json) and takes the node
// named by the URL's path. Listeners are called on the main looper, in the order they were added,
// unless they have been removed by then.
package com.firebase.client;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class Firebase {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSONObject node;
    private FirebaseError error;
    private final Set<Object> listeners = new HashSet<>();

    public Firebase(String url) {
        String file = System.getProperty("firebase.data", "stubs/firebase-data.json");
        try {
            node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String segment : Uri.parse(url).getPathSegments()) {
                // A missing path segment leads to onCancelled here, while the real client gives an
                // empty snapshot.
                node = node.getJSONObject(segment);
            }
        } catch (IOException | JSONException e) {
            error = new FirebaseError(e.toString());
        }
    }

    // Calls onChildAdded for each child, in key order.
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        listeners.add(listener);
        // Only the first onChildAdded calls are made, and later changes never reach the listener
        // as they do with the real client.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) return;
                if (error != null) {
                    listener.onCancelled(error);
                    return;
                }
                TreeSet<String> keys = new TreeSet<>();
                for (Iterator<String> it = node.keys(); it.hasNext(); ) keys.add(it.next());
                String previous = null;
                for (String key : keys) {
                    listener.onChildAdded(new DataSnapshot(node.opt(key)), previous);
                    previous = key;
                }
            }
        });
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.remove(listener)) return;
                if (error != null) listener.onCancelled(error);
                else listener.onDataChange(new DataSnapshot(node));
            }
        });
    }

    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
