/*
 * Produces an image brush. The source renders bytes for the context's shading, and the color
 * scheme writes colors into the image element using the source's glyphs. The image bounds then
 * come from the image info and the matrix, and the shading type adjusts the transform. Last, when
 * extend is set, a matrix centered on the context bounds is multiplied in. An empty solid brush is
 * returned instead when rendering yields no bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageRect;
import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.ShadingFunction;
import com.belvovio.signature.internal.c.a.pd.internal.colorscheme.ColorScheme;
import com.belvovio.signature.internal.c.a.pd.internal.colorscheme.ColorSchemeWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;

public class ImageShading extends ColorSource {
    private FontSettings source;
    private long flags;
    private boolean extend;
    /**
     * Starts with a matrix, but getMatrix still checks for null because setMatrix accepts null.
     */
    private AffineMatrix matrix = new AffineMatrix();
    private ShadingType shadingFunction;
    private ColorScheme colorSpace;

    @Override
    public Brush2 createBrush(ShadingContext context) {
        // Without bytes there is nothing to draw, so an empty-colored solid brush is returned and
        // the color and transform steps are skipped.
        byte[] bytes = getSource().renderText(context.getShading());
        if (bytes == null) {
            return new SolidBrush2(DrColor.EMPTY);
        }
        ImageElement imageElement = new ImageElement(bytes);
        // Colors are written first, then bounds and the shading-type transform, and the extend
        // matrix is multiplied in last.
        getColorSpace().writeColors(imageElement, context, getSource().getGlyphs());
        applyImage(imageElement, context, bytes);
        applyClip(imageElement, context);
        return imageElement;
    }

    @Override
    public void applyContext(ShadingFunction function) {
    }

    @Override
    public ColorSource copy() {
        ImageShading copy = new ImageShading();
        // flags, extend, matrix, shading type and source are carried over.
        copy.setFlags(getFlags());
        copy.setExtend(isExtend());
        // Checks the fields directly, so a part that was never set stays unset in the copy instead
        // of being created by its getter.
        if (matrix != null) {
            copy.setMatrix(matrix.copy());
        }
        if (shadingFunction != null) {
            copy.setShadingFunction(shadingFunction.copy());
        }
        if (source != null) {
            copy.setSource(source.copy());
        }
        return copy;
    }

    @Override
    public DrColor getDefaultColor(ShadingContext context) {
        return DrColor.BLACK;
    }

    private void applyImage(ImageElement imageElement, ShadingContext context, byte[] bytes) {
        // The image rectangle is read from the bytes. The element bounds are then (0, 0, width,
        // height) mapped through the matrix, and the same rectangle is handed to the shading type.
        ImageRect imageRect = adjustBounds(ImageHelper.readImageInfo(bytes));
        imageElement.setBounds(getMatrix()
                .transformRect(new Rectangle2(0, 0, imageRect.getWidth(), imageRect.getHeight()))
                .copy());
        getShadingFunction().applyShading(imageElement, context, imageRect);
    }

    private ImageRect adjustBounds(ImageRect imageRect) {
        // Tests only the low 32 bits of flags. When they are all zero, the image info is used as
        // read; otherwise the rectangle is rebuilt from its edges with flags passed as both of the
        // last two arguments.
        if ((getFlags() & 0xFFFFFFFFL) == 0) {
            return imageRect;
        }
        return ImageRect.create(imageRect.getLeft(), imageRect.getTop(), imageRect.getRight(),
                imageRect.getBottom(), getFlags(), getFlags());
    }

    private void applyClip(ImageElement imageElement, ShadingContext context) {
        // The centered matrix is applied only when extend is set.
        if (!isExtend()) {
            return;
        }
        // The matrix is built around the center of the context bounds; bounds 200 wide and 100
        // high give the point (100, 50).
        Matrix2 matrix = ShadingMatrices
                .createMatrixAt(context, new FloatPoint(context.getBounds().getWidth() / 2.0F,
                        context.getBounds().getHeight() / 2.0F).copy());
        imageElement.getTransform().multiply(matrix, 1);
    }

    /**
     * Gets the source.
     */
    public FontSettings getSource() {
        // Creates a FontSettings when none is set, so createBrush always has a source to render.
        if (source == null) {
            source = new FontSettings();
        }
        return source;
    }

    /**
     * Sets the source.
     */
    public void setSource(FontSettings source) {
        this.source = source;
    }

    /**
     * Gets the flags.
     */
    public long getFlags() {
        return flags;
    }

    /**
     * Sets the flags.
     */
    public void setFlags(long flags) {
        this.flags = flags;
    }

    /**
     * Gets the extend.
     */
    public boolean isExtend() {
        return extend;
    }

    /**
     * Sets the extend.
     */
    public void setExtend(boolean extend) {
        this.extend = extend;
    }

    /**
     * Gets the matrix.
     */
    public AffineMatrix getMatrix() {
        if (matrix == null) {
            matrix = new AffineMatrix();
        }
        return matrix;
    }

    /**
     * Sets the matrix.
     */
    public void setMatrix(AffineMatrix matrix) {
        this.matrix = matrix;
    }

    /**
     * Gets the function.
     */
    public ShadingType getShadingFunction() {
        // FunctionShading is the default shading type.
        if (shadingFunction == null) {
            shadingFunction = new FunctionShading();
        }
        return shadingFunction;
    }

    /**
     * Sets the function.
     */
    public void setShadingFunction(ShadingType shadingFunction) {
        this.shadingFunction = shadingFunction;
    }

    /**
     * Gets the colorspace.
     */
    public ColorScheme getColorSpace() {
        // ColorSchemeWriter is the default color scheme.
        if (colorSpace == null) {
            colorSpace = new ColorSchemeWriter();
        }
        return colorSpace;
    }

    /**
     * Sets the colorspace.
     */
    public void setColorSpace(ColorScheme colorSpace) {
        this.colorSpace = colorSpace;
    }
}
