/*
 * Replaces HTML character references in text with the characters they stand for. decode returns
 * null for null input and the same string when it holds no '&'; otherwise it runs decodeTo into an
 * invariant-culture string writer and returns the built text. decodeTo copies characters one by
 * one. At each '&' it takes the run up to the next ';', space or end of text as the reference
 * name. Names starting with '#' are parsed as numbers, and other names are looked up through
 * DeviceContext.getEntityChar.
 */
package com.belvovio.signature.internal.css.values;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.io4.StringWriter2;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

public class HtmlEntityDecoder {

    /**
     * Any one of these ends a reference name that follows an '&'.
     */
    private static final char[] DELIMITERS = new char[]{';', '&', ' '};

    public static String decode(String source) {
        if (source == null) {
            return null;
        } else if (StringHelper.indexOf(source, '&') < 0) {
            return source;
        } else {
            TextBuilder2 sb = new TextBuilder2();
            TextWriter writer = new StringWriter2(sb, CultureInfo2.getInvariantCulture());
            decodeTo(source, writer);
            return sb.toString();
        }
    }

    /**
     * A null source writes nothing, and text without '&' is written in one call.
     */
    public static void decodeTo(String source, TextWriter writer) {
        if (source != null) {
            if (StringHelper.indexOf(source, '&') < 0) {
                writer.writeString(source);
            } else {
                int l = source.length();

                for (int i = 0; i < l; ++i) {
                    char chr = source.charAt(i);
                    if (chr != '&') {
                        writer.writeChar(chr);
                    } else {
                        // When the nearest delimiter is another '&', neither branch below sets
                        // entity, so it stays empty and this '&' is written as plain text; in
                        // "a&&lt;" the first '&' is kept literally.
                        int nextComa = StringHelper.indexOfAny(source, DELIMITERS, i + 1);
                        boolean writeComa = false;
                        String entity = StringHelper.empty;
                        // The search starts at i+1, so a found delimiter index is at least 1. A
                        // ';' is remembered so an unknown name can be written back with it, while
                        // a space ends the name without being echoed.
                        if (nextComa > 0 && (source.charAt(nextComa) == ';' || source.charAt(nextComa) == ' ')) {
                            entity = StringHelper.substring(source, i + 1, nextComa - i - 1);
                            if (source.charAt(nextComa) == ';') {
                                writeComa = true;
                            }
                        } else if (nextComa < 0) {
                            entity = StringHelper.substring(source, i + 1, source.length() - i - 1);
                        }

                        if (entity.length() == 0) {
                            writer.writeChar(chr);
                        } else {
                            // The loop's ++i then resumes after the delimiter, so the ';' or space
                            // is consumed along with the name; "&amp x" resumes at 'x'.
                            if (nextComa > -1) {
                                i = nextComa;
                            } else {
                                i = source.length() - 1;
                            }

                            char decodedChar;
                            if (entity.length() > 1 && entity.charAt(0) == '#') {
                                // unparsable numeric reference: the ampersand is written and one more character skipped
                                try {
                                    if (entity.charAt(1) != 'x' && entity.charAt(1) != 'X') {
                                        // The parsed int is narrowed to char, so only its low 16
                                        // bits survive; "&#65;" gives 'A'.
                                        decodedChar = (char) Int32Helper.parseWithProvider(StringHelper.substring(entity, 1), CultureInfo2.getInvariantCulture());
                                    } else {
                                        decodedChar = (char) Int32Helper.parseWithStyleAndProvider(StringHelper.substring(entity, 2), 512, CultureInfo2.getInvariantCulture());
                                    }
                                } catch (FormatException e) {
                                    ++i;
                                    decodedChar = chr;
                                } catch (ArgumentException e) {
                                    ++i;
                                    decodedChar = chr;
                                }
                            } else {
                                // A zero result means the name is unknown. It is then echoed as
                                // '&', the name and the ';' if one ended it, and nothing else is
                                // written for it.
                                decodedChar = DeviceContext.getEntityChar(entity);
                                if (decodedChar == 0) {
                                    writer.writeChar('&');
                                    writer.writeString(entity);
                                    if (writeComa) {
                                        writer.writeChar(';');
                                    }
                                    continue;
                                }
                            }

                            writer.writeChar(decodedChar);
                        }
                    }
                }

            }
        }
    }
}
