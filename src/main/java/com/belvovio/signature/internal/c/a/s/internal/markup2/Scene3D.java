/*
 * Reads and writes a 3D scene element. The reader constructor first sets unset markers, then maps
 * each recognised attribute onto a field. Enumerations go through ProjectionTypes2, ShadeModel and
 * AnchorTypeEnum2, and numbers through the ElementBase parsers. Light children go into lights,
 * while nested scenes and the four shape kinds go into children as NamedValue pairs tagged with
 * their element name. writeElement writes most attributes only when they differ from their unset
 * marker, then title and desc, then all lights, then the tagged children in read order. The one
 * knownAttributes table drives attribute lookup, child lookup and write dispatch.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class Scene3D extends ElementBase {
    private String viewReferencePoint;
    private String viewPlaneNormal;
    private String viewUp;
    /**
     * Holds a ProjectionTypes2 code; 0 means not set and suppresses the attribute on output.
     */
    private int projection;
    private String distance;
    private String focalLength;
    /**
     * 4294967295 (0xFFFFFFFF) is the unset marker for this field and for zIndex and
     * anchorPageNumber.
     */
    private long shadowSlant;
    private int shadeMode;
    private String ambientColor;
    private boolean lightingMode;
    private String positionX;
    private String positionY;
    private String width;
    private String height;
    private String styleName;
    private String classNames;
    private String presentationStyleName;
    private String presentationClassNames;
    private long zIndex;
    private String drawId;
    private String layer;
    private String endCellAddress;
    private String endX;
    private String endY;
    /**
     * Three states: -1 is unset and omitted, 1 is written as "true", and any other value is
     * written as "false".
     */
    private byte tableBackground;
    private int anchorType;
    private long anchorPageNumber;
    private String transform;
    private String captionId;
    private String title;
    private String description;
    /**
     * Lights are stored apart from other children. On output they are all written before every
     * other child, whatever their original interleaving.
     */
    private List<Light3DElement> lights;
    /**
     * Holds nested scenes and shapes as name/value pairs, so mixed kinds keep their relative order
     * when written back.
     */
    private List<NamedValue> children;
    /**
     * Indices 0 to 28 are prefixed attribute names matched in the attribute handler. Indices 29 to
     * 36 are child names matched in the child handler and again in writeElement. Inserting or
     * removing an entry renumbers every case that follows it.
     */
    private static final KeywordTable knownAttributes = new KeywordTable("dr3d:vrp", "dr3d:vpn", "dr3d:vup", "dr3d:projection", "dr3d:distance", "dr3d:focal-length", "dr3d:shadow-slant", "dr3d:shade-mode", "dr3d:ambient-color", "dr3d:lighting-mode", "svg:x", "svg:y", "svg:width", "svg:height", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:z-index", "draw:id", "draw:layer", "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background", "text:anchor-type", "text:anchor-page-number", "dr3d:transform", "draw:caption-id", "title", "desc", "light", "scene", "extrude", "sphere", "rotate", "cube");

    public Scene3D(final XmlReader reader) {
        // Defaults must be in place before readAttributes runs, so a parsed attribute overwrites
        // its unset marker rather than being reset afterwards.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (Scene3D.knownAttributes.indexOf(name)) {
                    case 0: {
                        viewReferencePoint = value;
                        return true;
                    }
                    case 1: {
                        viewPlaneNormal = value;
                        return true;
                    }
                    case 2: {
                        viewUp = value;
                        return true;
                    }
                    case 3: {
                        // ProjectionTypes2.parse turns the text into a code, which writeElement
                        // turns back with ProjectionTypes2.format when it is nonzero.
                        projection = ProjectionTypes2.parse(value);
                        return true;
                    }
                    case 4: {
                        distance = value;
                        return true;
                    }
                    case 5: {
                        focalLength = value;
                        return true;
                    }
                    case 6: {
                        // Parsed into a long. Only its low 32 bits are later compared with the
                        // unset marker.
                        shadowSlant = ElementBase.parseLong(value);
                        return true;
                    }
                    case 7: {
                        shadeMode = ShadeModel.fromName(value);
                        return true;
                    }
                    case 8: {
                        ambientColor = value;
                        return true;
                    }
                    case 9: {
                        // Any text LongFormatter.parseBool yields is kept, but on output only
                        // "true" or "false" is written.
                        lightingMode = LongFormatter.parseBool(value);
                        return true;
                    }
                    case 10: {
                        positionX = value;
                        return true;
                    }
                    case 11: {
                        positionY = value;
                        return true;
                    }
                    case 12: {
                        width = value;
                        return true;
                    }
                    case 13: {
                        height = value;
                        return true;
                    }
                    case 14: {
                        styleName = value;
                        return true;
                    }
                    case 15: {
                        classNames = value;
                        return true;
                    }
                    case 16: {
                        presentationStyleName = value;
                        return true;
                    }
                    case 17: {
                        presentationClassNames = value;
                        return true;
                    }
                    case 18: {
                        zIndex = ElementBase.parseLong(value);
                        return true;
                    }
                    case 19: {
                        drawId = value;
                        return true;
                    }
                    case 20: {
                        layer = value;
                        return true;
                    }
                    case 21: {
                        endCellAddress = value;
                        return true;
                    }
                    case 22: {
                        endX = value;
                        return true;
                    }
                    case 23: {
                        endY = value;
                        return true;
                    }
                    case 24: {
                        // parseByte supplies the tri-state value. A parsed 1 round-trips as
                        // "true"; other parsed values come back as "false", unless the value is
                        // -1, which is omitted.
                        tableBackground = ElementBase.parseByte(value);
                        return true;
                    }
                    case 25: {
                        anchorType = AnchorTypeEnum2.parseAnchorType(value);
                        return true;
                    }
                    case 26: {
                        anchorPageNumber = ElementBase.parseLong(value);
                        return true;
                    }
                    case 27: {
                        transform = value;
                        return true;
                    }
                    case 28: {
                        captionId = value;
                        return true;
                    }
                }
                // Attributes missing from the table, or matching a child index 29 or above, are
                // left to readAttributes by returning false.
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // The child's full name from reader.getName() is looked up. Index 29 and above
                // pick the handling, and anything else returns false.
                switch (Scene3D.knownAttributes.indexOf(reader.getName())) {
                    case 29: {
                        // Takes the first text with readString. An empty element stops there;
                        // otherwise the loop keeps reading and appending each further readString
                        // result until the reader's node type is 15.
                        title = reader.readString();
                        if (reader.isEmptyElement()) break;
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            title = StringHelper.concat(title, reader.readString());
                        }
                        break;
                    }
                    case 30: {
                        // Same accumulation as title: concatenate successive readString results
                        // until node type 15, skipping the loop for an empty element.
                        description = reader.readString();
                        if (reader.isEmptyElement()) break;
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            description = StringHelper.concat(description, reader.readString());
                        }
                        break;
                    }
                    case 31: {
                        // Each light is parsed by Light3DElement from the current reader position
                        // and appended in document order.
                        Light3DElement light = new Light3DElement(reader);
                        lights.addItem(light);
                        break;
                    }
                    case 32: {
                        // A nested scene is parsed by this same constructor, so scenes can nest to
                        // any depth, each with its own lists.
                        Scene3D scene = new Scene3D(reader);
                        children.addItem(new NamedValue("scene", scene));
                        break;
                    }
                    case 33: {
                        // Each shape child is stored under its own table name. writeElement
                        // switches on that name to cast back to the type created here.
                        OdfDrawingShape extrude = new OdfDrawingShape(reader);
                        children.addItem(new NamedValue("extrude", extrude));
                        break;
                    }
                    case 34: {
                        DrawingShapeProperties sphere = new DrawingShapeProperties(reader);
                        children.addItem(new NamedValue("sphere", sphere));
                        break;
                    }
                    case 35: {
                        DrawingAttributes rotate = new DrawingAttributes(reader);
                        children.addItem(new NamedValue("rotate", rotate));
                        break;
                    }
                    case 36: {
                        Shape3D cube = new Shape3D(reader);
                        children.addItem(new NamedValue("cube", cube));
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                // Returning true tells readChildren the child was consumed by one of the branches
                // above.
                return true;
            }
        });
    }

    public Scene3D() {
        initDefaults();
    }

    /**
     * The default constructor also calls this, so an empty scene writes no projection,
     * shadow-slant, shade-mode, z-index, table-background, anchor-type or anchor-page-number
     * attributes. It still writes lighting-mode.
     */
    private void initDefaults() {
        projection = 0;
        // Example: without a dr3d:shadow-slant attribute the field stays 4294967295 and is omitted
        // on write. A parsed "30" is written back as "30".
        shadowSlant = 4294967295L;
        shadeMode = 0;
        zIndex = 4294967295L;
        tableBackground = (byte) -1;
        anchorType = 0;
        anchorPageNumber = 4294967295L;
        // Both lists are created here so the child handler can append and writeElement can iterate
        // without null checks.
        lights = new List();
        children = new List();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        // Attributes must all be written after the start element and before any child element,
        // which is why the title, light and shape output comes last.
        writer.writeStartElement(prefix, name, null);
        if (this.viewReferencePoint != null) {
            writer.writeAttribute("dr3d:vrp", this.viewReferencePoint);
        }
        if (this.viewPlaneNormal != null) {
            writer.writeAttribute("dr3d:vpn", this.viewPlaneNormal);
        }
        if (this.viewUp != null) {
            writer.writeAttribute("dr3d:vup", this.viewUp);
        }
        if (this.projection != 0) {
            writer.writeAttribute("dr3d:projection", ProjectionTypes2.format(this.projection));
        }
        if (this.distance != null) {
            writer.writeAttribute("dr3d:distance", this.distance);
        }
        if (this.focalLength != null) {
            writer.writeAttribute("dr3d:focal-length", this.focalLength);
        }
        // Masking keeps only the low 32 bits. So 4294967295 is omitted, and so is a parsed -1,
        // because -1 & 0xFFFFFFFF equals the marker.
        if ((this.shadowSlant & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("dr3d:shadow-slant", LongFormatter.format(this.shadowSlant));
        }
        if (this.shadeMode != 0) {
            writer.writeAttribute("dr3d:shade-mode", ShadeModel.toName(this.shadeMode));
        }
        if (this.ambientColor != null) {
            writer.writeAttribute("dr3d:ambient-color", this.ambientColor);
        }
        // lighting-mode has no unset state, so it is always written, as "false" when never parsed.
        writer.writeAttribute("dr3d:lighting-mode", this.lightingMode ? "true" : "false");
        if (this.positionX != null) {
            writer.writeAttribute("svg:x", this.positionX);
        }
        if (this.positionY != null) {
            writer.writeAttribute("svg:y", this.positionY);
        }
        if (this.width != null) {
            writer.writeAttribute("svg:width", this.width);
        }
        if (this.height != null) {
            writer.writeAttribute("svg:height", this.height);
        }
        if (this.styleName != null) {
            writer.writeAttribute("draw:style-name", this.styleName);
        }
        if (this.classNames != null) {
            writer.writeAttribute("draw:class-names", this.classNames);
        }
        if (this.presentationStyleName != null) {
            writer.writeAttribute("presentation:style-name", this.presentationStyleName);
        }
        if (this.presentationClassNames != null) {
            writer.writeAttribute("presentation:class-names", this.presentationClassNames);
        }
        if ((this.zIndex & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("draw:z-index", LongFormatter.format(this.zIndex));
        }
        if (this.drawId != null) {
            writer.writeAttribute("draw:id", this.drawId);
        }
        if (this.layer != null) {
            writer.writeAttribute("draw:layer", this.layer);
        }
        if (this.endCellAddress != null) {
            writer.writeAttribute("table:end-cell-address", this.endCellAddress);
        }
        if (this.endX != null) {
            writer.writeAttribute("table:end-x", this.endX);
        }
        if (this.endY != null) {
            writer.writeAttribute("table:end-y", this.endY);
        }
        // Example: tableBackground 1 writes "true", 0 writes "false", and -1 writes nothing.
        if (this.tableBackground != (byte) -1) {
            writer.writeAttribute("table:table-background", this.tableBackground == (byte) 1 ? "true" : "false");
        }
        if (this.anchorType != 0) {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(this.anchorType));
        }
        if ((this.anchorPageNumber & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("text:anchor-page-number", LongFormatter.format(this.anchorPageNumber));
        }
        if (this.transform != null) {
            writer.writeAttribute("dr3d:transform", this.transform);
        }
        if (this.captionId != null) {
            writer.writeAttribute("draw:caption-id", this.captionId);
        }
        if (this.title != null) {
            // title and desc are written as svg-prefixed child elements with their accumulated
            // text, and only when they were read or set.
            writeValueElement("svg", writer, "title", this.title, false);
        }
        if (this.description != null) {
            writeValueElement("svg", writer, "desc", this.description, false);
        }
        // Lights come first with the fixed prefix "dr3d" and name "light", so their position
        // relative to shapes is not preserved.
        Iterator<Light3DElement> lightIterator = this.lights.iterator();
        try {
            while (lightIterator.hasNext()) {
                ((Light3DElement)lightIterator.next()).writeElement("dr3d", writer, "light");
            }
        } finally {
            if (TypeHelper.isInstanceOf(lightIterator, IDisposable.class)) {
                ((IDisposable)lightIterator).dispose();
            }
        }

        Iterator<NamedValue> childIterator = this.children.iterator();
        try {
            while (childIterator.hasNext()) {
                NamedValue child = (NamedValue)childIterator.next();
                // Children carry only the names from table indices 32 to 36, so each one matches a
                // case and is written with the "dr3d" prefix under its stored name.
                switch (knownAttributes.indexOf(child.getName())) {
                    case 32: {
                        ((Scene3D)child.getValue()).writeElement("dr3d", writer, child.getName());
                        break;
                    }
                    case 33: {
                        ((OdfDrawingShape)child.getValue()).writeElement("dr3d", writer, child.getName());
                        break;
                    }
                    case 34: {
                        ((DrawingShapeProperties)child.getValue()).writeElement("dr3d", writer, child.getName());
                        break;
                    }
                    case 35: {
                        ((DrawingAttributes)child.getValue()).writeElement("dr3d", writer, child.getName());
                        break;
                    }
                    case 36: {
                        ((Shape3D)child.getValue()).writeElement("dr3d", writer, child.getName());
                        break;
                    }
                }
            }
        } finally {
            // Disposed in finally, so the iterator is released even when a nested writeElement
            // throws.
            if (TypeHelper.isInstanceOf(childIterator, IDisposable.class)) {
                ((IDisposable)childIterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
