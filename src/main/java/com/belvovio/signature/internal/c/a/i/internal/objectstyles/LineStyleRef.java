package com.belvovio.signature.internal.c.a.i.internal.objectstyles;

import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Represents a line style reference
 */
public class LineStyleRef {
    /**
     * Every id defaults to 0 until it is set. If an id is used as an index into an IndexedArray, 0
     * returns the element type's default value and does not throw.
     */
    private int lineStyleId;
    private int screenId;
    private int colorId;
    private int arrowHeadsId;
    private int penId;
    private int dashArrayId;

    /**
     * Gets line style Id
     *
     * @return line style Id
     */
    public final int getLineStyleId() {
        return lineStyleId;
    }

    /**
     * Sets line style Id
     *
     * @param value line style Id
     */
    public final void setLineStyleId(int value) {
        lineStyleId = value;
    }

    /**
     * Gets Screen Id
     *
     * @return screen id
     */
    public final int getScreenId() {
        return screenId;
    }

    /**
     * Sets Screen Id
     *
     * @param value screen id
     */
    public final void setScreenId(int value) {
        screenId = value;
    }

    /**
     * Gets color Id
     *
     * @return color id
     */
    public final int getColorId() {
        return colorId;
    }

    /**
     * Sets color Id
     *
     * @param value color id
     */
    public final void setColorId(int value) {
        colorId = value;
    }

    /**
     * Gets Arrow head Id
     *
     * @return arrow head id
     */
    public final int getArrowHeadsId() {
        return arrowHeadsId;
    }

    /**
     * Sets arrow head Id
     *
     * @param value arrow head id
     */
    public final void setArrowHeadsId(int value) {
        arrowHeadsId = value;
    }

    /**
     * Gets pen Id
     *
     * @return pen Id
     */
    public final int getPenId() {
        return penId;
    }

    /**
     * Sets pen Id
     *
     * @param value pen Id
     */
    public final void setPenId(int value) {
        penId = value;
    }

    /**
     * Gets dash array Id
     *
     * @return dash array id
     */
    public final int getDashArrayId() {
        return dashArrayId;
    }

    /**
     * Sets dash array Id
     *
     * @param value dash array id
     */
    public final void setDashArrayId(int value) {
        dashArrayId = value;
    }

    /**
     * Returns a string that represents the current object LineStyleRef.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        // The array order must match the placeholders {0} to {5}. A new field needs both a
        // placeholder and an array entry.
        return StringFormatter.format("[LineStyleId: {0}, ScreenId: {1}, ColorId: {2}, ArrowHeadsId: {3}, PenId: {4}, DashArrayId: {5}]",
                new Object[]{lineStyleId, screenId, colorId, arrowHeadsId, penId, dashArrayId});
    }

}
