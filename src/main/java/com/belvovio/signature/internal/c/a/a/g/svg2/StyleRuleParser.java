/*
 * Collects selector-to-declaration pairs from text of the form selector { declarations } and later
 * gathers the declarations whose class selectors match a space-separated class list. The matched
 * declaration blocks are joined, each followed by a semicolon.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Iterator;

public class StyleRuleParser {

    private Dictionary2<String, String> rules = new Dictionary2<String, String>();

    // Parses and collects rules
    public void parseRules(String content) {
        // Each rule follows simple scheme: ScopeIdentifier {key: value; key1: value; key2: value; }; Space characters are ignored
        String[] pairs = StringUtils.split(content, '}');

        for (String pair : pairs) {
            String[] parts = StringUtils.split(pair, '{');
            // The first block seen for a selector wins; later blocks with the exact same trimmed
            // selector text are ignored. Pieces without an opening brace are skipped.
            if (parts.length > 1 && !rules.containsKey(StringUtils.trim(parts[0]))) {
                rules.addItem(StringUtils.trim(parts[0]), StringUtils.trim(parts[1]));
            }
        }
    }

    public String findMatchingStyles(String classes) {
        String[] classEntries = StringUtils.split(classes, ' ');
        StringBuilder sb = new StringBuilder();
        Iterator<DictionaryEntry2<String, String>> iter = rules.entryIterator();
        while (iter.hasNext()) {
            DictionaryEntry2<String, String> de = iter.next();
            String key = de.getKey();
            // Grouped selectors are split on commas so each part can be matched on its own.
            String[] keyParts = StringUtils.split(key, ',');

            // We should consider only class related keys
            if(StringUtils.startsWith(key, ".")) {
                // Check each key, key entry and class entry
                for (String clsEntry : classEntries) {
                    // Each class name becomes a dot selector: class b is compared as .b.
                    String clsId = StringUtils.format(".{0}", new Object[]{StringUtils.trim(clsEntry)});
                    for (String keyPart : keyParts) {
                        if (StringUtils.trim(StringUtils.replace(keyPart, ",", "")).equals(clsId)) {
                            // Example: the rule .a, .b {fill:red} with classes b yields fill:red;
                            // and with classes a b it yields fill:red;fill:red;, once for each
                            // matching class.
                            sb.append(de.getValue()).append(";");
                        }
                    }
                }
            }
        }

        return sb.toString();
    }
}
