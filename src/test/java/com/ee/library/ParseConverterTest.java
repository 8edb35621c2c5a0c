/*
 * Checks ParseConverter. JSON text becomes a map of its top-level keys only. A Parse object
 * becomes a map of its fields, and for a ParseUser the map also carries the username and an isNew
 * flag.
 */
package com.ee.library;

import static org.junit.Assert.*;

import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** JSON text and Parse objects become maps for the game. */
public class ParseConverterTest {
    @Test
    public void convertsTopLevelJsonKeys() throws Exception {
        // Nested values are not converted: "box" stays a JSONObject, so its "open" array still
        // prints as JSON text.
        Map<?, ?> map = ParseConverter.convertStringToHashMap("{\"gem\":3,\"box\":{\"open\":[1]}}");
        assertEquals(2, map.size());
        assertEquals(3, map.get("gem"));
        assertEquals("[1]", ((JSONObject) map.get("box")).get("open").toString());
    }

    @Test
    public void convertsParseObjectsMarkingUsersNew() {
        ParseObject code = new ParseObject("GiftCode");
        code.put("Code", "ABC");
        assertEquals(Collections.singletonMap("Code", "ABC"), ParseConverter.convertParseObjectToHashMap(code));
        ParseUser user = new ParseUser();
        user.setUsername("u1");
        user.setPassword("p");
        // The map shows true for isNew rather than this stored string, so the converter's own
        // isNew value replaces the field for a user that has just signed up.
        user.put("isNew", "stored");
        user.signUpInBackground(e -> assertNull(e));
        Map<?, ?> map = ParseConverter.convertParseObjectToHashMap(user);
        assertEquals("u1", map.get("username"));
        assertEquals(true, map.get("isNew"));
    }
}
