/*
 * Reads a PNG stream chunk by chunk into a PngImage2. create rewinds, checks the eight-byte
 * signature, then repeatedly picks a chunk parser under a shared lock; applyChunk folds header,
 * palette, transparency, background, density, XMP and time chunks into one PngImageInfo, data
 * chunks are collected in order, and the end chunk builds the image with a decoder over those data
 * chunks. Chunks with no parser are skipped by their length, and the data stream wrapper is closed
 * on every exit.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.imagelib.engine.core.Color2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imagelib.engine.core.exceptions.ImageException;
import com.belvovio.signature.internal.imagelib.engine.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.imagelib.engine.core.exceptions.parsing.ParseError;
import com.belvovio.signature.internal.allocation.OptionsHolder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imagelib.engine.core.impl.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.imagelib.engine.core.impl.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.interlace2.AlphaApplier;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngBackgroundRgbChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngDataChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngEndChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngHeaderChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngPaletteChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngPhysicalChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.TimeChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.TransparencyChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.XmpChunk;
import com.belvovio.signature.internal.png.decode.PngDecoder;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImage2;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImageInfo;
import com.belvovio.signature.internal.imaging.engine.core.formats.pngparser.ChunkParser;
import com.belvovio.signature.internal.imaging.engine.core.formats.pngparser.PngChunkReader;
import com.belvovio.signature.internal.imagelib.engine.core.impl.pngsignature.PngSignature;
import com.belvovio.signature.internal.engine.lib.core.system.xmpparsing.XmpMetadataParser;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PngLoader extends OptionsHolder implements Factory {
    /**
     * Compares the next eight bytes read against the reference PNG signature and stops at the
     * first difference; the stream is left eight bytes further on, so callers rewind when they
     * need the start.
     */
    public static boolean matchesSignature(StreamSlice stream) {
        byte[] signature = new byte[8];
        stream.read(signature, 0, signature.length);
        byte[] refSignature = PngSignature.getSignature();
        boolean match = true;
        for (int i = 0; i < 8; i++) {
            if (signature[i] != refSignature[i]) {
                match = false;
                break;
            }
        }
        return match;
    }

    /**
     * Static and shared, so PngChunkReader.read is serialized across all loaders and threads;
     * reading the chunk body with readChunk happens outside the lock.
     */
    public static final Object chunkLock = new Object();

    @Override
    public Image2 create(StreamSlice stream, LoadContext context)  {
        stream.seekBegin();
        if (!matchesSignature(stream))
            throw new InvalidChecksumException("Not a valid png image.");
        PngDataStream png = new PngDataStream(stream.getBaseStream(), false);
        try {
            ItemList2<PngDataChunk> dataChunks = new ItemList2<PngDataChunk>();
            PngImageInfo info = new PngImageInfo();
            while (stream.getPosition() < stream.getLength()) {
                ChunkParser creator;
                synchronized (chunkLock) {
                    creator = PngChunkReader.read(png);
                }
                if (creator != null) {
                    PngChunk chunk = creator.readChunk(png, context);
                    // Data and end chunks reach the checks below because applyChunk returns false
                    // for them; each metadata chunk it accepts is consumed here and not stored in
                    // the list.
                    if (!applyChunk(chunk, info)) {
                        if (TypeUtils.isInstance(chunk, PngDataChunk.class)) {
                            dataChunks.addItem((PngDataChunk) chunk);
                        } else if (TypeUtils.isInstance(chunk, PngEndChunk.class)) {
                            // The image is built at the end chunk, so anything after it is never
                            // read, and the decoder receives every data chunk gathered so far.
                            PngImage2 img = PngImage2
                                    .create(info, new PngDecoder(info, dataChunks, context, getReference()));
                            img.setInfo(info);
                            return img;
                        }
                    }
                } else {
                    // With no parser for the chunk, the stream is moved by seek with origin 1 by
                    // the chunk length plus 8 bytes to pass over it.
                    png.seek(8 + png.getChunkLength(), 1);
                }
            }
            // Reaching the end of the stream without an end chunk yields null rather than an
            // image.
            return null;
        } finally {
            png.close();
        }
    }

    /**
     * Returns true when the chunk was absorbed into info and false for null, data, end and any
     * other unlisted chunk, which lets create decide what to keep; the transparency branch relies
     * on the colour type set by an earlier header chunk.
     */
    public static boolean applyChunk(PngChunk chunk, PngImageInfo info) {
        if (chunk == null) {
            return false;
        }
        if (chunk instanceof PngHeaderChunk) {
            PngHeaderChunk header = (PngHeaderChunk) chunk;
            info.setWidth(header.getWidth());
            info.setHeight(header.getHeight());
            info.setBitDepth(header.getBitDepth());
            info.setColorType(header.getColorType());
            info.setInterlaceMethod(header.getInterlaceMethod());
        } else if (chunk instanceof PngPaletteChunk) {
            info.setPalette(((PngPaletteChunk) chunk).getPalette());
        } else if (chunk instanceof TransparencyChunk) {
            TransparencyChunk trnsChunk = (TransparencyChunk) chunk;
            // For colour type 3 the alpha values are merged into the palette only if at least one
            // is below 0xFF; a fully opaque table leaves the palette as it is.
            if (info.getColorType() == 3) {
                boolean foundAlpha = false;
                for (byte b : trnsChunk.getData()) {
                    if ((b & 0xFF) != 0xFF) {
                        foundAlpha = true;
                        break;
                    }
                }
                if (foundAlpha) {
                    info.setPalette(AlphaApplier.applyAlpha(info.getPalette(), trnsChunk.getData()));
                }
                return true;
            } else if ((info.getColorType() == 0)
                    || (info.getColorType() == 2)) {
                // For colour types 0 and 2 a single transparent colour is recorded; any other
                // colour type leaves info unchanged yet still reports the chunk as handled.
                info.setTransparent(true);
                switch (info.getColorType()) {
                case 0:
                    if (trnsChunk.getData().length != 2)
                        throw new ImageException(StringUtils.EMPTY, new ParseError("Corrupt transparency chunk."));
                    // The two big-endian bytes form one gray sample used for all three channels,
                    // so 0x01 0x02 gives 258.
                    short gray = (short) ((((trnsChunk.getData()[0] & 0xFF) << 8) | (trnsChunk.getData()[1] & 0xFF)));
                    info.setTransparentColor(Color2.fromRgb(gray, gray, gray));
                    break;
                case 2:
                    if (trnsChunk.getData().length != 6)
                        throw new ImageException(StringUtils.EMPTY, new ParseError("Corrupt transparency chunk."));

                    // Each channel is a big-endian 16-bit sample, so bytes 0x00 0xFF give 255 for
                    // that channel.
                    int r = ((trnsChunk.getData()[0] & 0xFF) << 8) | (trnsChunk.getData()[1] & 0xFF);
                    int g = ((trnsChunk.getData()[2] & 0xFF) << 8) | (trnsChunk.getData()[3] & 0xFF);
                    int b = ((trnsChunk.getData()[4] & 0xFF) << 8) | (trnsChunk.getData()[5] & 0xFF);

                    info.setTransparentColor(Color2.fromRgb(r, g, b));
                    break;
                default:
                    throw new ArgumentOutOfRangeException2();
                }
            }
        } else if (chunk instanceof PngBackgroundRgbChunk) {
            PngBackgroundRgbChunk bkgd = (PngBackgroundRgbChunk) chunk;
            info.setHasBackground(true);
            info.setBackground(Color2.fromArgb(bkgd.getRgb()));
        } else if (chunk instanceof PngPhysicalChunk) {
            PngPhysicalChunk phys = (PngPhysicalChunk) chunk;
            info.setHasDensity(true);
            // 39.3701 is inches per metre, so pixels per unit are treated as per metre and rounded
            // half-even to per inch: 2835 becomes 72.007 and then 72.
            double inch = 39.3701;
            info.setDensityX(MathHelper.roundHalfEven(phys.getPixelsPerUnitX() / inch));
            info.setDensityY(MathHelper.roundHalfEven(phys.getPixelsPerUnitY() / inch));
        } else if (chunk instanceof XmpChunk) {
            XmpChunk xmpChunk = (XmpChunk) chunk;
            if (!StringUtils.isNullOrEmpty(xmpChunk.getXmpPacket())) {
                // A malformed XMP packet is ignored, leaving no XMP metadata set while the chunk
                // still counts as handled.
                try {
                    info.setXmpMetadata(new XmpMetadataParser(xmpChunk.getXmpPacket()).parse());
                } catch (RuntimeException e) {
                }
            }
        } else if (chunk instanceof TimeChunk) {
            TimeChunk timeChunk = (TimeChunk) chunk;
            info.setModifiedTime(timeChunk.getModifiedTime().format("G"));
        } else {
            return false;
        }
        return true;
    }
}
