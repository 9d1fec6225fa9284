package com.belvovio.signature.internal.c.a.s.internal.io3;

import com.belvovio.signature.internal.c.a.s.internal.xml.XmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class XmlNames {
    /**
     * Decodes the name in the specified format.
     * @param name The name.
     * @param isNameSpace namespace attribute
     * @return String.
     */
    public static String decodeName(String name, boolean isNameSpace) {
        // The isNameSpace argument does not affect the result; the name only goes through XML text
        // escaping.
        return XmlElement.escapeXmlText(name);
    }

    /**
     * Strips the "xmlns:" prefix from the specified name.
     * @param name name of the node
     * @return the name without its namespace prefix
     */
    public static String stripNamespace(String name) {
        // Only names starting with "xmlns:" are changed; everything else, including a bare
        // "xmlns", is returned as is.
        if (StringHelper.startsWith(name, "xmlns:")) {
            // namespace found
            String[] namespaceParts = StringHelper.split(name, new char[]{':'});
            String result = StringHelper.EMPTY;
            // Index 0 holds "xmlns" and is dropped; later parts are joined without colons, so
            // "xmlns:a:b" becomes "ab".
            for (int i = 1; i < namespaceParts.length; i++) {
                result = StringHelper.concat(result, namespaceParts[i]);
            }
            return result;
        }

        // no namespace
        return name;
    }
}
