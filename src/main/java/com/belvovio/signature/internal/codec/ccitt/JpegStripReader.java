/*
 * Reads a region from a single JPEG stream whose offset comes from tag 0x201 among the tags given
 * to readTags. readRegion hands an OffsetStripWriter to RegionTiler.processArea. For each piece,
 * the writer seeks to the offset, parses the whole JPEG, restores the stream position, reads the
 * piece's pixels and emits them. readTags must run before readRegion, or the offset stays zero.
 */
package com.belvovio.signature.internal.codec.ccitt;

import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.RegionTiler;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.a.g.state2.JpegParser;
import com.belvovio.signature.internal.core.api.impl.gfx.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.StrippedImageBase;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;

/**
 * Decodes a JPEG image stored at the offset given by tag 513.
 */
public class JpegStripReader extends StrippedImageBase {
    /**
     * Defaults to 0; when tag 0x201 appears more than once, the last one wins.
     */
    private long jpegOffset;
    private TiffDataType2[] tags;

    public JpegStripReader(TiffIfd ifd, int bitsPerSample, int samplesPerPixel) {
        super(ifd, bitsPerSample, samplesPerPixel);
    }

    public void readTags(TiffDataType2[] tags)
    {
        this.tags = tags;
        for (int i = 0; i < this.tags.length; i++) {
            switch (this.tags[i].getRawTag()) {
                // JPEGInterchangeFormat
                case 0x201:
                    // Takes the first element of the tag's value as a long array.
                    this.jpegOffset = TypeUtils.castTo(this.tags[i].getValue(), long[].class)[0];
                    break;
            }
        }
    }

    @Override
    public void readRegion(SeekableStream stream, ColorModel3 area, ScanDecoder scan)
    {
        OffsetStripWriter writer = new OffsetStripWriter(stream, scan, this.jpegOffset);
        RegionTiler.processArea(area.getRegion(), writer);
    }

    static class OffsetStripWriter implements LineReader {
        private final SeekableStream stream;
        private final ScanDecoder sink;
        private final long offset;

        public OffsetStripWriter(SeekableStream stream, ScanDecoder scan, long offset) {
            this.stream = stream;
            this.sink = scan;
            this.offset = offset;
        }

        @Override
        public void decodeRegion(ColorModel3 area)
        {
            JpegParser parser = new JpegParser();
            long saveSamplesPosition = stream.getPosition();
            // The mask reads the offset as an unsigned 32-bit value: a stored -1 becomes
            // 4294967295.
            stream.seek(offset & 0xFFFFFFFFL, 0);
            // The JPEG is parsed again for every piece the tiler produces.
            JpegImage2 jpeg = (JpegImage2) parser.readImage(new SubStream(stream.getBaseStream()), null);
            // Restored right after parsing, so the caller's stream position is unchanged.
            stream.setPosition(saveSamplesPosition);
            int[] buffer = jpeg.readPixels(area.getRegion());
            // Emits the pixels with the piece's top-left and end corner points.
            sink.emitRow(area.getRegion(), buffer, new Point2(area.getX(), area.getY()), new Point2(area.getEndColumn(), area.getEndRow()));
        }
    }
}
