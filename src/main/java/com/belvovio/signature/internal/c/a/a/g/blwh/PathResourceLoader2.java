/*
 * Recognizes a resource by its key and reads a versioned descriptor into StampSettings. Each
 * descriptor item is applied to a GradientFillSettings accumulator. Its data, name, scale, flags
 * and offset are then copied onto the result. After parsing, the stream is moved to the end of the
 * block computed from the length field, however much the descriptor actually consumed.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.engine.imaging.core.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.gradient.GradientFillSettings;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StampSettings;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class PathResourceLoader2 implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice stream, int index) {
        boolean output = false;
        byte[] bytes;
        bytes = new byte[8];
        if (stream.read(bytes) == 8) {
            int signature = ByteConverter.readInt(bytes, 0);
            int type = ByteConverter.readInt(bytes, 4);
            // "8BIM" followed by the "PtFl" key
            output = signature == 943868237 && 1349797484 == type;
        }
        return output;
    }
    
    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice stream, int index) {
        // Absolute offset 8 skips the signature and key, so the length field comes next.
        stream.seek(8, 0);
        int length = ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0);
        // Any descriptor version other than 16 stops parsing with InvalidStructureException.
        if (ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0) != 16) {
            throw new InvalidStructureException("Wrong descriptor version specified for PtFlResource");
        }
        StampSettings value = PathResourceLoader2.readDescriptor(stream);
        // Block end is 8 header bytes plus the 4-byte length field plus length, so the version
        // field counts inside length; for example, length 200 ends at 212.
        stream.seek(8L + length + 4L, 0);
        return value;
    }
    
    private static StampSettings readDescriptor(StreamSlice stream) {
        // The descriptor's name and class id are read only to advance the stream; their values are
        // dropped.
        TiffStrings.readSwappedUtf16String(stream);
        TiffStrings.readLengthPrefixedBytes(stream);
        int count = ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0);
        GradientFillSettings settings = GradientFillSettings.create();
        for (int i = 0; i < count; i++) {
            // Items are read through the base stream and folded into settings one at a time, using
            // the count read just before the loop.
            PsdColorDescriptors.readEffect(settings,
                            ResourceReader.read(stream.getBaseStream().toInputStream()));
        }
        StampSettings result = new StampSettings(settings.getData(), settings.getResourceName());
        result.setScale(settings.getScale());
        // The setters and getters are paired across different names: setLinked takes isTiled and
        // setAligned takes isEnabled.
        result.setLinked(settings.isTiled());
        result.setAligned(settings.isEnabled());
        result.setBox(new Point2(settings.getOffsetX(), settings.getOffsetY()));
        return result;
    }
}
