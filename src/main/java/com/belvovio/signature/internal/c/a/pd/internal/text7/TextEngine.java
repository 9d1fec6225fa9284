package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.text8.AttributedText;

/**
 * Text Engine interface.
 */
public interface TextEngine {

    /**
     * Gets item position.
     *
     * @param index Index of the item at which to get position.
     * @return Position of the item.
     */
    FloatPoint getPointAt(int index);

    /**
     * Gets item span.
     *
     * @param index Index of the item at which to get span.
     * @return Item span.
     */
    int getSpanAt(int index);

    /**
     * Gets item font.
     *
     * @return {@link TextFont}.
     */
    TextFont getLayout();

    /**
     * Gets item offset
     *
     * @param index Index of the item at which to get offset.
     * @return Item offset.
     */
    Matrix2 getOffsetAt(int index);

    /**
     * Gets item transform.
     *
     * @param index Index of the item at which to get transform.
     * @return Item transform.
     */
    Rectangle2 getTransformAt(int index);

    /**
     * Gets item leading path.
     *
     * @param index Index of the item.
     * @return Leading path of the item.
     */
    VectorPath getLeadingAt(int index);

    /**
     * Gets item matrix path.
     *
     * @param index The position of the item.
     * @return Item matrix path.
     */
    VectorPath getMatrixAt(int index);

    /**
     * Gets item trailing path.
     *
     * @param index Index of the item.
     * @return VectorPath of item.
     */
    VectorPath getTrailingAt(int index);

    /**
     * Gets the root item.
     *
     * @return Root item of the engine.
     */
    Rectangle2 getRootItem();

    /**
     * Gets default matrix path.
     *
     * @return Default matrix path.
     */
    VectorPath getDefaultMatrix();

    /**
     * Gets the root extent.
     *
     * @return Root extent.
     */
    Rectangle2 getRoot();

    /**
     * Translates by the given deltas.
     *
     * @param dx Translation delta on x-axis.
     * @param dy Translation delta on y-axis.
     * @return Resulting path.
     */
    VectorPath translateBy(float dx, float dy);

    /**
     * Finds a text item.
     *
     * @param item {@link AttributedText} to look for.
     * @return Found item.
     */
    Rectangle2 findItem(AttributedText item);

    /**
     * Sets item Flagged property.
     *
     * @param index Index of the item at which to set flag.
     * @param flag  Value to set flag.
     */
    void setFlag(int index, boolean flag);

    /**
     * Gets item with Flagged property.
     *
     * @param index Index of the item at which to get flag.
     * @return Value of the flag.
     */
    boolean isFlagged(int index);

    /**
     * Gets total number of items.
     *
     * @return Total number of items.
     */
    int getCount();

    /**
     * Fills array with item indices.
     *
     * @param start      The start.
     * @param count      The count.
     * @param switchTemp The switch temporary.
     * @return Array of integers.
     */
    int[] fillIndices(int start, int count, int[] switchTemp);

    /**
     * Fills array with item values.
     *
     * @param start      The start.
     * @param count      The count.
     * @param switchTemp The switch temporary.
     * @return Array of floats.
     */
    float[] fillFloats(int start, int count, float[] switchTemp);

    /**
     * Sets item offset.
     *
     * @param index  Index of the item at which to set offset.
     * @param offset New item offset.
     */
    void setOffset(int index, FloatPoint offset);

    /**
     * Sets item transform matrix.
     *
     * @param index  Index of the item at which to set transform.
     * @param matrix New item transform.
     */
    void setOffset(int index, Matrix2 matrix);
}
