/*
 * Translates text between plain letters, digits and Greek letters and their styled mathematical
 * code points. A static initializer fills three style maps (plain char to styled symbol) and one
 * shared reverse map (styled symbol to plain char) from parallel strings. It also fills a small
 * map from ASCII characters to replacement symbols. convertFontStyle makes three passes: it turns
 * known styled symbols back into plain characters, restyles plain characters with the map chosen
 * by fontStyle, and then replaces the extra ASCII characters. tryGetChar exposes the reverse map
 * as a lookup of one character.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Helper class for mapping mathematical symbols to the corresponding Unicode characters and vice versa.
 */
class MathSymbolConverter {
    // Each map takes a plain letter, digit or Greek letter to the matching symbol of one mathematical style.
    private static final Dictionary<Character, String> italicMap = new Dictionary<Character, String>(
            ("abcdefghijklmnopqrstuvwxyz" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                    "0123456789" +
                    "\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9" +
                    "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c2\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9" +
                    "\u03f5").length());

    /**
     * Every map is created with a capacity equal to the length of the plain alphabet string, which
     * is 112 chars: 26 lower case, 26 upper case, 10 digits, 24 Greek capitals, 25 Greek small
     * letters and one trailing character.
     */
    private static final Dictionary<Character, String> boldMap = new Dictionary<Character, String>(
            ("abcdefghijklmnopqrstuvwxyz" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                    "0123456789" +
                    "\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9" +
                    "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c2\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9" +
                    "\u03f5").length());

    private static final Dictionary<Character, String> boldItalicMap = new Dictionary<Character, String>(
            ("abcdefghijklmnopqrstuvwxyz" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                    "0123456789" +
                    "\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9" +
                    "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c2\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9" +
                    "\u03f5").length());

    /**
     * Sized at three times 112, that is 336, because each of the three fillMaps calls adds one
     * symbol per plain character. It must be declared before the static block, since static
     * initializers run in text order and fillMaps writes into it.
     */
    private static final Dictionary<String, Character> reverseMap =
            new Dictionary<String, Character>(("abcdefghijklmnopqrstuvwxyz" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                    "0123456789" +
                    "\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9" +
                    "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c2\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9" +
                    "\u03f5").length() * 3);

    /**
     * Holds three entries, one per character of the ASCII string in fillExtraSymbols.
     */
    private static final Dictionary<String, String> extraSymbols = new Dictionary<String, String>(3);

    static {
        // The symbol string must list exactly one symbol per plain character, in the same order.
        // Most entries are surrogate pairs of two chars, but the italic table gives the ASCII
        // digits themselves, so its digit entries map each digit to itself and add the digits as
        // reverse-map keys.
        fillMaps(
                "\ud835\udc4e\ud835\udc4f\ud835\udc50\ud835\udc51\ud835\udc52\ud835\udc53\ud835\udc54\u210e\ud835\udc56\ud835\udc57\ud835\udc58\ud835\udc59\ud835\udc5a\ud835\udc5b\ud835\udc5c\ud835\udc5d\ud835\udc5e\ud835\udc5f\ud835\udc60\ud835\udc61\ud835\udc62\ud835\udc63\ud835\udc64\ud835\udc65\ud835\udc66\ud835\udc67\ud835\udc34\ud835\udc35\ud835\udc36\ud835\udc37\ud835\udc38\ud835\udc39\ud835\udc3a\ud835\udc3b\ud835\udc3c\ud835\udc3d\ud835\udc3e\ud835\udc3f\ud835\udc40\ud835\udc41\ud835\udc42\ud835\udc43\ud835\udc44\ud835\udc45\ud835\udc46\ud835\udc47\ud835\udc48\ud835\udc49\ud835\udc4a\ud835\udc4b\ud835\udc4c\ud835\udc4d0123456789\ud835\udee2\ud835\udee3\ud835\udee4\ud835\udee5\ud835\udee6\ud835\udee7\ud835\udee8\ud835\udee9\ud835\udeea\ud835\udeeb\ud835\udeec\ud835\udeed\ud835\udeee\ud835\udeef\ud835\udef0\ud835\udef1\ud835\udef2\ud835\udef4\ud835\udef5\ud835\udef6\ud835\udef7\ud835\udef8\ud835\udef9\ud835\udefa\ud835\udefc\ud835\udefd\ud835\udefe\ud835\udeff\ud835\udf00\ud835\udf01\ud835\udf02\ud835\udf03\ud835\udf04\ud835\udf05\ud835\udf06\ud835\udf07\ud835\udf08\ud835\udf09\ud835\udf0a\ud835\udf0b\ud835\udf0c\ud835\udf0d\ud835\udf0e\ud835\udf0f\ud835\udf10\ud835\udf11\ud835\udf12\ud835\udf13\ud835\udf14\ud835\udf16",
                italicMap);
        // The bold and bold-italic tables list the same ten digit symbols, so the bold-italic pass
        // writes those reverse-map keys a second time with the same plain digit.
        fillMaps(
                "\ud835\udc1a\ud835\udc1b\ud835\udc1c\ud835\udc1d\ud835\udc1e\ud835\udc1f\ud835\udc20\ud835\udc21\ud835\udc22\ud835\udc23\ud835\udc24\ud835\udc25\ud835\udc26\ud835\udc27\ud835\udc28\ud835\udc29\ud835\udc2a\ud835\udc2b\ud835\udc2c\ud835\udc2d\ud835\udc2e\ud835\udc2f\ud835\udc30\ud835\udc31\ud835\udc32\ud835\udc33\ud835\udc00\ud835\udc01\ud835\udc02\ud835\udc03\ud835\udc04\ud835\udc05\ud835\udc06\ud835\udc07\ud835\udc08\ud835\udc09\ud835\udc0a\ud835\udc0b\ud835\udc0c\ud835\udc0d\ud835\udc0e\ud835\udc0f\ud835\udc10\ud835\udc11\ud835\udc12\ud835\udc13\ud835\udc14\ud835\udc15\ud835\udc16\ud835\udc17\ud835\udc18\ud835\udc19\ud835\udfce\ud835\udfcf\ud835\udfd0\ud835\udfd1\ud835\udfd2\ud835\udfd3\ud835\udfd4\ud835\udfd5\ud835\udfd6\ud835\udfd7\ud835\udea8\ud835\udea9\ud835\udeaa\ud835\udeab\ud835\udeac\ud835\udead\ud835\udeae\ud835\udeaf\ud835\udeb0\ud835\udeb1\ud835\udeb2\ud835\udeb3\ud835\udeb4\ud835\udeb5\ud835\udeb6\ud835\udeb7\ud835\udeb8\ud835\udeba\ud835\udebb\ud835\udebc\ud835\udebd\ud835\udebe\ud835\udebf\ud835\udec0\ud835\udec2\ud835\udec3\ud835\udec4\ud835\udec5\ud835\udec6\ud835\udec7\ud835\udec8\ud835\udec9\ud835\udeca\ud835\udecb\ud835\udecc\ud835\udecd\ud835\udece\ud835\udecf\ud835\uded0\ud835\uded1\ud835\uded2\ud835\uded3\ud835\uded4\ud835\uded5\ud835\uded6\ud835\uded7\ud835\uded8\ud835\uded9\ud835\udeda\ud835\udedc",
                boldMap);
        fillMaps(
                "\ud835\udc82\ud835\udc83\ud835\udc84\ud835\udc85\ud835\udc86\ud835\udc87\ud835\udc88\ud835\udc89\ud835\udc8a\ud835\udc8b\ud835\udc8c\ud835\udc8d\ud835\udc8e\ud835\udc8f\ud835\udc90\ud835\udc91\ud835\udc92\ud835\udc93\ud835\udc94\ud835\udc95\ud835\udc96\ud835\udc97\ud835\udc98\ud835\udc99\ud835\udc9a\ud835\udc9b\ud835\udc68\ud835\udc69\ud835\udc6a\ud835\udc6b\ud835\udc6c\ud835\udc6d\ud835\udc6e\ud835\udc6f\ud835\udc70\ud835\udc71\ud835\udc72\ud835\udc73\ud835\udc74\ud835\udc75\ud835\udc76\ud835\udc77\ud835\udc78\ud835\udc79\ud835\udc7a\ud835\udc7b\ud835\udc7c\ud835\udc7d\ud835\udc7e\ud835\udc7f\ud835\udc80\ud835\udc81\ud835\udfce\ud835\udfcf\ud835\udfd0\ud835\udfd1\ud835\udfd2\ud835\udfd3\ud835\udfd4\ud835\udfd5\ud835\udfd6\ud835\udfd7\ud835\udf1c\ud835\udf1d\ud835\udf1e\ud835\udf1f\ud835\udf20\ud835\udf21\ud835\udf22\ud835\udf23\ud835\udf24\ud835\udf25\ud835\udf26\ud835\udf27\ud835\udf28\ud835\udf29\ud835\udf2a\ud835\udf2b\ud835\udf2c\ud835\udf2e\ud835\udf2f\ud835\udf30\ud835\udf31\ud835\udf32\ud835\udf33\ud835\udf34\ud835\udf36\ud835\udf37\ud835\udf38\ud835\udf39\ud835\udf3a\ud835\udf3b\ud835\udf3c\ud835\udf3d\ud835\udf3e\ud835\udf3f\ud835\udf40\ud835\udf41\ud835\udf42\ud835\udf43\ud835\udf44\ud835\udf45\ud835\udf46\ud835\udf47\ud835\udf48\ud835\udf49\ud835\udf4a\ud835\udf4b\ud835\udf4c\ud835\udf4d\ud835\udf4e\ud835\udf50",
                boldItalicMap);
        // Extra symbols are written only to extraSymbols, not to reverseMap.
        fillExtraSymbols();
    }

    /**
     * Looks a styled symbol up in the reverse map and writes its plain character into c[0], the
     * caller's one-element out array. c[0] is left untouched when the lookup yields no value, and
     * the method returns the lookup's own result.
     */
    static boolean tryGetChar(String symbol, char[] c) {
        Character[] output = new Character[1];
        boolean result = reverseMap.tryGetValue(symbol, output);
        if (output[0] != null) {
            c[0] = (char) output[0];
        }
        return result;
    }

    /**
     * Converts mathematical symbols of the input to plain characters, then, unless the style is 1, to the symbols
     * of the requested style, and finally replaces the extra ASCII symbols with their mathematical forms.
     */
    public static String convertFontStyle(String input, int fontStyle) {


        // 1. Create intermediate representation having only normal style without any variadic characters.
        TextBuilder2 sb = new TextBuilder2();
        // Steps one code unit at a time, or two after a high surrogate, so a symbol stored as a
        // surrogate pair is looked up as one key; a styled letter made of two chars moves i by 2.
        for (int i = 0; i < input.length();) {
            int surrogatePairsCount = (CharHelper.isHighSurrogate(input.charAt(i)) ? 2 : 1);
            Character[] foundLetter = {'\0'};
            boolean result = reverseMap.tryGetValue(StringHelper.substring(input, i, surrogatePairsCount), foundLetter);
            char normalLetter = foundLetter[0];

            // A known styled symbol is replaced by its plain character, which shortens the text by
            // one char for a surrogate pair. Anything unknown is copied as it is, so plain text
            // passes through.
            if (result) {
                sb.append(normalLetter);
            } else {
                sb.append(input, i, surrogatePairsCount);
            }
            i += surrogatePairsCount;
        }

        // 2. Convert intermediate string to the required styles.
        if (1 != fontStyle) {
            // Style 1 skips this pass and leaves the text plain. Styles 0 and 3 both use the
            // italic map, 2 uses the bold map and 4 the bold-italic map. Any other value throws
            // NotSupportedException, whose message names the style through EnumFormatter and
            // MathFontStyle.
            Dictionary<Character, String> currentMap = null;
            label:
            {
                switch (fontStyle) {
                    case 0:
                    case 3:
                        currentMap = italicMap;
                        break label;


                    case 2:
                        currentMap = boldMap;
                        break label;


                    case 4:
                        currentMap = boldItalicMap;
                        break label;


                    default:
                        throw new NotSupportedException(StringHelper.format("The '{0}' font style is not supported by the ConvertMathSymbols function.",
                                new Object[]{EnumFormatter.format(MathFontStyle.class, fontStyle)}));
                }
            }// end label

            // The plain text from step 1 becomes the input, and a new builder collects the
            // restyled output.
            String temp = sb.toString();
            sb = new TextBuilder2();
            for (int i = 0; i < temp.length(); ) {
                int surrogatePairsCount = (CharHelper.isHighSurrogate(temp.charAt(i)) ? 2 : 1);

                // Surrogate pairs left after step 1 are symbols the reverse map did not know. They
                // are copied whole, because the style maps are keyed by single chars.
                if (surrogatePairsCount > 1) {
                    sb.append(StringHelper.substring(temp, i, surrogatePairsCount));
                } else {
                    String[] foundSymbols = {null};
                    // With style 2, the plain text "x2" looks up 'x' and '2' in boldMap and
                    // appends each stored symbol string; a char outside the map, such as a space,
                    // is appended unchanged.
                    boolean result = currentMap.tryGetValue(temp.charAt(i), foundSymbols);
                    String symbols = foundSymbols[0];

                    if (result) {
                        sb.append(symbols);
                    } else {
                        sb.append(temp.charAt(i));
                    }
                }
                i += surrogatePairsCount;
            }
        }

        // 3. Handle extra symbols.
        {
            // Runs for every style, including 1, and replaces each ASCII key anywhere in the
            // builder with its symbol; for "a-b", the '-' is replaced by the entry stored for '-'.
            Iterator<KeyValuePair<String, String>> iterator = extraSymbols.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair<String, String> pair = iterator.next();
                    sb.replace(pair.getKey(), pair.getValue());
                }
            } finally {
                // The iterator is disposed only when it implements IDisposable, and the finally
                // block does so even if a replace throws.
                if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return sb.toString();
    }

    private static void fillMaps(String correspondingMathSymbols, Dictionary<Character, String> destinationMap) {
        // i walks the plain alphabet one char per step, while j walks the symbol string by one or
        // two chars. The two indexes drift apart once a pair is read: after the first letter 'a'
        // backed by a pair, i is 1 and j is 2.
        for (int i = 0, j = 0; i < ("abcdefghijklmnopqrstuvwxyz" +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                "0123456789" +
                "\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9" +
                "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c2\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9" +
                "\u03f5").length(); i++) {
            char c = ("abcdefghijklmnopqrstuvwxyz" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                    "0123456789" +
                    "\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9" +
                    "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c2\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9" +
                    "\u03f5").charAt(i);
            int n = CharHelper.isHighSurrogate(correspondingMathSymbols.charAt(j)) ? 2 : 1;
            String symbol = StringHelper.substring(correspondingMathSymbols, j, n);
            // Each pair is written both ways: the style map gets plain to symbol, and the shared
            // reverse map gets symbol to plain.
            destinationMap.set_Item(c, symbol);
            reverseMap.set_Item(symbol, c);
            j += n;
        }
    }

    private static void fillExtraSymbols() {
        // Pairs '-', '*' and the apostrophe with the symbols at the matching positions of the
        // second string, using the same surrogate-aware index j as fillMaps. Each key is stored as
        // a one-character string because the step 3 replace works on strings.
        for (int i = 0, j = 0; i < "-*'".length(); i++) {
            char c = "-*'".charAt(i);
            int n = CharHelper.isHighSurrogate("\u2212\u2217\u2032".charAt(j)) ? 2 : 1;
            String symbol = StringHelper.substring("\u2212\u2217\u2032", j, n);
            extraSymbols.set_Item(StringHelper.repeatChar(c, 1), symbol);
            j += n;
        }
    }
}
