/*
 * Wraps a color source as a drawing brush. An RGB color becomes a solid brush whose alpha channel
 * is alpha times 255. An image source becomes an image element built from a PNG copy of its image.
 * In the constructor that takes a canvas, a function shading is rendered into a shading object
 * instead of a brush. Any other source type raises NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.AnnotationElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.shading.FunctionShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading.Graphics2;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.shading.MatrixValue;
import com.belvovio.signature.internal.c.a.pd.internal.shading.RgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Brush2 object.
 */
public class Brush2 implements Copyable, AnnotationElement {
    /**
     * The color the brush was created from, returned unchanged by getSource.
     */
    private ColorValue source;
    /**
     * Drawing brush built in the constructor; it stays null when the source is a function shading.
     */
    private com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2 brush;

    /**
     * Set only for a function shading source, by the constructor that takes a canvas; null
     * otherwise.
     */
    private Graphics2 shading;

    Graphics2 getShading() {
        return shading;
    }

    /**
     * Handles RGB and image sources only, so a function shading here throws
     * NotSupportedException3. For an RGB source with alpha 0.5, the alpha channel becomes
     * (int)(0.5 * 255) = 127.
     */
    public Brush2(ColorValue source, double alpha) {
        this.source = source;

        if (source instanceof RgbColor) {
            brush = new SolidBrush2(GraphicsUtil.toColor(source, alpha));
        } else if (source instanceof ImageSource) {
            ImageSource imageSource = TypeConverter.cast(source, ImageSource.class);
            brush = buildBrush(source, imageSource.getImage());
        } else {
            throw new NotSupportedException3();
        }
    }

    public Brush2(ColorValue source, double alpha, GraphicsCanvas presenter) {
        this.source = source;

        if (source instanceof RgbColor) {
            brush = new SolidBrush2(GraphicsUtil.toColor(source, alpha));
        } else if (source instanceof ImageSource) {
            ImageSource imageSource = TypeConverter.cast(source, ImageSource.class);
            brush = buildBrush(source, imageSource.getImage());
        } else if (source instanceof FunctionShading) {
            // The canvas, the alpha and true go to render; no brush is built, so getBrush returns
            // null for this source.
            shading = ((FunctionShading) source).render(presenter, alpha, true);
        } else {
            throw new NotSupportedException3();
        }
    }

    /**
     * Saves the image as PNG into a memory stream and wraps the bytes in an image element. When
     * the color is given, the element takes its transform from the source's mask matrix, and for a
     * soft mask it also gets flag value 4.
     */
    private com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2 buildBrush(ColorValue scolor, ImageBase maskImage) {
        MemoryStream2 bms = new MemoryStream2();
        maskImage.saveWithFormat(bms, ImageFormat2.getPng());
        ImageElement img = new ImageElement(bms.toArray());
        if (scolor != null) {
            ImageSource isource = TypeConverter.cast(scolor, ImageSource.class);
            // The mask's matrix elements are converted into the drawing matrix type through
            // Matrix2.fromCoordinates.
            img.setMatrix(Matrix2.fromCoordinates(TypeConverter.<MatrixValue>cast(isource.getMask(), MatrixValue.class).getMatrix()));
            if (isource.isSmask()) {
                img.setFlags(4);
            }
        }
        return img;
    }

    public com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2 getBrush() {
        return brush;
    }

    public void setBrush(com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2 value) {
        brush = value;
    }

    @Override
    public ColorValue getSource() {
        return source;
    }

    public void setOffset(GraphicsPath2 path, float xTranslate, float yTranslate) {
        throw new NotSupportedException3();
    }

    //region IDisposable members.
    @Override
    public void dispose() {
    }
    //endregion

    @Override
    public Object copyAsObject() {
        // Returns the brush held in the field, which is null for a function shading source.
        return getBrush();
    }
}
