/*
 * Counts links in text lines. An inline link counts at once, while a reference-style link counts
 * only when its label has a definition. Uses of a label that is not yet defined are tallied per
 * lowercased, trimmed label in referenceCounts. A definition adds that tally to the total and
 * records the label in referenceTargets, so later uses count immediately. This state persists
 * across lines, so the line on which a use is counted depends on the order in which lines arrive.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.Iterator;

/**
 * Counts bracketed links ({@code [text](target)}, {@code [text][ref]})
 * and reference definitions ({@code [ref]:<target>}) in text lines.
 *
 */
final class ReferenceCounter extends NodeCounter {
    /**
     * Three alternatives: an inline link with a parenthesised target, one or two bracket groups
     * not followed by a colon, and a definition ending in an angle-bracketed target.
     */
    private PatternMatcher linkPattern = new PatternMatcher("\\[[^\\[\\]]+\\]\\([^\\(\\)]+\\) |  \r\n              (\\[[^\\[\\]]+\\]){1,2}(?!:) |\r\n              (\\[[^\\[\\]]+\\]):\\<.*\\>", 4);
    private StringKeyDictionary referenceCounts = new StringKeyDictionary();
    private StringSet<String> referenceTargets = new StringSet<>();

    @Override
    protected final boolean matches(com.belvovio.signature.internal.layout5.LineReader reader) {
        int lineAdded = 0;
        Iterator iterator = this.linkPattern.matchAll(reader.getCurrentLine()).iterator();
        while (iterator.hasNext()) {
            Match2 item = (Match2) iterator.next();
            // An inline link counts immediately, with no label to resolve.
            if (item.getValue().endsWith(")")) {
                lineAdded++;
                continue;
            }
            String reference = ReferenceCounter.extractReference(item.getValue());
            // Holds the pending uses seen so far for this label; isMissingValue marks a label
            // never used.
            int lastCount = this.referenceCounts.get(reference);
            if (item.getValue().endsWith(">")) {
                this.referenceTargets.add(reference);
                if (StringKeyDictionary.isMissingValue(lastCount))
                    continue;
                // A definition releases earlier uses into this line's count. For example, two uses
                // of [a] followed by [a]:<x> add 2 here, and the tally is then zeroed.
                lineAdded += lastCount;
                this.referenceCounts.set(reference, 0);
                continue;
            }
            // The label is already defined, so this use counts now instead of waiting.
            if (this.referenceTargets.contains(reference)) {
                lineAdded++;
                continue;
            }
            // The label is still undefined, so the use is tallied for a later definition.
            this.referenceCounts.set(reference, StringKeyDictionary.isMissingValue(lastCount) ? 1 : lastCount + 1);
        }
        // The total accumulates across lines; the return value reports only whether this line
        // added any.
        this.setCount(this.getCount() + lineAdded);
        if (lineAdded > 0) {
            return true;
        }
        return false;
    }

    private static String extractReference(String token) {
        // Takes the text between the last '[' and the last ']', so '[Foo ][ Bar ]' yields 'bar'
        // after lowercasing and trimming.
        int start = token.lastIndexOf('[');
        return StringUtil.trim(StringUtil.toLowerCase(token.substring(start + 1, start + 1 + (token.lastIndexOf(']') - start - 1))));
    }

    @Override
    protected final int getUnitSize() {
        return 3;
    }

    @Override
    protected final int getType() {
        return 4;
    }
}
