/*
 * Parses a layer effects resource. It checks an 8-byte signature and key, reads the block length,
 * copies the whole block as the payload and checks two version fields. The descriptor is then
 * parsed either straight from the source stream or from an in-memory copy of the block, depending
 * on readInPlace. readDescriptor adds every entry to one shared resource, lets LayerEffectFactory
 * build effects from it, and pulls blend mode, opacity and colour from object entries. Seeks here
 * are absolute, so readResource does not depend on where isValidHeader left the stream.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.lib.imaging.core.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.lib.imaging.core.internal.curves.ResourceBlockFactory;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.lib.imaging.core.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.LayerEffectFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.RawRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class EffectsResourceReader implements PsdResourceReader {
    /**
     * Chooses the parse path in readResource: true parses from the source stream, false from a
     * memory stream over the copied block; the payload and final stream position are set the same
     * way on both paths.
     */
    private boolean readInPlace = true;

    public boolean getReadInPlace() {
        return readInPlace;
    }

    public void setReadInPlace(boolean value) {
        readInPlace = value;
    }

    @Override
    public boolean isValidHeader(StreamContainer stream, int sig) {
        boolean result = false;
        byte[] data = new byte[8];
        // With fewer than 8 bytes available, result stays false instead of decoding a partial
        // header; a successful read advances the stream by 8 bytes.
        if (stream.read(data) == 8) {
            int id = BitConverter2.readInt(data, 0x00);
            int key = BitConverter2.readInt(data, 0x04);
            // Both words must match, so a known signature paired with any other key is rejected by
            // this reader.
            result = id == 0x3842494D && 0x6c667832 == key;
        }
        return result;
    }

    @Override
    public PsdHeader readResource(StreamContainer stream, int sig) {
        // skip signature and key so far
        stream.seek(8L, 0);

        // read the total length of an lfx2 resource data
        int totalBlockLength = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 0x04), 0x00);
        // Position just after the length field, kept so the stream can be moved past the block at
        // the end.
        long nBlockStart = stream.getPosition();
        // Copies the whole block, version fields included; it becomes the payload and the source
        // for the in-memory parse. This read moves the stream to the block end, hence the seek
        // back to offset 12.
        byte[] imageResourceData = PsdStreamUtils.readBytes(stream, totalBlockLength);

        // go back to the versions at the start of the block data
        stream.seek(12L, 0);

        // ---- effects version
        byte[] data = PsdStreamUtils.readBytes(stream, 0x04);
        int effectsVersion = BitConverter2.readInt(data, 0x00);
        // A non-zero effects version aborts with PsdImageException before any descriptor data is
        // read.
        if (effectsVersion != 0) {
            throw new PsdImageException("Wrong effects version specified for lfx2 resource");
        }
        // ---- end effects version

        // ---- descriptor version
        data = PsdStreamUtils.readBytes(stream, 0x04);
        int descVersion = BitConverter2.readInt(data, 0x00);
        // The descriptor version must be 16 (0x10); any other value aborts here.
        if (descVersion != 0x10) {
            throw new PsdImageException("Wrong descriptor version specified for lfx2 resource");
        }
        // ---- end descriptor version

        final LayerEffectsResource layerEffectsResource = new LayerEffectsResource();
        LayerEffectsResource resource;
        if (readInPlace) {
            String name = null;
            ClassId classId = null;
            // Single-element arrays act as out-parameters; readDescriptor fills the resource
            // through resourceOut[0].
            LayerEffectsResource[] resourceOut = {layerEffectsResource};
            readDescriptor(stream, new String[]{name}, new ClassId[]{classId}, resourceOut);
            resource = resourceOut[0];
        } else {
            MemoryStream memoryStream = new MemoryStream(imageResourceData);
            try {
                StreamContainer tempStream = new StreamContainer(memoryStream, true);
                try {
                    //Skip versions
                    tempStream.seek(8L, 0);
                    String name = null;
                    ClassId classId = null;
                    LayerEffectsResource[] resourceOut = {layerEffectsResource};
                    readDescriptor(tempStream, new String[]{name}, new ClassId[]{classId}, resourceOut);
                    resource = resourceOut[0];
                } finally {
                    // Runs even if the parse throws; the container is closed before the memory
                    // stream is disposed.
                    tempStream.close();
                }
            } finally {
                memoryStream.dispose();
            }
        }

        resource.setPayload(imageResourceData);
        // Moves by the copied length, not by what the parse consumed: a block starting at 12 with
        // length 500 leaves the stream at 512.
        stream.seek(nBlockStart + imageResourceData.length, 0);

        return resource;
    }

    /**
     * Reads the descriptor name and class id, then a 4-byte entry count, then that many entries; a
     * zero or negative count reads nothing more.
     */
    private static void readDescriptor(StreamContainer stream, final String[] name, final ClassId[] classId, final LayerEffectsResource[] resource) {
        int items;
        name[0] = PsdStreamUtils.readLittleEndianUnicode(stream);
        classId[0] = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
        int count = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 0x04), 0x00);

        String innerDescriptorName = null;
        ClassId innerDescriptorClassId = null;
        for (int i = 0; i < count; i++) {
            // Entries are read from the container's inner stream, and each one is both stored and
            // passed to the effect factory.
            ImageResourceBlock descriptorEntry = ResourceBlockFactory.readBlock(stream.getInnerStream());
            resource[0].addDescriptor(descriptorEntry);
            LayerEffectFactory.createEffect(descriptorEntry, resource[0]);
            if (TypeHelper.isInstanceOf(descriptorEntry, ObjectItem.class)) {
                ObjectItem objectItem = (ObjectItem) descriptorEntry;
                // Counts matches among blend mode, opacity and colour for this object entry only.
                int foundFields = 0;
                for (ImageResourceBlock item : objectItem.getItems()) {
                    if (TypeHelper.isInstanceOf(item, EnumItem.class)) {
                        EnumItem enumItem = (EnumItem) item;
                        if (StringFormatter.isEqual(enumItem.getEnumTypeId().toAsciiString(), "BlnM")) {
                            resource[0].setSequence(PsdDescriptors.toBlendCode(enumItem));
                            foundFields += 1;
                        }

                    }
                    if (item instanceof NumberRecord) {
                        NumberRecord numberRecord = (NumberRecord) item;
                        if (StringFormatter.isEqual(numberRecord.getKey().toAsciiString(), "Opct")) {
                            // Stored as a fraction: a value of 75 becomes 0.75 and 100 becomes
                            // 1.0.
                            resource[0].setOpacity(numberRecord.getValue() / 100.0d);
                            foundFields += 1;
                        }
                    }
                    if (item instanceof ObjectItem) {
                        ObjectItem objItem2 = (ObjectItem) item;
                        if (StringFormatter.isEqual(objItem2.getKey().toAsciiString(), "Clr ")) {
                            ImageResourceBlock[] items2 = objItem2.getItems();
                            // -1 marks a channel that has not been seen; a colour is set only if
                            // all three are found.
                            int red = -1;
                            int green = -1;
                            int blue = -1;
                            for (ImageResourceBlock colorEntry : items2) {
                                if (TypeHelper.isInstanceOf(colorEntry, DoubleItem.class)) {
                                    DoubleItem channelItem = (DoubleItem) colorEntry;
                                    // The key's position in channelNames selects the channel (0
                                    // red, 1 green, 2 blue); keys that map to no case are ignored.
                                    switch (channelNames.indexOf(channelItem.getKey().toAsciiString())) {
                                        case 0:
                                            // A channel value of 255.0 becomes 255.
                                            red = TypeHelper.toInt(channelItem.getValue());
                                            break;
                                        case 1:
                                            green = TypeHelper.toInt(channelItem.getValue());
                                            break;
                                        case 2:
                                            blue = TypeHelper.toInt(channelItem.getValue());
                                            break;
                                    }
                                }
                            }
                            if (red != -1 && green != -1 && blue != -1) {
                                // Alpha is fixed at 0xFF, so the colour is always opaque.
                                resource[0].setColor(Color.fromArgb(0xFF, red, green, blue));
                                foundFields += 1;
                            }
                        }
                    }
                }
                // Enabled only when exactly three matches were counted: blend mode and opacity
                // without a colour give 2, so the effect is disabled. Each object entry overwrites
                // the flag set by the one before it.
                resource[0].setEnabled(foundFields == 0x03);
            }
            // When the factory returns no block, the class id and a 4-byte type tag are read here
            // instead.
            if (descriptorEntry == null) {
                ClassId readClassId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
                items = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 0x04), 0x00);
                // This tag is followed by a 4-byte length and that many bytes of data.
                if (items == 0x74647461) {
                    ByteArrayRecord extRecord = new ByteArrayRecord(readClassId);
                    extRecord.setData(PsdStreamUtils.readBytes(
                            stream,
                            BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 0x04), 0x00)));
                } else if (items == 0x4F626A63) {
                    // A nested descriptor is parsed recursively into the same resource, so its
                    // entries and effects join those of the outer one.
                    innerDescriptorName = null;
                    innerDescriptorClassId = null;
                    readDescriptor(stream, new String[]{innerDescriptorName}, new ClassId[]{innerDescriptorClassId}, resource);
                } else if (items == 0x626F6F6C) {
                    // This tag carries a single byte of data; tags other than these three read
                    // nothing more.
                    RawRecord rawRecord = new RawRecord(readClassId, items);
                    rawRecord.setData(PsdStreamUtils.readBytes(stream, 0x01));
                }
            }
        }
    }

    /**
     * Four-character keys padded with spaces; their order gives the red, green and blue indexes
     * used in the switch above.
     */
    public static final StringIndexMap channelNames = new StringIndexMap(new String[]{"Rd  ", "Grn ", "Bl  "});
}
