/*
 * Holds the mutable settings of one counter style: its counter type, start, symbol texts, prefix,
 * suffix, value range, value-to-text entries and fallback name. addTexts and addEntries decode
 * hexadecimal escapes in their strings; getTexts exposes the list itself, and
 * NumberingLevelCollection fills it directly. createStyle hands the object to CounterStyleFactory
 * to get a formatter. getFallbackFormat resolves the fallback name through the owning collection,
 * so setCollection must have been called first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.numbering2;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class NumberingLevelImpl implements CounterStyle {
    private String name;
    private NumberingLevelCollection collection;
    private CounterType counterType;
    private int start;
    private GenericList<String> texts;
    private String suffix;
    private String prefix;
    private float minValue;
    private float maxValue;
    private GenericList<ValueEntry> entries;
    private String escapePattern;
    /**
     * Matches a backslash followed by two to six characters taken from newline, carriage return,
     * form feed and hexadecimal digits; the group is the part after the backslash.
     */
    private static Regex2 ESCAPE_REGEX = new Regex2("\\\\([\\n\\r\\f0-9a-fA-F]{2,6})", 0);

    public NumberingLevelImpl(String name) {
        // Defaults: the no-argument counter type, a start of 1, and an unbounded float range from
        // negative to positive infinity.
        counterType = new CounterType();
        this.name = name;
        start = 1;
        texts = new GenericList<>();
        minValue = Float.NEGATIVE_INFINITY;
        maxValue = Float.POSITIVE_INFINITY;
        entries = new GenericList<>();
    }

    public void setCollection(NumberingLevelCollection collection) {
        this.collection = collection;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public NumberingLevelCollection getCollection() {
        return this.collection;
    }

    @Override
    public CounterType getCounterType() {
        return this.counterType;
    }

    public void setCounterType(CounterType value) {
        this.counterType = value;
    }

    public int getStart() {
        return this.start;
    }

    public void setStart(int value) {
        this.start = value;
    }

    public void addTexts(String... items) {
        for (String item : items) {
            texts.addItem(decodeEscapes(item));
        }
    }

    // Builds a string from the source with each hexadecimal escape replaced by its character.
    private String decodeEscapes(String source) {
        TextBuilder2 result = new TextBuilder2();
        Iterator iterator = ESCAPE_REGEX.matches(source).iterator();
        int position = 0;
        try {
            while (iterator.hasNext()) {
                String match = ((Match2) iterator.next()).getValue();
                // Matches arrive in order, so searching from the end of the previous match finds
                // this one; the characters before it are copied unchanged.
                int index = source.indexOf(match, position);
                for (; position < index; position++) {
                    result.append(source.charAt(position));
                }
                // 515: hexadecimal number style
                result.append((char) IntParser.parse(StringHelper.substring(match, 1), 515));
                // For example, with "a\41 b", "a" is copied, "41" is read as hex 65 and appended
                // as 'A', and the position moves past "\41"; the tail loop then adds " b", giving
                // "aA b".
                position = index + match.length();
            }
            // Copies whatever follows the last match; with no matches, this copies the whole
            // source.
            for (; position < source.length(); position++) {
                result.append(source.charAt(position));
            }
        } finally {
            // The iterator is disposed even when parsing a match throws.
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result.toString();
    }

    public GenericList<String> getTexts() {
        return texts;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String value) {
        this.suffix = value;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public float getMinValue() {
        return this.minValue;
    }

    public void setMinValue(float value) {
        this.minValue = value;
    }

    public float getMaxValue() {
        return this.maxValue;
    }

    public void setMaxValue(float value) {
        this.maxValue = value;
    }

    // The arguments come in pairs of a value and its text.
    public void addEntries(Object... entries) {
        for (CellIterator iterator = ArrayHelper.asIterable((Object) entries).iterator(); iterator.hasNext(); ) {
            Object item = iterator.next();
            // The first element of each pair is converted to an int value.
            int value = TypeConverter.convert(item, int.class).intValue();

            // The hasNext result is not used; next() takes the text half of the pair, which is
            // then escape-decoded.
            iterator.hasNext();
            String text = decodeEscapes((String) iterator.next());

            this.entries.addItem(new ValueEntry(value, text));
        }
    }

    public GenericList<ValueEntry> getEntries() {
        return this.entries;
    }

    /**
     * The fallback name is kept in the escapePattern field.
     */
    public String getFallback() {
        return this.escapePattern;
    }

    public void setFallback(String value) {
        this.escapePattern = value;
    }

    @Override
    public CounterFormatter createStyle() {
        return com.belvovio.signature.internal.c.a.pd.internal.counterstyle.CounterStyleFactory.create(this);
    }

    public CounterFormatter getFallbackFormat() {
        // A null or empty fallback means the decimal style. Both branches go through the owning
        // collection, which creates the named style through its factory if it does not hold it
        // yet.
        if (StringHelper.isNullOrEmpty(this.escapePattern)) {
            return this.collection.getLevel("decimal").createStyle();
        } else {
            return this.collection.getLevel(this.escapePattern).createStyle();
        }
    }

    /**
     * Pairs a counter value with its escape-decoded text, as built by addEntries.
     */
    public static class ValueEntry {
        private int value;
        private String text;

        public ValueEntry(int value, String text) {
            this.value = value;
            this.text = text;
        }

        public int getValue() {
            return this.value;
        }

        public String getText() {
            return this.text;
        }
    }
}
