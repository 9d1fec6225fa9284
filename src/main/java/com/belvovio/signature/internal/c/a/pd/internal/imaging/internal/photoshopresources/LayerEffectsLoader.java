/*
 * Recognises a resource record by its 8-byte header and decodes its payload into a LayerEffects
 * object. load reads the 4-byte payload length and checks two version fields. It then walks the
 * descriptor either straight from the input stream or from an in-memory copy of the payload,
 * depending on parseDirect. The recursive parseLayerRecords adds every descriptor item to the
 * effects and lifts blend mode, opacity and an RGB colour out of object items. The raw payload is
 * stored on the result, and the stream is left just past the payload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerEffects;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ByteStreamAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.RawDataValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.LayerEffectApplier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * matches reads from wherever the stream currently stands, but load seeks to fixed offsets, so
 * load does not depend on where matches left the stream.
 */
public class LayerEffectsLoader implements ResourceHandler {
    /**
     * Chooses the parse source in load: true, the default, reads the descriptor from the caller's
     * stream; false re-reads it from a copy of the payload bytes.
     */
    private boolean parseDirect = true;
    /**
     * Index 0, 1 or 2 of a key in this list decides whether a colour component fills red, green or
     * blue in parseLayerRecords.
     */
    public static final FontFormatList RGB_CHANNEL_KEYS = new FontFormatList("Rd  ", "Grn ", "Bl  ");

    public boolean getParseDirect() {
        return this.parseDirect;
    }

    public void setParseDirect(boolean parseDirect) {
        this.parseDirect = parseDirect;
    }

    @Override
    public boolean canRead(ImageStream stream, int version) {
        // Delegating means canRead consumes the same 8 header bytes that matches does.
        return matches(stream, version);
    }

    /**
     * Reads 8 bytes from the current position, which advances the stream, and compares them as two
     * 32-bit values against the fixed signature and this loader's key.
     */
    public boolean matches(ImageStream stream, int version) {
        byte[] header = new byte[8];
        boolean result;
        // A short read, with fewer than 8 bytes left, gives no match rather than an error.
        if (stream.read(header) == 8) {
            // "8BIM" signature followed by the resource key
            int signature = ByteConverter.readInt32(header, 0);
            int key = ByteConverter.readInt32(header, 4);
            result = signature == 943868237 && 1818654770 == key;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public SignatureRecord load(ImageStream stream, int version) {
        // Record layout: bytes 0 to 7 are the header, 8 to 11 the payload length, and the payload
        // starts at 12.
        stream.seek(8L, 0);
        int length = ByteConverter.readInt32(BinaryIo.readBytes(stream, 4L), 0);
        // position is 12 here and is used at the end to skip exactly past the payload.
        long position = stream.getPosition();
        byte[] data = BinaryIo.readBytes(stream, (long) length);
        // The whole payload has just been read into data, so the stream goes back to 12 to read
        // the two version fields that open the payload.
        stream.seek(12L, 0);
        if (ByteConverter.readInt32(BinaryIo.readBytes(stream, 4L), 0) != 0) {
            throw new DescriptorException("Wrong effects version specified for lfx2 resource");
        } else if (ByteConverter.readInt32(BinaryIo.readBytes(stream, 4L), 0) != 16) {
            throw new DescriptorException("Wrong descriptor version specified for lfx2 resource");
        } else {
            LayerEffects effects = new LayerEffects();
            LayerEffects result;
            // On this path the stream is at offset 20, just after the two version fields.
            if (this.parseDirect) {
                String[] name = new String[]{null};
                DescriptorString[] classId = new DescriptorString[]{null};
                // One-element arrays act as out-parameters; the shown parse never replaces
                // target[0], so result is the same object as effects.
                LayerEffects[] target = new LayerEffects[]{effects};
                parseLayerRecords(stream, name, classId, target);
                result = target[0];
            } else {
                MemoryStream2 memoryStream = new MemoryStream2(data);
                try {
                    ImageStream nestedStream = new ImageStream(memoryStream, true);
                    try {
                        // Offset 8 inside data skips the two version fields, matching offset 20 of
                        // the outer stream.
                        nestedStream.seek(8L, 0);
                        String[] name = new String[]{null};
                        DescriptorString[] classId = new DescriptorString[]{null};
                        LayerEffects[] target = new LayerEffects[]{effects};
                        parseLayerRecords(nestedStream, name, classId, target);
                        result = target[0];
                    } finally {
                        // The nested stream is closed before its backing memory stream is
                        // disposed.
                        nestedStream.close();
                    }
                } finally {
                    memoryStream.dispose();
                }
            }

            // The stored data includes the two version fields at its start.
            result.setData(data);
            // The final position depends only on the declared length: a length of 100 gives 12 +
            // 100 = 112, however far parsing read. On the copy path the outer stream is still at
            // 20, so this seek is what moves it past the payload.
            stream.seek(position + (long) data.length, 0);
            return result;
        }
    }

    /**
     * Reads a length-prefixed UTF-16 name, a length-prefixed class id and a 4-byte item count,
     * then reads that many items into effects[0]. A count of zero or less reads no items.
     */
    private static void parseLayerRecords(ImageStream stream, String[] name, DescriptorString[] classId, LayerEffects[] effects) {
        name[0] = BinaryIo.readPrefixedUtf16String(stream);
        classId[0] = new DescriptorString(BinaryIo.readPrefixedBytes(stream));
        int count = ByteConverter.readInt32(BinaryIo.readBytes(stream, 4L), 0);

        for (int i = 0; i < count; ++i) {
            // Items are read through the ImageStream's base stream, while the prefixed fields
            // around them are read through the ImageStream itself.
            DescriptorItem item = ResourceItemFactory.createItem(stream.getBaseStream());
            effects[0].addEffect(item);
            LayerEffectApplier.apply(item, effects[0]);
            if (TypeHelper.isInstance(item, ObjectValue.class)) {
                ObjectValue objectValue = (ObjectValue) item;
                // Counts the recognised properties of this object item. Each object item resets
                // the count and rewrites the enabled flag, so the last object item decides it. A
                // key that appears twice is counted twice, which pushes found past 3 and leaves
                // the effects disabled.
                int found = 0;

                for (DescriptorItem child : objectValue.getItems()) {
                    if (TypeHelper.isInstance(child, EnumValue.class)) {
                        EnumValue enumValue = (EnumValue) child;
                        if (StringUtils.isSameKey(enumValue.getTypeId().getText(), "BlnM")) {
                            effects[0].setBlendMode(EffectResourceConverter.decodeBlendMode(enumValue));
                            ++found;
                        }
                    }

                    if (child instanceof UnitFloatValue) {
                        UnitFloatValue unitFloatValue = (UnitFloatValue) child;
                        if (StringUtils.isSameKey(unitFloatValue.getKey().getText(), "Opct")) {
                            // The descriptor holds a percentage, so 75 becomes 0.75.
                            effects[0].setOpacity(unitFloatValue.getValue() / 100.0D);
                            ++found;
                        }
                    }

                    if (child instanceof ObjectValue) {
                        ObjectValue colorValue = (ObjectValue) child;
                        if (StringUtils.isSameKey(colorValue.getKey().getText(), "Clr ")) {
                            DescriptorItem[] components = colorValue.getItems();
                            // -1 marks a channel that has not been seen yet.
                            int red = -1;
                            int green = -1;
                            int blue = -1;

                            for (DescriptorItem component : components) {
                                if (TypeHelper.isInstance(component, DoubleValue.class)) {
                                    DoubleValue doubleValue = (DoubleValue) component;
                                    // Keys outside the list fall to the default branch and are
                                    // ignored.
                                    switch (RGB_CHANNEL_KEYS.indexOf(doubleValue.getKey().getText())) {
                                        case 0:
                                            red = TypeHelper.toInt(doubleValue.getValue());
                                            break;
                                        case 1:
                                            green = TypeHelper.toInt(doubleValue.getValue());
                                            break;
                                        case 2:
                                            blue = TypeHelper.toInt(doubleValue.getValue());
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            // The colour is set only when all three channels were found: Rd 255,
                            // Grn 128 and Bl 0 give fromArgb(255, 255, 128, 0), which is fully
                            // opaque.
                            if (red != -1 && green != -1 && blue != -1) {
                                effects[0].setTransform(Color2.fromArgb(255, red, green, blue));
                                ++found;
                            }
                        }
                    }
                }

                // enabled only when blend mode, opacity and color were all present
                effects[0].setEnabled(found == 3);
            }

            // When the factory returns null, this branch reads the item's key and 4-byte type
            // itself so that the next item starts at the right place. Any other type reads nothing
            // more.
            if (item == null) {
                DescriptorString key = new DescriptorString(BinaryIo.readPrefixedBytes(stream));
                int itemType = ByteConverter.readInt32(BinaryIo.readBytes(stream, 4L), 0);
                // unrecognised items: raw data, nested descriptor or boolean
                if (itemType == 1952740449) {
                    // A 4-byte length comes first and then that many bytes, which moves the stream
                    // past the value.
                    new ByteStreamAnnotation(key).setData(BinaryIo.readBytes(stream, (long) ByteConverter.readInt32(BinaryIo.readBytes(stream, 4L), 0)));
                } else if (itemType == 1331849827) {
                    // Nested items are added to the same effects; fresh holders keep the outer
                    // name and class id unchanged.
                    parseLayerRecords(stream, new String[]{null}, new DescriptorString[]{null}, effects);
                } else if (itemType == 1651470188) {
                    // Exactly one byte is consumed for this type.
                    new RawDataValue(key, itemType).setData(BinaryIo.readBytes(stream, 1L));
                }
            }
        }
    }
}
