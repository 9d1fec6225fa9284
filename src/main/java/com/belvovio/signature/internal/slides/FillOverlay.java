/*
 * Blends an overlay fill into an image's pixels, using one of five blend modes. When the fill type
 * is 1, transform blends each 4-byte pixel in place against the single fill color. For other fill
 * types it first draws the fill brush into a bitmap of the same size and blends pixel by pixel
 * against that. Changes to the fill format, the blend mode or the parent all mark the operation
 * changed. getVersion folds the fill format's version into the operation's own.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Fill overlay image transform effect.
/// </summary>
public class FillOverlay extends ImageTransformOperation implements IFillOverlay, IVersioned
{

    /**
     * fillFormat is already built here because instance field initializers run before the
     * constructor body, even though the field is declared further down; the defaults are fill type
     * 1, scheme color 4 and Lighten.
     */
    FillOverlay(IParentElement owner)
    {
        super(owner);

        fillFormat.setFillType((byte) 1);
        fillFormat.getSolidFillColor().setSchemeColor(4);

        blend = FillBlendMode.Lighten;

        listenToFillFormat();

        markChanged();
    }

    /// <summary>
    /// Fill format of the overlay.
    /// </summary>
    @Override
    public final IFillFormat getFillFormat()
    {
        return fillFormat;
    }

    /// <summary>
    /// the blend mode of the overlay.
    /// </summary>
    @Override
    public final int getBlend()
    {
        return blend;
    }

    @Override
    public final void setBlend(int value)
    {
        blend = value;
        markChanged();
    }

    /// <summary>
    /// Returns the effectively used values. <see cref="IFillOverlayEffectiveData"/>
    /// </summary>
    @Override
    public final IFillOverlayEffectiveData getEffective()
    {
        return getEffectiveData();
    }

    final FillOverlayEffectiveDataImpl getEffectiveData()
    {
        // Created once; update runs on every call so the returned object reflects the current
        // settings.
        if (effectiveData == null)
        {
            effectiveData = new FillOverlayEffectiveDataImpl(this);
        }

        effectiveData.update(FillOverlayEffectiveDataImpl.class);
        return effectiveData;
    }

    private FillFormat fillFormat = new FillFormat(this);

    private int blend;

    private FillOverlayEffectiveDataImpl effectiveData;

    @Override
    PixelBuffer transform(PixelBuffer pixelBuffer, IBaseSlide slide)
    {
        if (fillFormat.getFillType() == 1)
        {
            ((ColorFormat)fillFormat.getSolidFillColor()).getColorValue().refresh();

            // Each pixel is four bytes ordered B, G, R, A, so pixel+3 is alpha and pixel is blue;
            // & 0xff maps the signed bytes to 0..255.
            for (int pixel = 0; pixel < pixelBuffer.getPixels().length; pixel += 4)
            {
                ColorValue bufferColor = blendColors(
                        (pixelBuffer.getPixels()[pixel + 3] & 0xff),
                        (pixelBuffer.getPixels()[pixel + 2] & 0xff),
                        (pixelBuffer.getPixels()[pixel + 1] & 0xff),
                        (pixelBuffer.getPixels()[pixel] & 0xff),
                        (((ColorFormat)fillFormat.getSolidFillColor()).getColorValue().getA() & 0xff),
                        (((ColorFormat)fillFormat.getSolidFillColor()).getColorValue().getR() & 0xff),
                        (((ColorFormat)fillFormat.getSolidFillColor()).getColorValue().getG() & 0xff),
                        (((ColorFormat)fillFormat.getSolidFillColor()).getColorValue().getB() & 0xff)
                ).copy();

                // Alpha is written back as 255 for every pixel, since blendColors always returns
                // full alpha.
                pixelBuffer.getPixels()[pixel + 3] = bufferColor.getA();
                pixelBuffer.getPixels()[pixel + 2] = bufferColor.getR();
                pixelBuffer.getPixels()[pixel + 1] = bufferColor.getG();
                pixelBuffer.getPixels()[pixel] = bufferColor.getB();
            }
        }
        else
        {
            // The frame at the origin and the identity matrix make the brush cover the bitmap
            // exactly, one brush pixel per buffer pixel.
            ShapeFrame shapeFrame = new ShapeFrame(0.0F, 0.0F, pixelBuffer.getWidth(),
                    pixelBuffer.getHeight(), (byte) 0, (byte) 0, 0.0F);

            ShapeContext2 shapeContext = new ShapeContext2(shapeFrame.cloneT(),
                    new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F),
                    null, slide, null);

            FillBrush fillBrush1 = FillBrush.createFromFormat(shapeContext, this.fillFormat);


            // 2498570 is the 32 bpp ARGB pixel format
            Bitmap2 bitmap = new Bitmap2(pixelBuffer.getWidth(), pixelBuffer.getHeight(), 2498570);
            try
            {
                GraphicsContext graphics = GraphicsContext.fromImage(bitmap);
                try
                {

                    Brush2 brush = RenderFactory.toDrawing(fillBrush1);
                    try
                    {
                        graphics.fillRectangle(brush, new RectangleF2(0.0F, 0.0F, pixelBuffer.getWidth(), pixelBuffer.getHeight()));
                    }
                    finally
                    {
                        if (brush != null) {
                            brush.dispose();
                        }
                    }
                }
                finally
                {
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }

                // Reads the drawn fill after the brush and graphics context are released and
                // before the bitmap is disposed; both buffers have the same width and height, so
                // their offsets line up.
                blendPixels(pixelBuffer, PixelBuffer.fromBitmap(bitmap));

            }
            finally
            {
                if (bitmap != null) {
                    bitmap.dispose();
                }
            }
        }

        return pixelBuffer;
    }

    /**
     * The pixel acts as source and the fill as backdrop, and input alphas are ignored. For source
     * 200 and backdrop 100, Darken gives 100, Lighten 200 and Multiply (200*100)>>8 = 78.
     */
    private ColorValue blendColors(int sourceAlpha, int sourceRed, int sourceGreen, int sourceBlue,
                                   int backdropAlpha, int backdropRed, int backdropGreen, int backdropBlue)
    {
        int alpha = 255;
        int red = 0;
        int green = 0;
        int blue = 0;

        switch (blend)
        {
            case FillBlendMode.Darken:
                red = sourceRed > backdropRed ? backdropRed : sourceRed;
                green = sourceGreen > backdropGreen ? backdropGreen : sourceGreen;
                blue = sourceBlue > backdropBlue ? backdropBlue : sourceBlue;

                break;
            case FillBlendMode.Lighten:
                red = sourceRed < backdropRed ? backdropRed : sourceRed;
                green = sourceGreen < backdropGreen ? backdropGreen : sourceGreen;
                blue = sourceBlue < backdropBlue ? backdropBlue : sourceBlue;

                break;
            case FillBlendMode.Multiply:
                red = (sourceRed * backdropRed) >> 8;
                green = (sourceGreen * backdropGreen) >> 8;
                blue = (sourceBlue * backdropBlue) >> 8;

                break;
            case FillBlendMode.Overlay:
                red = blendOverlay(sourceRed, backdropRed);
                green = blendOverlay(sourceGreen, backdropGreen);
                blue = blendOverlay(sourceBlue, backdropBlue);

                break;
            case FillBlendMode.Screen:
                red = blendScreen(sourceRed, backdropRed);
                green = blendScreen(sourceGreen, backdropGreen);
                blue = blendScreen(sourceBlue, backdropBlue);

                break;
            default:
                // setBlend accepts any int, so an unknown mode fails only here, on the first pixel
                // of a transform.
                throw new ArgumentOutOfRangeException("m_blendMode");
        }

        return ColorValue.fromArgb(alpha, red, green, blue);
    }

    private int blendOverlay(int sourceComponent, int backdropComponent)
    {
        int result;

        int value = sourceComponent + (((255 - sourceComponent) * backdropComponent) / 255);

        // The branch depends on the source component only. Source 100 with backdrop 200 gives
        // (100*200)>>7 = 156, and source 200 with backdrop 100 gives 255 - ((55*155)>>7) = 255 -
        // 66 = 189.
        if ((sourceComponent) <= 127)
        {
            result = (sourceComponent * backdropComponent) >> 7;
        }
        else
        {
            result = 255 - (((255 - sourceComponent) * (255 - backdropComponent)) >> 7);
        }

        return result;
    }

    private int blendScreen(int sourceComponent, int backdropComponent)
    {
        // With integer division, source 100 and backdrop 200 give 100 + (155*200)/255 = 100 + 121
        // = 221; a source of 255 always stays 255.
        return sourceComponent + (((255 - sourceComponent) * backdropComponent) / 255);
    }

    /**
     * Precondition: blendSource holds at least as many bytes as destination, since both are
     * indexed by the same offset.
     */
    private void blendPixels(PixelBuffer destination, PixelBuffer blendSource)
    {
        for (int pixel = 0; pixel < destination.getPixels().length; pixel += 4)
        {
            ColorValue bufferColor = blendColors(
                    (destination.getPixels()[pixel + 3] & 0xff),
                    (destination.getPixels()[pixel + 2] & 0xff),
                    (destination.getPixels()[pixel + 1] & 0xff),
                    (destination.getPixels()[pixel] & 0xff),
                    (blendSource.getPixels()[pixel + 3] & 0xff),
                    (blendSource.getPixels()[pixel + 2] & 0xff),
                    (blendSource.getPixels()[pixel + 1] & 0xff),
                    (blendSource.getPixels()[pixel] & 0xff)
            ).copy();

            destination.getPixels()[pixel + 3] = bufferColor.getA();
            destination.getPixels()[pixel + 2] = bufferColor.getR();
            destination.getPixels()[pixel + 1] = bufferColor.getG();
            destination.getPixels()[pixel] = bufferColor.getB();
        }
    }

    @Override
    ImageTransformOperation copy()
    {
        // The constructor's listener sits on a default fill format that is replaced here, so
        // listenToFillFormat must run again for changes to reach the copy.
        FillOverlay newOverlay = new FillOverlay(null);

        newOverlay.fillFormat = new FillFormat(null);
        newOverlay.fillFormat.copyFrom(fillFormat);
        newOverlay.listenToFillFormat();

        newOverlay.blend = blend;

        return newOverlay;
    }

    @Override
    void setParent(IParentElement value)
    {
        super.setParent(value);

        // Rebuilds the fill format with this overlay as owner, keeps its settings, and listens to
        // the new instance because the earlier listener is on the replaced one.
        FillFormat previousElement = fillFormat;
        fillFormat = new FillFormat(this);
        fillFormat.copyFrom(previousElement);
        listenToFillFormat();

        markChanged();
    }

    private void listenToFillFormat()
    {
        // The handler's render forwards to onChanged, so each change event raised by the fill
        // format reaches this operation.
        fillFormat.changedEvent.add(new ElementBase()
        {
            @Override
            public String getDelegateId()
            {
                return "Aspose.Slides.Effects.ImageTransformOperation.OnImageTransformOperationChanged()";
            }

            @Override
            public void render()
            {
                FillOverlay.this.onChanged();
            }
        });
    }

    @Override
    public long getVersion()
    {
        // Both versions are read as unsigned 32-bit values and the sum wraps modulo 2^32; for
        // example 0xFFFFFFFF plus 1 gives 0.
        return ((long) super.getVersion() & 0xFFFFFFFFL) + ((long) fillFormat.getVersion() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    @Override
    public boolean equals(Object obj)
    {
        FillOverlay other = TypeHelper.tryCast(obj, FillOverlay.class);
        if (other == null) {
            return false;
        }

        if (com.belvovio.signature.internal.slides.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Blend modes are compared after converting both ints to float; effective data plays no
        // part in equality.
        return PptHelper.objectEquals(fillFormat, other.fillFormat) &&
                PptHelper.floatEquals((float) blend, (float) other.blend);
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
