package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.core.StringBuilderUtil;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;

class UriHelper
{
    static boolean isUrl(String lower) {
        if (!lower.startsWith("http://") && !lower.startsWith("https://") && !lower.startsWith("file://")) {
            return lower.startsWith("ftp://");
        }
        return true;
    }
    
    static String toFileUri(String s) {
        s = escapeUri(s);
        if (s.length() > 1 && s.charAt(1) == ':') {
            s = "file:///" + s;
        }
        return s;
    }
    
    static String toLocalPath(String s) {
        s = unescapeUri(s);
        // The result is null only when the input was null.
        if (s != null && s.startsWith("file:///")) {
            s = s.substring("file:///".length());
        }
        return s;
    }
    
    static String stripFileUri(String s) {
        if (s != null && s.startsWith("file:///")) {
            s = s.substring("file:///".length());
        }
        return s;
    }
    
    static String escapeUri(final String s) {
        final StringBuilder sb = new StringBuilder(s.length());
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (charArray[i]) {
                case '{':
                case ' ':
                case '}':
                case '\"': {
                    // Braces, spaces and double quotes stay literal after a dot or after two
                    // backslashes. Otherwise they become '%' plus the DateFormatter.toHex form.
                    // The test needs i >= 2, so ".{" still escapes the brace at index 1.
                    if (i >= 2 && (charArray[i - 1] == '.' || (charArray[i - 1] == '\\' && charArray[i - 2] == '\\'))) {
                        sb.append(charArray[i]);
                        break;
                    }
                    sb.append('%');
                    sb.append(DateFormatter.toHex(charArray[i]));
                    break;
                }
                case ']': {
                    // A ']' directly followed by '.' stays literal. Otherwise it takes the '['
                    // path, with the same dot and double-backslash test.
                    if (i + 1 < charArray.length && charArray[i + 1] == '.') {
                        sb.append(charArray[i]);
                        break;
                    }
                    // falls through to the same handling as '['
                }
                case '[': {
                    if (i >= 2 && (charArray[i - 1] == '.' || (charArray[i - 1] == '\\' && charArray[i - 2] == '\\'))) {
                        sb.append(charArray[i]);
                        break;
                    }
                    sb.append('%');
                    sb.append(DateFormatter.toHex(charArray[i]));
                    break;
                }
                default: {
                    sb.append(charArray[i]);
                    break;
                }
            }
        }
        return StringBuilderUtil.toText(sb);
    }
    
    /**
     * Works like escapeUri, but also escapes '#' and treats both brackets like the other
     * characters. A character stays literal only after two backslashes, never after a dot.
     */
    static String escapeFilePath(final String s) {
        final StringBuilder sb = new StringBuilder(s.length());
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (charArray[i]) {
                case '{':
                case ' ':
                case '}':
                case '\"':
                case ']':
                case '[':
                case '#': {
                    if (i >= 2 && charArray[i - 1] == '\\' && charArray[i - 2] == '\\') {
                        sb.append(charArray[i]);
                        break;
                    }
                    sb.append('%');
                    sb.append(DateFormatter.toHex(charArray[i]));
                    break;
                }
                default: {
                    sb.append(charArray[i]);
                    break;
                }
            }
        }
        return StringBuilderUtil.toText(sb);
    }
    
    static String unescapeUri(final String s) {
        if (s == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(s.length());
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            // A '%' needs two characters after it to be decoded, so a '%' in either of the last
            // two positions is copied as is.
            if ((charArray[i] != '%') || (i + 2 >= charArray.length)) {
                sb.append(charArray[i]);
            }
            else if (NumberHelper.isHexDigit(charArray[i + 1]) && NumberHelper.isHexDigit(charArray[i + 2])) {
                final int intValue = (NumberHelper.hexDigitValue(charArray[i + 1]) << 4) + NumberHelper.hexDigitValue(charArray[i + 2]);
                // Only escapes of 127 or less are decoded. For example, %41 becomes 'A' and the
                // index skips both digits. In %C3 the '%' is kept, and the digits are then copied
                // as ordinary characters.
                if (intValue > 127) {
                    sb.append(charArray[i]);
                }
                else {
                    sb.append((char)intValue);
                    i += 2;
                }
            }
            else {
                sb.append(charArray[i]);
            }
        }
        return StringBuilderUtil.toText(sb);
    }
}
