/*
 * Reads an element with an optional text:fixed boolean attribute, gathers its character content
 * into one string and drops any nested elements, then writes the attribute and text back.
 * fixedFlag is a tri-state byte in which -1 means the attribute was not given.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextFixedElement2 extends ElementBase {
    private byte fixedFlag;
    private String text;
    private static final KeywordTable textFixedKeys = new KeywordTable("text:fixed");

    public TextFixedElement2(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (TextFixedElement2.textFixedKeys.indexOf(key)) {
                    case 0:{ TextFixedElement2.this.fixedFlag = ElementBase.parseBooleanFlag(value); return true;}
                    default:return false;
                }
                
            }
        });
        // An empty element has no content or closing node to read, so the constructor stops after
        // the attributes.
        if (reader.isEmptyElement()) return;
        String startName = reader.getLocalName();
        boolean skipRead = false;
        // reader.skip() already moves past a nested element, so skipRead makes the next test reuse
        // the current node instead of calling read(), which would pass one node over. The loop
        // ends at a type 15 node carrying the start element's name.
        while ((skipRead && !reader.isEof()) || reader.read()) {
            if ((reader.getNodeType() == 15) && StringHelper.areEqual(reader.getLocalName(), startName)) break;
            skipRead = false;
            switch (reader.getNodeType()) {
                case 1: {
                    // This switch has only a default branch, so every nested element is skipped.
                    switch (textFixedKeys.indexOf(reader.getLocalName())) {
                        default: reader.skip(); skipRead = true; break;
                    }
                    break;
                }
                // Values of type 3, 13 and 14 nodes are appended in order, so text split by a
                // skipped element joins into one string.
                case 3:
                case 13:
                case 14:
                { text = StringHelper.concat(text, reader.getValue()); break; }
            }
        }
    }

	public TextFixedElement2() {
        initDefaults();
	}
	private void initDefaults() {
		fixedFlag = -1;
	}

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // A flag of 1 is written as true, and any other value except -1 as false. text is null
        // when no character node was read and is then not written.
        if (fixedFlag != -1) writer.writeAttributeString("text:fixed", fixedFlag == 1 ? "true" : "false");
        if (text != null) writer.writeString(text);
        writer.writeEndElement();
    }
}
