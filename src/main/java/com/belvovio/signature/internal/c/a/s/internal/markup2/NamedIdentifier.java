/*
 * Holds an identifier and an optional description, both taken from the text of child elements
 * named Identifier and Description. No attributes are read. The reading constructor joins all the
 * text pieces of each child into one string. writeElement writes the values back as xd-prefixed
 * children and skips Description when it is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Identifier of an Object
 */
public class NamedIdentifier extends ElementBase {
    private String identifier;
    private String description;
    /**
     * Despite the field name, this table is matched only against child element names.
     */
    private static final KeywordTable attributeNames = new KeywordTable("Identifier", "Description");

    public NamedIdentifier(final XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        // The identifier text is gathered in steps: readString's first result,
                        // then, unless at end of file, each further node's readString result
                        // appended until the node type is 15.
                        identifier = reader.readString();
                        if (!reader.isEof()) {
                            // 15: end element node
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                identifier = StringHelper.concat(identifier, reader.readString());
                            }
                        }

                        // Both known cases break to the shared return true at the end, while the
                        // default returns false directly, so only these two names count as
                        // handled.
                        break;
                    }
                    case 1: {
                        description = reader.readString();
                        if (!reader.isEof()) {
                            // 15: end element node
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                description = StringHelper.concat(description, reader.readString());
                            }
                        }

                        break;
                    }
                    default: {
                        return false;
                    }
                }

                return true;
            }
        });
    }

    public NamedIdentifier() {
    }

    /**
     * Perform element serialization to the XmlWriter object.
     */
    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // Identifier is written whether or not it was set; only Description is optional.
        writeTextElement("xd", xmlWriter, "Identifier", identifier, false);
        // description stays null when no Description child was read and setDescription was never
        // called.
        if (description != null) {
            writeTextElement("xd", xmlWriter, "Description", description, false);
        }
        xmlWriter.writeEndElement();
    }

    public final void setIdentifier(String value) {
        identifier = value;
    }


    public final void setDescription(String value) {
        description = value;
    }
}
