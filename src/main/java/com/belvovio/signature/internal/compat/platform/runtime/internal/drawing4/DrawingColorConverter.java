package com.belvovio.signature.internal.compat.platform.runtime.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.compat.platform.runtime.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Comparator;

/**
 * Converts {@link DrawingColor} values to and from strings.
 **/
public class DrawingColorConverter {
    /**
     * Determines whether the given type is {@code String}.
     *
     * @param type The type to check.
     * @return {@code true} if the type is {@code String}; otherwise, {@code false}.
     */
    public boolean isStringType(TypeKind type) {
        return type.equalsType(TypeHelper.typeOf(String.class));
    }

    /**
     * Determines whether the given type is {@link DrawingColor}.
     *
     * @param type The type to check.
     * @return {@code true} if the type is {@link DrawingColor}; otherwise, {@code false}.
     */
    public boolean isDrawingColorType(TypeKind type) {
        return type.equalsType(TypeHelper.typeOf(DrawingColor.class));
    }

    /**
     * Converts the specified text to a color.
     *
     * @param str     The text of a color to convert.
     * @param culture culture info; the current culture is used when {@code null}
     * @return A {@link DrawingColor} that represents the converted text.
     */
    static DrawingColor parse(String str, CultureHelper culture) {
        if (culture == null) {
            culture = CultureHelper.getCurrentCulture();
        }

        DrawingColor result;
        String parsedTxt = StringHelper.trim(str);
        int parsedTxtLen = parsedTxt.length();
        if (parsedTxtLen == 0) {
            return DrawingColor.empty.copy();
        }
        // Only the first character decides the route, so any trimmed text that begins with a
        // letter goes through name lookup.
        char prime = parsedTxt.charAt(0);
        if (Character.isLetter(prime)) {
            int knownColor;
            try {
                knownColor = (int) EnumBase.parse(KnownColorEnum.class, parsedTxt, true);
            } catch (RuntimeException e) {
                String errorMsg = StringHelper.format("Invalid color name '{0}'.", new Object[]{parsedTxt});
                throw new RuntimeException(errorMsg, new ItemFormatException(errorMsg, e));
            }
            result = KnownColors.fromKnownColor(knownColor);
        } else {
            String sep = culture.getFormatInfo().getListSeparator();
            result = DrawingColor.empty.copy();
            boolean isRadixChar = false;
            boolean is0xFormat = false;
            // Prefixed forms are recognised only when the text has no list separator. Text with a
            // separator goes straight to the component parse below.
            if (parsedTxt.indexOf(sep) == -1) {
                isRadixChar = parsedTxt.charAt(0) == '#';

                int setBase = 0;
                if (isRadixChar) {
                    setBase++;
                }

                // This guard keeps charAt(setBase + 1) in range. A "#0x" prefix sets both flags
                // and skips three characters.
                if (parsedTxtLen > setBase + 1) {
                    if (parsedTxt.charAt(setBase) == '0') {
                        if (parsedTxt.charAt(setBase + 1) == 'x' || parsedTxt.charAt(setBase + 1) == 'X') {
                            is0xFormat = true;
                        }

                        if (is0xFormat) {
                            setBase += 2;
                        }
                    }
                }

                // Text with neither prefix skips this block and leaves result empty for the
                // separator parse.
                if (isRadixChar || is0xFormat) {
                    parsedTxt = parsedTxt.substring(setBase);
                    int parsed_len = parsedTxt.length();

                    // Only the bare "0x" form is padded, e.g. "0x1F" becomes "0001F". Such input
                    // therefore never reaches the one-, two- or three-digit cases.
                    if (!isRadixChar && is0xFormat && parsed_len < 5) {
                        // left-pad with '0' to five digits
                        parsedTxt = StringHelper.padLeft(parsedTxt, 5, '0');
                        parsed_len = parsedTxt.length();
                    }

                    int parsedInt;

                    try {
                        switch (parsed_len) {
                            case 1:
                            case 2:
                                parsedInt = Int32.parseWithRadix(parsedTxt, 515);
                                break;

                            // In this shorthand each digit is doubled, so "F80" is read as "FF",
                            // "88" and "00". These are placed at bits 16, 8 and 0, and the top
                            // byte is forced to 0xff.
                            case 3: {
                                String ms = CharUtil.charToString(parsedTxt.charAt(0));
                                String ms2 = CharUtil.charToString(parsedTxt.charAt(1));
                                String ms3 = CharUtil.charToString(parsedTxt.charAt(2));
                                int i32 = Int32.parseWithRadix(ms + ms, 515);
                                int i322 = Int32.parseWithRadix(ms2 + ms2, 515);
                                int i323 = Int32.parseWithRadix(ms3 + ms3, 515);
                                int num0 = 0xff000000;

                                parsedInt = (i32 << 16) + (i322 << 8) + i323 | num0;
                                break;
                            }

                            default:
                                parsedInt = Int32.parseWithRadix(parsedTxt, 515);
                                break;
                        }
                    } catch (RuntimeException e) {
                        String errMsg = StringHelper.format("Invalid Int32 value '{0}'.", new Object[]{parsedTxt});
                        throw new RuntimeException(errMsg, e);
                    }

                    // Six digits with a zero top byte become opaque. One or two digits, and six
                    // digits written with "#0x", keep only the low 24 bits, so alpha is zero.
                    // Other lengths keep the parsed value unchanged.
                    if (parsed_len >= 3 && !(parsed_len == 6 && isRadixChar && is0xFormat)) {
                        if (parsed_len == 6) {
                            if (parsedInt >> 24 == 0) {
                                parsedInt |= 0xff000000;
                            }
                        }
                    } else {
                        parsedInt &= 0xFFFFFF;
                    }

                    DrawingColor.fromArgbInt(parsedInt).copyTo(result);
                }
            }

            if (result.isEmpty()) {
                // Components are parsed with the culture. A bad component's exception propagates
                // without being wrapped.
                String[] components = StringHelper.split(parsedTxt, sep.toCharArray());
                int[] parsedInts = new int[components.length];

                for (int idx = 0; idx < parsedInts.length; idx++) {
                    parsedInts[idx] = Int32.parseWithProvider(components[idx], culture);
                }

                // One value is a packed ARGB int. Three values are red, green, blue, and four are
                // alpha, red, green, blue. Any other count is rejected.
                switch (components.length) {
                    case 1:
                        DrawingColor.fromArgbInt(parsedInts[0]).copyTo(result);
                        break;
                    case 3:
                        DrawingColor.fromRgb(parsedInts[0], parsedInts[1], parsedInts[2]).copyTo(result);
                        break;
                    case 4:
                        DrawingColor.fromArgb(parsedInts[0], parsedInts[1], parsedInts[2], parsedInts[3])
                                .copyTo(result);
                        break;
                    default:
                        throw new ArgumentException2(parsedTxt + " is not a valid color value.");
                }
            }

            // A value not written with '#' is replaced by a matching known color when one exists,
            // so convertTo later formats it by name.
            if (!(result.isEmpty()) && !isRadixChar) {
                DrawingColor known = KnownColors.findKnownColor(result.copy()).copy();
                if (!(known.isEmpty())) {
                    return known;
                }
            }
        }

        return result;
    }

    /**
     * Converts the specified object to a color.
     *
     * @param culture The culture to use.
     * @param value   The {@link Object} to convert.
     * @return An {@link Object} that represents the converted
     * DrawingColor.
     */
    public Object convertFrom(CultureHelper culture, Object value) {
        // Return the DrawingColor.
        return parse(value instanceof String ? (String) value : null, culture);
    }

    /**
     * Converts a color to the specified type.
     *
     * @param culture         The culture to use.
     * @param value           The {@link Object} to convert.
     * @param destinationType The {@link TypeKind} this color should be converted
     *                        to; only {@code String} is supported.
     * @return An Object that represents this DrawingColor converted to
     * the destination type.
     */
    public Object convertTo(CultureHelper culture, Object value, TypeKind destinationType) {
        // Only DrawingColor to String is supported. Every other value or destination type ends in
        // NotImplementedException2.
        if (value instanceof DrawingColor) {
            DrawingColor color = ((DrawingColor) value).copy();
            if (destinationType.equalsType(TypeHelper.typeOf(String.class))) {
                if (DrawingColor.areEqual(color, DrawingColor.empty)) {
                    return "";
                }
                // If a known, named KnownColor, use the name.
                if (color.isKnown() || color.isNamed()) {
                    return color.getName();
                }
                // Otherwise, it's composed of ARGB values.
                String sep = culture.getFormatInfo().getListSeparator();
                StringBuilder builder = new StringBuilder();
                // The mask prints 0..255 even where a component is a signed byte.
                if ((color.getAlpha() & 0xff) != 0xff) {
                    builder.append(color.getAlpha() & 0xff);
                    builder.append(sep);
                    builder.append(" ");
                }
                builder.append(color.getRed() & 0xff);
                builder.append(sep);
                builder.append(" ");
                builder.append(color.getGreen() & 0xff);
                builder.append(sep);
                builder.append(" ");
                builder.append(color.getBlue() & 0xff);
                return builder.toString();
            }
        }

        throw new NotImplementedException2();
    }

    /**
     * Orders colors by name.
     */
    final static class NameComparer implements Comparator {
        /**
         * Both arguments must be DrawingColor instances, or the cast throws ClassCastException.
         */
        public int compare(Object x, Object y) {
            return StringHelper.compare(((DrawingColor) x).getName(), ((DrawingColor) y).getName());
        }
    }
}
