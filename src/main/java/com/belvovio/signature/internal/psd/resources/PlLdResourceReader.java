/*
 * Parses a placed-layer resource into PlacedLayerData. canRead checks the signature and key, and
 * read walks the payload in a fixed order, checking the type tag, version 3, warp version 0 and
 * descriptor version 16 with WarpResource.checkEqual. Between those checks it reads a counted
 * ASCII GUID and an 80-byte block of bounds and coefficients. Through
 * SmartObjectResourceReader.readLayerData it then reads the descriptor name, class id and items.
 * Finally it advances the stream so the consumed length is a multiple of 4.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.PlacedLayerData;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * PlLd resource reader
 */
public class PlLdResourceReader implements PsdResourceReader {

    /**
     * These message constants are the texts handed to checkEqual for the header checks that must
     * match.
     */
    private static final String DataTypeMessage =
            StringFormatter.join(new String[]{"Wrong PlLd resource data type: must be ", "plcL"});
    private static final String WrongVersionMessage = "Wrong PlLd resource version: must be 3";
    private static final String DescriptorVersionMessage =
            "Wrong WarpDescriptorVersion in the PlLd resource: must be 16";
    private static final String WarpVersionMessage =
            "Wrong WarpVersion in the PlLd resource: must be 0";

    /*
     * (non-Javadoc)
     * @see
     * com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader#canRead
     * (com.belvovio.signature.internal.c.a.i.StreamContainer, int)
     */
    @Override
    public final boolean canRead(final StreamContainer stream, final int resourceBlockSize) {
        boolean result = false;
        byte[] data = new byte[8];
        if (stream.read(data) == data.length) {
            // signature and resource key
            int signature = BitConverter2.readInt(data, 0);
            int plLd = BitConverter2.readInt(data, 4);
            result = (943868237 == signature) && (1349274724 == plLd);
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader#read
     * (com.belvovio.signature.internal.c.a.i.StreamContainer, int)
     */
    @Override
    public final PsdHeader read(final StreamContainer stream, final int resourceBlockSize) {
        // skip 8 bytes
        stream.seek(8, 1);
        // The seek before this is relative (origin 1), so read expects the stream to sit at the
        // signature. The 4 bytes read here are the size field that follows it.
        byte[] bytes = PsdStreamUtils.readBytes(stream, 4);
        // resource size, not used
        BitConverter2.readUnsignedInt(bytes, 0);
        // The padding at the end is measured from this position, just after the size field.
        final long plLdResourceStartPosition = stream.getPosition();
        final PlacedLayerData res = new PlacedLayerData();
        bytes = PsdStreamUtils.readBytes(stream, 8);

        String strValue = PsdStreamUtils.decodeLatin1(bytes, 0, 4);
        WarpResource.checkEqual(strValue, "plcL", PlLdResourceReader.DataTypeMessage);

        res.setVersion(BitConverter2.readInt(bytes, 4));
        WarpResource.checkEqual(res.getVersion(), 3, PlLdResourceReader.WrongVersionMessage);

        strValue = PsdStreamUtils.readCountedAscii(stream);
        res.setGuid(new Guid2(strValue));

        // The 80 bytes are four 4-byte ints (top, left, bottom, right at offsets 0 to 15) plus
        // eight 8-byte doubles (offsets 16 to 79).
        bytes = PsdStreamUtils.readBytes(stream, 80);
        res.setTop(BitConverter2.readInt(bytes, 0));
        res.setLeft(BitConverter2.readInt(bytes, 4));
        res.setBottom(BitConverter2.readInt(bytes, 8));
        res.setRight(BitConverter2.readInt(bytes, 12));

        final double[] coefficients = new double[8];
        res.setCoefficients(coefficients);
        for (int i = 0; i < 8; i++) {
            // Coefficient i lives at offset 16 + 8*i, so i = 7 reads offset 72, the last double in
            // the block.
            coefficients[i] = BitConverter2.readDouble(bytes, 16 + (i * 8));
        }

        // Warp data
        String name = null;
        ClassId classId = null;

        bytes = PsdStreamUtils.readBytes(stream, 8);
        res.setWarpVersion(BitConverter2.readInt(bytes, 0));
        WarpResource.checkEqual(res.getWarpVersion(), 0, PlLdResourceReader.WarpVersionMessage);

        res.setDescriptorVersion(BitConverter2.readInt(bytes, 4));
        WarpResource.checkEqual(res.getDescriptorVersion(), 16, PlLdResourceReader.DescriptorVersionMessage);

        // One-element arrays act as out-parameters: readLayerData writes the decoded name and
        // class id into slot 0.
        String[] nameRef = { name };
        ClassId[] classIdRef = { classId };
        final ImageResourceBlock[] data = SmartObjectResourceReader.readLayerData(stream, nameRef, classIdRef);
        name = nameRef[0];
        classId = classIdRef[0];

        res.setItems(data);
        res.setName(name);
        res.setClassId(classId);

        final long plLdResourceEndPosition = stream.getPosition();

        // Pad the resource to a multiple of 4 bytes.
        if ((plLdResourceEndPosition - plLdResourceStartPosition) % 4 != 0) {
            // Skips 4 - (length % 4) bytes; for example, 150 bytes consumed gives 150 % 4 = 2, so
            // 2 more bytes are skipped to reach 152.
            stream.seek(
                    4 - ((plLdResourceEndPosition - plLdResourceStartPosition) % 4), 1);
        }

        return res;
    }
}
