/*
 * Turns a shape into the value of an HTML src attribute. When the embedImages global is set, the
 * shape is drawn to PNG in memory and returned as a quoted base64 data URI; otherwise its output
 * resource path is resolved against the slidesPath global into a forward-slash path.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.UriParser;

/**
 * Html renderer for shape objects
 */
class ShapeHtmlRenderer2
{
    /**
     * Renders shapes as images
     *
     * @param shape   shape to render
     * @param context Template context object
     * @return A string that represents src attribute value
     */
    public static <T> String renderShape(T shape, TemplateContext<T> context)
    {
        // Rejects non-Shape input before any global is read.
        if (!TypeHelper.isInstance(shape, Shape.class)) {
            throw new InvalidOperationException("Object of Shape class expected");
        }
        // The global is cast and unboxed, so a null value fails with NullPointerException.
        if ((Boolean) context.getGlobal().get("embedImages")) {
            final MemoryStream2 stream = new MemoryStream2();
            try {
                TypeHelper.<Shape>castTo(shape, Shape.class).getImageWriter()
                        .writeImage(stream, ImageFormat2.png());
                // The result carries its own single quotes and has a space after the comma.
                return StringHelper.concat(new String[]{"'data:image/png;base64, ",
                        Base64Util.encode(stream.toArray()), "'"});
            } finally {
                // Runs whether or not writing or encoding throws, so the stream is released on
                // both paths.
                if (stream != null) {
                    stream.dispose();
                }
            }
        } else {
            return resolveResourcePath(context.getOutput().getResourcePath(shape),
                    (String) context.getGlobal().get("slidesPath"));
        }
    }

    public static String resolveResourcePath(String path, String slidesPath)
    {
        // Relative inputs get a C:\ prefix so both are rooted, e.g. img\a.png becomes
        // C:\img\a.png, and slidesPath out becomes C:\out, then C:\out\ at the next step.
        if (!FileExtension.isRooted(path)) {
            path = StringHelper.concat(new String[]{"C:\\", path});
        }
        slidesPath = !FileExtension.isRooted(slidesPath) 
                ? StringHelper.concat(new String[]{"C:\\", slidesPath}) 
                : slidesPath;
        slidesPath = !StringHelper.endsWith(slidesPath, "\\") 
                ? StringHelper.concat(slidesPath, "\\") 
                : slidesPath;
        // Backslashes in the combined full path become forward slashes.
        return StringHelper.replace(UriParser.getFullPath(new UriParser(slidesPath).combine(new UriParser(path)).toString()),
                '\\', '/');
    }
}
