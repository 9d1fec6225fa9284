package com.belvovio.signature.internal.compat.dotnet.runtime.internal.system;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.formatting.IntegerFormatter;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.metadata.PortedType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.ms.System.Text.StringBuilderHelper;

import java.util.Locale;

@PortedType
public final class ErrorText {
    private static final TypeKind formatterKey = TypeHelper.typeOf(StringFormatter.class);
    public static String empty = "";
    final static char[] whitespaceChars = new char[]{'\t', '\n', '\u000b', '\f', '\r', ' ', '\u0085', '\u00a0', '\u1680', '\u2000', '\u2001', '\u2002', '\u2003', '\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200a', '\u200b', '\u2028', '\u2029', '\u3000', '\ufeff'};

    private ErrorText() {
    }

    public static String unsupported(String defaultValue) {
        throw new NotImplementedException2();
    }

    public static String valueOf(Object obj) {
        if (obj == null) {
            return empty;
        }

        if (obj.getClass() == Byte.TYPE) {
            return valueOf(((Byte)obj));
        }

        return new String(obj.toString());
    }

    public static String fromByte(byte value) {
        return new String(new byte[] {value});
    }

    public static String fromCharRange(char[] sourceArray, int sourceIndex, int length) {
        if (length < 0) { throw new ArgumentOutOfRangeException2("length"); }

        if (sourceIndex < 0) { throw new ArgumentOutOfRangeException2("startIndex"); }

        if (sourceArray == null) { throw new ArgumentNullException2("value"); }

        if ((long) sourceIndex + length > sourceArray.length) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }

        return new String(sourceArray, sourceIndex, length);
    }

    public static String fromChars(char[] sourceArray) {
        if (sourceArray == null) {
            return empty;
        }

        return new String(sourceArray);
    }

    public static String fromByteRange(byte sourceArray, int sourceIndex, int sLength) {

        byte[] sStr = new byte[] {sourceArray};

        if (sLength < 0) { throw new ArgumentOutOfRangeException2("length"); }

        if (sourceIndex < 0) { throw new ArgumentOutOfRangeException2("startIndex"); }

        if (sourceIndex + sLength > sStr.length) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }

        return new String(sStr, sourceIndex, sLength);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String fromBoxedByteRange(Byte sourceArray, int sourceIndex, int sLength, CharsetHolder enc) {

        if (sLength < 0) { throw new ArgumentOutOfRangeException2("length"); }

        if (sourceIndex < 0) { throw new ArgumentOutOfRangeException2("startIndex"); }

        if (sourceArray == null) {
            if (sLength > 0 || sourceIndex > 0) { throw new ArgumentNullException2("value"); }

            if (enc == null) { throw new ArgumentNullException2("value"); }

            return empty;
        }

        byte[] sStr = new byte[] {sourceArray};

        if (sourceIndex + sLength > sStr.length) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }

        return new String(sStr, sourceIndex, sLength);
    }

    public static String repeat(char value, int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException2("count");
        }

        if (count == 0) {
            return "";
        }

        char[] buffer = new char[count];
        for (int index = 0; index < count; index++) {
            buffer[index] = value;
        }

        return new String(buffer);
    }

    public static String removeRange(String str, int startIndex, int count) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException2("startIndex", "Cannot be negative.");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException2("count", "Cannot be negative.");
        }

        if (startIndex > (str.length() - count)) {
            throw new ArgumentOutOfRangeException2("count", "startIndex + count > this.length");
        }

        return new StringBuilder(str).delete(startIndex, startIndex + count).toString();
    }

    public static String substringFrom(String str, int startIndex) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException2("startIndex", "StartIndex can not be less than zero");
        }

        if (startIndex >= str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex", "StartIndex must be less than the length of the string");
        }

        return removeRange(str, startIndex, str.length() - startIndex);
    }

    public static String replaceChar(String str, char oldValue, char newValue) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return str.replace(oldValue, newValue);
    }

    public static String replace(String str, String oldValue, String newValue) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (oldValue == null) {
            throw new ArgumentNullException2("oldValue");
        }

        if (oldValue.length() == 0) {
            throw new ArgumentException2("oldValue is the empty string.");
        }

        if (str.length() == 0) {
            return str;
        }

        if (newValue == null) {
            newValue = empty;
        }

        return str.replace(oldValue, newValue);
    }

    public static String format(String format, Object ... args) {
        if (format == null) {
            throw new ArgumentNullException2("format");
        }

        if (args == null) {
            throw new ArgumentNullException2("args");
        }

        return formatWith(null, format, args);
    }

    public static String formatWith(Converter formatProvider, String format, Object ... args) {
        return formatInto(null, formatProvider, format, args).toString();
    }

    public static StringBuilderHelper formatInto(StringBuilderHelper builder, Converter formatProvider, String format, Object ... args) {
        if (format == null) {
            throw new ArgumentNullException2("format");
        }

        if (args == null) {
            throw new ArgumentNullException2("args");
        }

        if (builder == null) {
            // presize the builder only when every argument is a string
            int sum = 0;
            int i = 0;
            for (; i < args.length; i++) {
                Object arg = args[i];
                String str = arg instanceof String ? (String)arg : null;
                if (str == null) {
                    break;
                }
                sum += str.length();
            }

            if (i == args.length) {
                builder = new StringBuilderHelper(sum + format.length());
            } else {
                builder = new StringBuilderHelper();
            }
        }

        int pos = 0;
        int last = pos;
        while (pos < format.length()) {
            char ch = format.charAt(pos++);
            if (ch == '{') {
                builder.append(format, last, pos - last - 1);
                // "{{" is an escaped brace
                if (format.charAt(pos) == '{') {
                    last = pos++;
                    continue;
                }

                int argNumber = 0;
                int width = 0;
                boolean leftAlign = false;
                String formatSpecifier = null;

                int[] posRef = new int[]{pos};
                int[] argNumberRef = new int[]{0};
                int[] widthRef = new int[]{0};
                boolean[] leftAlignRef = new boolean[]{false};
                String[] formatSpecifierRef = new String[]{formatSpecifier};

                parseFormatItem(format, posRef, argNumberRef, widthRef, leftAlignRef, formatSpecifierRef);

                pos = posRef[0];
                argNumber = argNumberRef[0];
                width = widthRef[0];
                leftAlign = leftAlignRef[0];
                formatSpecifier = formatSpecifierRef[0];

                if (argNumber >= args.length) {
                    throw new ItemFormatException("Index (zero based) must be greater than or equal to " + "zero and less than the size of the argument list.");
                }

                Object arg = args[argNumber];
                StringFormatter formatter = null;
                if (formatProvider != null) {
                    formatter = (StringFormatter)formatProvider.convert(formatterKey);
                }

                String text;
                if (arg == null) {
                    text = empty;
                } else if (formatter != null) {
                    text = formatter.format(formatSpecifier, arg, formatProvider);
                } else if (isPrimitiveNumber(arg)) {
                    text = IntegerFormatter.format(arg, formatSpecifier, formatProvider);
                } else if (arg instanceof FormatProvider) {
                    text = ((FormatProvider)arg).format(formatSpecifier, formatProvider);
                } else {
                    text = arg.toString();
                }

                if (text == null) {
                    text = empty;
                }

                if (width > text.length()) {
                    int padding = ' ';
                    int count = width - text.length();

                    if (leftAlign) {
                        builder.append(text);
                        builder.append((char)padding, count);
                    } else {
                        builder.append((char)padding, count);
                        builder.append(text);
                    }
                } else {
                    builder.append(text);
                }
                last = pos;
                continue;
            }

            if (ch == '}') {
                if (pos < format.length() && format.charAt(pos) == '}') {
                    builder.append(format, last, pos - last - 1);
                    last = pos++;
                } else if (ch == '}') {
                    throw new ItemFormatException("Input string was not in a correct format.");
                }
            }

        }

        if (last < format.length()) {
            builder.append(format, last, format.length() - last);
        }

        return builder;
    }

    private static void parseFormatItem(String format, int[] posRef, int[] argNumberRef, int[] widthRef, boolean[] leftAlignRef, String[] formatSpecifierRef) {
        int lengthOfExpr = format.length();

        argNumberRef[0] = parseIndex(format, posRef);

        if (argNumberRef[0] < 0) {
            throw new ItemFormatException("Input string was not in a correct format.");
        }

        if (posRef[0] < lengthOfExpr && format.charAt(posRef[0]) == ',') {
            posRef[0]++;

            while (posRef[0] < lengthOfExpr && CharUtil.isWhiteSpace(format.charAt(posRef[0]))) {
                posRef[0]++;
            }

            int start = posRef[0];

            formatSpecifierRef[0] = ErrorText.substring(format, start, posRef[0] - start);
            leftAlignRef[0] = posRef[0] < lengthOfExpr && format.charAt(posRef[0]) == '-';

            if (leftAlignRef[0]) {
                posRef[0]++;
            }

            widthRef[0] = parseIndex(format, posRef);

            if (widthRef[0] < 0) {
                throw new ItemFormatException("Input string was not in a correct format.");
            }
        } else {
            widthRef[0] = 0;
            leftAlignRef[0] = false;
            formatSpecifierRef[0] = empty;
        }

        if (posRef[0] < lengthOfExpr && format.charAt(posRef[0]) == ':') {
            posRef[0]++;
            int start = posRef[0];

            while (posRef[0] < lengthOfExpr && format.charAt(posRef[0]) != '}') {
                posRef[0]++;
            }

            formatSpecifierRef[0] = ErrorText.concat6(formatSpecifierRef[0], ErrorText.substring(format, start, posRef[0] - start));
        } else {
            formatSpecifierRef[0] = null;
        }

        if (posRef[0] < lengthOfExpr && format.charAt(posRef[0]++) == '}') {
            return;
        }

        throw new ItemFormatException("Input string was not in a correct format.");
    }

    // Reads a decimal number at posRef[0]; returns -1 if there are no digits or the input ends there.
    private static int parseIndex(String format, int[] posRef) {
        int value = 0;

        int pos = posRef[0];
        int lengthOfExpr = format.length();

        while (pos < lengthOfExpr) {
            char ch = format.charAt(pos);
            if (ch < '0' || '9' < ch) {
                break;
            }

            value = value * 10 + ch - '0';
            pos++;
        }

        if (pos == posRef[0] || pos == lengthOfExpr) {
            return -1;
        }

        posRef[0] = pos;

        return value;
    }

    public static void copyChars(String str, int startIndex, char[] dest, int destStart, int length) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (dest == null) {
            throw new ArgumentNullException2("destination");
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Cannot be negative");
        }

        if (destStart < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Cannot be negative.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("count", "Cannot be negative.");
        }

        if (startIndex > (str.length() - length)) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "sourceIndex + count > Length");
        }

        if (destStart > dest.length - length) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "destinationIndex + count > destination.Length");
        }

        str.getChars(startIndex, startIndex + length, dest, destStart);
    }

    public static String insert3(String str, int startIndex, String value) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (startIndex < 0 || startIndex > str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex", "Cannot be negative and must be less than or equal to length of string.");
        }

        if (value.length() == 0) {
            return str;
        }

        if (str.length() == 0) {
            return value;
        }

        return new StringBuilder(str).insert(startIndex, value).toString();
    }

    public static int indexOfAny(String str, char[] anyOf) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (anyOf == null) {
            throw new ArgumentNullException2();
        }

        if (str.length() == 0) {
            return -1;
        }

        return ErrorText.indexOfAny(str, anyOf, 0);
    }

    public static int indexOfAny(String str, char[] anyOf, int startIndex) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (anyOf == null) {
            throw new ArgumentNullException2();
        }

        if (startIndex < 0 || startIndex > str.length()) {
            throw new ArgumentOutOfRangeException2();
        }

        if (!ErrorText.isNullOrEmpty(str) && anyOf != null && anyOf.length != 0 && startIndex <= str.length()) {
            return ErrorText.indexOfAny(str, anyOf, startIndex, str.length() - startIndex);
        } else {
            return -1;
        }
    }

    public static int indexOfAny(String str, char[] anyOf, int startIndex, int count) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (anyOf == null) {
            throw new ArgumentNullException2();
        }

        if (startIndex < 0 || startIndex > str.length()) {
            throw new ArgumentOutOfRangeException2();
        }

        if (count < 0 || startIndex > str.length() - count) {
            throw new ArgumentOutOfRangeException2("count", "Count cannot be negative, and startIndex + count must be less than length of the string.");
        }

        int max = (startIndex + count) - 1;
        int anyOfMax = anyOf.length - 1;

        for (int index = startIndex; index < startIndex + count; index++) {
            char ch = str.charAt(index);
            for (int search = 0; search < anyOf.length; search++) {
                if (anyOf[search] == ch) {
                    // a high surrogate matches only together with its low surrogate
                    if (index < max && search < anyOfMax && Character.isHighSurrogate(ch)) {
                        if (anyOf[search + 1] == str.charAt(index + 1)) { return index; }
                    } else {
                        return index;
                    }
                }
            }
        }

        return -1;
    }

    public static int lastIndexOfAny(String str, char[] anyOf) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (anyOf == null) {
            throw new ArgumentNullException2();
        }

        if (str.length() == 0) {
            return -1;
        }

        for (int i = str.length() - 1; i >= 0; i--) {
            for (int j = 0; j < anyOf.length; j++) {
                if (str.charAt(i) == anyOf[j]) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static int lastIndexOfAny(String str, char[] anyOf, int startIndex) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (anyOf == null) {
            throw new ArgumentNullException2();
        }

        if (str.length() == 0) {
            return -1;
        }

        if (startIndex < 0 || startIndex >= str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex", "Cannot be negative, and should be less than length of string.");
        }

        if (str.length() == 0) {
            return -1;
        }

        if (startIndex > str.length() - 1) {
            startIndex = str.length() - 1;
        }

        for (int i = startIndex; i >= 0; i--) {
            for (int j = 0; j < anyOf.length; j++) {
                if (str.charAt(i) == anyOf[j]) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static int lastIndexOfAny(String str, char[] anyOf, int startIndex, int count) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (anyOf == null) {
            throw new ArgumentNullException2();
        }

        if (str.length() == 0) {
            return -1;
        }

        if (startIndex < 0 || startIndex >= str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex", "< 0 || > this.Length");
        }

        if (count < 0 || count > str.length()) {
            throw new ArgumentOutOfRangeException2("count", "< 0 || > this.Length");
        }

        if (startIndex - count + 1 < 0) {
            throw new ArgumentOutOfRangeException2("startIndex - count + 1 < 0");
        }

        if (str.length() == 0) {
            return -1;
        }

        if (startIndex > str.length() - 1) {
            startIndex = str.length() - 1;
        }

        for (int i = startIndex; i >= 0; i--) {
            if (i > startIndex - count) {
                for (int j = 0; j < anyOf.length; j++) {
                    if (str.charAt(i) == anyOf[j]) {
                        return i;
                    }
                }
            } else {
                return -1;
            }
        }

        return -1;
    }

    public static String trim(String str) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return trim(str, whitespaceChars);
    }

    public static String trim(String str, char ... values) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (values == null || values.length == 0) {
            return trim(str);
        }

        if (str.length() == 0) {
            return empty;
        }

        int start = 0;
        int end = str.length();

        for (; start < end; start++) {
            if (!containsChar(values, str.charAt(start))) {
                break;
            }
        }

        for (; start < end; end--) {
            if (!containsChar(values, str.charAt(end - 1))) {
                break;
            }
        }

        return (start > 0 || end < str.length()) ? str.substring(start, end) : str;
    }

    public static String trimStart(String str) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return trimStart(str, whitespaceChars);
    }

    public static String trimStart(String str, char ... values) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (str.length() == 0) {
            return empty;
        }

        int start = 0;
        int end = str.length();

        if (values == null || values.length == 0) {
            start = skipWhitespace(str, start, str.length(), 1);
        } else {
            for (; start < end; start++) {
                if (!containsChar(values, str.charAt(start))) {
                    break;
                }
            }
        }

        return (start > 0) ? str.substring(start) : str;
    }

    public static String trimEnd(String str, char ... values) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (str.length() == 0) {
            return empty;
        }

        int start = 0;
        int end = str.length();

        if (values == null || values.length == 0) {
            end = skipWhitespace(str, str.length() - 1, -1, -1);
            end += 1;
        } else {
            for (; start < end; end--) {
                if (!containsChar(values, str.charAt(end - 1))) {
                    break;
                }
            }
        }

        return (end < str.length()) ? str.substring(start, end) : str;
    }

    // Walks from start towards end in the given direction and returns the first non-whitespace index.
    private static int skipWhitespace(String str, int start, int end, int direction) {
        int index = start;
        for (; index != end; index += direction) {
            char ch = str.charAt(index);
            if (ch < 0x0085) {
                if (ch == ' ' || (ch >= '\t' && ch <= '\r')) { continue; }
                break;
            } else {
                if (ch == 0x00A0 || ch == 0xFEFF || ch == 0x3000 || ch == 0x0085 || ch == '\u1680' || ch == '\u2028' || ch == '\u2029' || ch >= '\u2000' && ch <= '\u200B') { continue; }
                break;
            }
        }

        return index;
    }

    private static boolean containsChar(char[] values, char ch) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == ch) {
                return true;
            }
        }
        return false;
    }

    public static String join(String separator, int ... value) {
        if (separator == null) {
            separator = "";
        }

        boolean first = true;
        StringBuilder result = new StringBuilder();

        for (int val : value) {
            if (first) {
                first = false;
            } else {
                result.append(separator);
            }
            result.append(val);
        }

        return result.toString();
    }

    public static String join(String separator, String[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (separator == null) {
            separator = "";
        }

        boolean first = true;
        StringBuilder result = new StringBuilder();

        for (String val : value) {
            if (first) {
                first = false;
            } else {
                result.append(separator);
            }

            if (val != null) {
                result.append(val);
            }
        }

        return result.toString();
    }

    public static String joinRange(String separator, String[] value, int startIndex, int count) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException2("startIndex", "< 0");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException2("count", "< 0");
        }

        if (startIndex > value.length - count) {
            throw new ArgumentOutOfRangeException2("startIndex", "startIndex + count > value.length");
        }

        if (startIndex == value.length) {
            return ErrorText.empty;
        }

        if (separator == null) {
            separator = ErrorText.empty;
        }

        String result = ErrorText.empty;
        boolean first = true;

        for (int i = startIndex; i < startIndex + count; i++) {
            String val = value[i];
            if (val == null) {
                val = ErrorText.empty;
            }

            if (first) {
                first = false;
                result = ErrorText.copy(val);
            } else {
                result = ErrorText.concat4(result, separator, val);
            }
        }

        return result;
    }

    public static String[] splitByChar(String str, char delimiter) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        int strLen = str.length();
        int[] delims = new int[strLen];
        int delimsCount = 0;

        for (int i = 0; i < strLen; i++) {
            char ch = str.charAt(i);
            if (ch == delimiter) {
                delims[delimsCount++] = i;
            }
        }

        String[] result = new String[delimsCount + 1];

        if (delimsCount == 0) {
            result[0] = str;
            return result;
        }

        int resultCount = 0;
        int index = 0;
        for (int i = 0; i < delimsCount; i++) {
            int endIndex = delims[i];
            result[resultCount++] = str.substring(index, endIndex);
            index = endIndex + 1;
        }
        result[resultCount] = str.substring(index, strLen);
        return result;
    }

    public static String[] splitWhitespace(String str) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return split(str, (char[]) null);
    }

    public static String[] splitByStrings(String str, String[] delimiters, int optionsValue) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return splitByStrings(str, delimiters, Integer.MAX_VALUE, optionsValue);
    }

    public static String[] splitByStrings(String str, String[] delimiters, int maxCount, int optionsValue) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (maxCount < 0) {
            throw new ArgumentOutOfRangeException2("count", "Count cannot be less than zero.");
        }

        if (optionsValue != 0 && optionsValue != 1) {
            throw new ArgumentException2(concat8(new Object[]{"Illegal enum value: ", Integer.valueOf(optionsValue), "."}));
        }

        if (maxCount <= 1) {
            return maxCount == 0 ? new String[0] : new String[] { str };
        }

        boolean omitEmptyEntries = (optionsValue & 1) != 0;

        if (delimiters == null || delimiters.length == 0) {
            return splitInternal(str, null, maxCount, omitEmptyEntries);
        }

        if (str.length() == 0 && omitEmptyEntries) { return new String[0]; }

        GenericList<String> resultList = new GenericList<String>();
        int index = 0;
        int matchesCount = 0;

        while (index < str.length()) {
            int earliestIndex = -1;
            int earliestPosition = Integer.MAX_VALUE;

            for (int i = 0; i < delimiters.length; i++) {
                String delim = delimiters[i];

                if (ErrorText.isNullOrEmpty(delim)) {
                    continue;
                }

                int currentIndex = indexOf(str, delim, index, str.length() - index, (short)4);

                if (currentIndex >= 0 && currentIndex < earliestPosition) {
                    earliestPosition = currentIndex;
                    earliestIndex = i;

                    continue;
                }
            }

            if (earliestIndex == -1) {
                break;
            }

            if (earliestPosition != index || !omitEmptyEntries) {
                if (resultList.size() == maxCount - 1) {
                    break;
                }

                resultList.append(substring(str, index, earliestPosition - index));
            }

            index = earliestPosition + delimiters[earliestIndex].length();
            matchesCount++;

        }

        if (matchesCount == 0) {
            return new String[] { str };
        }

        if (!omitEmptyEntries || matchesCount == 0 || index != str.length() || resultList.size() != 0) {
            if (!omitEmptyEntries || index != str.length()) {
                resultList.append(substringFrom2(str, index));
            }
        } else {
            return new String[0];
        }

        return resultList.toArray(new String[0]);
    }

    public static String[] split(String str, char ... delimiters) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return splitChars(str, delimiters, Integer.MAX_VALUE, 0);
    }

    public static String[] splitChars(String str, char[] delimiters, int maxCount, int optionsValue) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (maxCount < 0) {
            throw new ArgumentOutOfRangeException2("count", "Count cannot be less than zero.");
        }

        if (optionsValue != 0 && optionsValue != 1) {
            throw new ArgumentException2(concat8(new Object[]{"Illegal enum value: ", Integer.valueOf(optionsValue), "."}));
        }

        if (str.length() == 0 && (optionsValue & 1) != 0) {
            return new String[0];
        }

        if (maxCount <= 1) {
            return maxCount == 0 ? new String[0] : new String[]{str};
        }

        boolean omitEmptyEntries = optionsValue != 0;

        return splitInternal(str, delimiters, maxCount, omitEmptyEntries);
    }

    private static String[] splitInternal(String str, char[] delimiters, int maxCount, boolean omitEmptyEntries) {
        char[] delims = delimiters;
        if (delims == null || delims.length == 0) {
            delims = whitespaceChars;
        }

        int strLen = str.length();
        int[] delimsIndeces = new int[strLen];
        int delimsCount = 0;

        for (int index = 0; index < strLen; index++) {
            for (int searchPos = 0; searchPos < delims.length; searchPos++) {
                char ch = str.charAt(index);
                if ((ch == delims[searchPos])) {
                    delimsIndeces[delimsCount++] = index;
                    break;
                }
            }
        }

        if (delimsCount == strLen && omitEmptyEntries) {
            return new String[0];
        }

        int resultCount = delimsCount;
        if (maxCount != Integer.MAX_VALUE && maxCount < delimsCount) {
            resultCount = maxCount;
        }

        String[] result = new String[resultCount + 1];

        if (delimsCount == 0) {
            result[0] = str;
            return result;
        }

        int index = 0;
        int outPos = 0;
        for (int i = 0; i < resultCount; i++) {
            if (maxCount == Integer.MAX_VALUE || i < maxCount - 1) {
                int end = delimsIndeces[i];

                String entry = str.substring(index, end);

                if (!entry.equals(empty) || !omitEmptyEntries) {
                    result[outPos++] = entry;
                }

                index = end + 1;
            }
        }
        String entry = str.substring(index, strLen);
        if (!omitEmptyEntries || !entry.equals(empty)) {
            if (entry.length() > 0) {
                entry = skipLeadingDelimiters(entry, delims);
            }
            result[outPos] = entry;
        }

        if (result.length > maxCount && !omitEmptyEntries) {
            String[] newResult = new String[maxCount];

            DotNetArray.copy(result, 0, newResult, 0, maxCount);

            return newResult;
        }

        if (omitEmptyEntries) {
            int nonEmptyCount = 0;
            index = 0;
            int[] nonEmptyEntries = new int[result.length];
            for (String val : result) {
                if (val != null && !val.equals(empty)) {
                    nonEmptyEntries[nonEmptyCount++] = index;
                }
                index++;
            }

            if (nonEmptyCount > 0) {
                String[] finalResult = new String[nonEmptyCount];
                for (int i = 0; i < nonEmptyCount; i++) {
                    finalResult[i] = result[nonEmptyEntries[i]];
                }

                boolean mergeTailEntries = false;
                if ((((nonEmptyCount) < maxCount && indexOfAny(finalResult[nonEmptyCount - 1], delims) != -1))) {
                    mergeTailEntries = true;
                }

                if (mergeTailEntries) {
                    if (nonEmptyCount == 1) {
                        return splitInternal(finalResult[nonEmptyCount - 1], delims, maxCount, omitEmptyEntries);
                    }

                    String[] mergedEntries = splitInternal(finalResult[nonEmptyCount - 1], delims, maxCount - (nonEmptyCount - 1), omitEmptyEntries);
                    String[] combined = new String[(nonEmptyCount - 1) + mergedEntries.length];
                    DotNetArray.copy(finalResult, 0, combined, 0, nonEmptyCount - 1);

                    for (int i = 0; i < mergedEntries.length; i++) {
                        combined[(nonEmptyCount - 1) + i] = mergedEntries[i];
                    }
                    finalResult = combined;
                }

                return finalResult;
            } else {
                return new String[0];
            }
        }

        return result;
    }

    private static String skipLeadingDelimiters(String str, char[] delimiters) {
        String result = str;
        while (indexOfAny(result, delimiters) == 0) {
            result = substringFrom2(result, 1);
        }

        return result;
    }

    public static String[] splitChars(String str, char[] delimiters, int maxCount) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return splitChars(str, delimiters, maxCount, 0);
    }

    public static String[] splitChars(String str, char[] delimiters, short optionsValue) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return splitChars(str, delimiters, Integer.MAX_VALUE, optionsValue);
    }

    public static String concat6(String str0, String str1) {
        if (str0 == null) {
            str0 = "";
        }

        if (str1 == null) {
            str1 = "";
        }

        return str0 + str1;
    }

    public static String concat3(String str0, char str1) {
        if (str0 == null) {
            str0 = "";
        }

        return str0 + str1;
    }

    public static String concat2(String str0, int str1) {
        if (str0 == null) {
            str0 = "";
        }

        return str0 + str1;
    }

    public static String concat5(String str0, StringBuilder str1) {
        if (str0 == null) {
            str0 = "";
        }

        return str0 + str1;
    }

    public static String concat7(String str0, Object str1) {
        if (str0 == null) {
            str0 = "";
        }

        return str0 + str1;
    }

    public static String toLowerCase(String str) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return CultureHelper.getInvariantCulture() != null ? toLowerCase(str, CultureHelper.getInvariantCulture())
                : toLowerCaseInvariant(str);
    }

    public static boolean startsWith(String str, String value) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        return CultureHelper.getCurrentCulture().getCompareInfo().isPrefix(str, value, 0L);
    }

    public static boolean startsWith(String str, String value, short comparisonType) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        switch (comparisonType) {
            case 0:
                return CultureHelper.getCurrentCulture().getCompareInfo().isPrefix(str, value, 0L);
            case 1:
                return CultureHelper.getCurrentCulture().getCompareInfo().isPrefix(str, value, 1L);
            case 2:
                return CultureHelper.getInvariantCulture().getCompareInfo().isPrefix(str, value, 0L);
            case 3:
                return CultureHelper.getInvariantCulture().getCompareInfo().isPrefix(str, value, 1L);
            case 4:
                return CultureHelper.getCurrentCulture().getCompareInfo().isPrefix(str, value, 1073741824L);
            case 5:
                return CultureHelper.getCurrentCulture().getCompareInfo().isPrefix(str, value, 268435456L);
            default:
                throw new ArgumentException2(
                        format("Invalid value '{0}' for StringComparison", comparisonType),
                        "comparisonType");
        }
    }

    public static boolean startsWith(String str, String value, boolean ignoreCase, CultureHelper culture) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (culture == null) {
            culture = CultureHelper.getCurrentCulture();
        }

        return culture.getCompareInfo().isPrefix(str, value, ignoreCase ? 1L : 0L);
    }

    public static boolean endsWith(String str, String value, short comparisonType) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        switch (comparisonType) {
            case 0:
                return CultureHelper.getCurrentCulture().getCompareInfo().isSuffix(str, value, 0L);
            case 1:
                return CultureHelper.getCurrentCulture().getCompareInfo().isSuffix(str, value, 1L);
            case 2:
                return CultureHelper.getInvariantCulture().getCompareInfo().isSuffix(str, value, 0L);
            case 3:
                return CultureHelper.getInvariantCulture().getCompareInfo().isSuffix(str, value, 1L);
            case 4:
                return CultureHelper.getCurrentCulture().getCompareInfo().isSuffix(str, value, 1073741824L);
            case 5:
                return CultureHelper.getCurrentCulture().getCompareInfo().isSuffix(str, value, 268435456L);
            default:
                throw new ArgumentException2(
                        format("Invalid value '{0}' for StringComparison", comparisonType),
                        "comparisonType");
        }
    }

    public static boolean endsWith(String str, String value, boolean ignoreCase, CultureHelper culture) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (culture == null) {
            culture = CultureHelper.getCurrentCulture();
        }

        return culture.getCompareInfo().isSuffix(str, value, ignoreCase ? 1L : 0L);
    }

    public static boolean endsWith(String str, String value) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        return CultureHelper.getCurrentCulture().getCompareInfo().isSuffix(str, value, 0L);
    }

    public static String toLowerCaseInvariant(String str) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return str.toLowerCase(Locale.ROOT);
    }

    public static String toLowerCase(String str, CultureHelper culture) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (culture == null) {
            throw new ArgumentNullException2("culture");
        }

        return str.toLowerCase(CultureHelper.toLocale(culture));
    }

    private static String repeatChar(int totalWidth, char pad) throws IndexOutOfBoundsException {
        if (totalWidth < 0) {
            throw new IndexOutOfBoundsException("Cannot pad a negative amount: " + totalWidth);
        }

        final char[] padding = new char[totalWidth];
        for (int i = 0; i < padding.length; i++) {
            padding[i] = pad;
        }

        return new String(padding);
    }

    public static String padRight(String str, int totalWidth, char paddingChar) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (totalWidth < 0) {
            throw new ArgumentOutOfRangeException2("totalWidth", "< 0");
        }

        if (str == null) {
            return null;
        }

        int pads = totalWidth - str.length();
        if (pads <= 0) {
            return str;
        }

        return str.concat(repeatChar(pads, paddingChar));
    }

    public static String padRight(String str, int totalWidth) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return padRight(str, totalWidth, ' ');
    }

    public static String padLeft(String str, int totalWidth, char paddingChar) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (totalWidth < 0) {
            throw new ArgumentOutOfRangeException2("totalWidth", "< 0");
        }

        if (str == null) {
            return null;
        }

        int pads = totalWidth - str.length();
        if (pads <= 0) {
            return str;
        }

        return repeatChar(pads, paddingChar).concat(str);
    }

    public static String padLeft(String str, int totalWidth) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return padLeft(str, totalWidth, ' ');
    }

    public static String copy(String str) {
        if (str == null) {
            throw new ArgumentNullException2("str");
        }

        int length = str.length();
        char[] charArray = str.toCharArray();

        return new String(charArray, 0, length);
    }

    public static int lastIndexOf2(String str, String value) {
        if (str == null) {
            throw new NullReferenceException2();
        }
        return lastIndexOf9(str, value, str.length() - 1, str.length());
    }

    public static int lastIndexOf4(String str, String value, short comparisonType) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (str.length() == 0) {
            return value.length() == 0 ? 0 : -1;
        }

        return lastIndexOf8(str, value, str.length() - 1, str.length(), comparisonType);
    }

    public static int lastIndexOf7(String str, String value, int startIndex, short comparisonType) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return lastIndexOf8(str, value, startIndex, startIndex + 1, comparisonType);
    }

    public static int lastIndexOf10(String str, String value, int startIndex) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        int count = startIndex;
        if (count < str.length()) {
            count++;
        }

        return lastIndexOf9(str, value, startIndex, count);
    }

    public static int lastIndexOf9(String str, String value, int startIndex, int count) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (str.length() == 0) {
            return value.length() == 0 ? 0 : -1;
        }

        if (startIndex < -1 || startIndex > str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex", "< 0 || > this.Length");
        }

        if (count < 0 || count > str.length()) {
            throw new ArgumentOutOfRangeException2("count", "< 0 || > this.Length");
        }

        if (startIndex - count + 1 < 0) {
            throw new ArgumentOutOfRangeException2("startIndex - count + 1 < 0");
        }

        if (value.length() == 0) {
            return Math.min(str.length() - 1, startIndex);
        }

        if (startIndex == 0 && str.length() == 0) {
            return -1;
        }

        if (str.length() == 0 && value.length() > 0) {
            return -1;
        }

        if (count == 0) {
            return -1;
        }

        if (startIndex == str.length()) {
            startIndex--;
        }

        return CultureHelper.getCurrentCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count);
    }

    public static int lastIndexOf3(String str, char value) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (str.length() == 0) {
            return -1;
        }

        return lastIndexOf5(str, value, str.length() - 1, str.length());
    }

    public static int lastIndexOf6(String str, char value, int startIndex) {
        if (str == null) {
            throw new NullReferenceException2();
        }
        return lastIndexOf5(str, value, startIndex, startIndex + 1);
    }

    public static int lastIndexOf5(String str, char value, int startIndex, int count) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (str.length() == 0) {
            return -1;
        }

        if (startIndex < 0 || startIndex >= str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex", "< 0 || >= this.Length");
        }

        if (count < 0 || count > str.length()) {
            throw new ArgumentOutOfRangeException2("count", "< 0 || > this.Length");
        }

        if (startIndex - count + 1 < 0) {
            throw new ArgumentOutOfRangeException2("startIndex - count + 1 < 0");
        }

        int start = (startIndex - count) + 1;

        int result = str.substring(start, startIndex + 1).lastIndexOf(value, count - 1);
        if (result >= 0) {
            result += start;
        }

        return result;
    }

    public static int lastIndexOf8(String str, String value, int startIndex, int count, short comparisonType) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (str.length() == 0) {
            return value.length() == 0 ? 0 : -1;
        }

        if (comparisonType < 0 || comparisonType > 5) {
            throw new ArgumentException2("comparisonType");
        }

        if (value.length() == 0) {
            return Math.min(str.length() - 1, startIndex);
        }

        if (startIndex < 0 || startIndex > str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }

        if (count < 0 || startIndex < count - 1) {
            throw new ArgumentOutOfRangeException2("count");
        }

        switch (comparisonType) {
            case 0:
                return CultureHelper.getCurrentCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, 0L);
            case 1:
                return CultureHelper.getCurrentCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, 1L);
            case 2:
                return CultureHelper.getInvariantCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, 0L);
            case 3:
                return CultureHelper.getInvariantCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, 1L);
            case 4:
                return CultureHelper.getInvariantCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, 1073741824L);
            case 5:
                return CultureHelper.getInvariantCulture().getCompareInfo().lastIndexOf(str, value, startIndex, count, 268435456L);
            default:
                throw new ArgumentException2(
                        format("Invalid value '{0}' for StringComparison", comparisonType),
                        "comparisonType");
        }
    }

    public static boolean isEqual(String str, String other) {
        return str == other || (str != null && str.equals(other));
    }

    public static boolean isSame(String str, Object other) {
        return str == other || (str != null && str.equals(other));
    }

    public static boolean isEqual(String str, String other, short comparisonType) {
        return str == other || (str != null && other != null && compare(str, other, comparisonType) == 0);
    }

    public static int compare(String strA, String strB) {

        return CultureHelper.getCurrentCulture().getCompareInfo().compare(strA, strB, 0L);
    }

    public static int compare(String strA, String strB, boolean ignoreCase) {
        return CultureHelper.getCurrentCulture().getCompareInfo().compare(strA, strB, ignoreCase ? 1L : 0L);
    }

    public static int compare(String strA, String strB, boolean ignoreCase, CultureHelper culture) {
        if (culture == null) {
            throw new ArgumentNullException2("culture");
        }

        return culture.getCompareInfo().compare(strA, strB, ignoreCase ? 1L : 0L);
    }

    public static int compareSubstring(String strA, int indexA, String strB, int indexB, int length) {
        return compareSubstring(strA, indexA, strB, indexB, length, false, CultureHelper.getCurrentCulture());
    }

    public static int compareSubstring(String strA, int indexA, String strB, int indexB, int length, boolean ignoreCase) {
        return compareSubstring(strA, indexA, strB, indexB, length, ignoreCase, CultureHelper.getCurrentCulture());
    }

    public static int compareSubstring(String strA, int indexA, String strB, int indexB, int length, boolean ignoreCase, CultureHelper culture) {
        if (culture == null) {
            throw new ArgumentNullException2("culture");
        }

        if (length == 0) {
            return 0;
        }

        if (strA == null) {
            return strB == null ? 0 : -1;
        }

        if (strB == null) {
            return 1;
        }

        if ((indexA > strA.length()) || (indexB > strB.length()) || (indexA < 0) || (indexB < 0) || (length < 0)) {
            throw new ArgumentException2();
        }

        long flags = ignoreCase ? 1 : 0;

        int countA = length;
        int countB = length;

        if (length > strA.length() - indexA) {
            countA = strA.length() - indexA;
        }

        if (length > strB.length() - indexB) {
            countB = strB.length() - indexB;
        }

        return culture.getCompareInfo().compare(strA, indexA, countA, strB, indexB, countB, flags);
    }

    public static int compare(String strA, String strB, short comparisonType) {
        switch (comparisonType) {
            case 0:
                return compare(strA, strB, false, CultureHelper.getCurrentCulture());
            case 1:
                return compare(strA, strB, true, CultureHelper.getCurrentCulture());
            case 2:
                return compare(strA, strB, false, CultureHelper.getInvariantCulture());
            case 3:
                return compare(strA, strB, true, CultureHelper.getInvariantCulture());
            case 4:
                return compareOrdinal(strA, strB);
            case 5:
                return compareIgnoreCase(strA, strB);
            default:
                throw new ArgumentException2(
                        format("Invalid value '{0}' for StringComparison", comparisonType)
                                + "\r\nParameter name: comparisonType");
        }
    }

    public static int compare(String strA, int indexA, String strB, int indexB, int length, short comparisonType) {
        switch (comparisonType) {
            case 0:
                return compareSubstring(strA, indexA, strB, indexB, length, false, CultureHelper.getCurrentCulture());
            case 1:
                return compareSubstring(strA, indexA, strB, indexB, length, true, CultureHelper.getCurrentCulture());
            case 2:
                return compareSubstring(strA, indexA, strB, indexB, length, false, CultureHelper.getInvariantCulture());
            case 3:
                return compareSubstring(strA, indexA, strB, indexB, length, true, CultureHelper.getInvariantCulture());
            case 4:
                return compareOrdinalSubstring(strA, indexA, strB, indexB, length);
            case 5:
                return compareIgnoreCaseSubstring(strA, indexA, strB, indexB, length);
            default:
                throw new ArgumentException2(
                        format("Invalid value '{0}' for StringComparison", comparisonType)
                                + "\r\nParameter name: comparisonType");
        }
    }

    public static int compare(String strA, String strB, CultureHelper culture, long option) {
        if (culture == null) {
            throw new ArgumentNullException2("culture");
        }

        return culture.getCompareInfo().compare(strA, strB, option);
    }

    public static int compareSubstring(String strA, int indexA, String strB, int indexB, int length, CultureHelper culture, long option) {
        if (culture == null) {
            throw new ArgumentNullException2("culture");
        }

        if (strA == null) {
            return strB == null ? 0 : -1;
        }

        if (strB == null) {
            return 1;
        }

        int countA = length;
        int countB = length;

        if (length > strA.length() - indexA) {
            countA = strA.length() - indexA;
        }

        if (length > strB.length() - indexB) {
            countB = strB.length() - indexB;
        }

        return culture.getCompareInfo().compare(strA, indexA, countA, strB, indexB, countB, option);
    }

    public static int compareOrdinal(String strA, String strB) {
        if (strA == null) {
            return strB == null ? 0 : -1;
        }

        if (strB == null) {
            return 1;
        }

        return strA.compareTo(strB);
    }

    public static int compareOrdinalSubstring(String strA, int indexA, String strB, int indexB, int length) {
        if (strA == null) {
            return strB == null ? 0 : -1;
        }

        if (strB == null) {
            return 1;
        }

        if ((indexA > strA.length()) || (indexB > strB.length()) || (indexA < 0) || (indexB < 0) || (length < 0)) {
            throw new ArgumentException2();
        }

        return strA.substring(indexA, Math.min(indexA + length, strA.length())).compareTo(strB.substring(indexB, Math.min(indexB + length, strB.length())));
    }

    private static int compareIgnoreCase(String strA, String strB) {
        if (strA == null) {
            return strB == null ? 0 : -1;
        }

        if (strB == null) {
            return 1;
        }

        return strA.compareToIgnoreCase(strB);
    }

    private static int compareIgnoreCaseSubstring(String strA, int indexA, String strB, int indexB, int length) {
        if (strA == null) {
            return strB == null ? 0 : -1;
        }

        if (strB == null) {
            return 1;
        }

        if ((indexA > strA.length()) || (indexB > strB.length()) || (indexA < 0) || (indexB < 0) || (length < 0)) {
            throw new ArgumentException2();
        }

        return strA.substring(indexA, Math.min(indexA + length, strA.length())).compareToIgnoreCase(strB.substring(indexB, Math.min(indexB + length, strB.length())));
    }

    public static int indexOf(String str, String value) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (value.length() == 0) {
            return 0;
        }

        if (str.length() == 0) {
            return -1;
        }

        return CultureHelper.getCurrentCulture().getCompareInfo().indexOf(str, value, 0, str.length(), 1073741824L);
    }

    public static int indexOf(String str, String value, int startIndex) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return indexOf(str, value, startIndex, str.length() - startIndex);
    }

    public static int indexOf(String str, char value) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return indexOf(str, value, 0);
    }

    public static int indexOf(String str, char value, int startIndex) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException2("startIndex", "< 0");
        }

        if (startIndex > str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex", "startIndex > this.length");
        }

        if ((startIndex == 0 && str.length() == 0) || startIndex == str.length()) {
            return -1;
        }

        return str.indexOf(value, startIndex);
    }

    public static int indexOf(String str, char value, int startIndex, int count) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (startIndex < 0 || startIndex > str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex", "Cannot be negative and must be< 0");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException2("count", "< 0");
        }

        if (startIndex > str.length() - count) {
            throw new ArgumentOutOfRangeException2("count", "startIndex + count > this.length");
        }

        if ((startIndex == 0 && str.length() == 0) || startIndex == str.length() || count == 0) {
            return -1;
        }

        int result = str.indexOf(value, startIndex);

        return result >= startIndex + count ? -1 : result;
    }

    public static int indexOf(String str, String value, short comparisonType) {
        if (str == null) {
            throw new NullReferenceException2();
        }
        return indexOf(str, value, 0, str.length(), comparisonType);
    }

    public static int indexOf(String str, String value, int startIndex, short comparisonType) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return indexOf(str, value, startIndex, str.length() - startIndex, comparisonType);
    }

    public static int indexOf(String str, String value, int startIndex, int count, short comparisonType) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        switch (comparisonType) {
            case 0:
                return CultureHelper.getCurrentCulture().getCompareInfo().indexOf(str, value, startIndex, count, 0L);
            case 1:
                return CultureHelper.getCurrentCulture().getCompareInfo().indexOf(str, value, startIndex, count, 1L);
            case 2:
                return CultureHelper.getInvariantCulture().getCompareInfo().indexOf(str, value, startIndex, count, 0L);
            case 3:
                return CultureHelper.getInvariantCulture().getCompareInfo().indexOf(str, value, startIndex, count, 1L);
            case 4:
                return CultureHelper.getInvariantCulture().getCompareInfo().indexOf(str, value, startIndex, count, 1073741824L);
            case 5:
                return CultureHelper.getInvariantCulture().getCompareInfo().indexOf(str, value, startIndex, count, 268435456L);
            default:
                throw new ArgumentException2(
                        format("Invalid value '{0}' for StringComparison", comparisonType),
                        "comparisonType");
        }
    }

    public static int indexOf(String str, String value, int startIndex, int count) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (startIndex < 0 || startIndex > str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex", "Cannot be negative, and should not exceed length of string.");
        }

        if (count < 0 || startIndex > str.length() - count) {
            throw new ArgumentOutOfRangeException2("count", "Cannot be negative, and should point to location in string.");
        }

        if (value.length() == 0) {
            return startIndex;
        }

        if ((startIndex == 0 && str.length() == 0) || count == 0) {
            return -1;
        }

        return CultureHelper.getCurrentCulture().getCompareInfo().indexOf(str, value, startIndex, count);
    }

    private static String[] toStrings(Object[] args) {
        String[] result = new String[args.length];
        int argsCount = args.length;

        for (int index = 0; index < argsCount; index++) {
            result[index] = (args[index] == null) ? empty : args[index].toString();
        }

        return result;
    }

    private static StringBuilder concatToBuilder(String[] args) {
        int len = 0;
        for (String arg: args) {
            if (arg != null) {
                len += arg.length();
            }
        }

        StringBuilder b = new StringBuilder(len);
        for (String arg: args) {
            if (arg != null) {
                b.append(arg);
            }
        }

        return b;
    }

    public static String concat4(String...args) {
        if (args == null) {
            return null;
        }

        if (args.length == 0) {
            return "";
        }

        return concatToBuilder(args).toString();
    }

    public static String concat8(Object...args) {
        if (args == null) {
            return null;
        }

        if (args.length == 0) {
            return "";
        }

        return concatToBuilder(toStrings(args)).toString();
    }

    public static boolean contains(String str, String value) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return indexOf(str, value) != -1;
    }

    public static String getInterned(String str) {
        if (str == null) {
            throw new ArgumentNullException2("str");
        }

        final String s = new String(str).intern();
        return str == s ? s : null;
    }

    public static String intern2(String str) {
        if (str == null) {
            throw new ArgumentNullException2("str");
        }

        return (str).intern();
    }

    public static String substringFrom2(String str, int startIndex) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (startIndex == 0) {
            return str;
        }

        if (startIndex < 0 || startIndex > str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }

        return str.substring(startIndex);
    }

    public static String substring(String str, int startIndex, int length) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Cannot be negative.");
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException2("startIndex", "Cannot be negative.");
        }

        if (startIndex > str.length()) {
            throw new ArgumentOutOfRangeException2("startIndex", "Cannot exceed length of string.");
        }

        if (startIndex > str.length() - length) {
            throw new ArgumentOutOfRangeException2("length", "startIndex + length cannot exceed length of string.");
        }

        if (startIndex == 0 && length == str.length()) {
            return str;
        }

        return str.substring(startIndex, startIndex + length);
    }

    public static char[] toCharArray(String str) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return toCharArray(str, 0, str.length());
    }

    public static char[] toCharArray(String str, int startIndex, int length) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException2("startIndex", "< 0");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "< 0");
        }

        if (startIndex > str.length() - length) {
            throw new ArgumentOutOfRangeException2("startIndex",
                    "Must be greater than the length of the string.");
        }

        char[] result = new char[length];
        DotNetArray.copy(str.toCharArray(), startIndex, result, 0, length);
        return result;
    }

    public static String checkNotNull(String argument) {
        if (argument == null) {
            throw new NullReferenceException2();
        }
        return argument;
    }

    public static String toUpperCase(String str) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return toUpperCase(str, CultureHelper.getCurrentCulture());
    }

    public static String toUpperCase(String str, CultureHelper culture) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        if (culture == null) {
            throw new ArgumentNullException2("culture");
        }

        return str.toUpperCase(CultureHelper.toLocale(culture));
    }

    public static String toUpperCaseInvariant(String str) {
        if (str == null) {
            throw new NullReferenceException2();
        }

        return toUpperCase(str, CultureHelper.getInvariantCulture());
    }

    @Deprecated
    public static char charAt(String str, int index) {
        return charAt2(str, index);
    }

    public static char charAt2(String str, int index) {
        if (str == null) {
            throw new ArgumentNullException2("str");
        }

        if (index < 0 || index >= str.length()) {
            throw new IndexOutOfRangeException2();
        }

        return str.charAt(index);
    }

    private static boolean isPrimitiveNumber(Object obj) {
        boolean result = false;
        if (obj instanceof Byte || obj instanceof Short || obj instanceof Integer || obj instanceof Long
                || obj instanceof Double || obj instanceof Float || obj instanceof Decimal2) {
            result = true;
        }
        return result;
    }

}
