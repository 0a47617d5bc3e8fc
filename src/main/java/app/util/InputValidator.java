package app.util;

import java.util.regex.Pattern;

/**
 * Checks a push tag or alias: letters, digits, Chinese characters and _!@#$&*+=.| only.
 */
public class InputValidator {

    private static final Pattern VALID = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidInput(String input) {
        // Empty input fails, since at least one character is needed; null input throws.
        return VALID.matcher(input).matches();
    }
}
