/*
 * Reads and writes a color-list element from the chart-style namespace. The reading constructor
 * dispatches attributes and child elements through one keyword table. Each of the six color kinds
 * is kept as a NamedValue (element name plus parsed object) in one ordered list, variation
 * children go to a second list, and extLst goes to a single slot. writeTo walks the same keyword
 * indices to write the element back. It writes attributes first, then colors in their stored
 * order, then variations, then extLst. The no-argument constructor gives an empty list ready to be
 * filled in code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ColorModifierList extends ElementBase {
    /**
     * Value of the meth attribute, converted by AlgorithmTypeConverter; reset makes it 0.
     */
    private int level;
    /**
     * Value of the id attribute. 0xffffffffL marks it as absent, and writeTo then omits the
     * attribute.
     */
    private long alpha;
    private List<NamedValue> items;
    private List<ColorTransforms2> variations;
    private ExtensionList4 extensions;

    /**
     * Indices 0–1 are attribute names and 2–9 are child element names. Both read handlers and
     * writeTo switch on these positions, so reordering the entries breaks parsing and writing
     * together.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
        "meth",
        "id",
        "scrgbClr",
        "srgbClr",
        "hslClr",
        "sysClr",
        "schemeClr",
        "prstClr",
        "variation",
        "extLst");

    public ColorModifierList(final XmlReader reader) {
        // reset runs before parsing so both lists exist when children are added and id starts as
        // absent.
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(final String name, final String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        level = AlgorithmTypeConverter.parseAlgorithmType(value);
                        return true;
                    case 1:
                        alpha = ElementBase.parseUnsignedInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader elementReader) {
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 2:
                        final SrgbColor2 scrgbColor = new SrgbColor2(reader);
                        // The element name is stored with the object so writeTo can pick the right
                        // cast and element name later.
                        items.addItem(new NamedValue("scrgbClr", scrgbColor));
                        break;
                    case 3:
                        final SrgbColor srgbColor = new SrgbColor(reader);
                        items.addItem(new NamedValue("srgbClr", srgbColor));
                        break;
                    case 4:
                        final HslColor3 hslColor = new HslColor3(reader);
                        items.addItem(new NamedValue("hslClr", hslColor));
                        break;
                    case 5:
                        final ColorModifiers sysColor = new ColorModifiers(reader);
                        items.addItem(new NamedValue("sysClr", sysColor));
                        break;
                    case 6:
                        final SchemeColor schemeColor = new SchemeColor(reader);
                        items.addItem(new NamedValue("schemeClr", schemeColor));
                        break;
                    case 7:
                        final PresetColor presetColor = new PresetColor(reader);
                        items.addItem(new NamedValue("prstClr", presetColor));
                        break;
                    case 8:
                        final ColorTransforms2 colorTransforms = new ColorTransforms2(reader);
                        variations.addItem(colorTransforms);
                        break;
                    case 9:
                        extensions = new ExtensionList4(reader);
                        break;
                    default:
                        // Returning false hands unknown children back to readChildren instead of
                        // storing them.
                        return false;
                }
                return true;
            }
        });
    }

    public ColorModifierList() {
        reset();
    }

    private void reset() {
        level = 0;
        // Example: a parsed id of "5" replaces this sentinel, so writeTo emits id="5"; without an
        // id attribute it stays 0xffffffffL and nothing is written.
        alpha = 0xffffffffl;
        items = new List<NamedValue>();
        variations = new List<ColorTransforms2>();
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String name) {
        // The element always uses the cs prefix and chart-style namespace, whatever prefix the
        // caller passes.
        writer.writeStartElement("cs", name, "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
        // Declares the drawingml namespace as a only when the writer has no prefix for it yet, so
        // the color children written with a below resolve.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            writer.writeAttributeNs("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        // meth is always written, even at its default 0, while id is written only when set.
        writer.writeAttribute("meth", AlgorithmTypeConverter.formatAlgorithmType(level));
        if ((alpha & 0xffffffffl) != 0xffffffffl) {
            writer.writeAttribute("id", LongFormatter.format(alpha));
        }
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = (NamedValue) iterator.next();
                // getItems exposes the list itself, so entries added by callers are written too.
                // An entry whose name isn't one of the six color names matches no case and is
                // silently skipped.
                switch (KEYWORDS.indexOf(namedValue.getName())) {
                    case 2:
                        ((SrgbColor2) namedValue.getValue()).writeTo("a", writer, namedValue.getName());
                        break;
                    case 3:
                        ((SrgbColor) namedValue.getValue()).writeTo("a", writer, namedValue.getName());
                        break;
                    case 4:
                        ((HslColor3) namedValue.getValue()).writeTo("a", writer, namedValue.getName());
                        break;
                    case 5:
                        ((ColorModifiers) namedValue.getValue()).writeTo("a", writer, namedValue.getName());
                        break;
                    case 6:
                        ((SchemeColor) namedValue.getValue()).writeTo("a", writer, namedValue.getName());
                        break;
                    case 7:
                        ((PresetColor) namedValue.getValue()).writeTo("a", writer, namedValue.getName());
                        break;
                }
            }
        }
        finally {
            // Iterators that also implement IDisposable are disposed even if a write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        Iterator iterator2 = variations.iterator();
        try {
            while (iterator2.hasNext()) {
                ColorTransforms2 colorTransforms = (ColorTransforms2) iterator2.next();
                colorTransforms.writeTo("cs", writer, "variation");
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
        // extLst is optional and stays null unless read from XML.
        if (extensions != null) {
            extensions.writeTo("cs", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final int getLevel() {
        return level;
    }

    /**
     * Returns the live list, not an array, so changes through it affect what writeTo emits.
     */
    public final List<NamedValue> getItems() {
        return items;
    }

    /**
     * Unlike getItems, variations are handed out as an array built by toArray.
     */
    public final ColorTransforms2[] getVariations() {
        return variations.toArray(new ColorTransforms2[0]);
    }
}
