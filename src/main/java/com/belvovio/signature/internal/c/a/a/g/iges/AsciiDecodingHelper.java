package com.belvovio.signature.internal.c.a.a.g.iges;

import com.belvovio.signature.internal.cad.engine.core.platform.exceptions.ArgumentException2;
import com.belvovio.signature.internal.cad.engine.core.platform.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.iges.globals.IgesGlobalParameters;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.platform.regex.PatternMatcher;
import com.belvovio.signature.internal.cad.engine.core.platform.regex.RegexMatch;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.Collection2;

import java.util.Iterator;

final class AsciiDecodingHelper {
    private static PatternMatcher fieldMatcher = new PatternMatcher("", 0);

    /// <summary>
    /// Extracts next field from the stored buffer using information from IGES Parameter Data section.
    /// </summary>
    /// <param name="buffer">Buffer string with the fields. Cut out returned field from this buffer.</param>
    /// <param name="globalParameters">Parameter Data section information.</param>
    public static String extractNextField(String[] buffer, IgesGlobalParameters globalParameters) {
        if (buffer[0] == null) {
            throw new ArgumentNullException2("buffer",
                    "AsciiDecodingHelper.ExtractNextField(): Provided string is null!");
        }
        if (globalParameters == null) {
            throw new ArgumentNullException2("globalParameters",
                    "AsciiDecodingHelper.ExtractNextField(): Provided global parameters object is null!");
        }
        if (globalParameters.getFieldSeparator() == '\0') {
            throw new ArgumentException2(
                    "Field separator is not set in the global parameters:  globalParameters.FieldSeparator");
        }

        String next = null;

        // Extract next field according to the control characters.
        if (globalParameters.getRecordSeparator() != '\0') {
            if (StringUtils.indexOfChar(buffer[0], globalParameters.getRecordSeparator()) < 0) {
                return null;
            }
        }

        char[] sep = new char[2];
        sep[0] = globalParameters.getFieldSeparator();
        sep[1] = globalParameters.getRecordSeparator();

        // Just extract desired field according to the Parameter Data section.
        // Fields taken to the buffer in the uniform way - regardless they
        // will be used or not. Handling of the magnitude details will be controlled further.

        // Lexical tokens can not separate lexemes in the strings. So, in order to keep
        // fields containing fieldSeparator or recordSeparator, we must handle Hollerith data specifically.
        RegexMatch hollerith = fieldMatcher.find(buffer[0]);
        if (hollerith != null && hollerith.isSuccess()) {
            int length = ValueConverter.toInt32(StringUtils.replaceChar(hollerith.getValue(), 'H', ' '));
            next = StringUtils.substring(buffer[0], hollerith.getValue().length() + hollerith.getIndex(), length);
            buffer[0] = StringUtils.substringFrom(buffer[0], hollerith.getValue().length() + hollerith.getIndex() + length);
            buffer[0] = StringUtils.substring(buffer[0], StringUtils.indexOfAny(buffer[0], sep) + 1, buffer[0].length() -
                    (StringUtils.indexOfAny(buffer[0], sep) + 1));
        } else {
            next = StringUtils.substring(buffer[0], 0, StringUtils.indexOfAny(buffer[0], sep));
            buffer[0] = StringUtils.substring(buffer[0], StringUtils.indexOfAny(buffer[0], sep) + 1, buffer[0].length() -
                    (StringUtils.indexOfAny(buffer[0], sep) + 1));

        }

        return next;
    }

    /// <summary>
    /// Packs strings set into one string.<para/>
    /// It is used by Directory Entries parser in order to parse them in the same manner as Parameter Data.
    /// </summary>
    /// <param name="strings">Set of strings to pack. String values should not contain Carriage Return characters (ASCII 13)
    /// because they are used as fields divider during processing.</param>
    public static String packStrings(Collection2<String> strings) {
        if (strings == null) {
            throw new ArgumentNullException2("strings",
                    "AsciiDecodingHelper.PackStrings(): Null string set provided.");
        }

        CharBuffer builder = new CharBuffer();
        Iterator iterator = strings.getIterator();
        try {
            while (iterator.hasNext()) {
                builder.appendString((String) iterator.next());
                builder.appendChar('\r');
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return StringUtils.trimChars(builder.toString(), new char[] { });
    }

    /// <summary>
    /// Unpacks strings set from one string.
    /// </summary>
    /// <param name="str">Packed data string.</param>
    /// <returns>Returns strings set unpacked from the string.</returns>
    public static String[] unpackStrings(String str) {
        if (str == null) {
            throw new ArgumentNullException2("packed",
                    "AsciiDecodingHelper.UnpackStrings(): Null string provided.");
        }

        return StringUtils.split(str, '\r');
    }

    /// <summary>
    /// Returns string without any modifications and transformations.
    /// </summary>
    /// <param name="str">String to return.</param>
    /// <returns>Returns string without any modifications and transformations.</returns>
    public static String passThrough(String str) {
        return str;
    }

    /// <summary>
    /// Parses integer field according to the specification.
    /// </summary>
    /// <param name="value">Field to parse.</param>
    /// <returns>Integer parsed from the string.</returns>
    public static int parseIntegerField(String value) {
        if (value == null) {
            throw new ArgumentNullException2("field",
                    "AsciiDecodingHelper.IntegerFromField(): Null string provided.");
        }

        int unused = 0;
		int[] integer = { unused };
		NumberFormatter.tryParseInt(value, integer);
		return integer[0];
    }

    /// <summary>
    /// Parses real field according to the specification.
    /// </summary>
    /// <param name="field">Field to parse.</param>
    /// <returns>Real number parsed from the string.</returns>
    public static double parseRealField(String field) {
        if (field == null) {
            throw new ArgumentNullException2("field",
                    "AsciiDecodingHelper.RealFromField(): Null string provided.");
        }

        String value = StringUtils.replaceChar(field, 'D', 'E');

        try {
            return DoubleChecks.parse(value, Culture.getInvariant());
        } catch (RuntimeException runtime) {
            return 0.0;
        }
    }
}
