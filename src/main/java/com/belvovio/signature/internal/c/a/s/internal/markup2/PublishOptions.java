/*
 * Reads and writes a publish-options element whose data is held entirely in attributes. These are
 * a numeric id, a div id, a source type code, an optional source reference and source object, a
 * destination file, an optional title and an auto-republish flag. The reading constructor fills
 * them from an XmlReader and then passes the reader to readXml. The no-argument constructor keeps
 * the defaults set by initialize. write emits the attributes in a fixed order with no child
 * elements.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PublishOptions extends XmlElementBase {
    private long id;
    private String divId;
    private int sourceType;
    private String sourceRef;
    private String sourceObject;
    private String destinationFile;
    private String title;
    private boolean autoRepublish;
    /**
     * Position in this table is the case number used by the attribute handler, so reordering it
     * changes which field each attribute fills.
     */
    private static final KeywordTable attributeNames = new KeywordTable("id", "divId", "sourceType", "sourceRef", "sourceObject", "destinationFile", "title", "autoRepublish");

    public PublishOptions(XmlReader reader) {
        initialize();
        readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handler(String name, String value) {
                switch (PublishOptions.attributeNames.indexOf(name)) {
                    case 0: {
                        PublishOptions.this.id = parseLong(value);
                        return true;
                    }
                    case 1: {
                        divId = value;
                        return true;
                    }
                    case 2: {
                        // The name is turned into an integer code by DefinedNameType and turned
                        // back by toName when writing.
                        PublishOptions.this.sourceType = DefinedNameType.fromName(value);
                        return true;
                    }
                    case 3: {
                        PublishOptions.this.sourceRef = value;
                        return true;
                    }
                    case 4: {
                        PublishOptions.this.sourceObject = value;
                        return true;
                    }
                    case 5: {
                        PublishOptions.this.destinationFile = value;
                        return true;
                    }
                    case 6: {
                        title = value;
                        return true;
                    }
                    case 7: {
                        PublishOptions.this.autoRepublish = LongFormatter.parseBoolean(value);
                        return true;
                    }
                }

                // Unrecognised attributes return false and are not kept.
                return false;
            }
        });
        readXml(reader);
    }

    public PublishOptions() {
        initialize();
    }

    private void initialize() {
        sourceType = 0;
        autoRepublish = false;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, (String) null);

        // id, divId, sourceType and destinationFile are passed to the writer on every call, even
        // for an element built without setting them. In that case id is formatted from 0.
        writer.writeAttributeString("id", LongFormatter.format(id));
        writer.writeAttributeString("divId", divId);
        writer.writeAttributeString("sourceType", DefinedNameType.toName(sourceType));
        if (sourceRef != null)
            writer.writeAttributeString("sourceRef", sourceRef);
        if (sourceObject != null)
            writer.writeAttributeString("sourceObject", sourceObject);
        writer.writeAttributeString("destinationFile", destinationFile);
        if (title != null)
            writer.writeAttributeString("title", title);
        // The flag appears only when true, so the ternary always yields 1 here and a false value
        // is expressed by omitting the attribute.
        if (autoRepublish)
            writer.writeAttributeString("autoRepublish", autoRepublish ? "1" : "0");

        writer.writeEndElement();
    }
}
