package com.rennolio.dc_oa.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the speech recognizer's results: "ws" is a list of words, each with candidates "cw" whose text is "w".
 */
public class JsonParser {

    /**
     * The best candidate of each word, joined.
     */
    public static String parseGrammarResult(String json) {
        // The text of each word read before a JSON error is kept, so malformed input can give a
        // partial string rather than "".
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // A word with an empty candidate list adds nothing.
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).getString("w"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * As parseGrammarResult; a word the local grammar did not match ("nomatch") gives "".
     */
    public static String parseLocalGrammarResult(String json) {
        String text = parseGrammarResult(json);
        // If any word's text contains "nomatch", the whole result becomes "", not only that word.
        return text.contains("nomatch") ? "" : text;
    }
}
