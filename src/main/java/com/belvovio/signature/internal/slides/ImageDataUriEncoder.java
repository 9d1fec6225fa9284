/*
 * Turns slide images into HTML image sources and crops such sources. encodeImage returns either a
 * resource path or a base64 data URI. Before encoding, it converts EMF and WMF pictures to PNG
 * through decodeBitmap. cropImage accepts only a data URI with that same prefix. It cuts out a
 * rectangle given as edge percentages and re-encodes the result as PNG.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ImageDataUriEncoder {
    public static <T> String encodeImage(IPPImage im, TemplateContext<T> context) {
        String res = "";
        // When the global embedImages flag is off, the image is referenced by its output resource
        // path, resolved against the slidesPath global.
        if (!(Boolean) context.getGlobal().get("embedImages"))
            res = ShapeHtmlRenderer2.resolveResourcePath(context.getOutput().getResourcePath(im), (String) context.getGlobal().get("slidesPath"));
        else {
            byte[] imgData = im.getBinaryData();

            // Metafiles are rasterized to PNG bytes; images of any other content type are embedded
            // as their raw binary data.
            if ("image/x-emf".equals(im.getContentType()) || "image/x-wmf".equals(im.getContentType())) {
                MemoryStream2 memStream = new MemoryStream2();
                try {
                    decodeBitmap(im).save(memStream, ImageFormat2.png());
                    memStream.flush();
                    imgData = memStream.toArray();
                } finally {
                    if (memStream != null)
                        memStream.dispose();
                }
            }

            // The prefix, including the space after the comma, is exactly what cropImage requires.
            // It labels every embedded image as image/png, whatever its original content type.
            res = StringHelper.concat(new String[]{"data:image/png;base64, ", Base64Util.encode(imgData)});
        }

        return res;
    }

    static String cropImage(String source, float left, float top, float right, float bottom) {
        // If all four margins are zero, the source is returned unchanged, in whatever form it has.
        if (!(left != 0 || top != 0 || right != 0 || bottom != 0))
            return source;

        String imagePrefix = "data:image/png;base64, ";
        if (StringHelper.startsWith(source, imagePrefix)) {
            byte[] imgData = Base64Util.decode(StringHelper.substring(source, imagePrefix.length()));

            RasterImage2 img = RasterImage2.load(new MemoryStream2(imgData));
            // The margins are percentages of the image size. Example: a 200 by 100 image with left
            // 10, top 20, right 30 and bottom 0 gives a source rectangle at (20, 20) with size 120
            // by 80.
            Rectangle2 rect = new Rectangle2(
                    TypeHelper.convert((Float.valueOf((float) img.getWidth37() * left / 100.0f)), 13),
                    TypeHelper.convert((Float.valueOf((float) img.getHeight34() * top / 100.0f)), 13),
                    TypeHelper.convert((Float.valueOf((float) img.getWidth37() * (100.0f - left - right) / 100.0f)), 13),
                    TypeHelper.convert((Float.valueOf((float) img.getHeight34() * (100.0f - top - bottom) / 100.0f)), 13)
            );

            // The target rectangle has the source's size and sits at the origin, so the cut-out
            // region is copied without scaling.
            Rectangle2 resultRect = new Rectangle2(0, 0, rect.getWidth(), rect.getHeight());

            Bitmap2 resImg = new Bitmap2(resultRect.getWidth(), resultRect.getHeight());

            GraphicsContext graphics = GraphicsContext.create(resImg);
            try {
                graphics.setSmoothingMode(7);
                graphics.setCompositingQuality(4);
                graphics.drawImage(img, resultRect.copy(), rect.copy(),
                        2);
                graphics.resetTransform();
            } finally {
                if (graphics != null)
                    graphics.dispose();
            }
            MemoryStream2 stream = new MemoryStream2();
            resImg.save(stream, ImageFormat2.png());
            return StringHelper.format("{1}{0}", new Object[]{Base64Util.encode(stream.toArray()), imagePrefix});
        }

        // Any source that is not a data URI with this prefix, such as a resource path, ends here
        // when cropping is requested.
        throw new NotImplementedException();
    }

    public static Bitmap2 decodeBitmap(IPPImage image) {
        // The metafile is loaded only to read its pixel size and is disposed afterwards; the raw
        // bytes are then rasterized at that size.
        Metafile metafile = Metafile.load(new MemoryStream2(image.getBinaryData()));
        try {
            int height = metafile.getHeight();
            int width = metafile.getWidth();

            return RasterImageHelper.loadImageAt(image.getBinaryData(), width, height);
        } finally {
            if (metafile != null)
                metafile.dispose();
        }
    }
}
