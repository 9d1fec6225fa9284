/*
 * Holds one integer read from a val attribute, where the value parsed from "auto" doubles as the
 * unset default. The reading constructor resets to that default, parses the attributes, then
 * consumes the content. writeContent emits val only when the value differs from that default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class AutoIntValueElement extends ElementBase {
    /**
     * Sentinel for an absent val. A val of "auto" parses to this same value, so it is dropped on
     * write.
     */
    public static final int autoValue = UnitKindMapper.parse("auto");
    private static final KeywordTable attributeKeys = new KeywordTable("val");
    private int value;

    public AutoIntValueElement(XmlReader xmlReader) {
        // Reset before reading so an element without val keeps the auto sentinel.
        resetValue();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {
                    case 0:
                        AutoIntValueElement.this.value = UnitKindMapper.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public AutoIntValueElement() {
        resetValue();
    }

    private void resetValue() {
        value = autoValue;
    }

    @Override
    public void writeContent(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, (String) null);
        if (value != autoValue) {
            xmlWriter.writeAttribute("val", UnitKindMapper.format(value));
        }
        xmlWriter.writeEndElement();
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value2) {
        value = value2;
    }
}
