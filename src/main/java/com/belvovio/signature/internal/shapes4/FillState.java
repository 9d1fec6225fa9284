/*
 * Holds a shape's fill settings and turns them into brushes for drawing, while the fill type
 * itself lives in the FillFormatBase owner. Type 3 draws from a lazily created GradientFill, type
 * 4 from an ImageFill, and type 5 from a GradientBrush built by setGradient; any other type falls
 * back to a white brush. createBrush and releaseBrush both switch on the owner's current type, so
 * they should be paired while that type stays unchanged. getPatternFill and getFillStyle share one
 * GradientFill field, and getGradientFill and getLineStyle share one ImageFill field, so each pair
 * returns the same instance.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.GradientBrush;
import com.belvovio.signature.internal.core.engine.shapes.runtime.system.GcHelper;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.core.engine.shapes.runtime.system.drawing.drawing2d.GraphicsPath2;

class FillState implements ShapeRenderer3
{
    /**
     * Source of the fill type: setGradient writes to it, and every switch here reads it back
     * through getFillType.
     */
    private FillFormatBase owner;
    private GradientBrush solidFill;
    private ImageFill gradientFill;
    private GradientFill patternFill;
    private LineFormat2 strokeFill;
    private LineFormat2 outlineFill;
    /**
     * Set once by dispose4, so the ImageFill is disposed at most once.
     */
    private boolean disposed;
    
    FillState(final FillFormatBase w) {
        this.solidFill = null;
        this.disposed = false;
        this.owner = w;
    }
    
    GradientBrush getSolidFill() {
        return this.solidFill;
    }
    
    public LineFormat2 getStrokeFill() {
        return this.strokeFill;
    }
    
    @Override
    public void setShadow(final LineFormat2 value) {
        this.strokeFill = value;
    }
    
    public LineFormat2 getOutlineFill() {
        return this.outlineFill;
    }
    
    @Override
    public void setOutline(final LineFormat2 value) {
        this.outlineFill = value;
    }
    
    GradientFill getPatternFill() {
        if (this.patternFill == null) {
            this.patternFill = new GradientFill();
        }
        return this.patternFill;
    }
    
    ImageFill getGradientFill() {
        if (this.gradientFill == null) {
            this.gradientFill = new ImageFill();
        }
        return this.gradientFill;
    }
    
    /**
     * Same lazy creation as getPatternFill, exposed through ShapeRenderer3 as GradientParams.
     */
    @Override
    public GradientParams getFillStyle() {
        if (this.patternFill == null) {
            this.patternFill = new GradientFill();
        }
        return this.patternFill;
    }
    
    /**
     * Same lazy ImageFill as getGradientFill, exposed as ImageParams.
     */
    @Override
    public ImageParams getLineStyle() {
        if (this.gradientFill == null) {
            this.gradientFill = new ImageFill();
        }
        return this.gradientFill;
    }
    
    @Override
    public void setGradient(final Color foreColor, final Color backColor, final int style) {
        // Switches the owner to type 5 first, so createBrush, releaseBrush and isEquivalentTo take
        // the gradient branch.
        this.owner.setFillType(5);
        this.solidFill = new GradientBrush(style, foreColor, backColor);
    }
    
    int getFillType() {
        return this.owner.getFillType();
    }
    
    public Brush2 createBrush(final GraphicsPath2 path, final boolean flip, final float zoom) throws Exception {
        switch (this.getFillType()) {
            case 3: {
                final GradientFill pattern = this.getPatternFill();
                return pattern.createBrush(path, null, flip, zoom);
            }
            case 4: {
                // Reads the field directly, so an ImageFill must already exist, created through
                // getGradientFill or getLineStyle or taken over by copyFrom.
                return this.gradientFill.render(path, zoom);
            }
            case 5: {
                // Each RGB channel is scaled by zoom while alpha stays as is, so with zoom 0.5 a
                // fore colour with ARGB (255, 200, 100, 50) becomes (255, 100, 50, 25). A new
                // brush is returned, so the stored solidFill keeps its own colours.
                final Color foreColor = Color.fromArgb(this.solidFill.getForeColor().getA() & 0xFF, (int)((this.solidFill.getForeColor().getR() & 0xFF) * zoom), (int)((this.solidFill.getForeColor().getG() & 0xFF) * zoom), (int)((this.solidFill.getForeColor().getB() & 0xFF) * zoom));
                final Color backColor = Color.fromArgb(this.solidFill.getBackColor().getA() & 0xFF, (int)((this.solidFill.getBackColor().getR() & 0xFF) * zoom), (int)((this.solidFill.getBackColor().getG() & 0xFF) * zoom), (int)((this.solidFill.getBackColor().getB() & 0xFF) * zoom));
                return new GradientBrush(this.solidFill.getStyle(), foreColor, backColor);
            }
            default: {
                // This white brush is not released by releaseBrush, whose switch covers only types
                // 3, 4 and 5.
                return new SolidBrush2(Color.getWhite());
            }
        }
    }
    
    public void releaseBrush(final Brush2 brush) {
        switch (this.getFillType()) {
            case 3: {
                brush.release();
                break;
            }
            case 5: {
                brush.release();
                break;
            }
            case 4: {
                brush.release();
                break;
            }
        }
    }
    
    public boolean isEquivalentTo(final FillState fillState) {
        // Both objects must share a fill type. Type 3 compares pattern fills, type 5 compares the
        // style and every ARGB channel of both colours, type 4 asks the ImageFill, and any other
        // type yields false. The getters may create empty fills on either side as a side effect.
        return fillState != null && this.getFillType() == fillState.getFillType() && ((this.getFillType() == 3) ? this.getPatternFill().isEquivalentTo(fillState.getPatternFill()) : ((this.getFillType() == 5) ? (this.getSolidFill().getStyle() == fillState.getSolidFill().getStyle() && this.getSolidFill().getBackColor().getA() == fillState.getSolidFill().getBackColor().getA() && this.getSolidFill().getBackColor().getR() == fillState.getSolidFill().getBackColor().getR() && this.getSolidFill().getBackColor().getG() == fillState.getSolidFill().getBackColor().getG() && this.getSolidFill().getBackColor().getB() == fillState.getSolidFill().getBackColor().getB() && this.getSolidFill().getForeColor().getA() == fillState.getSolidFill().getForeColor().getA() && this.getSolidFill().getForeColor().getR() == fillState.getSolidFill().getForeColor().getR() && this.getSolidFill().getForeColor().getG() == fillState.getSolidFill().getForeColor().getG() && this.getSolidFill().getForeColor().getB() == fillState.getSolidFill().getForeColor().getB()) : (this.getFillType() == 4 && this.getGradientFill().sameAs(fillState.getGradientFill()))));
    }
    
    void copyFrom(final FillState other) {
        // After this, solidFill and gradientFill refer to the same objects as other's. The
        // pattern, by contrast, is copied into this object's own GradientFill, and if other has no
        // pattern, the current one is kept.
        this.solidFill = other.solidFill;
        this.gradientFill = other.gradientFill;
        if (other.patternFill != null) {
            this.getPatternFill().copyFrom(other.patternFill);
        }
        this.strokeFill = other.strokeFill;
        this.setOutline(other.outlineFill);
    }
    
    @Override
    public void render() throws Exception {
        // Prepares the active fill for drawing. Pattern stops are normalised, the image bitmap is
        // ensured, and a type 5 gradient is rebuilt in black and white, keeping only its style.
        if (this.getFillType() == 3) {
            this.getPatternFill().normalizeStops();
        }
        else if (this.getFillType() == 4) {
            this.getGradientFill().ensureBitmap();
        }
        else if (this.getFillType() == 5) {
            this.setGradient(Color.getBlack(), Color.getWhite(), this.solidFill.getStyle());
        }
    }
    
    @Override
    protected void finalize() throws Exception {
        // Passes false, so finalization only marks the state disposed and leaves the ImageFill
        // untouched.
        this.dispose4(false);
    }
    
    @Override
    public void dispose() {
        this.dispose4(true);
        // Finalization is skipped because dispose4 has already handled the ImageFill.
        GcHelper.suppressFinalize(this);
    }
    
    protected void dispose4(final boolean disposing) {
        if (!this.disposed) {
            // Because copyFrom shares gradientFill by reference, disposing one FillState disposes
            // the ImageFill that the other one still holds.
            if (disposing && this.gradientFill != null) {
                this.gradientFill.dispose();
            }
            this.disposed = true;
        }
    }
}
