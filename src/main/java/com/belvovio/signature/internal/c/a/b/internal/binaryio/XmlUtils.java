/*
 * Static helpers that turn names and text into forms usable in XML output.
 */
package com.belvovio.signature.internal.c.a.b.internal.binaryio;

import com.belvovio.signature.internal.vendor.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.security.XmlElement;

public class XmlUtils {

    public static String normalizeName(String name, boolean isAttributeName) {
        // Delegates to XmlElement.escape; the isAttributeName flag does not affect the result.
        return XmlElement.escape(name);
    }

    public static String stripXmlnsPrefix(String name) {
        // Only names starting with xmlns: change, and the remaining parts are joined without
        // separators, so xmlns:a becomes a and xmlns:a:b becomes ab.
        if (ErrorText.startsWith(name, "xmlns:")) {
            String[] parts = ErrorText.split(name, new char[]{':'});
            String localName = ErrorText.empty;
            for (int i = 1; i < parts.length; i++) {
                localName = ErrorText.concat(localName, parts[i]);
            }
            return localName;
        }

        return name;
    }

    private static String escapeXml(String input) {
        if (ErrorText.isNullOrEmpty(input)) {
            return input;
        }
        // Ampersands are replaced first, so the ampersands of entities added later are not escaped
        // again; null or empty input is returned unchanged.
        return ErrorText.replace(ErrorText.replace(ErrorText.replace(ErrorText.replace(ErrorText.replace(input, "&", "&amp;"), "'", "&apos;"), "<", "&lt;"), ">", "&gt;"), "\"", "&quot;");
    }
}
