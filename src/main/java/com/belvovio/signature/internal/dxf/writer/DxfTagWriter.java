/*
 * Turns typed DXF group values into text and writes each one to a StreamSlice as two fields: the
 * tag code padded to three characters, then its value. Each typed write method formats its value
 * to a padded string, and all of them pass through writeCodedString. That method picks the quoted
 * encoding when the tag is a known property code whose category is a string type. Real numbers
 * follow a pattern fixed at construction from the precision level. Byte arrays are split into runs
 * of at most 127 bytes.
 */
package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.StringProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.LongProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.IntegerProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.DoubleProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.BooleanProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.ShortProperty;
import com.belvovio.signature.internal.cad.dwg.DwgDataType;
import com.belvovio.signature.internal.shaded.vendor.core.formats.cad.PropertyTypes;
import com.belvovio.signature.internal.shaded.vendor.core.lang.EnumBase;
import com.belvovio.signature.internal.shared.lib.core.options.QualityLevel;
import com.belvovio.signature.internal.cad.lib.core.imaging.parameters.PropertyFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;

/**
 * Writes tags to the buffer in the string format
 */
public class DxfTagWriter implements DxfWriter {
    /**
     * Read only by precisionPattern in the constructor, so realFormat stays fixed once the writer
     * is built.
     */
    private QualityLevel precision;
    private String realFormat;
    /**
     * Used for tag codes and for every value whose tag is not a string-category property.
     */
    private AsciiEncoding plainFormat = AsciiEncoding.getAscii();
    /**
     * Used only for values whose tag category is String, String255, StringEx or ArbitraryText.
     */
    private AsciiEncoding quotedFormat;
    private StreamSlice output;

    public DxfTagWriter(StreamSlice output, QualityLevel precision, AsciiEncoding quotedFormat) {
        this.output = output;
        this.precision = precision;
        this.quotedFormat = quotedFormat;
        // Must run after precision is assigned, because precisionPattern reads it; for example,
        // Low yields "0.##".
        realFormat = precisionPattern();
    }

    @Override
    public final void writeBoolean(int tag, boolean value) {
        writeString(tag, formatBool(value));
    }

    @Override
    public final void writeDouble(int tag, double value, boolean quoteRequired) {
        writeString(tag, formatDouble(value, quoteRequired));
    }

    @Override
    public final void writeShort(int tag, short value) {
        writeString(tag, formatShort(value));
    }

    @Override
    public final void writeString(int tag, String value) {
        writeCodedString(tag, value);
    }

    @Override
    public final void writeInt(int tag, int value) {
        writeString(tag, formatInt(value));
    }

    @Override
    public final void writeValue(int tag, PropertyBase property, boolean quote) {
        writeString(tag, formatValue(property, quote));
    }

    @Override
    public final void writeCodedString(int tag, String value) {
        int width;
        int valueWidth;
        boolean quotes;
        width = 3;
        valueWidth = 1;
        quotes = false;
        // Only tags defined in PropertyTypes are looked up in PropertyFactory; any other tag keeps
        // quotes false and is written with plainFormat.
        if (EnumBase.isDefined(TypeUtils.typeOf(PropertyTypes.class), tag)) {
            DwgDataType dataType = PropertyFactory.categoryOf(tag);
            if (dataType == DwgDataType.String || dataType == DwgDataType.String255 || dataType == DwgDataType.StringEx || dataType == DwgDataType.ArbitraryText) {
                quotes = true;
            }
        }

        // Tag 9 becomes "  9" at width 3, and a value width of 1 means a non-empty value is never
        // padded.
        writeField(NumberFormatter.format(tag, Culture.getDefault()), width, false);
        writeField(value, valueWidth, quotes);
    }

    /**
     * Pads the text, encodes it with the string from UserDirs.getHomeDir() appended after it, and
     * writes the bytes, so each call emits one field in a single write.
     */
    private void writeField(String value, int width, boolean quotes) {
        String tagValue = padLeft(value, width);
        AsciiEncoding encoding = quotes ? quotedFormat : plainFormat;
        byte[] tagBinary = encoding.encode(StringUtils.concat(new String[]{tagValue, UserDirs.getHomeDir()}));
        output.write(tagBinary);
    }

    /**
     * Right-aligns key with leading spaces to totalWidth, so ("5", 6) gives five spaces then "5";
     * an empty key, or one already at least totalWidth long, is returned unchanged.
     */
    private String padLeft(String key, int totalWidth) {
        if (!StringUtils.isEmpty(key) && key.length() < totalWidth) {
            String paddingString = StringUtils.repeat(' ', totalWidth - key.length());
            CharBuffer sb = new CharBuffer(totalWidth);
            sb.append(paddingString);
            sb.append(key);
            return sb.toString();
        } else {
            return key;
        }
    }

    private String formatBool(boolean value) {
        // Booleans are written as "1" or "0", right-aligned in six characters.
        return padLeft(value ? "1" : "0", 6);
    }

    private String formatShort(short value) {
        return padLeft(CharUtil.toText(value), 6);
    }

    private String formatDouble(double value, boolean quoted) {
        // Zero bypasses formatReal and is always "0.0"; width 3 pads only results shorter than
        // three characters.
        return padLeft(value == 0 ? "0.0" : formatReal(value, quoted), 3);
    }

    private String formatInt(int value) {
        // Integers use the default culture's number format, right-aligned in nine characters.
        return padLeft(NumberFormatter.format(value, Culture.getDefault()), 9);
    }

    private String formatReal(double value, boolean quoted) {
        String valueText = "";
        // The quoted path uses "G18" in the default culture, then turns commas into dots so the
        // separator is a dot whatever the culture, and removes no-break spaces.
        if (quoted) {
            valueText = DoubleChecks.format(value, "G18", Culture.getDefault());
            valueText = StringUtils.replaceChar(valueText, ',', '.');
            valueText = StringUtils.replace(valueText, "\u00A0", "");
        } else {
            // The unquoted path uses the precision pattern chosen in the constructor.
            valueText = DoubleChecks.format(value, realFormat);
            valueText = StringUtils.replaceChar(valueText, ',', '.');
        }

        // A negative exponent, such as 1E-05, is reformatted in fixed notation with up to 18
        // fractional digits, giving 0.00001.
        if (StringUtils.contains(valueText, "E-")) {
            String pattern = StringUtils.concat(new String[]{"0.", StringUtils.repeat('#', 18)});
            valueText = DoubleChecks.format(value, pattern);
            valueText = StringUtils.replaceChar(valueText, ',', '.');
        }

        // Ensures the text has a decimal point: "5" becomes "5.0", and "1E+20" becomes "1.0E+20".
        if (!StringUtils.contains(valueText, ".")) {
            if (StringUtils.contains(valueText, "E")) {
                valueText = StringUtils.replace(valueText, "E", ".0E");
            } else {
                valueText = StringUtils.concat(valueText, ".0");
            }
        }
        return valueText;
    }

    private String precisionPattern() {
        // High uses "G17", Low keeps 2 fractional digits, and any other level keeps 4.
        if (precision == QualityLevel.High) {
            return "G17";
        } else {
            int decimalPoints = (precision == QualityLevel.Low) ? 2 : 4;
            return StringUtils.concat(new String[]{"0.", StringUtils.repeat('#', decimalPoints)});
        }
    }

    /**
     * Dispatches on the runtime property type. String values are returned unpadded, Long values go
     * through ByteStringCodec, and any unmatched type yields an empty string, so the tag is
     * written with an empty value.
     */
    private String formatValue(PropertyBase property, boolean quote) {
        if (TypeUtils.isOfType(property, StringProperty.class)) {
            return ((StringProperty) property).getValue();
        } else if (TypeUtils.isOfType(property, LongProperty.class)) {
            return ByteStringCodec.encode(((LongProperty) property).getValue(), Culture.getDefault());
        } else if (TypeUtils.isOfType(property, IntegerProperty.class)) {
            return padLeft(NumberFormatter.format(((IntegerProperty) property).getValue(), Culture.getDefault()), 9);
        } else if (TypeUtils.isOfType(property, DoubleProperty.class)) {
            return formatDouble(((DoubleProperty) property).getValue(), quote);
        } else if (TypeUtils.isOfType(property, BooleanProperty.class)) {
            return formatBool(((BooleanProperty) property).getValue());
        } else if (TypeUtils.isOfType(property, ShortProperty.class)) {
            return formatShort(((ShortProperty) property).getValue());
        }
        return StringUtils.EMPTY;
    }

    @Override
    public final void writeBytes(int tag, byte[] value) {
        // Each output line holds 254 characters at two digits per byte, so a chunk is 254 / 2 =
        // 127 bytes.
        int variable = 254;
        int i = 0;
        String hex = StringUtils.EMPTY;
        int loopTo = value.length;
        for (i = 0; i < loopTo; i++) {
            // Tags 90 and 70 write each byte as zero-padded decimal of at least two digits; every
            // other tag uses two-digit uppercase hex.
            if (tag != 90 && tag != 70) {
                hex = StringUtils.concat(hex, NumberFormatter.format(value[i] & 0xff, "X2"));
            } else {
                hex = StringUtils.concat(hex, NumberFormatter.format(value[i] & 0xff, "D2"));
            }
            // A chunk is flushed after every 127th byte, so 300 bytes produce lines of 127, 127
            // and 46 bytes.
            if ((i + 1) % (variable / 2) == 0) {
                writeString(tag, hex);
                hex = StringUtils.EMPTY;
            }
        }
        // Writes the remaining partial chunk; an empty array writes nothing at all.
        if (!StringUtils.isEmpty(hex)) {
            writeString(tag, hex);
        }
    }
}
