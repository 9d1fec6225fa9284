/*
 * Collects rules from a style string into a map from trimmed selector to declaration text, and
 * looks up the declarations for a tag and class. Repeated calls to parse add to the same map, and
 * declarations for a selector seen again are appended to its builder with no separator. getRule
 * prefers a bare .class rule over a tag.class rule and returns an empty string when neither
 * exists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.HashMap;
import java.util.Map;

/*
 * Stores and processes document style sheets.
 */
public class StyleSheet {
    public StyleSheet() {
        rules = new HashMap<String, StringBuilder>();
    }

    /**
     * Values are StringBuilders so that a repeated selector can be extended in place.
     */
    public Map<String, StringBuilder> rules;

    public void parse(String styleStr) {
        String[] rawRules = StringHelper.split(styleStr, new char[]{});

        for (String r : rawRules) {
            String[] ruleParts = StringHelper.split(r, new char[]{});
            // A comma-separated selector list shares one declaration block, so each trimmed
            // selector gets the block added to its own entry.
            String[] selectors = StringHelper.split(ruleParts[0], new char[]{','});

            // A rule with no declaration part is skipped.
            if (ruleParts.length <= 1)
                continue;
            String styles = StringHelper.trim(ruleParts[1]);

            for (int i = 0; i < selectors.length; i++) {
                String s = StringHelper.trim(selectors[i]);
                if (!rules.containsKey(s))
                    rules.put(s, new StringBuilder(styles));
                else
                    rules.get(s).append(styles);
            }
        }
    }

    public String getRule(String tagName, String classString) {
        // Example: tag "rect" with class "a" checks ".a" first and then "rect.a".
        String dotClass = "." + classString;
        String selector = StringHelper.concat(new String[]{tagName, dotClass});
        if (rules.containsKey(dotClass))
            return rules.get(dotClass).toString();
        if (rules.containsKey(selector))
            return rules.get(selector).toString();
        return StringHelper.EMPTY;
    }
}
