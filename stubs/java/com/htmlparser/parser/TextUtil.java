/*
 * Stand-in for TextUtil of the html-parser helper library (not served by a registry).
 */
package com.htmlparser.parser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class TextUtil {

    /**
     * Splits text into entries at entrySeparator and each entry into key and value at the first
     * keyValueSeparator, e.g. "FREQ=WEEKLY;INTERVAL=1" with ";" and "=" gives {FREQ=WEEKLY, INTERVAL=1}.
     * Separators are plain text; empty entries are skipped, an entry without keyValueSeparator maps to "",
     * and a later key replaces an earlier one.
     */
    public static Map<String, String> splitToMap(String text, String entrySeparator, String keyValueSeparator) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String entry : text.split(Pattern.quote(entrySeparator))) {
            if (entry.isEmpty()) {
                continue;
            }
            int split = entry.indexOf(keyValueSeparator);
            if (split < 0) {
                map.put(entry, "");
            } else {
                map.put(entry.substring(0, split), entry.substring(split + keyValueSeparator.length()));
            }
        }
        return map;
    }
}
