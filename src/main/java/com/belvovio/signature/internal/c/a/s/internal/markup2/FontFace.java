/*
 * Reads and writes a font-face element made of an xlink link with type and actuate settings plus
 * an ordered list of font-face-format children. Type and actuate are parsed into integer codes
 * through SimpleFieldType and TriggerLookup and turned back into names when writing. They are
 * written only when they differ from their defaults. One keyword table holds the three attribute
 * names at indices 0 to 2 and the child name at index 3.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class FontFace extends ElementBase {
    private String href;
    /**
     * Holds an integer code from SimpleFieldType; it defaults to SIMPLE, which writeContents
     * leaves out.
     */
    private int type;
    /**
     * Holds an integer code from TriggerLookup; 0 is the default and is not written.
     */
    private int actuate;
    private List<SvgStringElement> fontFaceFormats;

    /**
     * Computed once from the name "simple", so the default value and the omission test use the
     * same code that parsing produces.
     */
    public static final int SIMPLE = SimpleFieldType.parseSimpleFieldType("simple");

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("xlink:href", "xlink:type", "xlink:actuate", "font-face-format");

    public FontFace(final XmlReader reader) {
        init();
        
        parseAttributes(reader, new AttributeHandler() {
                @Override
                public boolean handle(String name, String value) {
                    switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        href = value;
                        return true;
                    case 1:
                        type = SimpleFieldType.parseSimpleFieldType(value);
                        return true;
                    case 2:
                        actuate = TriggerLookup.parseTrigger(value);
                        return true;
                    default:
                        return false;
                    }
                }
            });

        parseChildren(reader, new ChildHandler() {
                @Override
                public boolean handle(XmlReader childReader) {
                    // Only index 3 is accepted as a child, and the attribute names at 0 to 2 fall
                    // to the default branch here.
                    switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 3:
                        SvgStringElement fontFaceFormat;
                        fontFaceFormats.addItem((fontFaceFormat = new SvgStringElement(reader)));
                        return true;
                    default:
                        return false;
                    }
                }
            });
    }

    public FontFace() {
        init();
    }

    private void init() {
        type = SIMPLE;
        actuate = 0;
        fontFaceFormats = new List<SvgStringElement>();
    }

    @Override
    public void writeContents(String defaultNamespace, XmlWriter writer, String name) {
        writer.writeStartElement(defaultNamespace, name, null);

        // href is written unconditionally, unlike the other two attributes.
        writer.writeAttributeString("xlink:href", href);
        if (type != SIMPLE) {
            writer.writeAttributeString("xlink:type", SimpleFieldType.formatSimpleFieldType(type));
        }
        if (actuate != 0) {
            writer.writeAttributeString("xlink:actuate", TriggerLookup.formatTrigger(actuate));
        }

        Iterator<SvgStringElement> iterator = fontFaceFormats.iterator();
        try {
            while (iterator.hasNext()) {
                // Each format entry is written with the "svg" prefix under a fixed element name,
                // in the order it was read.
                iterator.next().writeElement("svg", writer, "font-face-format");
            }
        } finally {
            // release the enumerator when it holds resources
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
