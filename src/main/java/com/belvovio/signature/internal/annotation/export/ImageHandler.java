/*
 * Maps a BitmapItem to an "Image" element and back. Writing stores the bitmap bytes in the
 * context's resource collection and writes only the returned integer id. Reading looks the bytes
 * up again by that id in the reader's resources. Origin, Size and ResourceId are required, and
 * newElement returns null without them; Crop, ChromaKey, Hyperlink and TernaryRasterOperation are
 * optional.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.common.base.platform.graphics.imaging.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle;
import com.belvovio.signature.internal.imaging.render.ColorRange;
import com.belvovio.signature.internal.imaging.render.RectMargins;

@SuppressWarnings({"unchecked"})
class ImageHandler extends ElementHandler {
    @Override
    protected String getElementName() {
        return "Image";
    }

    @Override
    public boolean canHandle(PathElement item) {
        return TypeUtils.isInstance(item, BitmapItem.class);
    }

    @Override
    protected void writeProperties(PathElement item, ExportContext context)
    {
        BitmapItem bmp = TypeUtils.as(item, BitmapItem.class);
        // The image data goes to the shared resource store rather than inline, and the int id
        // returned here is the only link written into the element.
        int resourceId = context.getResources().addResource(bmp.getData());

        AnnotationXmlWriter writer = context.getWriter();
        writer.writeIntAttribute("ResourceId", resourceId);

        writer.writeOffsetElement("Origin", bmp.getPosition());
        writer.writeSizeElement("Size", bmp.getArea());
        if (bmp.getStyle() != null)
            writer.writeJumpElement("Hyperlink", bmp.getStyle());
        if (bmp.getImageSource() != null)
            writer.writeCropElement("Crop", bmp.getImageSource());
        if (bmp.getMask() != null)
            writer.writeGradientElement("ChromaKey", bmp.getMask());
        // The order is written as an int element but read back as a string and parsed, so the two
        // sides must agree on plain decimal text.
        context.getWriter().writeIntElement("TernaryRasterOperation", bmp.getOrder());
    }

    @Override
    protected PathElement newElement(ShapeAttributeReader reader)
    {
        final PointF2 offset = new PointF2();
        final FloatSize size = new FloatSize();
        int resourceId = 0;

        final PointF2[] offsetHolder = new PointF2[1];
        offsetHolder[0] = offset;
        final FloatSize[] sizeHolder = new FloatSize[1];
        sizeHolder[0] = size;
        final int[] resourceIdHolder = new int[1];
        resourceIdHolder[0] = resourceId;

        // The && chain stops at the first missing required value, leaving the remaining holders at
        // their defaults.
        boolean result = reader.readPoint("Origin", offsetHolder) && reader.readSize("Size", sizeHolder) && reader.readInt("ResourceId", resourceIdHolder);

        offsetHolder[0].copyTo(offset);
        sizeHolder[0].copyTo(size);
        resourceId = resourceIdHolder[0];

        if (result)
        {
            final RectMargins[] cropHolder = new RectMargins[1];
            cropHolder[0] = null;
            // Return values are ignored here; a missing Crop or ChromaKey leaves its holder null,
            // and that null is passed to the constructor.
            reader.readCropRect("Crop", cropHolder);
            final ColorRange[] chromaKeyHolder = new ColorRange[1];
            chromaKeyHolder[0] = null;
            reader.readGradient("ChromaKey", chromaKeyHolder);

            RectMargins crop = cropHolder[0];
            ColorRange chromaKey = chromaKeyHolder[0];

            // The bytes are fetched with the id read from "ResourceId", matching the id that
            // addResource returned when writing.
            byte[] data = reader.getResources().getResource(resourceId);
            BitmapItem bmp = new BitmapItem
            (
                Point2.fromFloatPoint(offset), size.copy(), data,
                crop,
                chromaKey
            );
            final TextStyle[] styleHolder = new TextStyle[1];
            styleHolder[0] = null;
            if (reader.readJump("Hyperlink", styleHolder))
            {
                TextStyle style = styleHolder[0];
                bmp.setStyle(style);
            }

            final String[] orderTextHolder = new String[1];
            orderTextHolder[0] = null;
            if (reader.readStringOrDefault("TernaryRasterOperation", orderTextHolder))
            {
                String orderText = orderTextHolder[0];
                int order = 0;

                final int[] orderHolder = new int[1];
                orderHolder[0] = order;
                // Text such as "13" parses to 13 and is set as the order; unparsable text leaves
                // the order the constructor gave.
                if (NumberFormatter.tryParse(orderText, orderHolder))
                {
                    order = orderHolder[0];
                    bmp.setOrder(order);
                }
            }

            return bmp;
        }

        return null;
    }
}
