/*
 * Reads one embedded raster image record into a RasterImage2 and registers it in the current
 * node's image map, under the index read first from the record. Below version 500 the record holds
 * a whole file, which is checked by its two leading bytes and copied as raw bytes. From 500 up, a
 * prefix that depends on the version is skipped, and readBitmapHeader reads the dimensions, an
 * optional palette and the pixel data. From version 700 the record can also point at a second
 * bitmap, which is read the same way into a new RasterImage2 and stored in the node's alternate
 * image map under the same index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ColorInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.color.ColorTableReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.RasterImage2;

/**
 * Reads an embedded image record.
 */
public class ImageBlockReader extends RecordHandler
{
    /**
     * Parses the current record.
     *
     * @param imageStreamReader The record reader.
     * @param doc               The document reader.
     * @param element           The content element.
     * @param recordNumber      The record number.
     */
    @Override
    protected void parseRecord(ImageStreamReader imageStreamReader, CdrDocumentReader doc, Element2 element,
                               int recordNumber)
    {
        final RasterImage2 image =
                TypeHelper.<RasterImage2>cast(element, RasterImage2.class);
        if (image == null)
        {
            return;
        }

        // The image maps in both branches are keyed by this index.
        int ind = imageStreamReader.readPrecisionIntOrDefault(doc.getColorDepth());
        BaseStream ms = imageStreamReader.getStream();
        Document2 node = doc.getCurrentNode();
        if (doc.getVersion() < 500)
        {
            // this is a bitmap?
            if ((imageStreamReader.readByte() & 0xff) != 66)
            {
                return;
            }

            // still bitmap?
            if ((imageStreamReader.readByte() & 0xff) != 77)
            {
                return;
            }

            // The rewind below covers the two checked bytes plus this four-byte size, so the
            // buffer read next begins at the first checked byte and fileSize is measured from
            // there.
            int fileSize = imageStreamReader.readInt();
            // seek origin 1 is relative to the current position; rewind to the signature
            ms.seek(-6, 1);

            // the declared file size must fit into the remaining data
            if (fileSize <= 0 || fileSize > imageStreamReader.getRemaining())
            {
                return;
            }

            final byte[] streamData = imageStreamReader.readBytes(fileSize);
            // A short read leaves the image without a buffer and out of the node's image map.
            if (streamData.length == 0 || fileSize != streamData.length)
            {
                return;
            }

            image.setBuffer(streamData);
            image.setObjectIndex(ind);
            node.getImages().put(ind, image);
        }
        else
        {
            long v3Offset = 0;
            if (doc.getVersion() < 600)
            {
                ms.seek(14, 1);
            }
            else if (doc.getVersion() < 700)
            {
                ms.seek(46, 1);
            }
            else
            {
                ms.seek(4, 1);
                // Both offsets read below are relative to startOffset. After the 12 + 4 + 4 + 12
                // bytes that follow, the stream sits at startOffset + 32, so any other
                // nextRecordOffset means color data comes before the bitmap.
                long startOffset = ms.getPosition();
                ms.seek(12, 1);
                int nextRecordOffset = imageStreamReader.readInt();
                int alternateImageOffset = imageStreamReader.readInt();
                ms.seek(12, 1);
                if (ms.getPosition() != startOffset + nextRecordOffset)
                {
                    ms.seek(189, 1);
                    ColorInfo color = imageStreamReader.readRecordHeader(doc.getVersion());
                    color.setBlue(ColorTableReader.readColorTable(color, doc.getResources()));
                    image.setEntries(new ObjectList<ColorInfo>(
                            new ColorInfo[] {color}));

                    // Jumping to the recorded offset puts the stream at the same place however
                    // many bytes the color reading used.
                    ms.setPosition(startOffset + nextRecordOffset);
                }

                ms.seek(14, 1);
                // A zero or negative offset means there is no alternate bitmap; v3Offset stays 0
                // and the later block is skipped.
                if (alternateImageOffset > 0)
                {
                    v3Offset = startOffset + alternateImageOffset;
                }
            }

            // The main header is read with isV3 false, so it may carry a palette.
            readBitmapHeader(imageStreamReader, image, false);
            image.setObjectIndex(ind);
            node.getImages().put(ind, image);

            if (v3Offset > 0)
            {
                // seek origin 0 is relative to the stream start
                ms.seek(v3Offset, 0);
                // As with the main image in version 700 and up, 14 bytes come before the alternate
                // bitmap's header.
                ms.seek(14, 1);
                RasterImage2 alternateImage = new RasterImage2();
                readBitmapHeader(imageStreamReader, alternateImage, true);
                alternateImage.setObjectIndex(ind);
                node.getAlternateImages().put(ind, alternateImage);
            }
        }
    }

    /**
     * Reads the fixed header fields in stream order, then an optional palette, then at most
     * tempDataSize bytes of pixel data into the image. Passing isV3 as true turns the palette off.
     * A data size of zero or less stops after the header and palette without setting a buffer.
     */
    private static void readBitmapHeader(ImageStreamReader imageStreamReader, RasterImage2 image, boolean isV3)
    {
        image.setWidth(imageStreamReader.readInt());
        BaseStream ms = imageStreamReader.getStream();
        ms.seek(4, 1);

        image.setHeight(imageStreamReader.readInt());
        image.setStride(imageStreamReader.readInt());
        ms.seek(4, 1);
        image.setBitsPerComponent(imageStreamReader.readInt());
        image.setDataLength(imageStreamReader.readInt());

        final int tempDataSize = imageStreamReader.readInt();

        ms.seek(4 * 8, 1);

        // This test uses the bits per component and height stored just above, so those setters must run
        // before it.
        if (image.getBitsPerComponent() < 24 && image.getHeight() != 5 && image.getHeight() != 6 && !isV3)
        {
            ms.seek(2, 1);
            // The count is read as unsigned, so a stored 0xFFFF becomes 65535 rather than -1.
            int paletteSize = imageStreamReader.readShort() & 0xffff;
            // each palette entry takes three bytes
            if ((paletteSize & 0xffff) > imageStreamReader.getRemaining() / 3)
            {
                paletteSize = ((int) (imageStreamReader.getRemaining() / 3));
            }

            int[] rgb = new int[paletteSize & 0xffff];
            image.setPalette(rgb);
            for (int i = 0; i < (paletteSize & 0xffff); i++)
            {
                // Each entry packs its three bytes low byte first: the bytes 0x10, 0x20, 0x30 give
                // 0x302010.
                rgb[i] = imageStreamReader.readByte() & 0xff | (imageStreamReader.readByte() & 0xff) << 8
                        | (imageStreamReader.readByte() & 0xff) << 16;
            }
        }

        if (tempDataSize <= 0)
        {
            return;
        }

        // do not read more data than the stream holds
        int dataSize = tempDataSize;
        if (dataSize > imageStreamReader.getRemaining())
        {
            // The cast fits an int because it only runs when the remaining count is below the int
            // tempDataSize.
            dataSize = (int) imageStreamReader.getRemaining();
        }

        image.setBuffer(imageStreamReader.readBytes(dataSize));
    }
}
