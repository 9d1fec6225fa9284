/*
 * Converts raster images to and from the Image element, keeping the image data out of the element
 * itself. writeBody registers the value ImageDataUtils.computeKey derives from the raster's stream
 * with the write context's resource table, and stores only the returned ResourceId. readBody needs
 * Origin, Size and ResourceId, fetches the bytes for that id from the reader's resource table, and
 * wraps them in a stream before constructing the Raster2. Optional Crop, ChromaKey and Hyperlink
 * blocks and the TernaryRasterOperation number follow.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.engine.render.core.internal.graphics.SizeF2;
import com.belvovio.signature.internal.imaging.transform.ColorRange;
import com.belvovio.signature.internal.engine.render.core.internal.imaging.Crop;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Serializes {@code Raster2} nodes as the {@code Image} element.
 * The body is:
 * <pre>
 *   ResourceId (int)
 *   Origin (serialized point)
 *   Size   (serialized size)
 *   Hyperlink?
 *   Crop?
 *   ChromaKey?
 *   TernaryRasterOperation
 * </pre>
 * The {@code ResourceId} references the image data in the resource table.
 */
class ImageHandler extends ElementHandler {
    // >= 64MB uses TempFileStream, otherwise MemoryStream.
    private static final long MAX_MEMORY_BYTES = 64L * 1024L * 1024L;

    @Override
    protected String getTypeName() {
        return "Image";
    }

    @Override
    public boolean accepts(Element2 element) {
        return TypeHelper.isInstance(element, Raster2.class);
    }

    @Override
    protected void writeBody(Element2 element, WriteContext context) {
        Raster2 raster = TypeHelper.cast(element, Raster2.class);

        // The id returned by addResource is what ties this element to its data; readBody passes
        // the same number to getResource to get the bytes back.
        int resourceId = context.getResources().addResource(ImageDataUtils.computeKey(raster.getStream()));

        AttributeWriter writer = context.getAttributes();
        writer.writeAttribute("ResourceId", resourceId);
        writer.writeValue("Origin", raster.getRenderContext());
        writer.writeValue("Size", raster.getGraphicsState());

        if (raster.getClipPath() != null) {
            writer.writeValue("Hyperlink", raster.getClipPath());
        }
        if (raster.getTransform() != null) {
            writer.writeValue("Crop", raster.getTransform());
        }
        if (raster.getBrush() != null) {
            writer.writeValue("ChromaKey", raster.getBrush());
        }
        // Written on every image, unlike the optional blocks above; readBody reads it back as text
        // and parses it as an integer.
        context.getAttributes().writeValue("TernaryRasterOperation", raster.getMarker());
    }

    @Override
    protected Element2 readBody(PropertyReader reader) {
        FloatPoint originIn = new FloatPoint();
        SizeF2 sizeIn = new SizeF2();
        int resourceIn = 0;
        FloatPoint[] originHolder = new FloatPoint[]{originIn};
        SizeF2[] sizeHolder = new SizeF2[]{sizeIn};
        int[] resourceHolder = new int[]{resourceIn};

        // Origin, Size and ResourceId are all required; the chain stops at the first missing one,
        // and readBody then returns null.
        boolean okMain = reader.readPointObject("Origin", originHolder)
            && reader.readSizeObject("Size", sizeHolder)
            && reader.readInt("ResourceId", resourceHolder);

        originHolder[0].copyTo(originIn);
        sizeHolder[0].copyTo(sizeIn);
        int resourceOut = resourceHolder[0];

        if (okMain) {
            Crop[] transformHolder = new Crop[1];
            // The return flag is ignored, so the Raster2 constructor gets whatever the holder
            // contains, which is null unless the reader filled it; ChromaKey below works the same
            // way.
            reader.readCrop("Crop", transformHolder);
            Crop crop = transformHolder[0];

            ColorRange[] brushHolder = new ColorRange[1];
            reader.readColorRange("ChromaKey", brushHolder);
            ColorRange range = brushHolder[0];

            byte[] dataByte = reader.getResources().getResource(resourceOut);
            Stream data = toStream(dataByte);

            Raster2 raster = new Raster2(originIn, sizeIn, data, crop, range);

            TextStyle[] linkHolder = new TextStyle[1];
            boolean haveLink = reader.readLink("Hyperlink", linkHolder);
            TextStyle link = linkHolder[0];
            if (haveLink) {
                raster.setClipPath(link);
            }

            String[] enumHolder = new String[1];
            if (reader.getString("TernaryRasterOperation", enumHolder)) {
                int[] outHolder = new int[1];
                outHolder[0] = 0;
                // A value that does not parse as an integer is skipped, leaving the raster's
                // marker as the constructor set it.
                if (IntParser.tryParse(enumHolder[0], outHolder)) {
                    raster.setMarker(outHolder[0]);
                }
            }

            return raster;
        }

        return null;
    }

    /**
     * Resources of 64 MiB (67,108,864 bytes) or more go to a TempFileStream and smaller ones to a
     * MemoryStream; for example, a 70,000,000-byte image takes the temp-file path and a
     * 1,000,000-byte one stays in memory.
     */
    private static Stream toStream(byte[] data) {
        if (data.length >= MAX_MEMORY_BYTES) {
            return new TempFileStream(data);
        }
        return new MemoryStream(data);
    }
}
