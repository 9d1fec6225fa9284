/*
 * Holds one integer label position code, read from a val attribute through LabelPositions and
 * written back as that code's name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;

public class ValueElement20  extends ElementBase {
    
	private int value;

    public ValueElement20(XmlReader reader) {
    	parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean invoke(String name, String value) {
                // Only "val" at index 0 is accepted; any other attribute returns false.
                switch (VAL_ATTRIBUTE.indexOf(name)) {
                    case 0:
                        ValueElement20.this.value = LabelPositions.parse(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        
        finishElement(reader);
    }

    /**
     * Leaves value at 0, so writeTo writes whatever name LabelPositions.toName gives for code 0.
     */
    public ValueElement20() {
    }

    @Override
	public void writeTo(String nsUri, XmlWriter writer, String localName) {
        writer.writeStartElement(nsUri, localName, null);
        // val is always written, even when the value was never set.
        writer.writeAttributeString("val", LabelPositions.toName(value));
        writer.writeEndElement();
    }

    public final int getValue() {
		return value;
	}
    
	public final void setValue(int value) {
		this.value = value;
	}


	private static final KeywordTable VAL_ATTRIBUTE = new KeywordTable(
			"val");
}
