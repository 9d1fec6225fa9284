/*
 * Splits a string into runs of text that share a script and a neutral or non-neutral
 * classification, using ScriptClassifier. Each run records its substring, its script and a flag
 * that is true for neutral runs. splitRuns walks the code points, and addRun drops empty ranges.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ScriptClassifier;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class TextRun {
    public final String text;
    public final byte script;
    public ShapeProperties3 attributes = new ShapeProperties3();
    public boolean flag;

    private TextRun(String text, boolean flag, byte script) {
        this.text = text;
        this.flag = flag;
        this.script = script;
    }

    public String toString() {
        return text;
    }

    public static void splitRuns(String text, IGenericList<TextRun> runs) {
        if (StringHelper.isNullOrEmpty(text)) return;
        List<UnicodeChar> unicodeChars = new List<UnicodeChar>(new StringSequence(text));
        int start = 0, end = 0;
        boolean flag = true;
        // The script is seeded from the first character, and the flag starts as true
        // (non-neutral), so a leading non-neutral character does not cause a split at index 0.
        byte script = ScriptClassifier.getScript(unicodeChars.get_Item(0).getCode());

        for (int i = 0; i < unicodeChars.size(); i++) {
            UnicodeChar uc = unicodeChars.get_Item(i).duplicate();
            boolean isChar = !ScriptClassifier.isNeutral(uc.first);

            // special case for ambiguous symbol 8722
            if (uc.first == 8722 && i != 0 && unicodeChars.get_Item(i - 1).first == '=') {
                isChar = true;
            }

            byte newScript = ScriptClassifier.getScript(uc.getCode());
            if (isChar != flag || newScript != script) {
                // The flag is stored negated, so a run of neutral characters gets true. For "a b",
                // with the space classified as neutral, the runs are "a" (false), " " (true) and
                // "b" (false).
                addRun(text, start, end, !flag, script, runs);
                flag = isChar;
                script = newScript;
                start = end;
            }

            // A surrogate pair advances end by 2, so start and end stay UTF-16 offsets into text.
            end += uc.hasSecond ? 2 : 1;
        }

        addRun(text, start, text.length(), !flag, script, runs);
    }

    private static void addRun(String text, int start, int end, boolean flag, byte script, IGenericList<TextRun> runs) {
        // An empty range is skipped. This happens when the first character is neutral: the split
        // at index 0 has start and end both 0.
        if (start >= end) return;
        runs.addItem(new TextRun(StringHelper.substring(text, start, end - start), flag, script));
    }
}
