/*
 * Shared base for smart object loaders. Subclasses supply the key that canDecode compares, through
 * getResourceId, and the object to fill, through createResource. readEmbeddedResource checks the
 * "soLD" tag, version 4 and descriptor version 16. It then reads the placed name, class id and
 * items, and pads to four bytes. readNamesAndItems is package-visible and also serves
 * PlacedLayerResourceLoader; it returns the name and class id through one-element arrays alongside
 * the item array.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.StubResourceItem;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ImageLayerBase;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ImageNode;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.engine.imaging.core.system.collections.generic.List;

public abstract class SmartObjectResourceLoader implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice stream, int index) {
        boolean output = false;
        byte[] bytes;
        bytes = new byte[8];
        if (stream.read(bytes) == 8) {
            int signature = ByteConverter.readInt(bytes, 0);
            int type = ByteConverter.readInt(bytes, 4);
            // "8BIM" followed by the key of the concrete loader
            output = signature == 943868237 && getResourceId() == type;
        }
        return output;
    }
    
    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice stream, int index) {
        // Origin 1 makes this a relative skip; the unsigned length that follows is read and
        // discarded.
        stream.seek(8L, 1);
        ByteConverter.readUint32(TiffStrings.readBytes(stream, 4L), 0);
        long position = stream.getPosition();
        // A new result object is created on every call, so reads never share state.
        ImageLayerBase value = createResource();
        byte[] bytes = TiffStrings.readBytes(stream, 8L);
        ImageNode.check(TiffStrings.readLatin1(bytes, 0, 4), "soLD",
                        SmartObjectResourceLoader.typeErrorMessage);
        value.setVersion(ByteConverter.readInt(bytes, 4));
        ImageNode.check(Integer.valueOf(value.getVersion()), Integer.valueOf(4),
                        "Wrong smart object resource vestion: must be 4");
        String placedName = null;
        ClassIdentifier classId = null;
        // Unlike the placed-layer layout, no warp version precedes this field; the descriptor
        // version is read on its own.
        value.setWarpDescriptorVersion(ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0));
        ImageNode.check(Integer.valueOf(value.getWarpDescriptorVersion()), Integer.valueOf(16),
                        "Wrong WarpDescriptorVersion in the smart object resource: must be 16");
        // the placed name and class id come back through one-element arrays
        String[] placedNames = { placedName };
        ClassIdentifier[] classIds = { classId };
        value.setItems(SmartObjectResourceLoader.readNamesAndItems(stream, placedNames, classIds));
        placedName = placedNames[0];
        classId = classIds[0];
        value.setPlacedName(placedName);
        value.setClassId(classId);
        // skip padding up to a four-byte boundary
        if ((stream.getPosition() - position) % 4L != 0) {
            // For example, 6 bytes consumed since position leaves remainder 2, so 2 more bytes are
            // skipped to reach 8.
            stream.seek(4L - (stream.getPosition() - position) % 4L, 1);
        }
        return value;
    }
    
    /**
     * Both arrays must have at least one element, because element 0 of each is overwritten with
     * the values read from the stream.
     */
    static KeyedResource[] readNamesAndItems(StreamSlice stream, String[] placedName,
                                             ClassIdentifier[] classId) {
        placedName[0] = TiffStrings.readSwappedUtf16String(stream);
        classId[0] = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));
        byte[] bytes = TiffStrings.readBytes(stream, 4L);
        List<KeyedResource> value = new List<KeyedResource>();
        int count = ByteConverter.readInt(bytes, 0);
        for (int i = 0; i < count; i++) {
            KeyedResource resourceItem = ResourceReader.read(stream.getBaseStream().toInputStream());
            // When ResourceReader.read returns null, a class id and a four-byte size are read and
            // wrapped in a StubResourceItem, so the list keeps one entry per counted item.
            if (resourceItem == null) {
                ClassIdentifier itemClassId = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));
                int itemDataSize = ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0);
                resourceItem = new StubResourceItem(itemClassId, itemDataSize);
            }
            value.addItem(resourceItem);
        }
        // A count of zero yields an empty array.
        return (KeyedResource[]) value.toArray(new KeyedResource[0]);
    }
    
    /**
     * This key is compared against the second four bytes in canDecode.
     */
    abstract int getResourceId();
    
    /**
     * This is called once per readEmbeddedResource call to supply the object that receives the
     * parsed fields.
     */
    abstract ImageLayerBase createResource();
    
    private static final String typeErrorMessage = StringUtils.join(
                    new String[] { "Wrong smart object resource data type: must be ", "soLD" });
}
