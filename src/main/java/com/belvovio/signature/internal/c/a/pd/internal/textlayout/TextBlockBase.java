package com.belvovio.signature.internal.c.a.pd.internal.textlayout;

import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Represents text block made of text fragments
 */
public abstract class TextBlockBase {
    /**
     * The getter returns this same array, so a caller that changes an element also changes the
     * block.
     */
    private Point[] points;
    /**
     * Outer list holds rows and each inner list holds one row's fragments. Nothing here checks for
     * null.
     */
    private GenericList<GenericList<TextFragment>> fragmentLists;

    //region Properties

    /**
     * Points (of the showed glyph)
     */
    public final Point[] getPoints() {
        return points;
    }

    public final void setPoints(Point[] value) {
        points = value;
    }

    /**
     * List of rows, each row has some adjacent fragments or word
     */
    public final GenericList<GenericList<TextFragment>> getFragmentLists() {
        return fragmentLists;
    }

    public final void setFragmentLists(GenericList<GenericList<TextFragment>> value) {
        fragmentLists = value;
    }

    //endregion

    protected TextBlockBase(GenericList<GenericList<TextFragment>> fragments, Point[] points) {
        // Both values are stored as given, with no copy or null check.
        setPoints(points);
        setFragmentLists(fragments);
    }
}
