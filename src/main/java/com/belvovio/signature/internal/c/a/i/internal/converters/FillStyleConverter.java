/*
 * Maps a CMX fill style to a fill provider according to its fill type, choosing a solid, gradient,
 * two-color pattern, tiled image or procedure brush. Colors go through the shared color converter.
 * The image-based brushes also receive the style's transform and the page resolution, and only the
 * procedure brush receives the element container. Where an image-based brush lacks the data it
 * needs, or the type is 8 or not listed, a ConstantColorBrush of a fixed color is returned
 * instead.
 */
package com.belvovio.signature.internal.c.a.i.internal.converters;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxImageFill;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.c.a.i.internal.imagefill.ConstantColorBrush;
import com.belvovio.signature.internal.c.a.i.internal.imagefill.FillProvider;
import com.belvovio.signature.internal.c.a.i.internal.imagefill.GradientBrush;
import com.belvovio.signature.internal.c.a.i.internal.imagefill.ImageFillBrush;
import com.belvovio.signature.internal.c.a.i.internal.imagefill.PatternBrush;
import com.belvovio.signature.internal.c.a.i.internal.imagefill.ProcedureImageBrush;
import com.belvovio.signature.internal.c.a.i.internal.imagefill.SolidBrush;
import com.belvovio.signature.internal.c.a.i.internal.sessions.ElementContainer;

/// Converts <see cref="CmxFillStyle"/> into <see cref="FillProvider"/>.
public class FillStyleConverter implements Converter<CmxFillStyle, FillProvider> {
    private final ElementContainer container;
    private final Converter<CmxColor, Color2> colorConverter;
    private final ResolutionSetting resolution;

    public FillStyleConverter(Converter<CmxColor, Color2> colorConverter, ResolutionSetting resolution, ElementContainer container) {
        this.colorConverter = colorConverter;
        this.resolution = resolution;
        this.container = container;
    }

    @Override
    public final FillProvider convert(CmxFillStyle fillStyle) {
        // Each fill type selects one brush; any value not listed, such as 0 or 4, falls through to
        // a blue ConstantColorBrush.
        switch (fillStyle.getFillType()) {
            case 2:
                return new SolidBrush(this.colorConverter.convert(fillStyle.getColor1()));
            case 3:
                // The gradient brush keeps the color converter itself, so gradient colors are
                // converted only when a brush is created.
                return new GradientBrush(fillStyle.getGradient(), this.colorConverter);
            case 5:
                return createTwoColorBrush(fillStyle.getImageFill(), fillStyle.getTransform(), fillStyle.getColor1(), fillStyle.getColor2());
            case 6:
                return createTiledBrush(fillStyle.getImageFill(), fillStyle.getTransform());
            case 7:
                return createProcedureBrush(fillStyle.getImageFill(), fillStyle.getTransform());
            case 8:
                return new ConstantColorBrush(Color2.DarkOliveGreen);
            default:
                return new ConstantColorBrush(Color2.Blue);
        }
    }

    private FillProvider createTiledBrush(CmxImageFill imageFill, Matrix transform) {
        CmxRasterImage[] images = imageFill.getImages();
        // A tiled fill with a null or empty image array gets a goldenrod constant brush instead of
        // an ImageFillBrush.
        if (images == null || images.length == 0)
            return new ConstantColorBrush(Color2.Goldenrod);
        return new ImageFillBrush(imageFill, transform, this.resolution);
    }

    private FillProvider createProcedureBrush(CmxImageFill imageFill, Matrix transform) {
        // A procedure fill with no procedure gets an aquamarine constant brush; otherwise
        // ProcedureImageBrush renders the procedure into an image when the fill has none.
        if (imageFill.getProcedure() == null)
            return new ConstantColorBrush(Color2.Aquamarine);
        return new ProcedureImageBrush(imageFill, transform, this.resolution, this.container);
    }

    private FillProvider createTwoColorBrush(CmxImageFill imageFill, Matrix transform, CmxColor color1, CmxColor color2) {
        CmxRasterImage[] images = imageFill.getImages();
        // The pattern needs both colors and at least one image; if any of them is missing the
        // result is a yellow constant brush and neither color is converted.
        if (images == null || images.length == 0 || color1 == null || color2 == null)
            return new ConstantColorBrush(Color2.Yellow);
        return new PatternBrush(imageFill, transform, this.colorConverter.convert(color1), this.colorConverter.convert(color2), this.resolution);
    }
}
