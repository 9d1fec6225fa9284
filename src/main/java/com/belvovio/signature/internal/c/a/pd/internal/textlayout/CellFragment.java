/*
 * CellFragment holds the data for one table cell: its text, bounding rectangle, column and row
 * index, an optional text fragment and a position code. The constructor fills in text, rectangle,
 * column and row, and sets the position to Position2.Undefined. Position2 supplies the int codes
 * for the position and registers each name with its value through EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Represents table cell
 */
public class CellFragment {
    /**
     * Holds one of the Position2 codes; setPosition accepts any int without checking it.
     */
    private int position;
    /**
     * The constructor does not set this, so getFragment returns null until setFragment is called.
     */
    private TextFragment fragment;
    private String text;
    private int column;
    private int row;
    private Rectangle rectangle;

    //region Properties

    /**
     * position of cell relative to other part of the page
     */
    public final int getPosition() {
        return position;
    }

    public final void setPosition(int value) {
        position = value;
    }

    /**
     * text fragment of the cell
     */
    public final TextFragment getFragment() {
        return fragment;
    }

    public final void setFragment(TextFragment value) {
        fragment = value;
    }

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
     * cell column
     */
    public final int getColumn() {
        return column;
    }

    public final void setColumn(int value) {
        column = value;
    }

    /**
     * cell row
     */
    public final int getRow() {
        return row;
    }

    public final void setRow(int value) {
        row = value;
    }

    /**
     * the rectangle is defined beyond a fragment
     */
    public final Rectangle getRectangle() {
        return rectangle;
    }

    public final void setRectangle(Rectangle value) {
        rectangle = value;
    }

    //endregion


    final static class Position2 extends EnumBase {
        public static final int Undefined = 0;
        public static final int Higher = 1;
        public static final int StartLeft = 2;
        public static final int StartRight = 3;
        public static final int Inline = 4;

        static {
            // The names and values registered here repeat the int constants above, so changing one
            // without the other leaves them out of step.
            register(new EnumDefinition(Position2.class, Integer.class) {
                {
                    addValue("Undefined", 0L);
                    addValue("Higher", 1L);
                    addValue("StartLeft", 2L);
                    addValue("StartRight", 3L);
                    addValue("Inline", 4L);
                }
            });
        }

        /**
         * The private constructor means Position2 is only used through its static constants.
         */
        private Position2() {
        }
    }

    /**
     * Creates new cell fragment with text specified
     */
    public CellFragment(String text, Rectangle rectangle, int column, int row) {
        setText(text);
        setRectangle(rectangle);
        setColumn(column);
        setRow(row);
        // Undefined is 0, the same as the int default, so this line only makes the starting state
        // explicit.
        setPosition(CellFragment.Position2.Undefined);
    }
}
