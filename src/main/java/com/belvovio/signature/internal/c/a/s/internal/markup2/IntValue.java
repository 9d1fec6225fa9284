/*
 * Wraps one integer that is read from a val attribute and parsed and formatted through BranchType.
 * The reading constructor first sets the value to the parsed form of "one", then overwrites it if
 * a val attribute is present, and then reads the content. writeElement leaves val out whenever the
 * value still equals that default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.Xml.XmlReader;

public class IntValue extends XmlElementBase {
    private int value;

    /**
     * Default value, written out only when it differs.
     */
    public static final int ONE = BranchType.parseBranchType("one");

    private static final KeywordTable attributeNames = new KeywordTable(
        "val"
    );

    public IntValue(final XmlReader reader) {
        // Defaults are set before the attributes are read, so an element with no val attribute
        // keeps ONE.
        resetDefaults();

        readAttributes(reader,
            new AttributeHandler() {
                @Override
                public final boolean handle(String name, String value) {
                    switch (attributeNames.indexOf(name)) {
                        case 0:
                            {
                                IntValue.this.value = BranchType.parseBranchType(value);
                                return true;
                            }
                    }
                    return false;
                }
            }
        );

        readContent(reader);
    }

    public IntValue() {
        resetDefaults();
    }

    private void resetDefaults() {
        value = ONE;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (value != ONE) { writer.writeAttributeString("val", BranchType.formatBranchType(value)); }
        writer.writeEndElement();
    }

    /**
     * Returns ONE unless a val attribute was read with a different parsed result.
     */
    public final int getValue() {
        return this.value;
    }
}
