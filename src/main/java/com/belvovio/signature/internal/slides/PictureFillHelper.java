/*
 * Resolves the images behind VML picture fills and applies their crop. Images are looked up from
 * the relationship id stored on a node's imagedata child, and storeImageData writes such an id
 * back. When resolveImage finds no linked image, it falls back to drawing the shape's geometry
 * paths onto a new bitmap, adds that bitmap to the presentation's images and reports this through
 * the textured flag. The crop edges are read from the same imagedata element and stored on the
 * fill's crop rectangle.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.CssValueParser;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlImageData;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class PictureFillHelper
{

    /**
     * Does nothing when the fill already has an image, so an image set earlier is never replaced.
     * Crop values are applied only after the load has actually produced an image.
     */
    public static void applyPictureFill(PictureFillFormat fill, MarkupNode source, PresentationContext4 context)
    {
        // изображение загружается по relId из imagedata, затем к нему применяется обрезка
        if (fill.getPicture().getImage() == null)
        {
            VmlImageData imageData = getImageData(source);
            if (imageData != null)
            {
                // A null relId yields a null image here, which skips the crop step below.
                fill.getPicture().setImage(loadImageByName(imageData.getRelId(), context));
                if (fill.getPicture().getImage() != null)
                {
                    applyCropValues(fill, imageData);
                }
            }
        }
    }

    /**
     * Reads the imagedata as the value of the "imagedata" child rather than through findChild. Its
     * relId is rewritten only for a non-null image: the image is registered on the slide context,
     * and the returned id is looked up in the shared shape-id table to get the relationship id to
     * store.
     */
    public static void storeImageData(MarkupNode source, IPPImage image, SlideRenderContext context)
    {
        VmlImageData imageData = ((VmlImageData) (source.getChild("imagedata").getValue()));
        if (image != null)
        {
            imageData.setRelId(context.getSharedContext().getShapeIds().getId(context.getSlideContext().registerShapeId(image)).getRelId());
        }
    }

    /**
     * Resolves the relationship id against the context package to its target and loads that. A
     * null name returns null without touching the collection.
     */
    private static IPPImage loadImageByName(String imageName, PresentationContext4 context)
    {
        IPPImage image = null;
        RelationshipCollection collection = context.getPackage();
        if (imageName != null)
        {
            image = context.loadImage(collection.getById(imageName).getTarget());
        }
        return image;
    }

    /**
     * textured is a one-element out parameter. It is cleared before the fallback, so a caller sees
     * false whenever the linked image was found, and true only when renderFillImage drew one.
     */
    public static IPPImage resolveImage(IBaseSlide slide, MarkupNode source, PresentationContext4 context, boolean[] textured)
    {
        // сначала пробуем получить изображение по relId из imagedata
        VmlImageData imageData = getImageData(source);
        IPPImage image = null;
        if (imageData != null)
        {
            image = loadImageByName(imageData.getRelId(), context);

        }
        //если ссылка не подтянула изображение то делаем его из того что есть.
        textured[0] = false;
        if (image == null)
        {
            // The fallback size comes from the shape frame parsed from the node's own value, so
            // the drawn bitmap follows the shape's width and height.
            ShapeFrame shapeFrame = ShapeFrameCodec.parseFrame(source.getValue());
            image = renderFillImage(slide, source, shapeFrame.getWidth(), shapeFrame.getHeight(), textured);
        }
        return image;
    }

    /**
     * Unlike applyPictureFill, this copies the crop values without loading an image or checking
     * for an existing one.
     */
    public static void applyImageData(PictureFillFormat fill, MarkupNode source)
    {
        VmlImageData imageData = ((VmlImageData) (source.findChild("imagedata")));
        applyCropValues(fill, imageData);
    }

    /**
     * Strokes the geometry paths, parsed at the given size, onto a new bitmap and adds it to the
     * presentation's images. With no paths it returns null and textured stays false.
     */
    private static IPPImage renderFillImage(IBaseSlide slide, MarkupNode geometry, float width, float height, boolean[] textured)
    {
        textured[0] = false;
        IPPImage image = null;
        GraphicsPath2[] paths = VmlGeometry.parsePaths(geometry, width, height);
        if (paths.length > 0)
        {
            // The stroke color is taken from the node prefix when it is non-empty; otherwise cf
            // keeps the empty color it was created with.
            String style = geometry.getPrefix();
            ColorFormat cf = new ColorFormat(null, ColorValue.empty().getNativeColor());
            if (style != null && style.length() > 0)
            {
                CssValueParser parser = new CssValueParser(style);
                parser.parseColor(cf);
            }
            CssValueParser parser = new CssValueParser(geometry.getSuffix());
            // The suffix supplies the stroke width in points, with 1 passed as the parser's
            // default.
            float lineWidth = parser.readLengthInPoints(1f);

            // The bitmap is two pixels larger than the shape in each direction, which leaves a
            // one-pixel margin on every side; for example, 100 by 50 gives 102 by 52.
            Bitmap2 bitmap = new Bitmap2(TypeHelper.castToInt32(Float.valueOf(width), 13) + 2,
                    TypeHelper.castToInt32(Float.valueOf(height), 13) + 2);
            GraphicsContext context = GraphicsContext.fromBitmap(bitmap);
            try
            {
                SolidBrush2 brush = new SolidBrush2(ColorValue.empty().getNativeColor());
                try
                {
                    // Fills the whole bitmap, margin included, with the empty color before any
                    // path is drawn.
                    context.fillRect(brush, 0f, 0f, width + 2f, height + 2f);
                }
                finally
                {
                    if (brush != null)
                        brush.dispose();
                }
                // Offsets drawing by 1 in x and y, so paths that start at 0 land inside the margin
                // rather than on the bitmap edge.
                Matrix2 transform = new Matrix2(1f, 0f, 0f, 1f, 1f, 1f);
                context.setTransform(transform);
                // Alpha is forced to 255, so the stroke is fully opaque whatever alpha the parsed
                // color had.
                Pen2 pen = new Pen2(ColorValue.withAlpha(255, cf.getColorValue().getNativeColor()).getNativeColor(), lineWidth);
                try
                {
                    for (int i = 0; i < paths.length; i++)
                    {
                        context.drawPath(pen, paths[i]);
                    }
                }
                finally
                {
                    if (pen != null)
                        pen.dispose();
                }
            }
            finally
            {
                // The graphics context is released before the bitmap is handed to the image
                // collection.
                if (context != null)
                    context.dispose();
            }
            image = ((ImageCollection) slide.getPresentation().getImages()).addImage(bitmap);
            // Set only after the bitmap has been added to the collection.
            textured[0] = true;
        }
        return image;
    }

    private static VmlImageData getImageData(MarkupNode source)
    {
        return (VmlImageData) source.findChild("imagedata");
    }

    /**
     * Starts from a copy of the current crop, so a side with no value keeps its old crop. Each
     * parsed value is scaled by 100, so a parsed 0.25 is stored as 25. The finished rectangle is
     * copied again when it is set on the fill.
     */
    private static void applyCropValues(PictureFillFormat fill, VmlImageData imageData)
    {
        // значения с суффиксом "f" читаются как числа, остальные — как длины
        FloatRect rect = fill.getCrop().copy();
        if (!StringHelper.isNullOrEmpty(imageData.getCropLeft()))
        {
            float offset = StringHelper.contains(imageData.getCropLeft(), "f")
                    ? new CssValueParser(imageData.getCropLeft()).readNumber()
                    : new CssValueParser(imageData.getCropLeft()).readSignedLengthInPoints(0f);
            rect.left = offset * 100;
            offset = 0;
        }
        if (!StringHelper.isNullOrEmpty(imageData.getCropTop()))
        {
            float offset = StringHelper.contains(imageData.getCropTop(), "f")
                    ? new CssValueParser(imageData.getCropTop()).readNumber()
                    : new CssValueParser(imageData.getCropTop()).readSignedLengthInPoints(0f);
            rect.top = offset * 100;
            offset = 0;
        }
        if (!StringHelper.isNullOrEmpty(imageData.getCropRight()))
        {
            float offset = StringHelper.contains(imageData.getCropRight(), "f")
                    ? new CssValueParser(imageData.getCropRight()).readNumber()
                    : new CssValueParser(imageData.getCropRight()).readSignedLengthInPoints(0f);
            rect.right = offset * 100;
            offset = 0;
        }
        if (!StringHelper.isNullOrEmpty(imageData.getCropBottom()))
        {
            float offset = StringHelper.contains(imageData.getCropBottom(), "f")
                    ? new CssValueParser(imageData.getCropBottom()).readNumber()
                    : new CssValueParser(imageData.getCropBottom()).readSignedLengthInPoints(0f);
            rect.bottom = offset * 100;
        }
        fill.setCrop(rect.copy());
    }
}
