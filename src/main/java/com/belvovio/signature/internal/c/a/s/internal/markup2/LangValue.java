/*
 * Holds a language-tagged value that is read from lang and val attributes and written back as an
 * element with the same attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Lang value
 */
public class LangValue extends XmlElementBase {


    /**
     * Defaults to the empty string, which stands for no language and suppresses the lang attribute
     * on write.
     */
    private String language;
    /**
     * Has no default, so it stays null when the input lacks val or the no-argument constructor is
     * used.
     */
    private String value;

    /**
     * Read data from xml stream
     *
     * @param reader xml reader
     */
    public LangValue(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        language = value;
                        return true;
                    case 1:
                        // The outer-instance qualifier is needed because the parameter value
                        // shadows the field.
                        LangValue.this.value = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Child content is skipped, so only the two attributes are read.
        skipContent(reader);
    }

    public LangValue() {
        initDefaults();
    }

    private void initDefaults() {
        language = "";
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // Calling equals on the "" literal also handles a null language without throwing.
        if (!"".equals(language)) {
            writer.writeAttribute("lang", language);
        }

        // val is always written, even when value was never set.
        writer.writeAttribute("val", value);

        writer.writeEndElement();
    }

    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("lang", "val");
}
