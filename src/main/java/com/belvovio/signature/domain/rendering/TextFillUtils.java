/*
 * Converts a TextShapeType value into a constant of one of three native shape enumerations by
 * matching names, falling back to that enumeration's rectangle. It also copies a text signature's
 * background onto the fill objects of three document models, a PDF color and a barcode image
 * writer. Each fill method tests the brush as solid, linear gradient, radial gradient and, where
 * handled, texture, in that order, and a processed flag stops at the first kind that applies.
 * Without a brush, the plain background color is used. Gradient brushes become two-color gradients
 * where the target supports them and collapse to a single color where it does not.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.barcode.BarcodeImageWriter;
import com.belvovio.signature.impl.text.StampUtils;
import com.belvovio.signature.domain.enums.TextShapeType;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.extensions.LinearGradientBrush;
import com.belvovio.signature.domain.extensions.RadialGradientBrush;
import com.belvovio.signature.domain.extensions.SolidBrush;
import com.belvovio.signature.domain.extensions.TextureBrush;
import com.belvovio.signature.internal.shapes4.AutoShapeType;
import com.belvovio.signature.internal.shapes4.FillFormat;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.IFillFormat;
import com.belvovio.signature.internal.slides.IPPImage;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.internal.layout5.Fill;
import com.belvovio.signature.internal.layout5.ShapeType;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.awt.image.BufferedImage;

/**
 * Maps text shape types to native shape types and applies signature backgrounds to native fill formats.
 */
public class TextFillUtils {
    /**
     * The TextShapeType constant's name is looked up in ShapeType, and the result is kept only if
     * isDefined confirms it. A name that ShapeType lacks falls back to Rectangle, whether the
     * lookup throws or yields an undefined value.
     */
    public static int parseShapeType(int type)
    {
        int result = ShapeType.Rectangle;

        try
        {
            String signatureTypeName = EnumExtensions.toString(TextShapeType.class, type);
            final int parseShape = (int) com.belvovio.signature.internal.c.a.ms.System.Enum.parse(Operators.typeOf(ShapeType.class), signatureTypeName);
            if (com.belvovio.signature.internal.c.a.ms.System.Enum.isDefined(Operators.typeOf(ShapeType.class), parseShape))
            {
                result = parseShape;
            }
        }
        catch (RuntimeException ex)
        {
            result = ShapeType.Rectangle;
        }

        return result;
    }

    /**
     * Same name-based conversion as parseShapeType, but into the other ShapeType enumeration,
     * which is referred to by its full name, with that enumeration's Rectangle as the fallback.
     */
    public static int parseLegacyShapeType(int type)
    {
        int result = com.belvovio.signature.internal.c.a.s.ShapeType.Rectangle;

        try
        {
            String signatureTypeName = EnumExtensions.toString(TextShapeType.class, type);
            int parseShape = (int) com.belvovio.signature.internal.c.a.ms.System.Enum.parse(Operators.typeOf(com.belvovio.signature.internal.c.a.s.ShapeType.class), signatureTypeName);
            if (com.belvovio.signature.internal.c.a.ms.System.Enum.isDefined(Operators.typeOf(com.belvovio.signature.internal.c.a.s.ShapeType.class), parseShape))
            {
                result = parseShape;
            }
        }
        catch (RuntimeException ex)
        {
            result = com.belvovio.signature.internal.c.a.s.ShapeType.Rectangle;
        }

        return result;
    }

    /**
     * Same name-based conversion into AutoShapeType, defaulting to AutoShapeType.Rectangle.
     */
    public static int parseAutoShapeType(int type)
    {
        int result = AutoShapeType.Rectangle;

        try
        {
            String signatureTypeName = EnumExtensions.toString(TextShapeType.class, type);
            int parseShape = (int) com.belvovio.signature.internal.c.a.ms.System.Enum.parse(Operators.typeOf(AutoShapeType.class), signatureTypeName);
            if (com.belvovio.signature.internal.c.a.ms.System.Enum.isDefined(Operators.typeOf(AutoShapeType.class), parseShape))
            {
                result = parseShape;
            }
        }
        catch (RuntimeException ex)
        {
            result = AutoShapeType.Rectangle;
        }

        return result;
    }


    /**
     * Starts from fill type 1 and changes it only for a background color, a solid brush or a
     * gradient brush. A texture brush keeps fill type 1 and only supplies image data. Colors pass
     * through their ARGB int into the target color type, so alpha is preserved.
     */
    public static void applyFillFormat(FillFormat fillFormat, TextSignOptions options) throws Exception
    {
        fillFormat.setFillType(1);
        if (options.getBackgroundBrush() == null)
        {
            // With no brush, hasBackgroundColor decides, not a comparison with the transparent
            // color as in the other fill methods.
            if (options.hasBackgroundColor())
            {
                fillFormat.setFillType(2);
                // The fill type is switched even when the solid fill is absent and the color
                // cannot be written.
                if (fillFormat.getSolidFill() != null)
                {
                    fillFormat.getSolidFill().setColor(com.belvovio.signature.internal.c.a.c.Color.fromArgb(Color.fromJava(options.getBackgroundColor()).toArgb()));
                }
            }
        }
        else
        {
            boolean processed = false;

            final SolidBrush solidBrush = Operators.as(options.getBackgroundBrush(), SolidBrush.class);
            if (solidBrush != null)
            {
                fillFormat.setFillType(2);
                // processed is set only when the solid fill exists; otherwise the later brush
                // casts are still tried.
                if (fillFormat.getSolidFill() != null)
                {
                    fillFormat.getSolidFill().setColor(com.belvovio.signature.internal.c.a.c.Color.fromArgb(solidBrush.getInternalColor().toArgb()));
                    processed = true;
                }
            }

            if (!processed)
            {
                final LinearGradientBrush linearBrush = Operators.as(options.getBackgroundBrush(), LinearGradientBrush.class);
                if (linearBrush != null)
                {
                    fillFormat.setFillType(3);
                    if (fillFormat.getGradientFill() != null)
                    {
                        // Start and end colors form a two-color gradient. The radial branch passes
                        // the same 4 and 1, using its inner and outer colors in place of start and
                        // end.
                        fillFormat.getGradientFill().setTwoColorGradient(
                                com.belvovio.signature.internal.c.a.c.Color.fromArgb(linearBrush.getInternalStartColor().toArgb()),
                                com.belvovio.signature.internal.c.a.c.Color.fromArgb(linearBrush.getInternalEndColor().toArgb()),
                                4,
                                1);
                    }
                    processed = true;
                }
            }

            if (!processed)
            {
                final RadialGradientBrush radialBrush = Operators.as(options.getBackgroundBrush(), RadialGradientBrush.class);
                if (radialBrush != null)
                {
                    fillFormat.setFillType(3);
                    if (fillFormat.getGradientFill() != null)
                    {
                        fillFormat.getGradientFill().setTwoColorGradient(
                                com.belvovio.signature.internal.c.a.c.Color.fromArgb(radialBrush.getInternalInnerColor().toArgb()),
                                com.belvovio.signature.internal.c.a.c.Color.fromArgb(radialBrush.getInternalOuterColor().toArgb()),
                                4,
                                1);
                    }
                    processed = true;
                }
            }

            if (!processed)
            {
                TextureBrush textureBrush = Operators.as(options.getBackgroundBrush(), TextureBrush.class);
                if (textureBrush != null)
                {
                    BufferedImage textureImage = textureBrush.loadImage(options.getSettings());
                    // A texture image that is null or has zero width or height is skipped, so no
                    // image data is set.
                    if (textureImage != null && textureImage.getWidth() > 0 && textureImage.getHeight() > 0)
                    {
                        // The texture is re-encoded as PNG bytes before being handed to the fill.
                        byte[] textureData = BaseSignatureRenderer.toPngBytes(textureImage);
                        fillFormat.setImageData(textureData);
                    }
                }
            }
        }
    }

    /**
     * Unlike applyFillFormat, a plain background color is skipped only when it equals the
     * transparent color. Every color is faded by the options' background transparency before use.
     */
    public static void applyPresentationFill(Presentation presentation, IFillFormat fillFormat, TextSignOptions options) throws Exception
    {
        fillFormat.setFillType((byte) 0);
        if (options.getBackgroundBrush() == null)
        {
            if (!options.getBackgroundColor().equals(TextSignOptions.transparentColor))
            {
                fillFormat.setFillType((byte) 1);
                fillFormat.getSolidFillColor().setColor(Color.toJava(StampGeometry.fadeColor(Color.fromJava(options.getBackgroundColor()), options.getBackgroundTransparency())));
            }
        }
        else
        {
            boolean processed = false;

            final SolidBrush solidBrush = Operators.as(options.getBackgroundBrush(), SolidBrush.class);
            if (solidBrush != null)
            {
                fillFormat.setFillType((byte) 1);
                fillFormat.getSolidFillColor().setColor(Color.toJava(StampGeometry.fadeColor(solidBrush.getInternalColor(), options.getBackgroundTransparency())));
                processed = true;
            }

            if (!processed)
            {
                final LinearGradientBrush linearBrush = Operators.as(options.getBackgroundBrush(), LinearGradientBrush.class);
                if (linearBrush != null)
                {
                    fillFormat.setFillType((byte) 2);
                    fillFormat.getGradientFormat().setGradientShape((byte) 0);
                    fillFormat.getGradientFormat().setGradientDirection(4);
                    // The gradient gets two stops, at positions 0 and 1, carrying the faded start
                    // and end colors; the radial branch does the same with its inner and outer
                    // colors.
                    fillFormat.getGradientFormat().getGradientStops().add(0F, Color.toJava(StampGeometry.fadeColor(linearBrush.getInternalStartColor(), options.getBackgroundTransparency())));
                    fillFormat.getGradientFormat().getGradientStops().add(1F, Color.toJava(StampGeometry.fadeColor(linearBrush.getInternalEndColor(), options.getBackgroundTransparency())));
                    processed = true;
                }
            }

            if (!processed)
            {
                final RadialGradientBrush radialBrush = Operators.as(options.getBackgroundBrush(), RadialGradientBrush.class);
                if (radialBrush != null)
                {
                    fillFormat.setFillType((byte) 2);
                    fillFormat.getGradientFormat().setGradientShape((byte) 0);
                    fillFormat.getGradientFormat().setGradientDirection(4);
                    fillFormat.getGradientFormat().getGradientStops().add(0F, Color.toJava(StampGeometry.fadeColor(radialBrush.getInternalInnerColor(), options.getBackgroundTransparency())));
                    fillFormat.getGradientFormat().getGradientStops().add(1F, Color.toJava(StampGeometry.fadeColor(radialBrush.getInternalOuterColor(), options.getBackgroundTransparency())));
                    processed = true;
                }
            }

            if (!processed)
            {
                TextureBrush textureBrush = Operators.as(options.getBackgroundBrush(), TextureBrush.class);
                if (textureBrush != null)
                {
                    BufferedImage textureImage = textureBrush.loadImage(options.getSettings());
                    if (textureImage != null && textureImage.getWidth() > 0 && textureImage.getHeight() > 0)
                    {
                        fillFormat.setFillType((byte) 4);
                        // The texture is added to the presentation's image collection, and the
                        // returned IPPImage, not the BufferedImage, is set on the picture fill.
                        IPPImage image = presentation.getImages().addImage(textureImage);
                        fillFormat.getPictureFillFormat().getPicture().setImage(image);
                        fillFormat.getPictureFillFormat().setPictureFillMode(1);
                    }
                }
            }
        }
    }

    /**
     * The fill starts hidden and is shown only when a color is set. This model takes a single
     * color, so a linear gradient contributes its start color and a radial gradient its inner
     * color. A texture brush or any other brush leaves the fill hidden.
     */
    public static void applyFill(Fill fillFormat, TextSignOptions options)
    {
        fillFormat.setVisible(false);
        if (options.getBackgroundBrush() == null)
        {
            if (!options.getBackgroundColor().equals(TextSignOptions.transparentColor))
            {
                fillFormat.setColor(options.getBackgroundColor());
                fillFormat.setVisible(true);
            }
        }
        else
        {
            boolean processed = false;

            final SolidBrush solidBrush = Operators.as(options.getBackgroundBrush(), SolidBrush.class);
            if (solidBrush != null)
            {
                fillFormat.setColor(solidBrush.getColor());
                fillFormat.setVisible(true);
                processed = true;
            }

            if (!processed)
            {
                final LinearGradientBrush linearBrush = Operators.as(options.getBackgroundBrush(), LinearGradientBrush.class);
                if (linearBrush != null)
                {
                    fillFormat.setColor(linearBrush.getStartColor());
                    fillFormat.setVisible(true);
                    processed = true;
                }
            }

            if (!processed)
            {
                final RadialGradientBrush radialBrush = Operators.as(options.getBackgroundBrush(), RadialGradientBrush.class);
                if (radialBrush != null)
                {
                    fillFormat.setColor(radialBrush.getInnerColor());
                    fillFormat.setVisible(true);
                }
            }
        }
    }

    /**
     * Starts from transparent, which is kept for a brush of any other kind, such as a texture. A
     * plain background color is used as given, without fading. A brush color is copied into
     * gdiColor with CloneTo. The result is then converted through a Java color into the PDF color
     * type.
     */
    public static com.belvovio.signature.internal.c.a.pd.Color resolveBackgroundColor(TextSignOptions textSignOptions)
    {
        Color gdiColor = Color.getTransparent();
        if (textSignOptions.getBackgroundBrush() == null)
        {
            gdiColor = Color.fromJava(textSignOptions.getBackgroundColor());
        }
        else
        {
            boolean processed = false;

            final SolidBrush solidBrush = Operators.as(textSignOptions.getBackgroundBrush(), SolidBrush.class);
            if (solidBrush != null)
            {
                solidBrush.getInternalColor().CloneTo(gdiColor);
                processed = true;
            }

            if (!processed)
            {
                final LinearGradientBrush linearBrush = Operators.as(textSignOptions.getBackgroundBrush(), LinearGradientBrush.class);
                if (linearBrush != null)
                {
                    linearBrush.getInternalStartColor().CloneTo(gdiColor);
                    processed = true;
                }
            }

            if (!processed)
            {
                final RadialGradientBrush radialBrush = Operators.as(textSignOptions.getBackgroundBrush(), RadialGradientBrush.class);
                if (radialBrush != null)
                {
                    radialBrush.getInternalInnerColor().CloneTo(gdiColor);
                }
            }
        }
        return StampUtils.toPdfColor(Color.toJava(gdiColor));
    }

    /**
     * Barcode and QR options share applyBackground and differ only in where the brush and color
     * come from.
     */
    public static void applyBarcodeBackground(BarcodeImageWriter barcodeImageWriter, BarcodeSignOptions barcodeOptions)
    {
        applyBackground(barcodeImageWriter, barcodeOptions.getBackgroundBrush(), barcodeOptions.getBackgroundColor());
    }

    public static void applyQrCodeBackground(BarcodeImageWriter barcodeImageWriter, QrCodeSignOptions QrCodeOptions)
    {
        applyBackground(barcodeImageWriter, QrCodeOptions.getBackgroundBrush(), QrCodeOptions.getBackgroundColor());
    }

    /**
     * Sets the writer's back color from the brush's single representative color: the solid color,
     * the gradient start or the radial inner color. With no brush, it uses the background color
     * only if that color differs from the transparent color. A texture or other brush leaves the
     * writer's back color unchanged.
     */
    static void applyBackground(BarcodeImageWriter barcodeImageWriter, Brush brush, java.awt.Color backgroundColor)
    {
        if (brush == null && Color.op_Inequality(Color.fromJava(backgroundColor), Color.fromJava(TextSignOptions.transparentColor)))
        {
            barcodeImageWriter.getParameters().setBackColor(backgroundColor);
        }
        if (brush instanceof SolidBrush)
        {
            barcodeImageWriter.getParameters().setBackColor(((SolidBrush) brush).getColor());
        }
        else if (brush instanceof LinearGradientBrush)
        {
            barcodeImageWriter.getParameters().setBackColor(((LinearGradientBrush) brush).getStartColor());
        }
        else if (brush instanceof RadialGradientBrush)
        {
            barcodeImageWriter.getParameters().setBackColor(((RadialGradientBrush) brush).getInnerColor());
        }
    }
}
