/*
 * Loads a raster image in two passes over the same input. The first pass detects the stream
 * layout, reads the header through a RasterReader, and wraps the stream in a StreamRasterImage.
 * The second pass is taken only when the detected format is 1: it rewinds and walks the stream's
 * blocks to pick up XMP metadata and a palette the header lacks. The header, metadata, format and
 * header reader are then combined into a RasterImage2, which the stream image links back to.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdata.ImageDataStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdata.RasterHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blockreaders.BlockReaderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xmpparsing.XmpParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster2.RasterReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster2.StreamRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.LoaderBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.rasterimages.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.rasterimage.RasterLoadException;
import com.belvovio.signature.internal.c.a.pd.internal.buffering.BufferOptions;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

public class RasterLoader extends LoaderBase implements ImageLoader {

    @Override
    public Image2 load(DataWriter dataWriter, DecodeOptions decodeOptions) {
        return readImage(dataWriter, decodeOptions);
    }

    private Image2 readImage(DataWriter input, DecodeOptions decodeOptions) {
        RasterHeader rasterHeader = new RasterHeader();
        // Rewinding is needed because layout detection and header reading must start at the first
        // byte, whatever position the caller left.
        input.seek(0L, 0);
        ImageStreamReader reader = new ImageStreamReader(input.getBaseStream());
        // detectLayout writes the detected format into this one-element array.
        final int[] outFormat = {0};
        RasterReader.detectLayout(reader, true, outFormat);
        int format = outFormat[0];
        ImageDataStream dataStream = new ImageDataStream(reader, 1048576L);
        RasterReader rasterReader = new RasterReader(reader, getDefaultSettings(), decodeOptions);
        boolean[] successContainer = {false};
        // The header reader may replace the header through this array, so the code continues with
        // newRasterHeader rather than the instance created above.
        final RasterHeader[] rasterHeaderContainer = {rasterHeader};
        successContainer[0] = rasterReader.getHeaderReader().read(dataStream, rasterReader.getHeaderReader().getFormat(), rasterHeaderContainer);
        RasterHeader newRasterHeader = rasterHeaderContainer[0];
        // A header that fails to read stops loading with RasterLoadException before any image
        // object is created.
        if (!successContainer[0]) {
            throw new RasterLoadException("ERROR : failed to read the header");
        }
        StreamRasterImage image = new StreamRasterImage(dataStream, rasterReader);
        // The stream is rewound again so the block walk below starts at the first block.
        input.seek(0L, 0);
        BaseStream stream = input.getBaseStream();
        XmpMetadata xPacket = null;
        if (format == 1) {
            while (stream.getPosition() < stream.getLength()) {
                ImageBlock block = BlockReaderFactory.create(stream).read(stream);
                if (TypeHelper.isInstanceOf(block, TextBlock.class)) {
                    String xml = ((TextBlock) block).getContent().getText();
                    XmpParser parser = new XmpParser(xml, false);
                    // Each text block is parsed as XMP and replaces any earlier result, so the
                    // last one in the stream wins.
                    xPacket = parser.parse();
                }
                if (!(block instanceof DataBlock)) continue;
                DataBlock dataBlock2 = (DataBlock) block;
                BaseStream dataStream1 = dataBlock2.getPayload();
                // Only the first data block with a non-null payload supplies the palette, and only
                // while the header has none; later data blocks are skipped.
                if (newRasterHeader.getPalette() != null || dataStream1 == null) continue;
                byte[] palette = (byte[]) RasterFactory.create(0).newArray(Byte.TYPE, dataStream1.getLength());
                dataStream1.read(palette, 0, palette.length);
                newRasterHeader.setPalette(palette);
                // The mask widens the int length to an unsigned long, so a 768-byte payload gives
                // a data size of 768.
                newRasterHeader.setDataSize(palette.length & 0xFFFFFFFFL);
            }
        }
        RasterImage2 rasterImage = RasterImage2.fromFrame(newRasterHeader,
                rasterReader.getHeaderReader().getFormat().getNames(),
                xPacket,
                format,
                rasterReader.getHeaderReader(),
                image);
        // The stream image keeps a link to the RasterImage2 that wraps it.
        image.setImage(rasterImage);
        if (decodeOptions != null) {
            if (decodeOptions.getProgressHandler() != null) {
                rasterImage.setProgressHandler(decodeOptions.getProgressHandler());
            }

            // Buffer settings are forwarded only when the options are BufferOptions; null options
            // skip both this step and the progress handler.
            if (decodeOptions instanceof BufferOptions) {
                image.setDecodeOptions((BufferOptions) decodeOptions);
            }
        }

        return rasterImage;
    }
}
