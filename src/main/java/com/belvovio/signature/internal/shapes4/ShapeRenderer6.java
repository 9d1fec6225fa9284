/*
 * Places an image held in a byte stream as a graphics element whose baseline is the given point,
 * so the image's height serves as its ascent. When bounds is clipped the stream is added directly
 * at the rendered size; otherwise the image is loaded to measure it and wrapped in nested
 * containers that translate to the location, clip to bounds and map bounds onto the rendered size.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.DpiSettings;
import com.belvovio.signature.internal.c.a.c.a.css.FontFile;
import com.belvovio.signature.internal.shapes4.render.GraphicsContainer;
import com.belvovio.signature.internal.shapes4.render.GraphicsElement;
import com.belvovio.signature.internal.c.a.c.a.css.MathHelper;
import com.belvovio.signature.internal.c.a.c.a.css.VectorPath;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.shapes4.system.drawing.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.system.io.ByteStream;

class ShapeRenderer6 extends BaseShapeRenderer
{
    private ByteStream stream;
    private RectangleF2 bounds;
    private SizeF3 size;

    public ShapeRenderer6(ByteStream stream, RectangleF2 bounds,
                          SizeF3 size)
    {
        this.bounds = bounds;
        height = size.getHeight();
        width = size.getWidth();
        ascent = height;
        this.stream = stream;
        this.size = size;
    }

    @Override
    public void render(GraphicsContainer container, PointF2 loc) throws Exception
    {
        // Moves up from the baseline point by the height to get the top-left corner.
        PointF2 location = new PointF2(loc.getX(), loc.getY() - size.getHeight());
        if (bounds.isClipped())
        {
            container.add(FontFile.create(location, size, stream));
            return;
        }

        ImageLoader image = ImageLoader.load(stream);
        try
        {
            // Image dimensions are converted to pixels at the current DPI setting to size the
            // inner element.
            float rectWidth = (float)MathHelper.toPixels(image.getWidth(), DpiSettings.getResolution());
            float rectHeight = (float)MathHelper.toPixels(image.getHeight(), DpiSettings.getResolution());
            FontFile font = FontFile.create(new PointF2(0, 0), new SizeF3(rectWidth, rectHeight), stream);
            GraphicsContainer cont = new GraphicsContainer();

            float scaleX = 1.0f;
            float scaleY = 1.0f;
            float shearX = 0.0f;
            float shearY = 0.0f;
            float translateX = (float)location.getX();
            float translateY = (float)location.getY();
            cont.add(new ArcTransform(scaleX, shearX, shearY, scaleY, translateX, translateY));


            GraphicsContainer cont2 = new GraphicsContainer();
            cont2.add(VectorPath.ofRectangle(this.bounds));
            ArcTransform transform = new ArcTransform();
            // Maps bounds onto the rendered size: size 100 by 50 over bounds 200 by 100 at (20,
            // 10) scales by 0.5 and translates by (-20, -10).
            transform.scale(size.getWidth() / bounds.getWidth(), size.getHeight() / bounds.getHeight());
            transform.translate(-bounds.getX(), -bounds.getY());

            cont2.add(transform);
            // The inner container holds the clip rectangle, the transform, then the image, in that
            // order.
            cont2.add(font);
            cont.add((GraphicsElement) cont2);
            container.add((GraphicsElement) cont);
        } finally {
            // The loaded image is needed only for its size and is disposed even if building the
            // elements fails.
            if (image != null) image.dispose();
        }
    }
}
