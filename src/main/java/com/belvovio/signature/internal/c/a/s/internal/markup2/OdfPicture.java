/*
 * Models a picture element with macro and fPublished attributes and four parts: non-visual
 * properties, blip fill, shape properties and style. The reader constructor first sets the
 * attribute defaults, then reads the two attributes, then builds a part object for each recognised
 * child element. The no-argument constructor creates the first three parts empty and leaves style
 * null until createStyle is called. getPrimary through getQuaternary expose the four parts.
 * writeTo emits each attribute only when it differs from its default, always writes the first
 * three parts under the "cdr" prefix, and writes style only when it exists.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents picture elements.
 */
public class OdfPicture extends AbstractContainer {
    private String macroName;
    private boolean published;
    private PictureNonVisualContainer nonVisualProps;
    private BlipFill fillProps;
    private ShapeProperties5 shapeProps;
    private StyleRefs style;
    /**
     * One table serves both lookups. Indices 0 and 1 are the attribute names, and 2 to 5 are the
     * child local names the content handler matches, so the order must stay aligned with both
     * switches.
     */
    private final static KeywordTable attributeKeys = new KeywordTable("macro", "fPublished", "nvPicPr", "blipFill", "spPr", "style");
    /**
     * Initializes a new instance of the OdfPicture class.
     */
    public OdfPicture(final XmlReader reader) {
        // This runs before any attribute is read, so a missing macro stays at its default and a
        // missing fPublished stays false.
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(attributeKeys.indexOf(name))
                {
                    case 0:
                        macroName = value;
                        return true;
                    case 1:
                        published = XmlConvert.toBoolean(value);
                        return true;
                }
                return false;
            }
        });
        readContent(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Dispatch uses the local name of the current reader node, and each part
                // constructor is given that same reader to consume the child element.
                switch(attributeKeys.indexOf(reader.getLocalName()))
                {
                    case 2:
                        // A repeated child element replaces the part built for the earlier one, so
                        // the last occurrence wins.
                        nonVisualProps = new PictureNonVisualContainer(reader);
                        return true;
                    case 3:
                        fillProps = new BlipFill(reader);
                        return true;
                    case 4:
                        shapeProps = new ShapeProperties5(reader);
                        return true;
                    case 5:
                        style = new StyleRefs(reader);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Initializes a new instance of the OdfPicture class.
     */
    public OdfPicture() {
        resetDefaults();
        // writeTo calls the non-visual, fill and shape parts without a null check, so an instance
        // must hold all three before it is written.
        nonVisualProps = new PictureNonVisualContainer();
        fillProps = new BlipFill();
        shapeProps = new ShapeProperties5();
    }

    private void resetDefaults() {
        macroName = "";
        published = false;
    }

    @Override
    public OdfPropsBase getPrimary() {
        return nonVisualProps;
    }

    @Override
    public BlipFill getSecondary() {
        return fillProps;
    }

    @Override
    public ShapeProperties5 getTertiary() {
        return shapeProps;
    }

    @Override
    public StyleRefs getQuaternary() {
        return style;
    }

    /**
     * Creates the style element; only one may be added.
     */
    @Override
    public StyleRefs createStyle() {
        // This also throws when a style was already read from XML.
        if (style != null)
            throw new Exception("Only one <style> element can be added.");
        return style = new StyleRefs();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // macro is written only when it differs from the default set in resetDefaults.
        if (!"".equals(macroName)) {
            writer.writeAttribute("macro", macroName);
        }
        // Only a true value is written, as "1"; false is left out entirely.
        if (published) {
            writer.writeAttribute("fPublished", published ? "1" : "0");
        }
        nonVisualProps.writeContent("cdr", writer, "nvPicPr");
        fillProps.writeTo("cdr", writer, "blipFill");
        shapeProps.writeTo("cdr", writer, "spPr");
        if (style != null) {
            style.writeTo("cdr", writer, "style");
        }
        writer.writeEndElement();
    }
}
