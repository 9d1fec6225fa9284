/*
 * Reads an element with an optional text:fixed attribute, keeps its character content as a single
 * string and skips anything nested, then writes both back. A fixedFlag of -1 records that the
 * attribute was absent, so writeTo can leave it out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextFixedSpan extends ElementBase {
    private byte fixedFlag;
    private String text;
    private static final KeywordTable textFixedKeys = new KeywordTable("text:fixed");

    public TextFixedSpan(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (TextFixedSpan.textFixedKeys.indexOf(key)) {
                    case 0:{ TextFixedSpan.this.fixedFlag = ElementBase.parseBooleanFlag(value); return true;}
                    default:return false;
                }
                
            }
        });
        // Returns after the attributes when the element is empty, since there is no content or end
        // node to consume.
        if (reader.isEmptyElement()) return;
        String startName = reader.getLocalName();
        boolean skipRead = false;
        // When reader.skip() has already advanced past a nested element, skipRead makes the loop
        // test the node it landed on rather than reading again. A type 15 node named like the
        // start element stops the loop.
        while ((skipRead && !reader.isEof()) || reader.read()) {
            if ((reader.getNodeType() == 15) && StringHelper.areEqual(reader.getLocalName(), startName)) break;
            skipRead = false;
            switch (reader.getNodeType()) {
                case 1: {
                    // With no case labels, this switch sends every nested element to
                    // reader.skip().
                    switch (textFixedKeys.indexOf(reader.getLocalName())) {
                        default: reader.skip(); skipRead = true; break;
                    }
                    break;
                }
                // Text from type 3, 13 and 14 nodes is concatenated in document order into one
                // string.
                case 3:
                case 13:
                case 14:
                { text = StringHelper.concat(text, reader.getValue()); break; }
            }
        }
    }

	public TextFixedSpan() {
        initDefaults();
	}
	private void initDefaults() {
		fixedFlag = -1;
	}

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // The attribute goes out as true only for a flag of 1, and as false for any other value
        // except -1; a null text writes no content.
        if (fixedFlag != -1) writer.writeAttributeString("text:fixed", fixedFlag == 1 ? "true" : "false");
        if (text != null) writer.writeString(text);
        writer.writeEndElement();
    }
}
