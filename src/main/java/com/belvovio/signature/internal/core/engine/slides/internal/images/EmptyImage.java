/*
 * Supplies a bundled placeholder picture as a stream or as bytes, and renders metafile bytes to
 * PNG bytes. render loads the metafile, builds rendering settings, draws it at four times the
 * rectangle's width and height, and saves the bitmap as PNG into a memory stream whose contents
 * are returned. The metafile, bitmap and stream are disposed in nested finally blocks, in the
 * reverse order of creation.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.images;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.graphics.support.ResourceLoader;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.rendering5.MetafileRenderer;
import com.belvovio.signature.internal.rendering5.RenderingSettings;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.engine.slides.ms.System.Nullable;

public class EmptyImage {
    public static Stream2 loadNoImageStream() {
        // The caller owns the returned stream and must dispose it, as getNoImageBytes does.
        return ResourceLoader.loadResource("/Aspose/Foundation/Resources/NoImage.png");
    }

    public static byte[] getNoImageBytes() {
        Stream2 stream = loadNoImageStream();
        try {
            return GeometryConverter.readBytes(stream);
        } finally {
            if (stream != null)
                stream.dispose();
        }
    }

    public static byte[] render(byte[] source, RectangleF2 rect) {

        Metafile metafile = Metafile.load(new MemoryStream2(source));
        try {
            RenderingSettings settings;
            // A target size goes into the settings only when the metafile has exactly one record;
            // otherwise only the default color value is passed.
            if (metafile.getRecordCount() == 1)
                settings = new RenderingSettings(ColorValue.Defaults.create(), new Size2(TypeHelper.convert(Float.valueOf(rect.getWidth()), 13), TypeHelper.convert(Float.valueOf(rect.getHeight()), 13)));
            else
                settings = new RenderingSettings(ColorValue.Defaults.create());
            // These overrides are set in both branches, before MetafileRenderer.create receives
            // the settings.
            settings.setBackgroundColor(new Nullable<Integer>((int) 0));
            settings.setStrokeColor(new Nullable<Integer>((int) 0));
            settings.setFontColor(new Nullable<Integer>((int) 3));
            settings.setPen(new Nullable<Integer>((int) 0));
            settings.setBrush(new Nullable<Integer>((int) 3));
            settings.setFont(new Nullable<Integer>((int) 3));
            settings.setLineColor(new Nullable<Integer>((int) 4));

            MetafileRenderer renderer = MetafileRenderer.create(metafile, settings);
            // A 50x20 rectangle requests a 200x80 bitmap.
            Bitmap2 image = renderer.renderToSize(rect.getWidth() * 4F, rect.getHeight() * 4F);
            try {
                MemoryStream2 stream = new MemoryStream2();
                try {
                    image.save(stream, ImageFormat2.png());
                    // The rewind is needed after save, or read would start at the end and return
                    // nothing; the whole stream is read in one call, so its length must fit in an
                    // int.
                    stream.setPosition(0L);
                    byte[] result = new byte[(int) stream.getLength()];
                    stream.read(result, 0, result.length);
                    stream.setLength(0L);
                    return result;
                } finally {
                    if (stream != null)
                        stream.dispose();
                }
            } finally {
                if (image != null)
                    image.dispose();
            }
        } finally {
            if (metafile != null)
                metafile.dispose();
        }
    }


}
