/*
 * Holds the settings of one named style: a weight, a count, a list of symbols, culture and altName
 * strings, size bounds, indexed entries and a fallback type name. Symbol texts and entry texts
 * pass through unescape, which replaces backslash hex escapes with the parsed character. The
 * resolver set by setConverter is used by resolveConverter to look up the fallback style by name
 * and build its converter, while createConverter builds one for this style.
 */
package com.belvovio.signature.internal.c.a.s.internal.styles;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.IEnumerator;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.counterstyle.CounterStyleConverter;

import java.util.Iterator;

public class FontStyle2 {
    private final String name;

    private int weight;

    private int count;

    private final List<String> families;


    private String culture;


    private String altName;

    private float maxSize;

    private float minSize;

    private final List<IndexedEntry> entries;

    private String typeName;

    private IStyleResolver converter;

    /**
     Matches hex escapes such as \41.
     */
    private static final PatternCompiler escapePattern = new PatternCompiler("\\\\([\\n\\r\\f0-9a-fA-F]{2,6})", 0);

    public FontStyle2(String name) {
        this.name = name;
        // The count starts at 1; the size bounds start at opposite infinities.
        count = 1;
        families = new List<String>();
        maxSize = Float.NEGATIVE_INFINITY;
        minSize = Float.POSITIVE_INFINITY;
        entries = new List<IndexedEntry>();
    }

    /**
     Sets the resolver used to resolve the fallback style.
     */
    public final void setConverter(IStyleResolver value) {
        // Must be set before resolveConverter is called, since that method uses it directly;
        // StyleRegistry sets it to itself when it stores a style.
        converter = value;
    }

    public final String getName() {
        return name;
    }

    public final int getWeight() {
        return weight;
    }

    public final void setWeight(int value) {
        weight = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final void addFamilies(String... value) {
        // Values are appended in argument order after any existing families, and duplicates are
        // kept.
        for (String text : value) {
            // Each family is passed through unescape, so escapes in the text are decoded.
            families.addItem(unescape(text));
        }

    }

    /**
     Returns the text with each hex escape replaced by the character it encodes.
     */
    private String unescape(String text) {
        TextBuilder2 sb = new TextBuilder2();

        // Text outside the escapes is kept as is. For example, "\41" contributes one character
        // parsed from "41".
        Iterator iterator = escapePattern.matches(text).iterator();
        // Index of the first character of text not yet copied into the builder.
        int position = 0;
        try {
            while (iterator.hasNext()) {
                String match = ((Match2) iterator.next()).getValue();
                // Each match is searched for with indexOf from position, so a repeated escape is
                // found after the previous one and not at its first place in the text.
                int index = text.indexOf(match, position);
                // Copies the literal characters between the previous escape and this one.
                for (; position < index; position++) {
                    sb.append(text.charAt(position));
                }
                // The match without its leading backslash is parsed into a number and cast to
                // char, so only its low 16 bits are kept.
                sb.append((char)
                        Int32Helper.parse(StringHelper.substring(match, 1), 0x203));
                // Moves past the escape so that its digits are not copied as plain text.
                position = index + match.length();
            }
            // Copies the tail after the last escape; text with no escapes is copied whole.
            for (; position < text.length(); position++) {
                sb.append(text.charAt(position));
            }
        } finally {
            // The finally block disposes of the iterator, when it is disposable, even if parsing
            // throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return sb.toString();
    }

    public final List<String> getFamilies() {
        return families;
    }

    public final void setCulture(String value) {
        culture = value;
    }

    public final void setAltName(String value) {
        altName = value;
    }

    public final void setMaxSize(float value) {
        maxSize = value;
    }

    /**
     Adds entries from arguments that alternate between an integer and a string.
     */
    public final void addEntries(Object... value) {
        // Arguments are read in pairs, an int unboxed and then a string that is unescaped; for
        // example, (1, "a", 2, "b") adds the entries (1, "a") and (2, "b").
        IEnumerator enumerator = SystemArray.wrap((Object) value).iterator();
        while (enumerator.hasNext()) {
            int codePoint = TypeHelper.unbox(enumerator.next(), int.class).intValue();
            enumerator.hasNext();
            String text = unescape((String) enumerator.next());

            entries.addItem(new IndexedEntry(codePoint, text));
        }

    }

    public final List<IndexedEntry> getEntries() {
        return entries;
    }

    public final void setTypeName(String value) {
        typeName = value;
    }

    public final CounterStyleConverter createConverter() {
        return CounterStyleConverter.create(this);
    }

    /**
     Creates the converter of the fallback style, "decimal" when none is set.
     */
    public final CounterStyleConverter resolveConverter() {
        // A null or empty typeName falls back to "decimal"; either way the name is resolved
        // through the converter, and the style it returns builds the result.
        return StringHelper.isNullOrEmpty(typeName)
                ? converter.resolve("decimal").createConverter()
                : converter.resolve(typeName).createConverter();
    }

    /**
     Describes an indexed entry.
     */
    public static class IndexedEntry {
        /**
         * Pairs a code point with its already unescaped text; both are set only here and have
         * getters but no setters.
         */
        public IndexedEntry(int codePoint, String text) {
            this.codePoint = codePoint;
            this.text = text;
        }

        private int codePoint;

        public final int getCodePoint() {
            return codePoint;
        }

        private String text;

        public final String getText() {
            return text;
        }


    }
}
