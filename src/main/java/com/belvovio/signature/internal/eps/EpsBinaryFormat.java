/*
 * Reads the binary EPS container: a 30-byte header holding three offset/size pairs and a 16-bit
 * checksum, followed by a PostScript section and optional WMF and TIFF previews. readImage reads
 * the header fields in order from position 4 and validates the checksum through computeChecksum.
 * It then parses the PostScript section's comments with the inherited parseHeader and copies the
 * two preview byte ranges. The stream is repositioned before every read because computeChecksum
 * and parseHeader both move it.
 */
package com.belvovio.signature.internal.eps;

import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsBinaryImage;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsImage;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.eps.DscComments;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class EpsBinaryFormat extends EpsFormat {
    /**
     * Position of the PostScript offset, the first of six consecutive int32 header fields that end
     * at byte 28.
     */
    private final static byte HEADER_OFFSET_POS = 4;
    private final static byte CHECKSUM_POS = 28;

    @Override
    public byte[] getSignature() {
        return DscComments.PREVIEW_MAGIC;
    }

    @Override
    public Encoding2 getEncoding() {
        return Encoding2.getBinaryEncoding();
    }

    @Override
    protected EpsImage readImage(Stream stream) {
        BinaryReader binaryReader = new BinaryReader(stream);
        long streamLength = stream.getLength();
        stream.setPosition(HEADER_OFFSET_POS);
        int levelPostOffset = binaryReader.readInt32();
        if (levelPostOffset < 30) {
            //offset is less than binary header size
            throw new ArgumentOutOfRangeException("EPS Binary PostScript offset is less than header size");
        }
        int levelPostSize = binaryReader.readInt32();
        // The PostScript size is clipped to the bytes left rather than rejected; a 1000-byte
        // stream with offset 30 and size 2000 gives size 970.
        if (streamLength < levelPostOffset + levelPostSize) {
            levelPostSize = (int) (streamLength - levelPostOffset);
        }

        int wmfOffset = binaryReader.readInt32();
        int wmfSize = binaryReader.readInt32();
        // A WMF or TIFF range that runs past the end of the stream is dropped entirely by setting
        // its size to 0.
        if (streamLength < wmfOffset + wmfSize) {
            wmfSize = 0;
        }
        int tiffOffset = binaryReader.readInt32();
        int tiffSize = binaryReader.readInt32();
        if (streamLength < tiffOffset + tiffSize) {
            tiffSize = 0;
        }

        int checksum = computeChecksum(binaryReader);
        stream.setPosition(CHECKSUM_POS);
        int headerCheckSum = binaryReader.readUInt16();
        // Only the low 16 bits are compared, and a stored value of 0 or 0xFFFF is accepted without
        // matching the computed sum.
        if ((headerCheckSum & 0xffff) != (checksum & 0xffff) &&
                (headerCheckSum & 0xffff) != 0xFFFF &&
                (headerCheckSum & 0xffff) != 0) {
            //Checksum validation failed
            throw new ArgumentException("EPS Binary header checksum is invalid");
        }

        EpsBinaryImage epsImage = null;
        if (levelPostSize > 0) {
            stream.setPosition(levelPostOffset);
            epsImage = TypeHelper.safeCast(parseHeader(stream, EpsBinaryImage.create()), EpsBinaryImage.class);
            if (epsImage == null) {
                return null;
            }
            // Packs the offset into the high 32 bits and the size into the low 32: offset 30 and
            // size 1000 give (30 << 32) | 1000. Because size is positive here, widening it adds no
            // sign bits.
            epsImage.setBinaryRange((long) levelPostOffset << 32 | levelPostSize);
        }

        byte[] wmf = new byte[wmfSize];
        if (wmfSize > 0) {
            stream.setPosition(wmfOffset);
            stream.read(wmf, 0, wmfSize);
        }

        byte[] tiff = new byte[tiffSize];
        if (tiffSize > 0) {
            stream.setPosition(tiffOffset);
            stream.read(tiff, 0, tiffSize);
        }

        // With no PostScript section the image is created empty, so parseHeader and its PostScript
        // version check are skipped.
        if (epsImage == null) {
            epsImage = EpsBinaryImage.create();
        }

        // load gets the text held by the image itself plus the WMF and TIFF bytes, which are empty
        // arrays when their sizes were 0.
        epsImage.load(epsImage.getPostScriptText(), wmf, tiff);
        return epsImage;
    }

    /**
     * XORs the fourteen 16-bit words in bytes 0 to 27, which is the whole header before the
     * checksum field; words 0x1234 and 0x00FF give 0x12CB. The stream is left at position 28.
     */
    private static int computeChecksum(BinaryReader binaryReader) {
        binaryReader.getBaseStream().setPosition(0L);
        int bytesSum = 0x0000;
        // XOR of the header words read from the start of the stream
        for (int i = 0; i < CHECKSUM_POS; i += 2) {
            bytesSum = (bytesSum & 0xffff ^ binaryReader.readUInt16() & 0xffff) & 0xffff;
        }

        return bytesSum;
    }
}
