/*
 * Normalizes a string in three passes over a TextBuilder. First, each char is replaced by its
 * decomposition, or else by its mapping, from NormalizationData. Next, combining marks are
 * reordered by combining class. Last, each starter and a following mark are merged into a composed
 * char where a composition exists. The passes run in this fixed order because composition expects
 * the marks after a starter to already be in class order. sortCombiningMarks and compose edit the
 * builder they receive in place and return that same object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.normalization;

import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Normalizer2 {
    public static String normalize(String textToNormalize) {
        // Null and empty input return StringHelper.EMPTY at once, because sortCombiningMarks reads
        // charAt(0) unconditionally and an empty builder must not reach it.
        if (textToNormalize == null || textToNormalize.length() == 0) {
            return StringHelper.EMPTY;
        }

        return compose(
                sortCombiningMarks(
                        decompose(new TextBuilder(textToNormalize)))).toString();
    }

    private static TextBuilder decompose(TextBuilder input) {
        TextBuilder result = new TextBuilder();
        for (int i = 0; i < input.getLength(); ++i) {
            char ch = input.charAt(i);

            if (NormalizationData.hasDecomposition(ch)) {
                result.append(NormalizationData.getDecomposition(ch));
            } else {
                result.append(NormalizationData.getMapping(ch));
            }
        }
        return result;
    }

    private static TextBuilder sortCombiningMarks(TextBuilder input) {
        boolean sorted = false;

        // Repeats whole passes until one pass makes no swap. Example: with classes 0, 230, 220,
        // the class-220 mark moves left past the 230 mark and stops at the class-0 starter, giving
        // 0, 220, 230.
        while (!sorted) {
            int prevCC = NormalizationData.getCombiningClass(input.charAt(0));
            sorted = true;
            for (int i = 0; i < input.getLength() - 1; ++i) {
                int curCC = NormalizationData.getCombiningClass(input.charAt(i + 1));
                if (curCC != 0 && prevCC > curCC) {
                    boolean done = false;
                    for (int j = i + 1; j > 0 && !done; --j) {
                        if (NormalizationData.getCombiningClass(input.charAt(j - 1)) <= curCC) {
                            done = true;
                        } else {
                            char tch = input.charAt(j);
                            input.setCharAt(j, input.charAt(j - 1));
                            input.setCharAt(j - 1, tch);
                            sorted = false;
                        }
                    }
                    // After the shift, position i + 1 holds the char whose class was prevCC, so
                    // that class carries into the next comparison.
                    curCC = prevCC;
                }
                prevCC = curCC;
            }
        }
        return input;
    }

    private static TextBuilder compose(TextBuilder input) {
        int lastClass = 0;
        int lastStarter = 0;

        for (int i = 0; i < input.getLength(); ++i) {
            char ch = input.charAt(i);
            int cc = NormalizationData.getCombiningClass(ch);

            // A char may combine with the last starter only when nothing blocks it: the previous
            // char is a starter, or it has a different combining class.
            if (i > 0 && (lastClass == 0 || lastClass != cc)) {
                char starter = input.charAt(lastStarter);
                char ch2 = input.charAt(i);
                int comp = NormalizationData.compose(starter, ch2);
                if (comp == -1) {
                    comp = NormalizationData.composeFallback(starter, ch2);
                }
                if (comp != -1) {
                    input.setCharAt(lastStarter, (char) comp);
                    input.remove(i, 1);
                    // Steps back so that the loop revisits the index the removed char held, which
                    // now holds the next char. lastClass is reset to 0 when that index is the
                    // starter and is otherwise re-read from the text.
                    --i;
                    if (i == lastStarter) {
                        lastClass = 0;
                    } else {
                        lastClass = NormalizationData.getCombiningClass(input.charAt(i - 1));
                    }
                    continue;
                }
            }
            if (cc == 0) {
                lastStarter = i;
            }
            lastClass = cc;
        }
        return input;
    }
}
