/*
 * Turns a token stream into a tree of plain values, and navigates or edits such trees. The
 * instance side pulls tokens from a TokenReader through nextToken and builds the tree by recursive
 * descent. parseValue returns scalars directly and starts parseList or parseDictionary on opening
 * tokens. It hands closing and name tokens back to the caller waiting for them. The static helpers
 * address nodes with selector paths (select, assign), copy and merge trees, decode
 * byte-order-marked strings and build Color values from component lists.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.vendor.imaging.core.Color;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.vendor.imaging.core.impl.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.calendars.NumberFormatInfo;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.vendor.imaging.core.impl.regex.PatternMatcher;
import com.belvovio.signature.internal.vendor.imaging.core.impl.regex.RegexMatch;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.imaging.core.impl.text.GlyphRun;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.vendor.imaging.core.runtime.errors.UnsupportedValueException;

import java.util.Iterator;

public class ObjectParser {
    /**
     * Matches a leading list index such as "[3]" and captures the digits; end() of the match is
     * where the rest of the selector starts.
     */
    private static final PatternMatcher indexPattern = new PatternMatcher("^\\[(?<index>\\d+)\\]", 66);
    /**
     * Matches a leading dictionary key, optionally preceded by a dot, made of any characters
     * except '.', '[', ']', '@' and '$'; for "a.b[2]" it captures "a" and leaves ".b[2]".
     */
    private static final PatternMatcher keyPattern = new PatternMatcher("^\\.?(?<key>[^\\.\\[\\]\\@\\$]+)", 66);
    /**
     * Source of tokens for the instance parse methods; the static helpers cannot reach it.
     */
    private TokenReader reader;

    public ObjectParser(TokenReader tokenReader) {
        this.reader = tokenReader;
    }

    /**
     * Typed wrappers around select; each casts the result, so a selector that reaches a node of
     * another type fails with a ClassCastException.
     */
    public static Dictionary2<String, Object> getDictionary(Object obj, String str) {
        return (Dictionary2) select(obj, str);
    }

    public static ItemList2<Object> getList(Object obj, String str) {
        return (ItemList2) select(obj, str);
    }

    public static String getString(Object obj, String str) {
        return (String) select(obj, str);
    }

    // Type 0 is grayscale, 1 RGB, 2 CMYK and 3 LAB; the first component is the alpha value.
    public static Color toColor(int colorType, ItemList2<Object> components) {
        for (int i = 0; i < components.size(); i++) {
            components.set_Item(i, PdfObjectEncoder.toDouble(components.get_Item(i)));
        }
        // Grayscale needs two components, alpha then gray, both scaled by 255. Example: [1.0, 0.5]
        // gives alpha 255 and gray roundHalfEven(127.5) = 128, so the color is (255, 128, 128,
        // 128).
        if (colorType == 0) {
            int alpha = TypeUtils.roundToInt(TypeUtils.convert(components.get_Item(0), double.class).doubleValue() * 255.0d);
            int gray = TypeUtils.roundToInt(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(1), double.class).doubleValue() * 255.0d));
            return Color.fromArgbComponents(alpha, gray, gray, gray);
        }
        // RGB needs four components (alpha, red, green, blue), each scaled by 255 and rounded half
        // to even before conversion to int.
        if (colorType == 1) {
            return Color.fromArgbComponents(
                    TypeUtils.roundToInt(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(0), double.class).doubleValue() * 255.0d)),
                    TypeUtils.roundToInt(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(1), double.class).doubleValue() * 255.0d)),
                    TypeUtils.roundToInt(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(2), double.class).doubleValue() * 255.0d)),
                    TypeUtils.roundToInt(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(3), double.class).doubleValue() * 255.0d)));
        }
        // CMYK needs five components: alpha followed by C, M, Y and K, each scaled by 255 to a
        // byte. ColorConverter writes the RGB result into the one-element out arrays, and & 0xff
        // reads those signed bytes back as 0..255.
        if (colorType == 2) {
            int alpha = TypeUtils.roundToInt(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(0), double.class).doubleValue() * 255.0d));
            byte cyan = TypeUtils.toByte(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(1), double.class).doubleValue() * 255.0d));
            byte magenta = TypeUtils.toByte(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(2), double.class).doubleValue() * 255.0d));
            byte yellow = TypeUtils.toByte(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(3), double.class).doubleValue() * 255.0d));
            byte black = TypeUtils.toByte(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(4), double.class).doubleValue() * 255.0d));
            int red = 0;
            int green = 0;
            int blue = 0;
            byte[] redOut = {0};
            byte[] greenOut = {0};
            byte[] blueOut = {0};
            ColorConverter.cmykBytesToRgb(cyan, magenta, yellow, black, redOut, greenOut, blueOut);
            return Color.fromArgbComponents(alpha, redOut[0] & 0xff, greenOut[0] & 0xff, blueOut[0] & 0xff);
        }
        // LAB needs four components: alpha is scaled by 255, but L, a and b go to labToXyz
        // unscaled. The XYZ result then passes through xyzToRgb into byte out arrays.
        if (colorType == 3) {
            int alpha = TypeUtils.roundToInt(MathHelper.roundHalfEven(TypeUtils.convert(components.get_Item(0), double.class).doubleValue() * 255.0d));
            double lightness = TypeUtils.convert(components.get_Item(1), double.class).doubleValue();
            double aValue = TypeUtils.convert(components.get_Item(2), double.class).doubleValue();
            double bValue = TypeUtils.convert(components.get_Item(3), double.class).doubleValue();
            double x = 0.0d;
            double y = 0.0d;
            double z = 0.0d;
            double[] xOut = {0.0d};
            double[] yOut = {0.0d};
            double[] zOut = {0.0d};
            ColorConverter.labToXyz(lightness, aValue, bValue, xOut, yOut, zOut);
            double xValue = xOut[0];
            double yValue = yOut[0];
            double zValue = zOut[0];
            int red = 0;
            int green = 0;
            int blue = 0;
            byte[] redOut = {0};
            byte[] greenOut = {0};
            byte[] blueOut = {0};
            ColorConverter.xyzToRgb(xValue, yValue, zValue, redOut, greenOut, blueOut);
            return Color.fromArgbComponents(alpha, redOut[0] & 0xff, greenOut[0] & 0xff, blueOut[0] & 0xff);
        }
        throw new UnsupportedValueException("Color section data support type 0 for Grayscale, 1 for RGB, 2 for CMYK and 3 for LAB.");
    }

    /**
     * Walks a selector path one step per recursive call: each step strips the matched prefix and
     * recurses on the child node with the rest. Example: for "a.b[1]" the calls read key a, then
     * key b from Dictionary2 nodes, then index 1 from an ItemList2. obj must be a Dictionary2
     * before a key step and an ItemList2 before an index step, or the cast fails.
     */
    public static Object select(Object obj, String str) {
        // A null or empty remainder ends the walk and yields the node reached so far.
        if (StringUtils.isNullOrEmpty(str)) {
            return obj;
        }
        Object result = null;
        // Keys are tried before indexes; a selector starting with '[' cannot match keyPattern
        // because '[' is excluded.
        RegexMatch keyMatch = keyPattern.match(str);
        if (keyMatch != null && keyMatch.success()) {
            String key = keyMatch.groups().group("key").value();
            Dictionary2 dictionary = (Dictionary2) obj;
            result = select(dictionary.get_Item(key), StringUtils.substring(str, keyMatch.end()));
        } else {
            RegexMatch indexMatch = indexPattern.match(str);
            if (indexMatch != null && indexMatch.success()) {
                int index = NumberFormatter.parseInt(indexMatch.groups().group("index").value(), 7, NumberFormatInfo.createInvariant());
                ItemList2 itemList = (ItemList2) obj;
                result = select(itemList.get_Item(index), StringUtils.substring(str, indexMatch.end()));
            } else if (StringUtils.startsWith(str, "$")) {
                result = decodeString((byte[]) TypeUtils.cast(obj, byte[].class));
            } else {
                throw new PclInvalidCharException(StringUtils.concat(new String[]{"What does this selector mean? ", str}));
            }
        }
        return result;
    }

    /**
     * Stores obj2 at the node a selector names, using the same key and index grammar as select.
     * The last step writes into its parent: for "a[2]" the list under key a gets obj2 at index 2.
     * Earlier steps recurse into existing children, so intermediate nodes must already exist.
     * Unlike select, an empty selector matches neither pattern and ends in the exception below.
     */
    public static void assign(Object obj, String str, Object obj2) {
        RegexMatch keyMatch = keyPattern.match(str);
        if (keyMatch != null && keyMatch.success()) {
            String key = keyMatch.groups().group("key").value();
            String rest = StringUtils.substring(str, keyMatch.end());
            // A trailing '$' counts as the end of the path here, so the value is stored as given.
            if (StringUtils.isNullOrEmpty(rest) || StringUtils.startsWith(rest, "$")) {
                Dictionary2 dictionary = (Dictionary2) obj;
                dictionary.set_Item(key, obj2);
                return;
            } else {
                Dictionary2 dictionary = (Dictionary2) obj;
                assign(dictionary.get_Item(key), rest, obj2);
                return;
            }
        }
        RegexMatch indexMatch = indexPattern.match(str);
        if (indexMatch != null && indexMatch.success()) {
            int index = NumberFormatter.parseInt(indexMatch.groups().group("index").value(), 7, NumberFormatInfo.createInvariant());
            String rest = StringUtils.substring(str, indexMatch.end());
            if (StringUtils.isNullOrEmpty(rest) || StringUtils.startsWith(rest, "$")) {
                ItemList2 itemList = (ItemList2) obj;
                itemList.set_Item(index, obj2);
                return;
            } else {
                ItemList2 itemList = (ItemList2) obj;
                assign(itemList.get_Item(index), rest, obj2);
                return;
            }
        }
        throw new PclInvalidCharException(StringUtils.concat(new String[]{"What does this selector mean? ", str}));
    }

    /**
     * Returns a deep copy of obj with obj2's entries laid over it; neither input is changed.
     * Nested dictionaries present on both sides are merged key by key. Every other value from
     * obj2, lists included, replaces the old one as a deep copy. Example: {a:{x:1,y:2}} merged
     * with {a:{y:3},b:4} yields {a:{x:1,y:3},b:4}.
     */
    public static Dictionary2<String, Object> merge(Object obj, Object obj2) {
        Dictionary2 merged = (Dictionary2) deepCopy(obj);
        Dictionary2 source = (Dictionary2) obj2;
        Iterator iterator = source.entryIterator();
        try {
            while (iterator.hasNext()) {
                DictionaryEntry2 entry = (DictionaryEntry2) iterator.next();
                // The recursive call casts the existing value to Dictionary2, so a key holding a
                // dictionary in obj2 must hold a dictionary, or be absent, in obj.
                if (TypeUtils.isInstance(entry.getValue(), Dictionary2.class) && merged.containsKey(entry.getKey())) {
                    merged.set_Item(entry.getKey(), merge(merged.get_Item(entry.getKey()), source.get_Item(entry.getKey())));
                } else {
                    merged.set_Item(entry.getKey(), deepCopy(source.get_Item(entry.getKey())));
                }
            }
        } finally {
            // Iterators that implement Disposable are released even when a copy or cast throws
            // mid-loop.
            if (TypeUtils.canCastTo(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return merged;
    }

    /**
     * Copies a value tree recursively, rebuilding each ItemList2 and Dictionary2 with the same
     * order and initial size; a node of any type not handled below raises PclInvalidCharException.
     */
    public static Object deepCopy(Object obj) {
        // These types are immutable, so the same instance is returned.
        if (TypeUtils.isInstance(obj, Double.class) || TypeUtils.isInstance(obj, String.class) || TypeUtils.isInstance(obj, Integer.class) || TypeUtils.isInstance(obj, Boolean.class)) {
            return obj;
        }
        if (TypeUtils.isInstance(obj, byte[].class)) {
            return TypeUtils.cast(obj, byte[].class);
        }
        if (TypeUtils.isInstance(obj, ItemList2.class)) {
            ItemList2 itemList = (ItemList2) obj;
            ItemList2 copy = new ItemList2<>(itemList.size());
            Iterator iterator = itemList.itemIterator();
            try {
                while (iterator.hasNext()) {
                    copy.addItem(deepCopy(iterator.next()));
                }
            } finally {
                if (TypeUtils.canCastTo(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            return copy;
        }
        if (TypeUtils.isInstance(obj, Dictionary2.class)) {
            Dictionary2 dictionary = (Dictionary2) obj;
            Dictionary2 copy = new Dictionary2<>(dictionary.size());
            Iterator iterator = dictionary.entryIterator();
            try {
                while (iterator.hasNext()) {
                    DictionaryEntry2 entry = (DictionaryEntry2) iterator.next();
                    copy.addItem(entry.getKey(), deepCopy(entry.getValue()));
                }
            } finally {
                if (TypeUtils.canCastTo(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            return copy;
        }
        throw new PclInvalidCharException(StringUtils.concatAll(new Object[]{"Unknown object type ", obj}));
    }

    /**
     * Reads one value from the current reader position; the result is itself a Token when the
     * first non-skipped token is of type 2, 4 or 5.
     */
    public final Object parse() {
        return parseValue();
    }

    protected final Token readRawToken() {
        return Token.readToken(this.reader);
    }

    // Skips tokens of type 6.
    protected final Token nextToken() {
        // Type 6 tokens are dropped here, so no parse method ever sees them.
        Token token = readRawToken();
        while (token.getType() == 6) {
            token = readRawToken();
        }
        return token;
    }

    /**
     * Dispatches on the next token. Scalars yield their value, and types 1 and 3 recurse into a
     * list or a dictionary. Types 2, 4 and 5 come back as the Token itself, so parseList and
     * parseDictionary can detect their terminator or a name value.
     */
    protected final Object parseValue() {
        Token token = nextToken();
        if (token.isScalar()) {
            return token.getValue();
        }
        if (token.getType() == 1) {
            return parseList();
        }
        if (token.getType() == 3) {
            return parseDictionary();
        }
        if (token.getType() == 2 || token.getType() == 4) {
            return token;
        }
        if (token.getType() == 5) {
            return token;
        }
        throw new SyntaxException("Unexpected token " + token);
    }

    /**
     * Collects values until parseValue returns a type 2 token; nested lists and dictionaries
     * arrive already built. Any other token, such as type 4 or 5, is a syntax error, so names
     * cannot appear as list items.
     */
    protected final ItemList2<Object> parseList() {
        ItemList2<Object> itemList = new ItemList2<>();
        while (true) {
            Object value = parseValue();
            if (!TypeUtils.isInstance(value, Token.class)) {
                itemList.addItem(value);
            } else {
                if (((Token) value).getType() == 2) {
                    return itemList;
                }
                throw new SyntaxException(StringUtils.concatAll(new Object[]{"Unexpected token ", (Token) value, " in list"}));
            }
        }
    }

    /**
     * Reads pairs until a type 4 token. Each key must be a type 5 token whose value is cast to
     * String, followed by one value. Example: after the opening token, key k (type 5), scalar 7
     * and a type 4 token yield {k: 7}.
     */
    protected final Dictionary2<String, Object> parseDictionary() {
        Dictionary2<String, Object> dictionary = new Dictionary2<>();
        while (true) {
            Token keyToken = nextToken();
            if (keyToken.getType() == 4) {
                return dictionary;
            }
            if (keyToken.getType() != 5) {
                throw new SyntaxException(StringUtils.concatAll(new Object[]{"Unexpected token ", keyToken, " in dictionary, expected a dictionary key like /key"}));
            }
            Object value = parseValue();
            // A type 5 token in value position is a name and is stored wrapped in NamedValue,
            // keeping it distinct from a plain String.
            if (TypeUtils.isInstance(value, Token.class) && ((Token) value).getType() == 5) {
                Object name = ((Token) value).getValue();
                dictionary.addItem((String) keyToken.getValue(), new NamedValue((String) name));
                continue;
            } else if (TypeUtils.isInstance(value, Token.class)) {
                throw new SyntaxException(StringUtils.concatAll(new Object[]{"Unexpected token ", (Token) value, " in dict! Expected value."}));
            }
            dictionary.addItem((String) keyToken.getValue(), value);
        }
    }

    /**
     * Expects at least two bytes holding a byte-order mark. FE FF selects
     * GlyphRun.unicodeEncoding() and FF FE selects UTF-16LE; in both cases the two mark bytes are
     * skipped. Without either mark it throws, quoting the whole array decoded as UTF-16BE.
     */
    private static String decodeString(byte[] bytes) {
        if ((bytes[0] & 255) == 254 && (bytes[1] & 255) == 255) {
            return GlyphRun.unicodeEncoding().getString(bytes, 2, bytes.length - 2);
        }
        if ((bytes[0] & 255) != 255 || (bytes[1] & 255) != 254) {
            throw new PclInvalidCharException(StringUtils.concat(new String[]{"Failed to find Byte Order mark in string! :", ValueFactory.ofName("utf-16BE").getString(bytes, 0, bytes.length)}));
        }
        return ValueFactory.ofName("utf-16LE").getString(bytes, 2, bytes.length - 2);
    }
}
