package com.norlatra.ToolsAndConstants;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    /**
     * Up to two initials of the name (first and last word); the e-mail's first letter when the
     * name has none.
     */
    public static String getLettersForAvatar(String name, String email) {
        String[] words = name == null ? new String[0] : name.trim().split("\\s+");
        String first = words.length > 0 ? words[0] : "";
        String last = words.length > 1 ? words[words.length - 1] : "";
        return getLettersForAvatar(first, last, email);
    }

    public static String getLettersForAvatar(String firstName, String lastName, String email) {
        String letters = initial(firstName) + initial(lastName);
        if (letters.isEmpty()) {
            letters = initial(email);
        }
        return letters.toUpperCase();
    }

    private static String initial(String word) {
        return word == null || word.trim().isEmpty() ? "" : word.trim().substring(0, 1);
    }
}
