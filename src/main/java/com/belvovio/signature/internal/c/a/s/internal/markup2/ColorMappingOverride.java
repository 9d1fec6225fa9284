/*
 * Reads and writes an element that carries at most one colour-mapping child, stored as a
 * name/value pair whose name selects the concrete type. The reading constructor fills the pair
 * from child elements, createMapping fills it on an empty instance, and writeContents writes it
 * back under the "a" prefix. Every switch depends on the position of each name in MAPPING_NAMES,
 * so reading, creating and writing stay in step only while that order is kept.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

// Holds either a masterClrMapping or an overrideClrMapping child element.
public class ColorMappingOverride extends ElementBase {
    /**
     * Null until a child is read or createMapping runs; once set, its name is "masterClrMapping"
     * or "overrideClrMapping".
     */
    private NamedValue colorMapping;

    /**
     * In all three switches, index 0 maps to MasterColorMapping and index 1 maps to ColorScheme.
     */
    private static final KeywordTable MAPPING_NAMES = new KeywordTable("masterClrMapping", "overrideClrMapping");

    public ColorMappingOverride(final XmlReader reader) {
        parseChildren(reader, new ChildHandler() {
                @Override
                public boolean handle(XmlReader childReader) {
                    // Each matching child replaces the previous value, so if both children are
                    // present the later one in the document is kept; any other element is reported
                    // as not handled.
                    switch (MAPPING_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        colorMapping = new NamedValue("masterClrMapping", new MasterColorMapping(reader));
                        return true;
                    case 1:
                        colorMapping = new NamedValue("overrideClrMapping", new ColorScheme(reader));
                        return true;
                    default:
                        return false;
                    }
                }
            });
    }

    public ColorMappingOverride() {
    }

    @Override
    public void writeContents(String defaultNamespace, XmlWriter writer, String name) {
        writer.writeStartElement(defaultNamespace, name, null);

        // With no mapping set, an empty element is written.
        if (colorMapping != null) {
            switch (MAPPING_NAMES.indexOf(colorMapping.getName())) {
            case 0:
                ((MasterColorMapping)colorMapping.getValue()).writeElement("a", writer, colorMapping.getName());
                break;
            case 1:
                ((ColorScheme)colorMapping.getValue()).writeElement("a", writer, colorMapping.getName());
                break;
            default:
                break;
            }
        }

        writer.writeEndElement();
    }

    /**
     * Builds an empty mapping of the named kind, stores it and returns the same pair so the caller
     * can fill it in. A second call throws, and so does any name other than the two in the table.
     */
    public final NamedValue createMapping(String name) {
        if (colorMapping != null) {
            throw new Exception("ColorMappingOverride already is initialized.");
        }
        switch (MAPPING_NAMES.indexOf(name)) {
        case 0:
            return (colorMapping = new NamedValue("masterClrMapping", new MasterColorMapping()));
        case 1:
            return (colorMapping = new NamedValue("overrideClrMapping", new ColorScheme()));
        default:
            throw new Exception(StringHelper.concat(new String[] {"Wrong element: ", name}));
        }
    }

    public final NamedValue getMapping() {
        return colorMapping;
    }
}
