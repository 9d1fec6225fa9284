/*
 * Maps a commitment-type element to a NamedIdentifier child and a text value, reading both from an
 * XmlReader and writing them back as xd-prefixed children in a fixed order. The no-argument
 * constructor creates an empty NamedIdentifier so that write, which calls it directly, has an
 * object to serialize; the reading constructor sets it only when a CommitmentTypeId child is
 * present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * CommitmentType element.
 */
public class CommitmentType extends ElementBase {

    private NamedIdentifier commitmentTypeId;
    private String allSignedDataObjects;

    public CommitmentType(final XmlReader reader) {
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader xmlReader) {
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0:
                        commitmentTypeId = new NamedIdentifier(reader);
                        break;
                    case 1:
                        allSignedDataObjects = reader.readString();
                        // An empty element has no further content, so the text read so far is kept
                        // and the loop is skipped.
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        // Keep appending text until the reader reaches node type 15.
                        while (reader.getNodeType() != 15) {
                            // Each pass advances the reader and appends the next piece of text, so
                            // text spread over several nodes ends up as one string.
                            reader.read();
                            allSignedDataObjects = StringHelper.concat(allSignedDataObjects, reader.readString());
                        }

                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public CommitmentType() {
        this.commitmentTypeId = new NamedIdentifier();
    }

    @Override
    public void write(String xmlNS, XmlWriter writer, String elementName) {
        writer.writeStartElement(xmlNS, elementName, null);
        commitmentTypeId.write("xd", writer, "CommitmentTypeId");
        // Written after CommitmentTypeId whatever order the children had when parsed.
        writeTextElement("xd", writer, "AllSignedDataObjects", allSignedDataObjects, false);
        writer.writeEndElement();
    }

    /**
     * Gets the identification of the commitment.
     *
     * @return The identification of the commitment.
     */
    public final NamedIdentifier getCommitmentTypeId() {
        return commitmentTypeId;
    }

    /**
     * Sets the AllSignedDataObjects value.
     *
     * @param value The AllSignedDataObjects value.
     */
    public final void setAllSignedDataObjects(String value) {
        allSignedDataObjects = value;
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            new String[] { "CommitmentTypeId", "AllSignedDataObjects" });

}
