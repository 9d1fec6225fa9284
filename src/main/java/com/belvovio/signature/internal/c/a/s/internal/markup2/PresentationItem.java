/*
 * Reads and writes an element with presentation:name, presentation:source and
 * style:data-style-name attributes plus text content. The constructor reads the attributes first.
 * It then walks the element's nodes up to its closing node, skipping any nested element and
 * concatenating the values of text-bearing nodes into content. writeTo emits the attributes and
 * then that content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PresentationItem extends ElementBase {
    public PresentationItem(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String str) {
                // An unknown attribute returns false and is left to readAttributes.
                switch (attributeKeys.indexOf(localName)) {
                    case 0/*presentation:name*/:
                        presentationName = str;
                        return true;
                    case 1/*presentation:source*/:
                        // The source text is turned into an int by DateFieldType, and it stays 0
                        // from initFields when absent.
                        presentationSource = DateFieldType.parseType(str);
                        return true;
                    case 2/*style:data-style-name*/:
                        dataStyleName = str;
                        return true;
                    default:
                        return false;
                }
            }
        });

        // An empty element has no content, so content stays null.
        if (reader.isEmptyElement())
            return;

        // The element's own name, used below to recognise its closing node, which has type 15.
        String endElementName = reader.getName();
        // After reader.skip() the reader already rests on the next node, so this flag lets the
        // loop test that node without calling read() again. It is true only right after a skip.
        boolean readContent = false;
        // text content
        while (readContent && !reader.isEOF() || reader.read())
            if (reader.getNodeType() == 15 && StringHelper.areEqual(reader.getName(), endElementName))
                break;
            else {
                readContent = false;

                // The switch has only a default case, so every nested element is skipped whole and
                // its text never reaches content.
                if (reader.getNodeType() == 1)
                    switch (attributeKeys.indexOf(reader.getName())) {
                        default:
                            reader.skip();
                            readContent = true;
                            break;
                    }
                else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14)
                    content = StringHelper.concat(content, reader.getValue());
            }
    }

    public PresentationItem() {
        initFields();
    }

    private void initFields() {
        presentationSource = 0;
    }

    private String presentationName;

    private int presentationSource;

    private String dataStyleName;

    private String content;

    public final String getContent() {
        return content;
    }

    private static final KeywordTable attributeKeys = new KeywordTable("presentation:name", "presentation:source", "style:data-style-name");

    @Override
    public void writeTo(String namespace, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(namespace, localName, null);

        // name and source are written every time, unlike data-style-name and content.
        xmlWriter.writeAttributeString("presentation:name", this.presentationName);
        xmlWriter.writeAttributeString("presentation:source", DateFieldType.formatType(this.presentationSource));

        if (this.dataStyleName != null)
            xmlWriter.writeAttributeString("style:data-style-name", this.dataStyleName);

        if (this.content != null)
            xmlWriter.writeString(this.content);

        xmlWriter.writeEndElement();
    }
}
