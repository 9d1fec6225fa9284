/*
 * Carries the attributes of a 3D scene shape: edge bounds, z-order, id, layer, style and class
 * names, and a transform. The reader constructor sets the z-index sentinel, lets the attribute
 * handler store each recognised attribute, then passes the reader to readXml. writeElement emits
 * only the attributes that were set, in the same order as the keyword table, and writes no
 * children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents a 3D shape element with its drawing and presentation attributes.
 */
public class Shape3D extends ElementBase
{
    /**
     * Kept as raw strings. The edge bounds and transform are not parsed here, so the output
     * repeats the input text.
     */
    private String minEdge;
    private String maxEdge;
    /**
     * 4294967295 (low 32 bits all set) marks an absent z-index; initDefaults sets it before
     * parsing.
     */
    private long zIndex;
    private String shapeId;
    private String layer;
    private String styleName;
    private String classNames;
    private String presentationStyle;
    private String presentationClasses;
    private String transform;
    
    public Shape3D(final XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String name, final String text) {
                switch (Shape3D.ATTRIBUTES.indexOf(name)) {
                    case 0: {
                        Shape3D.this.minEdge = text;
                        return true;
                    }
                    case 1: {
                        Shape3D.this.maxEdge = text;
                        return true;
                    }
                    case 2: {
                        // Stored as a long. A parsed value whose low 32 bits are all ones, such as
                        // 4294967295, is later treated as unset and is not written.
                        Shape3D.this.zIndex = parseLong(text);
                        return true;
                    }
                    case 3: {
                        Shape3D.this.shapeId = text;
                        return true;
                    }
                    case 4: {
                        Shape3D.this.layer = text;
                        return true;
                    }
                    case 5: {
                        Shape3D.this.styleName = text;
                        return true;
                    }
                    case 6: {
                        Shape3D.this.classNames = text;
                        return true;
                    }
                    case 7: {
                        Shape3D.this.presentationStyle = text;
                        return true;
                    }
                    case 8: {
                        Shape3D.this.presentationClasses = text;
                        return true;
                    }
                    case 9: {
                        Shape3D.this.transform = text;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readXml(reader);
    }
    
    public Shape3D() {
        this.initDefaults();
    }
    
    private void initDefaults() {
        this.zIndex = 4294967295L;
    }
    
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // Each string attribute is guarded by a null check, so a field stays out of the output
        // until it has been parsed.
        if (this.minEdge != null) {
            writer.writeAttributeString("dr3d:min-edge", this.minEdge);
        }
        if (this.maxEdge != null) {
            writer.writeAttributeString("dr3d:max-edge", this.maxEdge);
        }
        // Example: a zIndex of 3 writes draw:z-index="3" through LongFormatter, while the default
        // 4294967295 fails the mask test and is omitted.
        if ((this.zIndex & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttributeString("draw:z-index", LongFormatter.format(this.zIndex));
        }
        if (this.shapeId != null) {
            writer.writeAttributeString("draw:id", this.shapeId);
        }
        if (this.layer != null) {
            writer.writeAttributeString("draw:layer", this.layer);
        }
        if (this.styleName != null) {
            writer.writeAttributeString("draw:style-name", this.styleName);
        }
        if (this.classNames != null) {
            writer.writeAttributeString("draw:class-names", this.classNames);
        }
        if (this.presentationStyle != null) {
            writer.writeAttributeString("presentation:style-name", this.presentationStyle);
        }
        if (this.presentationClasses != null) {
            writer.writeAttributeString("presentation:class-names", this.presentationClasses);
        }
        if (this.transform != null) {
            writer.writeAttributeString("dr3d:transform", this.transform);
        }
        writer.writeEndElement();
    }
    
    /**
     * Indices 0 to 9 line up with the cases in the attribute handler, so inserting a name shifts
     * every later case.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable(new String[] { "dr3d:min-edge", "dr3d:max-edge", "draw:z-index", "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "dr3d:transform" });
}
