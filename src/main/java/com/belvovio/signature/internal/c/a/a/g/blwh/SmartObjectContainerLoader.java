/*
 * Recognizes a block by its key, checks that its descriptor version is 16, and reads the
 * descriptor into a DescriptorResource. Of the descriptor's items, only the one keyed "Clr " is
 * used; it is converted through PsdColorDescriptors.readColor. Afterwards the stream is moved to
 * the block end computed from the length field.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.engine.imaging.core.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DescriptorResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class SmartObjectContainerLoader implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice stream, int index) {
        boolean output = false;
        byte[] bytes;
        bytes = new byte[8];
        if (stream.read(bytes) == 8) {
            int signature = ByteConverter.readInt(bytes, 0);
            int type = ByteConverter.readInt(bytes, 4);
            // "8BIM" followed by the "SoCo" key
            output = signature == 943868237 && 1399800687 == type;
        }
        return output;
    }
    
    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice stream, int index) {
        stream.seek(8, 0);
        // One 8-byte read holds the length at 0 and the descriptor version at 4.
        byte[] bytes = TiffStrings.readBytes(stream, 8L);
        int length = ByteConverter.readInt(bytes, 0);
        if (ByteConverter.readInt(bytes, 4) != 16) {
            throw new InvalidStructureException("Wrong descriptor version specified for SoCoResource");
        }
        DescriptorResource value = new DescriptorResource();
        SmartObjectContainerLoader.readContents(stream, value);
        // The end is 8 + 4 + length, so length counts from after its own field and includes the
        // version.
        stream.seek(8L + 4L + length, 0);
        return value;
    }
    
    private static void readContents(StreamSlice stream, DescriptorResource value) {
        value.setNameAndClassId(TiffStrings.readSwappedUtf16String(stream),
                        new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream)));
        byte[] bytes = TiffStrings.readBytes(stream, 4L);
        int count = ByteConverter.readInt(bytes, 0);
        for (int i = 0; i < count; i++) {
            // Every counted item is read to keep the stream in step, even though all but the color
            // item are dropped.
            KeyedResource resourceItem = ResourceReader.read(stream.getBaseStream().toInputStream());
            // indexOf gives the name's index in clrKey, and 0 is its only entry; if several items
            // match, the last one read sets the descriptor.
            switch (SmartObjectContainerLoader.clrKey.indexOf(resourceItem.getKeyName().getName())) {
                case 0: 
                    // The cast assumes the color item is a DescriptorObject; any other type would
                    // throw ClassCastException.
                    DescriptorObject descriptorObject = (DescriptorObject) resourceItem;
                    value.setDescriptor(PsdColorDescriptors.readColor(descriptorObject).getDescriptor());
                    break;
                default:
                    break;
            }
        }
    }
    
    private static final KeywordTable clrKey = new KeywordTable("Clr ");
}
