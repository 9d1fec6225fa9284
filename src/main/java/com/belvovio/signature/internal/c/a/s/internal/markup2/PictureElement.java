/*
 * Models a picture element with a shape id, four optional settings and two child parts: a blip
 * fill and shape properties. Both constructors first apply defaults: returnToParent and showBg
 * true, imageType the preview type. The reader constructor then overwrites these from the
 * attributes it finds and builds the two children from matching child elements. writeContent
 * reverses this: it always writes the id, writes each optional attribute only when it differs from
 * its default, and then writes the fill and the shape properties in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PictureElement extends ElementBase {
    /**
     * Starts as a fresh ClassType so that initDefaults and setShapeId have an instance to pass
     * into copyTo; only the reader constructor replaces the reference itself.
     */
    private ClassType shapeId = new ClassType();
    private boolean returnToParent;
    /**
     * Holds a code from ShowTypeNames.parseShowType, not the raw attribute text; writeContent
     * turns it back into text with formatShowType.
     */
    private int imageType;
    private String transitionDur;
    private boolean showBg;
    private BlipFill blipFill;
    private ShapeProperties5 spPr;

    /**
     * Default image type; writeContent compares against it to decide whether imageType needs
     * writing.
     */
    public static final int PREVIEW_TYPE = ShowTypeNames.parseShowType("preview");

    /**
     * Positions 0-4 are attribute names and 5-6 are child element names; the case labels in both
     * handlers depend on this order, so inserting a name shifts them.
     */
    private static final KeywordTable KNOWN_KEYS = new KeywordTable("id", "returnToParent", "imageType",
            "transitionDur", "showBg", "blipFill", "spPr");

    public PictureElement(XmlReader reader) {
        // Defaults go in before the attributes are read, so any attribute absent from the input
        // keeps its default value.
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean readAttribute(String name, String value) {
                switch (KNOWN_KEYS.indexOf(name)) {
                    case 0:
                        shapeId = new ClassType(value);
                        return true;
                    case 1:
                        returnToParent = LongFormatter.toBoolean(value);
                        return true;
                    case 2:
                        imageType = ShowTypeNames.parseShowType(value);
                        return true;
                    case 3:
                        transitionDur = value;
                        return true;
                    case 4:
                        showBg = LongFormatter.toBoolean(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean readChild(XmlReader rdr) {
                // Looks up the child's local name in the same table; only positions 5 and 6 are
                // children, so a child whose name matches an attribute entry falls to default and
                // returns false.
                switch (KNOWN_KEYS.indexOf(reader.getLocalName())) {
                    case 5:
                        blipFill = new BlipFill(reader);
                        break;
                    case 6:
                        spPr = new ShapeProperties5(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Creates empty child parts up front, unlike the reader constructor, which sets them only when
     * the matching child element appears.
     */
    public PictureElement() {
        initDefaults();
        blipFill = new BlipFill();
        spPr = new ShapeProperties5();
    }

    private void initDefaults() {
        ClassType.EMPTY.copyTo(this.shapeId);
        returnToParent = true;
        imageType = PREVIEW_TYPE;
        showBg = true;
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String elemName) {
        // The id attribute is written on every call: its value is formatted by LongFormatter,
        // upper-cased and then given its braces.
        writer.writeStartElement(ns, elemName, null);
        // the shape id is written enclosed in braces
        writer.writeAttributeString("id", StringHelper.concat(new String[]{"{",
                StringHelper.toUpper(LongFormatter.format(shapeId.getValue())), "}"}));
        // The default is true, so only false is written, and always as 0.
        if (!returnToParent)
            writer.writeAttributeString("returnToParent", returnToParent ? "1" : "0");
        if (imageType != PREVIEW_TYPE)
            writer.writeAttributeString("imageType", ShowTypeNames.formatShowType(imageType));
        if (transitionDur != null)
            writer.writeAttributeString("transitionDur", transitionDur);
        if (!showBg)
            writer.writeAttributeString("showBg", showBg ? "1" : "0");

        // Both children are written under the same prefix, after all attributes, with the fill
        // first.
        blipFill.writeContent("p" + "166", writer, "blipFill");
        spPr.writeContent("p" + "166", writer, "spPr");
        writer.writeEndElement();
    }


    public final ClassType getShapeId() {
        return shapeId;
    }

    /**
     * Hands the existing shapeId instance to value.copyTo instead of storing value, so the field
     * keeps its own reference.
     */
    public final void setShapeId(ClassType value) {
        value.copyTo(this.shapeId);
    }


    public final boolean isReturnToParent() {
        return returnToParent;
    }

    public final void setReturnToParent(boolean value) {
        returnToParent = value;
    }


    public final int getImageType() {
        return imageType;
    }

    public final void setImageType(int value) {
        imageType = value;
    }


    public final String getTransitionDur() {
        return transitionDur;
    }

    public final void setTransitionDur(String value) {
        transitionDur = value;
    }


    public final boolean isShowBg() {
        return showBg;
    }

    public final void setShowBg(boolean value) {
        showBg = value;
    }


    public final BlipFill getBlipFill() {
        return blipFill;
    }


    public final ShapeProperties5 getSpPr() {
        return spPr;
    }
}
