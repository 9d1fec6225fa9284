package com.belvovio.signature.internal.c.a.pd.internal.css;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Helpers for reading tag content and attributes out of markup fragments.
 */
public class TagUtil {
    /**
     * Instantiates a new tag util.
     */
    private TagUtil() {
    }

    /**
     * Extract tag content.
     *
     * @param content the content
     * @param tag the tag
     * @return the string
     */
    public static String extractTagContent(String content, String tag) {
        // The tag text goes into the pattern unchanged, so it is read as regex syntax. The greedy
        // .+ runs to the last closing tag: with tag "b", "<b>x</b><b>y</b>" gives "x</b><b>y".
        Regex2 regex = new Regex2(StringHelper.concat(new String[]{"<", tag, "[^>]*>(?<content>.+)</", tag, ">"}));
        // Group 1 is the named group content, the only group in the pattern.
        return regex.match(content).getGroups().get_Item(1).getValue();
    }

    /**
     * Parses the attributes of the first element in the given markup.
     *
     * @param raw the raw markup
     * @param separator the tag whose closing tag is appended to the markup
     * @param currentElement the factory for the attributes
     * @return the generic list
     */
    public static GenericList<XmlAttribute2> parseTagList(String raw, String separator, XmlReader currentElement) {
        GenericList<XmlAttribute2> result = new GenericList<XmlAttribute2>();
        // The closing tag is appended so an element left open in raw still ends; raw "<a
        // href='x'>" with separator "a" becomes "<a href='x'></a>".
        String s = StringHelper.concat(raw, StringHelper.concat(new String[]{"</", separator, ">"}));

        if (StringHelper.isNullOrEmpty(StringHelper.trim(StringHelper.replace(StringHelper.replace(s, "<", StringHelper.EMPTY), ">", StringHelper.EMPTY)))) {
            return result;
        }
        TokenReader tokenReader = new TokenReader(new StringReader(s));

        // A RuntimeException while reading stops the work, but the attributes added before it are
        // still returned.
        try {
            // Skips tokens up to the first start element; if the input runs out first, the list
            // comes back empty.
            do {
                if (!tokenReader.read()) {
                    return result;
                }
            } while (!tokenReader.isStartElement());


            // Only the attributes of that first element are read; nested elements are ignored.
            for (int i = 0; i < tokenReader.getAttributeCount(); i++) {
                tokenReader.moveToAttribute(i);
                // Names are lowercased with the invariant culture; values are kept as written.
                XmlAttribute2 attribute = currentElement.createAttribute(StringHelper.toLowerInvariant(tokenReader.getName()));
                attribute.setValue(tokenReader.getValue());
                result.addItem(attribute);
            }

        } catch (RuntimeException e) {
            // malformed markup: the attributes read so far are returned
        }

        return result;
    }
}
