/*
 * Collects the drawing state of one segment: a matrix, a position and width, a Brush2 pen, stroke
 * settings such as line width, miter limit, cap, join and dash values, a render mode, a ClipPath
 * and two DataBlock references. Every field is set independently; no setter validates a value or
 * updates another, so nothing here ties related fields such as dashPhase and dashLength together.
 * It can only be built from a BlockHeader, and until a setter runs the integers read 0 and the
 * references null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;

public final class GraphicsState extends PdfSegment {
    /**
     * Final: getMatrix returns this live object, so a caller that edits it changes the state, and
     * setMatrix copies into it through CloneTo.
     */
    private final Rectangle2 matrix = new Rectangle2();

    private int flags;
    private int x;
    private int y;
    private int width;
    private Brush2 pen;
    private int lineWidth;
    private int miterLimit;
    private ClipPath clipPath;
    private int lineCap;
    private int lineJoin;
    private int dashPhase;
    private int dashLength;
    private int renderMode;
    private DataBlock font;
    private DataBlock resources;

    public GraphicsState(BlockHeader header) {
        super(header);
    }

    public Rectangle2 getMatrix() {
        return matrix;
    }

    public final void setMatrix(Rectangle2 value) {
        // Throws NullPointerException when value is null, because the call is made on the
        // argument.
        value.CloneTo(matrix);
    }

    public int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public int getX() {
        return x;
    }

    public final void setX(int value) {
        x = value;
    }

    public int getY() {
        return y;
    }

    public final void setY(int value) {
        y = value;
    }

    public int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public Brush2 getPen() {
        return pen;
    }

    /**
     * Stores the Brush2 reference itself, so getPen returns the very object passed in.
     */
    public final void setPen(Brush2 value) {
        pen = value;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public final void setLineWidth(int value) {
        lineWidth = value;
    }

    public int getMiterLimit() {
        return miterLimit;
    }

    public final void setMiterLimit(int value) {
        miterLimit = value;
    }

    public ClipPath getClipPath() {
        return clipPath;
    }

    public final void setClipPath(ClipPath value) {
        clipPath = value;
    }

    public int getLineCap() {
        return lineCap;
    }

    public final void setLineCap(int value) {
        lineCap = value;
    }

    public int getLineJoin() {
        return lineJoin;
    }

    public final void setLineJoin(int value) {
        lineJoin = value;
    }

    public int getDashPhase() {
        return dashPhase;
    }

    public final void setDashPhase(int value) {
        dashPhase = value;
    }

    public int getDashLength() {
        return dashLength;
    }

    public final void setDashLength(int value) {
        dashLength = value;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public final void setRenderMode(int value) {
        renderMode = value;
    }

    public DataBlock getFont() {
        return font;
    }

    public final void setFont(DataBlock value) {
        font = value;
    }

    public DataBlock getResources() {
        return resources;
    }

    public final void setResources(DataBlock value) {
        resources = value;
    }

}
