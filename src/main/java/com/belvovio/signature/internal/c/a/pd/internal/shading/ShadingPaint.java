/*
 * Turns a ColorValue into something drawing code can paint with. An RgbColor becomes a solid
 * brush, and an ImageSource becomes a texture brush. With a canvas, a FunctionShading is rendered
 * into a Graphics2 and no brush is made. Any other source throws NotSupportedException3. Callers
 * use getPaint for brush sources and getGraphics for rendered shadings, since the unused one stays
 * null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class ShadingPaint implements Copyable, com.belvovio.signature.internal.c.a.pd.internal.graphics3.AnnotationElement {
    private Graphics2 graphics;

    public Graphics2 getGraphics() {
        return graphics;
    }

    /**
     * Brush for custom drawing.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint paint;
    /**
     * Color to process.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue source;

    /**
     * Initialize ShadingPaint instance.
     *
     * @param source the source color.
     * @param alpha  opacity from 0 to 1 applied to a plain color source.
     */
    public ShadingPaint(com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue source, double alpha) {
        this.source = source;
        if (source instanceof RgbColor) {
            Color3 color = TypeConverter.cast(source, RgbColor.class).getDeviceColor().toColor();
            // The 0 to 1 alpha is scaled to a byte value, so alpha 0.5 gives (int) 127.5 = 127.
            // The source's own alpha is replaced, and the channels are masked into 0 to 255.
            color = Color3.fromArgb((int) (alpha * 255), color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255).toColor();
            this.paint = new SolidBrush2(color.toColor());
        } else if (source instanceof ImageSource) {

            this.paint = new TextureBrush2(TypeConverter.cast(source, ImageSource.class).getImage());
        } else {
            // A FunctionShading that is neither of the two kinds above also ends up here, because
            // rendering it needs the canvas constructor.
            throw new NotSupportedException3();
        }
    }


    public ShadingPaint(com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue source, double alpha, com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas canvas) {
        this.source = source;
        if (source instanceof RgbColor) {
            Color3 color = TypeConverter.cast(source, RgbColor.class).getDeviceColor().toColor();
            color = Color3.fromArgb((int) (alpha * 255), color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255).toColor();
            this.paint = new SolidBrush2(color.toColor());
        } else if (source instanceof ImageSource) {
            ImageSource imageBrush = (ImageSource) source;
            TextureBrush2 brush = new TextureBrush2(imageBrush.getImage());
            // The brush transform comes from the image's mask, which must be a Matrix2 for this
            // cast to succeed.
            brush.setTransform(TypeConverter.cast(imageBrush.getMask(), Matrix2.class).getMatrix());
            // Wrap mode 4 is set only when isSmask() is true; otherwise the brush keeps its
            // default wrap mode.
            if (imageBrush.isSmask()) {
                brush.setWrapMode(4);
            }
            this.paint = brush;
        } else if (source instanceof FunctionShading) {
            // Rendering goes through FunctionShading.render with isPattern set to true, which uses
            // a fresh one-slot cache key holding null. The paint field stays null in this case.
            this.graphics = ((FunctionShading) source).render(canvas, alpha, true);
        } else {
            throw new NotSupportedException3();
        }
    }

    public com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint getPaint() {
        return paint;
    }

    public void setPaint(com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint value) {
        paint = value;
    }

    /**
     * Gets original source color.
     *
     * @return The source color.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue getSource() {
        return this.source;
    }

    @Override
    public void dispose() {
        // Setting paint to null after disposing it means a repeated dispose call skips the brush.
        if (this.paint != null) {
            this.paint.dispose();
            this.paint = null;
        }

        if (graphics != null) {
            graphics.dispose();
        }
    }

    @Override
    public Object getNativeObject() {
        // The native object is the brush, so it is null when the source was a FunctionShading.
        return this.getPaint();
    }

}
