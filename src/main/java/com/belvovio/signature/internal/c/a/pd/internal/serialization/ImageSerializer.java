/*
 * Serializes image nodes as "Image" elements whose pixels live in the shared resource table and
 * are referenced by ResourceId. writeAttributes stores the image bytes, then writes the origin,
 * the size and the optional Hyperlink, Crop and ChromaKey attributes. readNode reads the required
 * Origin, Size and ResourceId, fetches the bytes by id, and rebuilds the node together with
 * whichever optional parts are present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;

public class ImageSerializer extends NodeSerializer {
    @Override
    protected String elementName() {
        return "Image";
    }

    @Override
    public boolean matches(ApsNode node) {
        return node instanceof ImageNode;
    }

    @Override
    protected void writeAttributes(ApsNode node, SerializationContext context) {
        ImageNode imageNode = TypeConverter.cast(node, ImageNode.class);

        // addResource returns the id that readNode later passes to getResource to get the same
        // bytes back.
        int resourceId = context.getResources().addResource(imageNode.getImageData());
        context.getWriter().writeTypedAttribute("ResourceId", resourceId);
        context.getWriter().writeAttribute("Origin", imageNode.getContext().copy());
        context.getWriter().writeAttribute("Size", imageNode.getBounds().duplicate());
        // Each optional attribute is written only when its value is non-null.
        if (imageNode.getFilter() != null) {
            context.getWriter().writeAttribute("Hyperlink", imageNode.getFilter());
        }
        if (imageNode.getResources() != null) {
            context.getWriter().writeAttribute("Crop", imageNode.getResources());
        }
        if (imageNode.getSettings() != null) {
            context.getWriter().writeAttribute("ChromaKey", imageNode.getSettings());
        }
    }

    @Override
    protected ApsNode readNode(ApsContentParser parser) {
        FloatPoint origin = new FloatPoint();
        SizeF2 size = new SizeF2();
        FloatPoint[] pointContainer1 = {origin};
        SizeF2[] sizeContainer1 = {size};
        int[] intContainer1 = {0};
        // The three required reads short-circuit, so the first failure skips the rest and readNode
        // then returns null.
        boolean result0 = parser.readPoint("Origin", pointContainer1) &&
                parser.readSize("Size", sizeContainer1) && parser.readInt("ResourceId", intContainer1);
        pointContainer1[0].copyTo(origin);
        sizeContainer1[0].copyTo(size);
        final int resourceId = intContainer1[0];
        if (result0) {
            RectTransform crop = null;
            ColorRange chromaKey = null;
            RectTransform[] cropContainer = {crop};
            // The success flags for Crop and ChromaKey are ignored; the ImageNode receives
            // whatever the containers hold, which starts as null.
            parser.readCropBox("Crop", cropContainer);
            crop = cropContainer[0];
            ColorRange[] cRangeContainer = {chromaKey};
            parser.readColorRange("ChromaKey", cRangeContainer);
            chromaKey = cRangeContainer[0];

            byte[] data = parser.getResources().getResource(resourceId);
            ImageNode image = new ImageNode(origin.copy(), size.duplicate(), data, crop, chromaKey);
            CanvasResource[] resContainer1 = {null};
            // Hyperlink is read after the node is built and is set only when present.
            boolean result2 = parser.readDestination("Hyperlink", resContainer1);
            CanvasResource tmpRes = resContainer1[0];
            if (result2) {
                image.setFilter(tmpRes);
            }

            return image;
        }

        return null;
    }
}
