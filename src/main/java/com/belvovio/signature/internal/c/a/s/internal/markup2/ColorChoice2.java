/*
 * Holds an ordered list of colour elements read from one XML element and writes them back out. The
 * reader constructor walks the child elements and builds a typed object for each child whose local
 * name is one of the six KEYWORDS, storing it paired with that name. writeTo walks the list in the
 * same order, uses the stored name to pick the cast, and has each object write itself under prefix
 * a with that name. For children with other names the handler returns false.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ColorChoice2 extends ElementBase {
    private static final KeywordTable KEYWORDS = new KeywordTable("scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr");
    /**
     * Each entry pairs the element name with its parsed object. writeTo switches on that name, so
     * it must stay one of the KEYWORDS strings; otherwise no case matches and nothing is written
     * for the entry.
     */
    private List<NamedValue> items;

    public ColorChoice2(XmlReader reader) {
        initFields();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                // The switch index follows the KEYWORDS order; for example, a child named hslClr
                // gives index 2 and is read as HslColor3.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        SrgbColor2 scrgb = new SrgbColor2(reader);
                        items.addItem(new NamedValue("scrgbClr", scrgb));
                        break;
                    }

                    case 1: {
                        SrgbColor srgb = new SrgbColor(reader);
                        items.addItem(new NamedValue("srgbClr", srgb));
                        break;
                    }

                    case 2: {
                        HslColor3 hsl = new HslColor3(reader);
                        items.addItem(new NamedValue("hslClr", hsl));
                        break;
                    }

                    case 3: {
                        ColorModifiers sys = new ColorModifiers(reader);
                        items.addItem(new NamedValue("sysClr", sys));
                        break;
                    }

                    case 4: {
                        SchemeColor scheme = new SchemeColor(reader);
                        items.addItem(new NamedValue("schemeClr", scheme));
                        break;
                    }

                    case 5: {
                        PresetColor preset = new PresetColor(reader);
                        items.addItem(new NamedValue("prstClr", preset));
                        break;
                    }

                    default:
                        // False marks a child as not handled by this element; true is returned
                        // only for the six known names.
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Starts with an empty list, so writeTo emits just the start and end of the wrapper element.
     */
    public ColorChoice2() {
        initFields();
    }

    private void initFields() {
        items = new List<NamedValue>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        Iterator<NamedValue> colors = items.iterator();
        try {
            while (colors.hasNext()) {
                NamedValue color = colors.next();
                // Each case casts to the same type the reader constructor built for that name, so
                // the name and value stored together must agree or the cast fails.
                switch (KEYWORDS.indexOf(color.getName())) {
                    case 0:
                        SrgbColor2 srgbColor2 = (SrgbColor2) color.getValue();
                        srgbColor2.writeTo("a", writer, color.getName());
                        break;
                    case 1:
                        SrgbColor srgbColor = (SrgbColor) color.getValue();
                        srgbColor.writeTo("a", writer, color.getName());
                        break;
                    case 2:
                        HslColor3 hslColor3 = (HslColor3) color.getValue();
                        hslColor3.writeTo("a", writer, color.getName());
                        break;
                    case 3:
                        ColorModifiers colorModifiers = (ColorModifiers) color.getValue();
                        colorModifiers.writeTo("a", writer, color.getName());
                        break;
                    case 4:
                        SchemeColor schemeColor = (SchemeColor) color.getValue();
                        schemeColor.writeTo("a", writer, color.getName());
                        break;
                    case 5:
                        PresetColor presetColor = (PresetColor) color.getValue();
                        presetColor.writeTo("a", writer, color.getName());
                        break;
                }
            }
        } finally {
            // The iterator is disposed in finally only when it implements IDisposable, so it is
            // released even if a child's writeTo throws.
            if (TypeHelper.isInstance(colors, IDisposable.class)) {
                ((IDisposable) colors).dispose();
            }
        }

        writer.writeEndElement();
    }
}
