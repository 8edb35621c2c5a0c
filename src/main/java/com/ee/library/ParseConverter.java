/*
 * Turns a JSON string or a Parse object into a map of its top-level keys. Values are stored as
 * returned, so nested JSON stays as JSONObject or JSONArray and is not converted further.
 */
package com.ee.library;

import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseConverter {
	public static HashMap convertStringToHashMap(String string) throws JSONException {
		// Null input throws IllegalArgumentException, while malformed text makes the JSONObject
		// constructor throw JSONException.
		if(string == null) throw new IllegalArgumentException();

		JSONObject jsonObject = new JSONObject(string);
		Iterator<String> jsonIterator = jsonObject.keys();
		HashMap<String, Object> map = new HashMap<String, Object>();
		while (jsonIterator.hasNext()) {
			String key = jsonIterator.next();
			Object object = jsonObject.get(key);
			map.put(key, object);
		}
		return map;
	}

	public static HashMap convertParseObjectToHashMap(ParseObject parseObject) {
		if(parseObject == null) throw new IllegalArgumentException();

		Set<String> keys = parseObject.keySet();
		HashMap<String, Object> map = new HashMap<String, Object>();
		for(String key: keys) {
			Object object = parseObject.get(key);
			assert(object != null);
			map.put(key, object);
		}
		// A ParseUser also gets an isNew entry, which replaces any stored key with that name.
		if(parseObject instanceof ParseUser) {
			ParseUser pu = (ParseUser) parseObject;
			map.put("isNew", pu.isNew());
		}
		return map;
	}
}
