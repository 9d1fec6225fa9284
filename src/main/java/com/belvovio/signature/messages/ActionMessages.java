package com.belvovio.signature.messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts of the message keys (the keys are listed in resources/MessageCodes). The texts ship with
 * the library as the resource com/belvovio/signature/resources/messages.properties.
 */
public final class ActionMessages {

    private static final String RESOURCE = "/com/belvovio/signature/resources/messages.properties";

    private static final Properties TEXTS = load();

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d{1,9})\\}");

    private ActionMessages() {
    }

    private static Properties load() {
        Properties texts = new Properties();
        InputStream in = ActionMessages.class.getResourceAsStream(RESOURCE);
        // Without the resource every key stands for itself (see format).
        if (in != null) {
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                texts.load(reader);
            } catch (IOException ex) {
                throw new IllegalStateException("Unable to read " + RESOURCE, ex);
            }
        }
        return texts;
    }

    /**
     * Returns the text of the key with {0}, {1}, ... replaced by the arguments in order (a null
     * argument gives "null"; a placeholder without an argument is left as it is). A key that has
     * no text, such as a message passed on as it is, is itself the text.
     */
    public static String format(String key, Object... args) {
        if (key == null) {
            return null;
        }
        String text = TEXTS.getProperty(key, key);
        if (args == null) {
            return text;
        }
        // One pass over the text, so an argument that itself contains "{1}" is not filled again.
        Matcher placeholder = PLACEHOLDER.matcher(text);
        StringBuilder result = new StringBuilder();
        while (placeholder.find()) {
            int index = Integer.parseInt(placeholder.group(1));
            String value = index < args.length ? String.valueOf(args[index]) : placeholder.group();
            placeholder.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        placeholder.appendTail(result);
        return result.toString();
    }
}
