/*
 * Serializes embedded image nodes as "Image" elements and rebuilds them. Writing stores the image
 * bytes in the writer's resource table and records only the returned ResourceId alongside origin
 * and size; hyperlink, crop and chroma key are written only when set. Reading needs origin, size
 * and resource id, fetches the bytes from the reader's resource table by that id, and adds the
 * optional parts when present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.EmbeddedImage;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.Margins;

public class ImageHandler extends ElementHandler {
    @Override
    protected String getTagName() {
        return "Image";
    }

    @Override
    public boolean canHandle(Node2 node2) {
        return TypeConverter.isInstanceOf(node2, EmbeddedImage.class);
    }

    @Override
    protected void writeContent(Node2 node2, ElementWriter elementWriter) {
        EmbeddedImage embeddedImage = TypeConverter.castTo(node2, EmbeddedImage.class);
        // The bytes are not put in the attributes; a reader must use the same resource table to
        // resolve ResourceId.
        int intEntry = elementWriter.getResources().addResource(embeddedImage.getData());
        elementWriter.getAttributes().writeIntEntry("ResourceId", intEntry);
        // The getMatrix() value is written as Origin and getDimensions() as Size, the keys
        // createElement requires.
        elementWriter.getAttributes().writeEntry("Origin", embeddedImage.getMatrix().copy());
        elementWriter.getAttributes().writeEntry("Size", embeddedImage.getDimensions().duplicate());
        if (embeddedImage.getHyperlink() != null) {
            elementWriter.getAttributes().writeEntry("Hyperlink", embeddedImage.getHyperlink());
        }
        // getCompression() is stored as Crop and getOptions() as ChromaKey; each is omitted when
        // null.
        if (embeddedImage.getCompression() != null) {
            elementWriter.getAttributes().writeEntry("Crop", embeddedImage.getCompression());
        }
        if (embeddedImage.getOptions() != null) {
            elementWriter.getAttributes().writeEntry("ChromaKey", embeddedImage.getOptions());
        }
    }

    @Override
    protected Node2 createElement(AttributeReader attributeReader) {
        FloatPoint floatPoint = new FloatPoint();
        SizeF2 sizeF2 = new SizeF2();
        FloatPoint[] floatPointArr = {floatPoint};
        SizeF2[] sizeF2Arr = {sizeF2};
        int[] resourceIdHolder = {0};
        // The && chain stops at the first missing value, so a missing Origin skips the Size and
        // ResourceId lookups.
        boolean found = attributeReader.tryGetPoint("Origin", floatPointArr) && attributeReader.tryGetSize("Size", sizeF2Arr) && attributeReader.tryGetInt("ResourceId", resourceIdHolder);
        floatPointArr[0].copyTo(floatPoint);
        sizeF2Arr[0].copyTo(sizeF2);
        int resourceId = resourceIdHolder[0];
        // Without all three required values no image is created and null is returned.
        if (!found) {
            return null;
        }
        // Crop and ChromaKey are optional: their success flags are ignored, and the constructor
        // gets whatever each holder contains, which starts as null.
        Margins[] marginsArr = {null};
        attributeReader.tryGetCrop("Crop", marginsArr);
        Margins margins2 = marginsArr[0];
        ColorRange[] colorRangeArr = {null};
        attributeReader.tryGetColorRange("ChromaKey", colorRangeArr);
        ColorRange colorRange2 = colorRangeArr[0];
        // Resolves the stored id to image bytes in the reader's resource table.
        byte[] resource = attributeReader.getResources().getResource(resourceId);
        EmbeddedImage embeddedImage = new EmbeddedImage(floatPoint.copy(), sizeF2.duplicate(), resource, margins2, colorRange2);
        FontSpec[] fontSpecArr = {null};
        boolean tryGetDestination = attributeReader.tryGetDestination("Hyperlink", fontSpecArr);
        FontSpec fontSpec = fontSpecArr[0];
        // The hyperlink is applied only when the Hyperlink attribute could be read; otherwise the
        // image keeps its default.
        if (tryGetDestination) {
            embeddedImage.setHyperlink(fontSpec);
        }
        return embeddedImage;
    }
}
