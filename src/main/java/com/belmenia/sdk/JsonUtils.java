/*
 * Converts org.json trees into plain Java collections. toMap walks an object's keys and toList
 * walks an array's indexes, and both pass each value through unwrap. unwrap recurses into nested
 * objects and arrays, so the result holds only maps, lists, JSON scalars and null.
 */
package com.belmenia.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {
    private static Object unwrap(Object o) {
        // JSONObject.NULL is a sentinel object, not Java null, so it is turned into null here and
        // reads as an absent value in the map or list.
        if (o == JSONObject.NULL) {
            return null;
        }
        if (o instanceof JSONObject) {
            return toMap((JSONObject) o);
        }
        if (o instanceof JSONArray) {
            return toList((JSONArray) o);
        }
        return o;
    }

    private static List toList(JSONArray array) {
        List list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.get(i)));
            }
        } catch (JSONException e) {
            // A read failure inside the loop stops the whole conversion with an unchecked
            // exception rather than returning a partial list.
            throw new RuntimeException(e);
        }
        return list;
    }

    protected static HashMap toMap(JSONObject object) {
        if (object == null) {
            return null;
        }

        HashMap map = new HashMap();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            try {
                String key = (String)keys.next();
                map.put(key, unwrap(object.get(key)));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return map;
    }
}
