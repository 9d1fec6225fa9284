/*
 * Describes a pattern segment: a matrix, an array of Point2 vertices with a count and stride, a
 * grid of rows and columns, a ClipPath, sample layout values (bits per component, height, row
 * stride, colour and channel counts) and two DataBlock references. The values are stored
 * independently and nothing here derives one from another; for example, rowStride is not computed
 * from columns, channelCount and bitsPerComponent, and count is not checked against
 * vertices.length. Only the BlockHeader constructor exists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;

public final class PatternData extends PdfSegment {

    /**
     * Never reassigned: setMatrix copies into it and getMatrix exposes it for in-place edits.
     */
    private final Rectangle2 matrix = new Rectangle2();

    private Point2[] vertices;
    private int count;
    private int stride;
    private int rows;
    private int columns;
    private ClipPath clipPath;
    private int bitsPerComponent;
    private int height;
    private int rowStride;
    private int colorCount;
    private int channelCount;
    private DataBlock colorDict;
    private DataBlock resources;

    public PatternData(BlockHeader header) {
        super(header);
    }

    public Rectangle2 getMatrix() {
        return matrix;
    }

    public final void setMatrix(Rectangle2 value) {
        value.CloneTo(matrix);
    }

    public Point2[] getVertices() {
        return vertices;
    }

    public final void setVertices(Point2[] value) {
        // Keeps the caller's array reference, so changes made to that array after the call are
        // visible through getVertices.
        vertices = value;
    }

    public int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public int getStride() {
        return stride;
    }

    public final void setStride(int value) {
        stride = value;
    }

    public int getRows() {
        return rows;
    }

    public final void setRows(int value) {
        rows = value;
    }

    public int getColumns() {
        return columns;
    }

    public final void setColumns(int value) {
        columns = value;
    }

    public ClipPath getClipPath() {
        return clipPath;
    }

    public final void setClipPath(ClipPath value) {
        clipPath = value;
    }

    public int getBitsPerComponent() {
        return bitsPerComponent;
    }

    public final void setBitsPerComponent(int value) {
        bitsPerComponent = value;
    }

    public int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public int getRowStride() {
        return rowStride;
    }

    public final void setRowStride(int value) {
        // Stores the value as given; zero or negative values are not rejected here.
        rowStride = value;
    }

    public int getColorCount() {
        return colorCount;
    }

    public final void setColorCount(int value) {
        colorCount = value;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public final void setChannelCount(int value) {
        channelCount = value;
    }

    public DataBlock getColorDict() {
        return colorDict;
    }

    public final void setColorDict(DataBlock value) {
        // colorDict and resources are separate references and may point to the same DataBlock.
        colorDict = value;
    }

    public DataBlock getResources() {
        return resources;
    }

    public final void setResources(DataBlock value) {
        resources = value;
    }
}
