/*
 * Holds a table style element with an optional name and four on/off flags: first column, last
 * column, row stripes and column stripes. Each flag is a byte where -1 means unset. Reading stores
 * parseOnOff results, and the setters store any byte. write emits a flag only when it is not -1,
 * as "1" for 1 and "0" for anything else.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableStyleElement extends ElementBase {
    private String name;
    private byte showFirstColumn;
    private byte showLastColumn;
    private byte showRowStripes;
    private byte showColumnStripes;
    private static final KeywordTable attributeNames = new KeywordTable(new String[]{"name", "showFirstColumn", "showLastColumn", "showRowStripes", "showColumnStripes"});

    public TableStyleElement(XmlReader reader) {
        // Defaults are set first, so a flag absent from the element stays -1 and is not written.
        setDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // The switch index follows the table order, from name at 0 to showColumnStripes at
                // 4.
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        TableStyleElement.this.name = value;
                        break;
                    case 1:
                        TableStyleElement.this.showFirstColumn = ElementBase.parseOnOff(value);
                        break;
                    case 2:
                        TableStyleElement.this.showLastColumn = ElementBase.parseOnOff(value);
                        break;
                    case 3:
                        TableStyleElement.this.showRowStripes = ElementBase.parseOnOff(value);
                        break;
                    case 4:
                        TableStyleElement.this.showColumnStripes = ElementBase.parseOnOff(value);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
        readElement(reader);
    }

    public TableStyleElement() {
        setDefaults();
    }

    private void setDefaults() {
        this.showFirstColumn = -1;
        this.showLastColumn = -1;
        this.showRowStripes = -1;
        this.showColumnStripes = -1;
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        writer.writeStartElement(_prefix, tagName, (String)null);
        if (this.name != null) {
            writer.writeAttribute("name", this.name);
        }

        if (this.showFirstColumn != -1) {
            // Only 1 gives "1". Any other set value, such as 0 or a 2 passed to a setter, gives
            // "0".
            writer.writeAttribute("showFirstColumn", this.showFirstColumn == 1 ? "1" : "0");
        }

        if (this.showLastColumn != -1) {
            writer.writeAttribute("showLastColumn", this.showLastColumn == 1 ? "1" : "0");
        }

        if (this.showRowStripes != -1) {
            writer.writeAttribute("showRowStripes", this.showRowStripes == 1 ? "1" : "0");
        }

        if (this.showColumnStripes != -1) {
            writer.writeAttribute("showColumnStripes", this.showColumnStripes == 1 ? "1" : "0");
        }

        writer.writeEndElement();
    }

    /**
     * The setters take any byte: -1 removes the flag from the output, 1 writes "1", and any other
     * value writes "0".
     */
    public final void setShowFirstColumn(byte value) {
        this.showFirstColumn = value;
    }

    public final void setShowLastColumn(byte value) {
        this.showLastColumn = value;
    }

    public final void setShowRowStripes(byte value) {
        this.showRowStripes = value;
    }

    public final void setShowColumnStripes(byte value) {
        this.showColumnStripes = value;
    }
}
