/*
 * Models a configuration entry with config:name and config:type attributes and text content. The
 * reading constructor takes the attributes, then gathers the element's text nodes into value until
 * its own end tag. write puts out the name, the type formatted back through DataTypeTable, and the
 * text. The type is held as the int produced by DataTypeTable.parseDataType.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ConfigItem extends XmlElementBase
{
    private String configName;
    private int configType;
    private String value;
    /**
     * Both constructors start from type 0, before any attribute or setter changes it.
     */
    private void resetType() {
        this.configType = 0;
    }
    private static final KeywordTable names;
    
    public ConfigItem(final XmlReader reader) {
        this.resetType();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(final String n, final String v) {
                switch (ConfigItem.names.lookup(n)) {
                    case 0: {
                        ConfigItem.this.configName = v;
                        return true;
                    }
                    case 1: {
                        ConfigItem.this.configType = DataTypeTable.parseDataType(v);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // An empty element has no end tag to scan for, so value stays null and write emits no
        // text.
        if (reader.isEmptyElement()) {
            return;
        }
        // Remembered so that the loop stops only at an end tag with this same local name.
        final String outerElementName = reader.getLocalName();
        // Set after skip(), which already moves the reader past the skipped element. The next loop
        // test then avoids another read() that would pass over the node the reader now stands on,
        // unless the reader is at end of file.
        boolean readNextNeeded = false;
        // Collects the text content up to the element's end tag; nested elements are skipped.
        while ((readNextNeeded && !reader.isEof() || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), outerElementName))) {
            readNextNeeded = false;
            if (reader.getNodeType() == 1) {
                // The names table holds only attribute names, so every child element reaches
                // default and is skipped whole.
                switch (ConfigItem.names.lookup(reader.getLocalName())) {
                    default: {
                        reader.skip();
                        readNextNeeded = true;
                        continue;
                    }
                }
            }
            // Only node types 3, 13 and 14 add to value; every other node type is passed over.
            if (reader.getNodeType() != 3) {
                if (reader.getNodeType() != 13) {
                    if (reader.getNodeType() != 14) {
                        continue;
                    }
                }
            }
            // Each piece is appended after what has been gathered so far, keeping document order.
            this.value = StringHelper.concat(this.value, reader.getValue());
        }
    }
    
    public ConfigItem() {
        this.resetType();
    }
    
    @Override
    public void write(final String namespacePrefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(namespacePrefix, name, null);
        writer.writeAttributeString("config:name", this.configName);
        // The int type is turned back into attribute text here, so values given to setConfigType
        // go through the same formatter.
        writer.writeAttributeString("config:type", DataTypeTable.formatDataType(this.configType));
        if (this.value != null) {
            writer.writeString(this.value);
        }
        writer.writeEndElement();
    }
    
    public final void setConfigName(final String configName) {
        this.configName = configName;
    }
    
    public final void setConfigType(final int configType) {
        this.configType = configType;
    }
    
    public final void setValue(final String value) {
        this.value = value;
    }
    
    static {
        names = new KeywordTable(new String[] { "config:name", "config:type" });
    }
}
