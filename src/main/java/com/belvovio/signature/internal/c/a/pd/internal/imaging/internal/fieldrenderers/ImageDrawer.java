/*
 * Draws a raster image element whose pixels are stored in the document's shape group under the
 * element's index. computeBounds takes the bounds from two corner points. render picks a size from
 * those bounds or from the image itself, then follows one of two paths depending on the document's
 * colour depth. It either maps the rectangle by hand and draws the raw buffer, or encodes the
 * image with an optional mask and opacity and draws it with an optional clip path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.PaintFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks2.PixelDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.RenderGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.polygons.PathPolygon;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Drawable;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Draws raster images, optionally with a mask and a clip path.
 */
public class ImageDrawer extends PrimitiveHandler {

    @Override
    public void computeBounds(Drawable drawable, StreamWriter2 writer) {
        PixelDataBlock entity = TypeHelper.tryCast(drawable, PixelDataBlock.class);
        if (entity == null) {
            return;
        }

        // Bounds run from the first point to the second: first (10, 20) and second (110, 70) give
        // a rectangle at (10, 20) sized 100 by 50. A second point to the left of or above the
        // first gives a zero or negative size, which render treats as having no bounds.
        PointF2 getFirstPoint = PaintFactory.convertPoint(entity.getFirstBuffer());
        PointF2 secondPoint = PaintFactory.convertPoint(entity.getSecondBuffer());
        entity.setBoundsInPixels(new RectangleF2(getFirstPoint.getX(), getFirstPoint.getY(),
                secondPoint.getX() - getFirstPoint.getX(), secondPoint.getY() - getFirstPoint.getY()));
    }

    @Override
    public void render(StreamWriter2 writer, Element2 element) {
        PixelDataBlock entity = TypeHelper.tryCast(element, PixelDataBlock.class);
        if (entity == null) {
            return;
        }

        Document2 document = writer.getDocument();
        GroupList shapes = document.getShapes();
        // A missing index, a null image or a null buffer ends rendering without drawing anything.
        if (!shapes.containsKey(entity.getIndex())) {
            return;
        }

        RasterImage2 image = (RasterImage2) shapes.get(entity.getIndex());
        if (image == null || image.getBuffer() == null) {
            return;
        }

        PointF2 location = new PointF2(0.0f, 0.0f);

        RectangleF2 boundsInPixels = entity.getBoundsInPixels();
        // When either side of the bounds is zero or negative, the size is built from the image's
        // getHeight and getStride values, in that order.
        SizeF2 size = boundsInPixels.getWidth() <= 0.0 || boundsInPixels.getHeight() <= 0.0
                ? new SizeF2(image.getHeight(), image.getStride())
                : new SizeF2(boundsInPixels.getWidth(), boundsInPixels.getHeight());

        // Fall back to the decoded image's own size
        if (size.isEmpty()) {
            // The buffer is decoded only to read its width and height; the nested finally blocks
            // close the image and dispose the stream even if reading the size throws.
            byte[] bytes = image.getBuffer();
            MemoryStream2 memoryStream = new MemoryStream2(bytes);

            try {
                Image2 img = Image2.fromStream(memoryStream);

                try {
                    size = new SizeF2(img.getWidth(), img.getHeight());
                } finally {
                    img.close();
                }
            } finally {
                memoryStream.dispose();
            }
        }

        writer.setImageSize(size);
        // Below 600 the image is drawn at the origin (0, 0) rather than at the location of its
        // bounds.
        if (writer.getDocument().getColorDepth() >= 600) {
            location = entity.getBoundsInPixels().getLocation();
        }

        RenderGraphics graphics = writer.getGraphics();
        Matrix2 matrix = graphics.getTransform();

        // Below 500 the rectangle is mapped through the current transform by hand and the raw
        // buffer is drawn there, with no mask, opacity or clip path.
        if (document.getColorDepth() < 500) {
            RectangleF2 rect = GeometryConverter.toRectangleF(graphics.getTransform()
                    .transformRect(GeometryConverter.toNativeRect(new RectangleF2(location, size))));
            graphics.drawImage(rect, image.getBuffer());
        } else {
            RasterImage2 mask = null;
            GroupList paths = document.getPaths();
            // The mask is looked up under the same index in the document's path group; when none
            // is stored there, null is passed to encodeImage.
            if (paths.containsKey(entity.getIndex())) {
                mask = (RasterImage2) paths.get(entity.getIndex());
            }

            // Only the low byte of the transparency counts, and it is inverted into opacity: 0
            // gives 1.0, 255 gives 0.0, and 64 gives 191/255, about 0.75.
            float opacity = (255 - (writer.getTransparency() & 0xff)) / 255f;
            byte[] bytes = PaintFactory.encodeImage(image, mask, writer.getDocument().getEnvironment(), opacity);
            RectangleF2 rect = new RectangleF2(location, size);

            // The clip set below lives between this pushState and the popState, so it applies only
            // to this image.
            graphics.pushState(matrix);
            PointD2[] points = entity.getBlocks();
            // A null or empty block array draws the image without a clip.
            if (points != null && points.length > 0) {
                PathPolygon polygon = PathPolygon.fromPoints(points, entity.getData());
                Annotation2 path = ShapeTextLayoutUtil.toPath(polygon);
                writer.getGraphics().setClip(path);
            }
            graphics.drawImage(rect, bytes);
            graphics.popState();
        }
    }

    @Override
    public void endRender(StreamWriter2 writer, Element2 element) {

    }
}
