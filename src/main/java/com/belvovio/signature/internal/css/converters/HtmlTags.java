/*
 * Static helpers that pull pieces out of HTML fragments. extractTagContent applies a regex built
 * around the given tag name and returns its first group. parseElements reads the fragment with an
 * XmlReader, moves to the first start element, and turns each of its attributes into an XmlNode
 * from the supplied factory. Reader failures are logged and whatever nodes were already collected
 * are returned.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.wmf.internal.io.StringReader;
import com.belvovio.signature.internal.c.a.i.internal.logging.DebugLogger;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlNode;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlNodeFactory;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlReader;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class HtmlTags {
    private HtmlTags() {
    }

    public static String extractTagContent(String html, String tagName) {
        // Example: for tagName "b" the pattern is <b[^>]*>(?<content>.+)</b>; the greedy .+ runs
        // to the last </b> in the input, not the first.
        return new RegexUtil(StringFormatter.concatAll(new String[]{"<", tagName, "[^>]*>(?<content>.+)</", tagName, ">"}))
                .match(html).getGroups().get(1).getValue();
    }

    public static List<XmlNode> parseElements(String html, String tagName, XmlNodeFactory elementFactory) {
        List<XmlNode> elements = new List<XmlNode>();
        // Appending the closing tag means a fragment holding only an opening tag, such as <div
        // class="x">, still reads as a complete element.
        html = StringFormatter.concat(html, StringFormatter.concatAll(new String[]{"</", tagName, ">"}));
        if ("".equals(
                StringFormatter.trim(StringFormatter.replace(StringFormatter.replace(html, "<", ""), ">", "")))) {
            return elements;
        }
        XmlReader reader = new XmlReader(new StringReader(html));
        try {
            // advance to the first element; if there is none, nothing is collected
            do {
                if (!reader.read()) {
                    return elements;
                }
            } while (!reader.isStartElement());

            // one node per attribute of that element, carrying its name and value
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                reader.moveToAttribute(i);
                // The node name is the attribute name after normalizeName, and its value is the
                // raw attribute value.
                XmlNode element = elementFactory.createNode(StringFormatter.normalizeName(reader.getName()));
                element.setValue(reader.getValue());
                elements.addItem(element);
            }
        } catch (RuntimeException e) {
            DebugLogger.debugWithException(e.getMessage(), e);
        }

        return elements;
    }
}
