/*
 * Recognizes a block by its first two 32-bit words and decodes its descriptor into a RenderState.
 * readEmbeddedResource first copies the whole length-prefixed payload. It then rewinds to check
 * two version words and walks the descriptor, either from the source stream or from a memory copy,
 * as parseInPlace selects. readEffectsBlock reads the descriptor header and item count and adds
 * every item to one shared state. It picks blend mode, opacity and color out of descriptor items,
 * and in one branch recurses into nested objects with that same state. readBlock gathers the
 * payload in chunks of at most 64 KiB.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import java.io.ByteArrayOutputStream;

import com.belvovio.signature.internal.ext.lib.core.Color2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.ext.lib.core.graphics.items.RawDataItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.StubResourceItem;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.effects.EffectFactory;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class EffectsResourceParser implements Decoder {

    /**
     * The order fixes the switch indices in readEffectsBlock: "Rd  " is 0, "Grn " is 1 and "Bl  "
     * is 2, each padded with spaces to four characters.
     */
    public static final KeywordTable colorChannelKeys = new KeywordTable("Rd  ", "Grn ", "Bl  ");

    /**
     * With the default of true, the descriptor is parsed straight from the source stream unless a
     * caller turns this off.
     */
    private boolean parseInPlace = true;

    /**
     * Only affects calls to readEmbeddedResource made after it is set.
     */
    public void setParseInPlace(boolean value) {
        parseInPlace = value;
    }

    @Override
    public boolean canDecode(StreamSlice streamSlice, int i) {
        boolean inlined = false;
        byte[] header = new byte[8];
        // Reads from the current position without seeking, and a short read leaves the result
        // false.
        if (streamSlice.read(header) == 8) {
            int signature = ByteConverter.readInt(header, 0);
            int key = ByteConverter.readInt(header, 4);
            if (signature == 943868237 && 1818654770 == key) {
                inlined = true;
            }
        }
        return inlined;
    }

    @Override
    public SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        // Offset 8 skips the signature and key, and the next four bytes give the payload length,
        // counted from just after that field.
        streamSlice.seek(8, 0);
        int length = ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0);
        // Position is the payload start, offset 12, and is used at the end to place the stream
        // past the bytes actually read.
        long position = streamSlice.getPosition();
        // The payload is copied in full first, so it can be stored as raw data and, when
        // parseInPlace is false, parsed from memory.
        byte[] data = readBlock(streamSlice, length);

        // Rewinds to the payload start, because readBlock left the stream at the payload's end.
        streamSlice.seek(12, 0);
        // Version number (must be 0)
        if (ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0) != 0) {
            throw new InvalidStructureException("Wrong effects version specified for lfx2 resource");
        }
        // Descriptor version (must be 16)
        if (ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0) != 16) {
            throw new InvalidStructureException("Wrong descriptor version specified for lfx2 resource");
        }

        String mainKey = null;
        ClassIdentifier untypedName = null;
        RenderState state = new RenderState();
        if (parseInPlace) {
            // Single-element arrays act as out-parameters: readEffectsBlock writes slot 0, and the
            // values are copied back afterwards.
            String[] keyRef = new String[]{mainKey};
            ClassIdentifier[] nameRef = new ClassIdentifier[]{untypedName};
            RenderState[] stateRef = new RenderState[]{state};
            readEffectsBlock(streamSlice, keyRef, nameRef, stateRef);
            mainKey = keyRef[0];
            untypedName = nameRef[0];
            state = stateRef[0];
        } else {
            // data begins at stream offset 12, so its first eight bytes are the two version words
            // already checked.
            MemoryStream2 memoryStream = new MemoryStream2(data);
            try {
                StreamSlice slice = new StreamSlice(memoryStream, true);
                try {
                    // Skipping those eight bytes reaches the same descriptor start as the in-place
                    // path does at stream offset 20.
                    slice.seek(8L, 0);
                    String[] keyRef = new String[]{mainKey};
                    ClassIdentifier[] nameRef = new ClassIdentifier[]{untypedName};
                    RenderState[] stateRef = new RenderState[]{state};
                    readEffectsBlock(slice, keyRef, nameRef, stateRef);
                    mainKey = keyRef[0];
                    untypedName = nameRef[0];
                    state = stateRef[0];
                } finally {
                    slice.close();
                }
            } finally {
                memoryStream.dispose();
            }
        }
        state.setRawData(data);
        // Uses data.length rather than the declared length, so a truncated payload leaves the
        // stream at the end of what was read; for example, position 12 with 40 bytes read lands at
        // 52.
        streamSlice.seek(position + data.length, 0);
        return state;
    }

    /**
     * Reads the class name and class identifier into slot 0 of the ref arrays, then reads the item
     * count and that many items from the slice's base stream. Each item goes into the state before
     * EffectFactory sees it, and a count of zero or less reads no items.
     */
    private static void readEffectsBlock(StreamSlice stream, String[] mainKeyRef, ClassIdentifier[] untypedNameRef,
                                         final RenderState[] refState) {
        // 1. Top-level descriptor header.
        mainKeyRef[0] = (TiffStrings.readSwappedUtf16String(stream));

        untypedNameRef[0] = (new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream)));

        // 2. Descriptor content
        int descriptorItemCount = ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0);
        for (int descriptorIndex = 0; descriptorIndex < descriptorItemCount; ++descriptorIndex) {
            // Get next item
            KeyedResource item = ResourceReader.readFormat(stream.getBaseStream());
            refState[0].addItem(item);

            // Create the effect and set its parameters
            EffectFactory.createEffect(item, refState[0]);

            // Only DescriptorObject items at this level are scanned for common parameters, and the
            // color is looked for one level further down.
            if (TypeUtils.isInstance(item, DescriptorObject.class) )
            {
                DescriptorObject objectItem = ((DescriptorObject) item);
                // Counts matches of blend mode, opacity and color, and the flag below is true only
                // when the count is exactly three, for example one match of each.
                int numParams = 0;
                KeyedResource[] innerItems = objectItem.getItems();
                for (KeyedResource innerItem : innerItems) {
                    // get blend mode
                    if (TypeUtils.isInstance(innerItem, EnumItem.class)) {
                        final EnumItem enumItem = ((EnumItem) innerItem);
                        if ((StringUtils.areEqual(enumItem.getTypeName().getName(), "BlnM"))) {
                            refState[0].setBlendMode(PsdColorDescriptors.blendModeToKey(enumItem));
                            numParams ++;
                        }
                    }
                    // get opacity
                    if (TypeUtils.isInstance(innerItem, DoubleValue.class)) {
                        final DoubleValue doubleItem = ((DoubleValue) innerItem);
                        if( StringUtils.areEqual(doubleItem.getKeyName().getName(), "Opct"))
                        {
                            // Opacity is stored as a fraction, so a value of 75 becomes 0.75.
                            refState[0].setOpacity( doubleItem.getValue() / 100.0);
                            numParams ++;
                        }
                    }
                    // Try get color
                    if (TypeUtils.isInstance(innerItem, DescriptorObject.class)) {
                        final DescriptorObject descItem = ((DescriptorObject) innerItem);
                        if ((StringUtils.areEqual(descItem.getKeyName().getName(), "Clr "))) {
                            KeyedResource[] colorComps = descItem.getItems();
                            // -1 marks a channel not yet seen, so the color is set only when all
                            // three keys appear, with alpha fixed at 255.
                            int r = -1;
                            int g = -1;
                            int b = -1;
                            for (KeyedResource colorComp : colorComps) {
                                if (TypeUtils.isInstance(colorComp, DoubleItem.class)) {
                                    final DoubleItem compItem = ((DoubleItem) colorComp);
                                    // Keys not in colorChannelKeys take the default branch and are
                                    // ignored.
                                    switch (colorChannelKeys.indexOf(compItem.getKeyName().getName())) {
                                        case 0:
                                            r = TypeUtils.toInt32(compItem.getValue());
                                            break;
                                        case 1:
                                            g = TypeUtils.toInt32(compItem.getValue());
                                            break;
                                        case 2:
                                            b = TypeUtils.toInt32(compItem.getValue());
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            if ((r != -1 && g != -1 && b != -1)) {
                                refState[0].setColor( Color2.fromArgbComponents(255, r, g, b));
                                numParams ++;
                            }
                        }
                    }
                }
                // This runs for each DescriptorObject item, so the last such item decides the
                // flag.
                refState[0].setCommonParametersRead( numParams == 3);
            }
            // Reads an untyped name and a four-byte type key straight from the stream, then
            // consumes the value according to that key.
            if (item == null) {
                // 3. Untyped name
                ClassIdentifier untypedName = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));
                // 4. Value type
                int key = ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0);
                switch (key) {
                    case 1952740449: // 'tdta' - raw data with a length prefix
                        // The value is a four-byte length followed by that many bytes, read
                        // through readBlock.
                        new RawDataItem(untypedName).setData(readBlock(stream, ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0)));
                        break;
                    case 1331849827: // 'Objc' - object, read embedded descriptor
                        // The nested object gets fresh key and name slots but the same state, so
                        // its items are added to the outer RenderState.
                        readEffectsBlock(stream, new String[]{null}, new ClassIdentifier[]{null},
                                refState);
                        break;
                    case 1651470188: // 'bool' - single byte value
                        // Consumes exactly one byte as the value.
                        new StubResourceItem(untypedName, key).setData(TiffStrings.readBytes(stream, 1L));
                        break;
                    default:
                        // For any other key, no value bytes are consumed.
                        new StubResourceItem(untypedName, key);
                        break;
                }
            }
        }
    }

    /**
     * Requests at most 65536 bytes at a time; a length of 150000, for example, requests 65536,
     * 65536, then 18928. A chunk shorter than requested ends the loop, so the array can hold fewer
     * bytes than length, and a length of zero gives an empty array.
     */
    private static byte[] readBlock(StreamSlice streamSlice, int length) {
        if (length < 0) {
            throw new InvalidStructureException("Invalid block length.");
        }
        // The initial capacity is capped, so a large declared length does not reserve its full
        // size up front.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 65536));
        int remaining = length;
        while (remaining > 0) {
            int requested = Math.min(remaining, 65536);
            byte[] chunk = TiffStrings.readBytes(streamSlice, requested);
            buffer.write(chunk, 0, chunk.length);
            if (chunk.length < requested) {
                break;
            }
            remaining -= requested;
        }
        return buffer.toByteArray();
    }
}
