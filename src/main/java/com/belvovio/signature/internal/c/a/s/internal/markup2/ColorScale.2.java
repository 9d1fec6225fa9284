/*
 * Parses and writes a color-scale element built from two repeating child kinds: "cfvo" value
 * conditions and "color" entries. Each child is appended to its own list in reading order. On
 * output, all conditions are written first and then all colors, both with the "ssml" prefix, so
 * children that were interleaved in the input come out grouped by kind.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ColorScale extends XmlElementBase {
    private List<ValueCondition> conditionalFormatValues;
    private List<ColorElement2> colors;
    /**
     * Holds the two child element names; the handler below looks names up here, with 0 meaning
     * "cfvo" and 1 meaning "color".
     */
    private static final KeywordTable ATTRIBUTE_KEYS = new KeywordTable("cfvo", "color");

    public ColorScale(XmlReader reader) {
        // The lists must exist before the handler is registered, because the handler appends to
        // them while it reads.
        resetDefaults();
        registerChildHandler(reader, new ChildHandler(){
            
            @Override
            public boolean handle(XmlReader element) {
                // Every matching child is added to its list rather than replacing an earlier one.
                // Any other name returns false and is left unhandled here.
                switch (ATTRIBUTE_KEYS.indexOf(reader.getName())) {
                    case 0:
                        ValueCondition conditionalFormatValue = new ValueCondition(reader);
                        conditionalFormatValues.addItem(conditionalFormatValue);
                        break;
                    case 1:
                        ColorElement2 colorElement = new ColorElement2(reader);
                        colors.addItem(colorElement);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ColorScale() {
        resetDefaults();
    }

    /**
     * Creates fresh empty lists. An instance with no children writes only the empty wrapper
     * element.
     */
    private void resetDefaults() {
        conditionalFormatValues = new List<ValueCondition>();
        colors = new List<ColorElement2>();
    }

    @Override
    public void writeElement(String s, XmlWriter writer, String s1) {
        writer.writeStartElement(s, s1, null);
        // The order of the two loops sets the output order: every condition is written before any
        // color.
        Iterator<ValueCondition> iterator = conditionalFormatValues.iterator();
        try {
            while(iterator.hasNext()) {
                ValueCondition conditionalFormatValue = iterator.next();
                conditionalFormatValue.writeElement("ssml", writer, "cfvo");
            } 
        }
        finally {
            // The iterator is disposed in finally, if it implements IDisposable, so it is released
            // even when writing a child throws.
            if(TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
        Iterator<ColorElement2> iterator1 = colors.iterator();
        try {
            while(iterator1.hasNext()) {
                ColorElement2 color = iterator1.next();
                color.writeElement("ssml", writer, "color");
            } 
        }
        finally {
            if(TypeHelper.isInstance(iterator1, IDisposable.class))
                ((IDisposable)iterator1).dispose();
        }
        writer.writeEndElement();
    }
}
