package com.belvovio.signature.internal.c.a.pd.internal.textlayout;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextFragmentCollection;

/**
 * Represents table cell
 */
public class CellText {
    private String text;
    /**
     * Stored as given. Nothing ties these fragments to the text or the rectangle.
     */
    private TextFragmentCollection fragments;
    private Rectangle rectangle;

    //region Properties

    /**
     * cell text
     */
    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }


    /**
     * cell text fragments
     */
    public final TextFragmentCollection getFragments() {
        return fragments;
    }

    public final void setFragments(TextFragmentCollection value) {
        fragments = value;
    }

    /**
     * the rectangle is defined beyond a cell
     */
    public final Rectangle getRectangle() {
        return rectangle;
    }

    public final void setRectangle(Rectangle value) {
        rectangle = value;
    }

    //endregion

    /**
     * Creates new cell with data specified
     */
    public CellText(String text, TextFragmentCollection fragments, Rectangle rectangle) {
        // All three values are kept without null checks, so any of them may be null.
        setText(text);
        setFragments(fragments);
        setRectangle(rectangle);
    }
}
