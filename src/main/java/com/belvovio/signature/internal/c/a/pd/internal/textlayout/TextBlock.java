package com.belvovio.signature.internal.c.a.pd.internal.textlayout;

import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Represents text block made of text fragments
 */
public class TextBlock extends TextBlockBase {
    private int order;
    private double rotation;
    private int kind;
    private String label;


    //region Properties

    /**
     * define block order on the page
     */
    public final int getOrder() {
        // Always 0 after construction until setOrder is called.
        return order;
    }

    public final void setOrder(int value) {
        order = value;
    }

    /**
     * Rotation angle
     */
    public final double getRotation() {
        return rotation;
    }

    /**
     * A new block starts at -1, not 0, so a check for 0 does not match it.
     */
    public final void setRotation(double value) {
        rotation = value;
    }

    /**
     * Numeric kind of the block
     */
    public final int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    /**
     * Type name of the block
     */
    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    //endregion

    /**
     * create text block with points and list of text rows
     */
    public TextBlock(GenericList<GenericList<TextFragment>> fragments, Point[] points, String typeName) {
        super(fragments, points);
        // The base constructor already stored these same values, so the result is unchanged.
        setPoints(points);
        setFragmentLists(fragments);
        setOrder(0);
        setRotation(-1);
        setKind(0);
        // typeName is stored as the label unchanged, and kind stays 0 whatever the label is.
        setLabel(typeName);
    }
}
