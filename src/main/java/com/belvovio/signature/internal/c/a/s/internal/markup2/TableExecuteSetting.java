/*
 * Holds a single flag read from the table:execute attribute, which defaults to true in both
 * constructors. writeContent writes the attribute only when the flag is false, so a written
 * element carries either "false" or no attribute at all.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableExecuteSetting extends ElementBase {
    private boolean execute;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("table:execute");

    public TableExecuteSetting(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (TableExecuteSetting.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        TableExecuteSetting.this.execute = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readContent(reader);
    }

    public TableExecuteSetting() {
        this.initDefaults();
    }

    /**
     * True is the case that writeContent leaves out, so an element read without the attribute is
     * written back without it.
     */
    private void initDefaults() {
        this.execute = true;
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStart(prefix, name, null);
        if (!this.execute) {
            writer.writeAttribute("table:execute", this.execute ? "true" : "false");
        }
        writer.writeEnd();
    }
}
