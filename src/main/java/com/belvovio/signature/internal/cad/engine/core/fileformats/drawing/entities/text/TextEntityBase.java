/*
 * Abstract base for text-like entities such as AttributeDefinition and AttributeEntity. On top of
 * ExtrudedEntity it adds an attribute tag list, a definition tag string and a base alignment
 * point. Its constructor puts the flag and angle fields at their not-set markers and creates both
 * object members.
 */
package com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.entities.ExtrudedEntity;
import com.belvovio.signature.internal.cad.entities.Point3D;

public abstract class TextEntityBase extends ExtrudedEntity {
    private short tagFlags;

    private short lockFlags;

    private short baseFlags;

    private short baseStyle;

    private double baseAngle;

    private ItemList2<String> attributeTags;

    /**
     * Gets the value that defines a tag string.
     */
    private String definitionTagString;

    public final void setAttributeTags(ItemList2<String> value) {
        attributeTags = value;
    }

    /**
     * Gets the base alignment point.
     */
    private Point3D alignmentPoint;

    @EntityLabel(value = "getAlignmentPoint")
    public final Point3D getAlignmentPoint() {
        return alignmentPoint;
    }

    @EntityLabel(value = "setAlignmentPoint")
    public final void setAlignmentPoint(Point3D value) {
        alignmentPoint = value;
    }

    @EntityLabel(value = "getDefinitionTagString")
    public String getDefinitionTagString() {
        return definitionTagString;
    }

    /**
     * Shorts start at -32768 and the angle at NaN, the same not-set markers that subclass getters
     * such as getFieldLength turn into defaults. The tag list and point are built here, so a fresh
     * object never returns null from getAlignmentPoint.
     */
    public TextEntityBase() {
        tagFlags = -32768;
        lockFlags = -32768;
        baseFlags = -32768;
        baseStyle = -32768;
        baseAngle = Double.NaN;

        setAttributeTags(new ItemList2<String>());
        setAlignmentPoint(new Point3D());
    }
}
