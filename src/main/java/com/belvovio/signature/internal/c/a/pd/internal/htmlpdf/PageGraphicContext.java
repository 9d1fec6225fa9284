/*
 * Graphics context for HTML rendering that copies each state change onto a PDF page's content
 * writer. Each setter keeps the value in the base GraphicContext and also writes the matching PDF
 * graphics-state operation. Brushes pass through BrushConverter together with the current
 * transformation matrix and the extended-state callbacks, which are reset before each brush.
 * transform concatenates onto the page, while setTransformationMatrix also flips the y axis to the
 * page height unless ignoreTransform is set. A page and an extended state must be set before these
 * setters are called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlpdf;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.html.rendering.GraphicContext;

public class PageGraphicContext extends GraphicContext {
    private Page page;

    /**
     * When true, setTransformationMatrix only stores the matrix and writes nothing to the page
     * contents.
     */
    private boolean ignoreTransform;

    public boolean getIgnoreTransform() {
        return ignoreTransform;
    }

    public void setIgnoreTransform(boolean value) {
        ignoreTransform = value;
    }

    /**
     * Callbacks handed to BrushConverter; they are reset before every fill or stroke brush change.
     */
    private RenderCallbacks extendedState;

    public RenderCallbacks getExtendedState() {
        return extendedState;
    }

    public void setExtendedState(RenderCallbacks value) {
        extendedState = value;
    }


    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int renderMode;

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int value) {
        renderMode = value;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page value) {
        page = value;
    }

    @Override
    public IBrush getFillBrush() {
        return super.getFillBrush();
    }

    @Override
    public void setFillBrush(IBrush value) {
        // Reset first so the converter starts from an empty extended state rather than one left
        // over from the previous brush.
        getExtendedState().reset();
        // false selects the fill path, and setStrokeBrush passes true. The brush is written before
        // the base stores it, using whatever matrix is current at that moment.
        BrushConverter.applyBrushFill(value, false, page.getEnginePage().getContentWriter(), getTransformationMatrix(), getExtendedState());
        super.setFillBrush(value);
    }

    @Override
    public int getLineCap() {
        return super.getLineCap();
    }

    @Override
    public void setLineCap(int value) {
        super.setLineCap(value);

        // maps the HTML line cap to the PDF line cap
        int cap = 0;

        // Values 1 and 2 swap, and every other value, including 0, becomes 0. Example: HTML cap 1
        // writes PDF cap 2.
        switch (value) {
            case 1:
                cap = 2;
                break;
            case 2:
                cap = 1;
                break;
            default:
                break;
        }

        page.getEnginePage().getContentWriter().getGraphicsState().setLineCap(cap);
    }

    @Override
    public int getLineJoin() {
        return super.getLineJoin();
    }

    @Override
    public void setLineJoin(int value) {
        super.setLineJoin(value);
        // maps the HTML line join to the PDF line join
        int join = 0;
        // Same swap as the line cap: 1 becomes 2, 2 becomes 1, and anything else becomes 0.
        switch (value) {
            case 1:
                join = 2;
                break;
            case 2:
                join = 1;
                break;
            default:
                break;
        }

        page.getEnginePage().getContentWriter().getGraphicsState().setLineJoin(join);
    }

    @Override
    public float getLineWidth() {
        return super.getLineWidth();
    }

    @Override
    public void setLineWidth(float value) {
        super.setLineWidth(value);
        page.getEnginePage().getContentWriter().getGraphicsState().setLineWidth(value);
    }

    @Override
    public float getMiterLimit() {
        return super.getMiterLimit();
    }

    @Override
    public void setMiterLimit(float value) {
        super.setMiterLimit(value);
        page.getEnginePage().getContentWriter().getGraphicsState().setMiterLimit(value);
    }

    @Override
    public IBrush getStrokeBrush() {
        return super.getStrokeBrush();
    }

    @Override
    public void setStrokeBrush(IBrush value) {
        getExtendedState().reset();
        BrushConverter.applyBrushFill(value, true, page.getEnginePage().getContentWriter(), getTransformationMatrix(), getExtendedState());
        super.setStrokeBrush(value);
    }

    /**
     * Writes the matrix to the page contents and appends it to the current transformation.
     */
    @Override
    public void transform(Matrix2 matrix) {
        // The six elements are passed to concatenateMatrix in the order getElements returns them.
        float[] e = matrix.getElements();
        page.getEnginePage().getContentWriter().getGraphicsState().concatenateMatrix(e[0], e[1], e[2], e[3], e[4], e[5]);
        // An existing base matrix is appended to in place; otherwise a copy is stored, so later
        // appends do not change the caller's matrix.
        if (super.getTransformationMatrix() != null) {
            super.getTransformationMatrix().append(matrix);
        } else {
            super.setTransformationMatrix(matrix.copy());
        }
    }

    @Override
    public Matrix2 getTransformationMatrix() {
        return super.getTransformationMatrix();
    }

    /**
     * Customized to work with PDF coordinate systems.
     */
    @Override
    public void setTransformationMatrix(Matrix2 value) {
        if (getIgnoreTransform()) {
            super.setTransformationMatrix(value);
            return;
        }

        // A current matrix that exists, is not affine and can be inverted is undone first. The
        // value is then always stored and written.
        float[] e;
        if (super.getTransformationMatrix() != null && !super.getTransformationMatrix().isAffine() && super.getTransformationMatrix().isInvertible()) {
            // undo the current transformation, then apply the new one on a y-flipped page
            super.getTransformationMatrix().invert();

            e = super.getTransformationMatrix().getElements();
            page.getEnginePage().getContentWriter().getGraphicsState().concatenateMatrix(e[0], e[1], e[2], e[3], e[4], e[5]);
        }
        // Flip matrix mapping y to height minus y. With a page height of 792, y 0 maps to 792 and
        // y 792 maps to 0. The given value is appended to it.
        Matrix2 newMatr = new Matrix2(1, 0, 0, -1, 0, (float) page.getRect_Rename_Namesake().getHeight());
        newMatr.append(value);
        e = newMatr.getElements();
        page.getEnginePage().getContentWriter().getGraphicsState().concatenateMatrix(e[0], e[1], e[2], e[3], e[4], e[5]);
        // The stored matrix includes the flip, so getTransformationMatrix afterwards does not
        // return the value that was passed in.
        super.setTransformationMatrix(newMatr);
    }
}
