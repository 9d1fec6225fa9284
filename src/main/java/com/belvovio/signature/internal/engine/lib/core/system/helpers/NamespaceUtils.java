/*
 * Static helpers for XML names: one escapes a name through XmlEscaper, the other strips the xmlns:
 * prefix from a namespace declaration attribute name.
 */
package com.belvovio.signature.internal.engine.lib.core.system.helpers;

import com.belvovio.signature.internal.engine.lib.core.system.escaping.XmlEscaper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public final class NamespaceUtils {

    public static String encodeName(String name, boolean preserveWord) {
        return XmlEscaper.escape(name);
    }

    /**
     * Returns attributeName unchanged unless it starts with xmlns:, in which case the segments
     * after the first colon are joined, so xmlns:dc yields dc.
     */
    public static String extractXmlnsName(String attributeName) {
        if (StringUtils.startsWith(attributeName, "xmlns:")) {
            String[] names = StringUtils.split(attributeName, ':');

            String name = StringUtils.EMPTY;
            for (int i = 1; i < names.length; i++) {
                name = StringUtils.concat(name, names[i]);
            }
            return name;
        } else {
            return attributeName;
        }
    }
}
