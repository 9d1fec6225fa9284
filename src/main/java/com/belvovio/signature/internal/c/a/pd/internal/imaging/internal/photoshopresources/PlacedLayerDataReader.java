/*
 * Reads a PlLd (placed layer) resource from a stream into a PlacedLayerData object. canRead looks
 * at the next 8 bytes and accepts only the 8BIM signature followed by the PlLd key. createResource
 * skips those same 8 bytes, then reads the length, the type and version, a Pascal string, a fixed
 * 80-byte geometry block, the warp version pair and a descriptor, in that order. It then pads the
 * position to a 4-byte boundary.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PlacedLayerData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.WarpResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;

/// <summary>
/// Handles PlLd (PlacedLayerData) photoshop resource. 
/// </summary>
public class PlacedLayerDataReader implements ResourceHandler {
    /**
     * These messages are passed to WarpResource.checkEqual and are used when a read value differs
     * from the expected one.
     */
    private final static String versionError = "Wrong PlLd resource version: must be 3";
    private final static String dataTypeError = StringUtils.concat(new String[]{"Wrong PlLd resource data type: must be ", "plcL"});
    private final static String warpDescriptorError = "Wrong WarpDescriptorVersion in the PlLd resource: must be 16";
    private final static String warpVersionError = "Wrong WarpVersion in the PlLd resource: must be 0";

    @Override
    public final boolean canRead(DataWriter stream, int signature) {
        boolean ret = false;
        byte[] bytes = new byte[8];
        // A short read, for example at the end of the stream, leaves ret false, so the resource is
        // reported as unreadable.
        if (stream.read(bytes) == 8) {
            int par1 = ByteConverter.readInt(bytes, 0);
            int par2 = ByteConverter.readInt(bytes, 4);
            // "8BIM" signature followed by the "PlLd" key
            ret = ((par1 == 0x3842494D) && (0x506C4C64 == par2));
        }

        return ret;
    }


    @Override
    public final SignatureRecord createResource(DataWriter stream, int signature) {
        // Skips the 8 bytes of signature and key that canRead checked, counting from the current
        // position.
        stream.seek(8L, 1); // signature + resource id
        // The four length bytes are consumed so that reading continues at the body; their value is
        // discarded.
        ByteConverter.readIntAt(BinaryIo.readBytes(stream, 4), 0); // resource length, not used
        // Marks where the body starts; the padding at the end is measured from here.
        long begin = stream.getPosition();

        PlacedLayerData data = new PlacedLayerData();
        byte[] buff = BinaryIo.readBytes(stream, 8);

        // The first 4 bytes must spell plcL in ASCII and the next 4 must hold version 3, otherwise
        // checkEqual rejects the resource.
        WarpResource.checkEqual(Encoding2.getAscii().getString(buff, 0, 4), "plcL", dataTypeError);
        data.setVersion(ByteConverter.readInt(buff, 4));
        WarpResource.checkEqual(data.getVersion(), 3, versionError);
        String text = BinaryIo.readPascalString(stream);
        ContentDescriptor dd = new ContentDescriptor(text);
        data.setDescriptor(dd);

        // The 80-byte block holds four ints at offsets 0 to 15, then eight 8-byte doubles at
        // offsets 16 to 79; the last double starts at 16 + 7 * 8 = 72.
        buff = BinaryIo.readBytes(stream, 80);
        data.setHorizontalResolution(ByteConverter.readInt(buff, 0));
        data.setVerticalResolution(ByteConverter.readInt(buff, 4));
        data.setLeft(ByteConverter.readInt(buff, 8));
        data.setTop(ByteConverter.readInt(buff, 12));
        double[] transform = new double[8];
        data.setTransform(transform);

        for (int i = 0; i < 8; i++) {
            transform[i] = ByteConverter.readDouble(buff, 16 + i * 8);
        }

        String name = null;
        DescriptorString descriptor = null;
        buff = BinaryIo.readBytes(stream, 8);

        data.setWarpVersion(ByteConverter.readInt(buff, 0));
        // The warp version must be 0 and the warp descriptor version must be 16.
        WarpResource.checkEqual(data.getWarpVersion(), 0, warpVersionError);
        data.setWarpDescriptorVersion(ByteConverter.readInt(buff, 4));
        WarpResource.checkEqual(data.getWarpDescriptorVersion(), 16, warpDescriptorError);
        // These one-element arrays act as out parameters; readDescriptorItems fills them, and
        // their values are copied back afterwards.
        String[] nameRef = new String[]{name};
        DescriptorString[] descriptorRef = new DescriptorString[]{descriptor};
        data.setDescriptor(AbstractSmartObjectLoader.readDescriptorItems(stream, nameRef, descriptorRef));
        name = nameRef[0];
        descriptor = descriptorRef[0];
        data.setDescriptorName(name);
        data.setWarpDescriptor(descriptor);

        // The body is padded to a multiple of 4 bytes. For example, if 37 bytes have been
        // consumed, 37 % 4 = 1, so 3 bytes are skipped to reach 40.
        if ((stream.getPosition() - begin) % 4 != 0) {
            stream.seek(4 - ((stream.getPosition() - begin) % 4), 1);
        }
        return data;
    }
}
