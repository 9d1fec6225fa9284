/*
 * Turns a token stream from a ByteReader into plain values, Lists and Dictionaries, and offers
 * static helpers to walk, update, copy, merge and colour-convert such trees. parse calls
 * parseValue, which skips type 6 tokens and recurses into parseArray on type 1 and parseDictionary
 * on type 3. A type 2 token closes a list, a type 4 token closes a dictionary, and a type 5 token
 * gives a dictionary key. Path strings such as "Key[2]$" are consumed one segment at a time by
 * resolvePath and setPath using two anchored patterns. Only the reader is instance state; the
 * static helpers share none.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.regex2.GroupCollection;
import com.belvovio.signature.internal.regex2.RegexMatch;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.c.a.i.internal.textencoding.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class ObjectParser {
    private static final String UNEXPECTED_TOKEN_PREFIX = "Unexpected token ";
    /**
     * Matches a bracketed decimal index at the start of the path, such as "[3]", and captures its
     * digits as the group index.
     */
    private static final RegexUtil INDEX_PATTERN = new RegexUtil("^\\[(?<index>\\d+)\\]", 66);
    /**
     * Matches a key at the start of the path, optionally after one dot, made of characters other
     * than dot, brackets, @ and $. On ".Values[1]" it captures "Values" and matches 7 characters.
     */
    private static final RegexUtil KEY_PATTERN = new RegexUtil("^\\.?(?<key>[^\\.\\[\\]\\@\\$]+)", 66);
    private final ByteReader reader;

    public ObjectParser(ByteReader reader) {
        this.reader = reader;
    }

    /**
     * The cast's erased type is Dictionary, so a node of another type fails here with
     * ClassCastException.
     */
    public static Dictionary<String, Object> getDictionary(Object rootObject, String path) {
        return (Dictionary<String, Object>) resolvePath(rootObject, path);
    }

    public static List<Object> getList(Object rootObject, String path) {
        return (List<Object>) resolvePath(rootObject, path);
    }

    public static byte[] getBytes(Object rootObject, String path) {
        return TypeHelper.castTo(resolvePath(rootObject, path), byte[].class);
    }

    public static String getString(Object rootObject, String path) {
        return (String) resolvePath(rootObject, path);
    }

    /**
     * Accepts two dictionary layouts: named keys Type and Values, or positional keys "0" and "1".
     * The layout is chosen only by whether Values or "1" is present. If neither is present, values
     * stays null and the empty colour is returned without reading a type.
     */
    public static Color getColor(Object rootObject, String path) {
        Dictionary<String, Object> colorDictionary = getDictionary(rootObject, path);
        int type = -1;
        List<Object> values = null;
        if (colorDictionary.containsKey("Values")) {
            type = TypeHelper.unbox(colorDictionary.get_Item("Type"), int.class);
            values = TypeHelper.asType(colorDictionary.get_Item("Values"), List.class);
        } else {
            if (colorDictionary.containsKey("1")) {
                type = TypeHelper.unbox(colorDictionary.get_Item("0"), int.class);
                values = TypeHelper.asType(colorDictionary.get_Item("1"), List.class);
            }
        }
        if (values == null) {
            return Color.getEmpty();
        }
        return createColor(type, values);
    }

    /**
     * First converts every list entry to a double in place, so the caller's list is modified. It
     * then scales each 0..1 component by 255, as chosen by type.
     */
    public static Color createColor(int type, List<Object> values) {
        if (values == null) {
            return Color.getEmpty();
        }
        for (int i = 0; i < values.size(); i++) {
            values.set_Item(i, PdfSerializer.toDouble(values.get_Item(i)));
        }
        if (type == 0) {
            int opacity = TypeHelper.castToInt(TypeHelper.unbox(values.get_Item(0), double.class) * 255.0d);
            // Gray 0.5 gives round(127.5) = 128, which is used for red, green and blue alike.
            int gray = TypeHelper.castToInt((double) Math.round(TypeHelper.unbox(values.get_Item(1), double.class) * 255.0d));
            return Color.fromArgb(opacity, gray, gray, gray);
        } else if (type == 1) {
            // Type 1 passes its four scaled components in list order, so [1, 1, 0, 0] gives 255,
            // 255, 0, 0.
            return Color.fromArgb(TypeHelper.castToInt((double) Math.round(TypeHelper.unbox(values.get_Item(0), double.class) * 255.0d)), TypeHelper.castToInt((double) Math.round(TypeHelper.unbox(values.get_Item(1), double.class) * 255.0d)), TypeHelper.castToInt((double) Math.round(TypeHelper.unbox(values.get_Item(2), double.class) * 255.0d)), TypeHelper.castToInt((double) Math.round(TypeHelper.unbox(values.get_Item(3), double.class) * 255.0d)));
        } else if (type == 2) {
            // Type 2 reads opacity, then C, M, Y and K, each rounded and narrowed to a byte for
            // cmykToRgb.
            int opacity2 = TypeHelper.castToInt((double) Math.round(TypeHelper.unbox(values.get_Item(0), double.class) * 255.0d));
            byte c = TypeHelper.castToByte((double) Math.round(TypeHelper.unbox(values.get_Item(1), double.class) * 255.0d));
            byte m = TypeHelper.castToByte((double) Math.round(TypeHelper.unbox(values.get_Item(2), double.class) * 255.0d));
            byte y = TypeHelper.castToByte((double) Math.round(TypeHelper.unbox(values.get_Item(3), double.class) * 255.0d));
            byte k = TypeHelper.castToByte((double) Math.round(TypeHelper.unbox(values.get_Item(4), double.class) * 255.0d));
            int red = 0;
            int green = red;
            int blue = red;
            // One-element arrays act as out parameters: cmykToRgb writes its results into slot 0,
            // and the initial zero only fills the slot.
            byte[] redOut = {(byte) red};
            byte[] greenOut = {(byte) green};
            byte[] blueOut = {(byte) blue};
            ColorConversion.cmykToRgb(c, m, y, k, redOut, greenOut, blueOut);
            // & 255 turns the signed byte results back into 0..255, so byte -1 becomes 255.
            return Color.fromArgb(opacity2, redOut[0] & 255, greenOut[0] & 255, blueOut[0] & 255);
        } else if (type == 3) {
            // Type 3 reads opacity, then L, a and b unscaled, and converts Lab to XYZ and XYZ to
            // RGB with the same out-array pattern.
            int opacity3 = TypeHelper.castToInt((double) Math.round(TypeHelper.unbox(values.get_Item(0), double.class) * 255.0d));
            double l = TypeHelper.unbox(values.get_Item(1), double.class);
            double a = TypeHelper.unbox(values.get_Item(2), double.class);
            double b = TypeHelper.unbox(values.get_Item(3), double.class);
            double x = 0.0d;
            double y = 0.0d;
            double z = 0.0d;
            double[] xOut = {x};
            double[] yOut = {y};
            double[] zOut = {z};
            ColorConversion.labToXyz(l, a, b, xOut, yOut, zOut);
            double xyzX = xOut[0];
            double xyzY = yOut[0];
            double xyzZ = zOut[0];
            int red = 0;
            int green = red;
            int blue = red;
            byte[] redOut = {(byte) red};
            byte[] greenOut = {(byte) green};
            byte[] blueOut = {(byte) blue};
            ColorConversion.xyzToRgb(xyzX, xyzY, xyzZ, redOut, greenOut, blueOut);
            return Color.fromArgb(opacity3, redOut[0] & 255, greenOut[0] & 255, blueOut[0] & 255);
        } else {
            throw new PsdImageException("Color section data support type 0 for Grayscale, 1 for RGB, 2 for CMYK and 3 for LAB.");
        }
    }

    /**
     * Consumes one path segment and recurses on the rest. A key segment reads a Dictionary, an
     * index segment reads a List, and a lone "$" ends the walk by decoding the current node's
     * bytes. "Text[0]$" takes "Text", then "[0]", then decodes the byte array found there.
     */
    public static Object resolvePath(Object rootObject, String path) {
        if (StringFormatter.isNullOrEmpty(path)) {
            return rootObject;
        }
        // The key test runs first; because its character class excludes "[" and "$", it cannot
        // consume an index or the final "$".
        RegexMatch keyMatch = KEY_PATTERN.match(path);
        if (keyMatch != null && keyMatch.isSuccess()) {
            // Passes every group of the match, so findFirstValue tries each captured text in turn
            // as a key.
            return resolvePath(findFirstValue((Dictionary) rootObject, keyMatch.getGroups()), StringFormatter.substring(path, keyMatch.getLength()));
        }
        RegexMatch indexMatch = INDEX_PATTERN.match(path);
        if (indexMatch != null && indexMatch.isSuccess()) {
            int index = IntParser.parse(indexMatch.getGroups().getByName("index").getValue(), 7, NumberFormatInfo.getInvariantInfo());
            return resolvePath(((List) rootObject).get_Item(index), StringFormatter.substring(path, indexMatch.getLength()));
        } else if (!StringFormatter.areEqual(path, "$")) {
            throw new Exception(StringFormatter.concat(new String[]{"What does this selector mean? ", path}));
        } else {
            return decodeString(TypeHelper.castTo(rootObject, byte[].class));
        }
    }

    /**
     * The cast to T is unchecked and erased, so a type mismatch appears as ClassCastException only
     * where the caller uses the result.
     */
    public static <T> T resolveAs(Object rootObject, String path) {
        return (T) resolvePath(rootObject, path);
    }

    /**
     * Walks the path like resolvePath but stops one segment early. When the remainder is empty or
     * "$", the value is stored under that key or index instead of being read, so setPath(root,
     * "Text$", v) replaces root's Text entry and decodes nothing. Only the named group is used as
     * the key, and an empty path or a lone "$" throws the selector exception.
     */
    public static void setPath(Object rootObject, String path, Object value) {
        RegexMatch keyMatch = KEY_PATTERN.match(path);
        if (keyMatch != null && keyMatch.isSuccess()) {
            String key = keyMatch.getGroups().getByName("key").getValue();
            String remainder = StringFormatter.substring(path, keyMatch.getLength());
            if (StringFormatter.isNullOrEmpty(remainder) || StringFormatter.areEqual(remainder, "$")) {
                ((Dictionary) rootObject).set_Item(key, value);
            } else {
                setPath(((Dictionary) rootObject).get_Item(key), remainder, value);
            }
            return;
        }
        RegexMatch indexMatch = INDEX_PATTERN.match(path);
        if (indexMatch != null && indexMatch.isSuccess()) {
            int index = IntParser.parse(indexMatch.getGroups().getByName("index").getValue(), 7, NumberFormatInfo.getInvariantInfo());
            String remainder2 = StringFormatter.substring(path, indexMatch.getLength());
            if (StringFormatter.isNullOrEmpty(remainder2) || StringFormatter.areEqual(remainder2, "$")) {
                ((List) rootObject).set_Item(index, value);
            } else {
                setPath(((List) rootObject).get_Item(index), remainder2, value);
            }
        } else {
            throw new Exception(StringFormatter.concat(new String[]{"What does this selector mean? ", path}));
        }
    }

    // Returns the value of the first group that names an existing key, or the dictionary's first value.
    private static Object findFirstValue(Dictionary<String, Object> dict, GroupCollection keyMatch) {
        int count = keyMatch.getCount();
        // Groups are tried in index order, so an earlier group's text wins when several name
        // existing keys.
        for (int i = 0; i < count; i++) {
            String key = keyMatch.get(i).getValue();
            if (dict.containsKey(key)) {
                return dict.get_Item(key);
            }
        }
        return dict.getValues().iterator().next();
    }

    /**
     * Builds a new dictionary from a deep copy of original, so original is never changed. Each
     * override entry is deep-copied in, unless its value is a Dictionary and the key already
     * exists; then the existing value is merged recursively and must itself be a Dictionary for
     * the cast to succeed. {A:{x:1,y:2}, B:3} with {A:{y:5}, B:4, C:{z:1}} gives {A:{x:1,y:5},
     * B:4, C:{z:1}}.
     */
    public static Dictionary<String, Object> mergeDictionaries(Object original, Object overrides) {
        Dictionary<String, Object> dictOut = (Dictionary<String, Object>) deepCopy(original);
        Dictionary<String, Object> dictOverrides = (Dictionary<String, Object>) overrides;
        Iterator<KeyValuePair<String, Object>> it = dictOverrides.iterator();
        try {
            while (it.hasNext()) {
                KeyValuePair<String, Object> kvp = it.next();
                if (!TypeHelper.is(kvp.getValue(), Dictionary.class) || !dictOut.containsKey(kvp.getKey())) {
                    dictOut.set_Item(kvp.getKey(), deepCopy(dictOverrides.get_Item(kvp.getKey())));
                } else {
                    dictOut.set_Item(kvp.getKey(), mergeDictionaries(dictOut.get_Item(kvp.getKey()), dictOverrides.get_Item(kvp.getKey())));
                }
            }
            // The iterator is disposed on both the normal and the failing path, and the catch
            // rethrows so the caller still sees the first error.
            if (TypeHelper.isOfType(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
            return dictOut;
        } catch (Throwable th) {
            if (TypeHelper.isOfType(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
            throw th;
        }
    }

    /**
     * Rebuilds List and Dictionary nodes recursively into new containers sized like the input.
     * Double, String, Integer and Boolean are returned as the same immutable object. Values of any
     * type not tested here reach the final branch and throw.
     */
    public static Object deepCopy(Object value) {
        if (TypeHelper.is(value, Double.class) || TypeHelper.is(value, String.class) || TypeHelper.is(value, Integer.class) || TypeHelper.is(value, Boolean.class)) {
            return value;
        }
        if (TypeHelper.is(value, byte[].class)) {
            return TypeHelper.castTo(value, byte[].class);
        }
        if (TypeHelper.is(value, List.class)) {
            List<Object> listIn = (List) value;
            List<Object> listOut = new List<>(listIn.size());
            Iterator<Object> it = listIn.iterator();
            try {
                while (it.hasNext()) {
                    listOut.addItem(deepCopy(it.next()));
                }
                if (TypeHelper.isOfType(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
                return listOut;
            } catch (Throwable th) {
                if (TypeHelper.isOfType(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
                throw th;
            }
        } else if (TypeHelper.is(value, Dictionary.class)) {
            Dictionary<String, Object> dictIn = (Dictionary) value;
            Dictionary<String, Object> dictOut = new Dictionary<>(dictIn.size());
            Iterator<KeyValuePair<String, Object>> it2 = dictIn.iterator();
            try {
                while (it2.hasNext()) {
                    KeyValuePair<String, Object> kvp = it2.next();
                    dictOut.addItem(kvp.getKey(), deepCopy(kvp.getValue()));
                }
                if (TypeHelper.isOfType(it2, IDisposable.class)) {
                    ((IDisposable) it2).dispose();
                }
                return dictOut;
            } catch (Throwable th2) {
                if (TypeHelper.isOfType(it2, IDisposable.class)) {
                    ((IDisposable) it2).dispose();
                }
                throw th2;
            }
        } else {
            throw new Exception(StringFormatter.concatObjects(new Object[]{"Unknown object type ", value}));
        }
    }

    /**
     * Parses exactly one value from the reader's current position. If the first significant token
     * is a type 2, 4 or 5 token, that PsToken object is returned instead of a parsed value.
     */
    public Object parse() {
        return parseValue();
    }

    protected PsToken readToken() {
        return PsToken.readToken(this.reader);
    }

    /**
     * Skips every type 6 token, so parseValue and parseDictionary never see one.
     */
    protected PsToken readSignificantToken() {
        PsToken token = readToken();
        while (token.getType() == 6) {
            token = readToken();
        }
        return token;
    }

    /**
     * Simple tokens yield their value. Type 1 and type 3 open a nested list or dictionary. Types
     * 2, 4 and 5 come back as the PsToken itself so the enclosing parseArray or parseDictionary
     * can spot a closing token or a name. Any other type throws.
     */
    protected Object parseValue() {
        PsToken token = readSignificantToken();
        if (token.isSimple()) {
            return token.getValue();
        }
        if (token.getType() == 1) {
            return parseArray();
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
        throw new ObjectParseException(UNEXPECTED_TOKEN_PREFIX + token);
    }

    /**
     * Called after the opening type 1 token has been consumed. It collects values until parseValue
     * returns a type 2 token, and a type 4 or 5 token inside a list throws. Nested lists and
     * dictionaries consume their own closing tokens, so tokens value, value, 2 give a two-item
     * list.
     */
    protected List<Object> parseArray() {
        List<Object> array = new List<>();
        while (true) {
            Object value = parseValue();
            if (!TypeHelper.is(value, PsToken.class)) {
                array.addItem(value);
            } else if (((PsToken) value).getType() == 2) {
                return array;
            } else {
                throw new ObjectParseException(StringFormatter.concatObjects(new Object[]{UNEXPECTED_TOKEN_PREFIX, value, " in list"}));
            }
        }
    }

    /**
     * Reads pairs until a type 4 token. Each key must be a type 5 token, and its value comes from
     * parseValue. A value that is itself a type 5 token is wrapped in a ParagraphFrame built from
     * that token's string. A type 2 or 4 token in value position throws.
     */
    protected Dictionary<String, Object> parseDictionary() {
        Dictionary<String, Object> dict = new Dictionary<>();
        while (true) {
            PsToken token = readSignificantToken();
            if (token.getType() != 4) {
                if (token.getType() == 5) {
                    Object value = parseValue();
                    if (TypeHelper.is(value, PsToken.class) && ((PsToken) value).getType() == 5) {
                        Object key = ((PsToken) value).getValue();
                        dict.addItem((String) token.getValue(), new ParagraphFrame((String) key));
                    } else if (TypeHelper.is(value, PsToken.class)) {
                        throw new ObjectParseException(StringFormatter.concatObjects(new Object[]{UNEXPECTED_TOKEN_PREFIX, value, " in dict! Expected value."}));
                    } else {
                        dict.addItem((String) token.getValue(), value);
                    }
                } else {
                    throw new ObjectParseException(StringFormatter.concatObjects(new Object[]{UNEXPECTED_TOKEN_PREFIX, token, " in dictionary, expected a dictionary key like /key"}));
                }
            } else {
                return dict;
            }
        }
    }

    /**
     * Picks the UTF-16 byte order from a two-byte mark: FE FF means big-endian and FF FE means
     * little-endian, and decoding starts at offset 2 to skip the mark. FE FF 00 41 gives "A".
     * Without a mark it throws, with the bytes decoded as big-endian in the message. Arrays
     * shorter than two bytes fail on indexing before any decoding.
     */
    private static String decodeString(byte[] sequence) {
        if ((sequence[0] & 255) == 254 && (sequence[1] & 255) == 255) {
            return CodePageEncodings.getEncoding("utf-16BE").getString(sequence, 2, sequence.length - 2);
        }
        if ((sequence[0] & 255) == 255 && (sequence[1] & 255) == 254) {
            return CodePageEncodings.getEncoding("utf-16LE").getString(sequence, 2, sequence.length - 2);
        }
        throw new Exception(StringFormatter.concat(new String[]{"Failed to find Byte Order mark in string! :", CodePageEncodings.getEncoding("utf-16BE").getString(sequence, 0, sequence.length)}));
    }
}
