/*
 * Serialises placed-layer warp data held by WarpResource under the tag "plcL". getLength adds a
 * fixed base, the UTF-16 marker, the warp id and each non-null item, then aligns the total.
 * writeTo emits the tag, mode, matrix, resolutions, bit depth, channel count, eight curve points,
 * spacing, mesh divisions, marker, warp id name and item list, then pads from its start position.
 * Replacing the items through setItemsArray rebuilds the substructures derived from them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public class PlacedLayerData extends WarpResource {
    public static final int TYPE = 1349274724;
    public static final String TAG = "plcL";

    public PlacedLayerData(ContentDescriptor value, boolean isFloatVersion) {
        super(value.getContent(), isFloatVersion);
    }

    public PlacedLayerData() {
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1349274724;
    }

    @Override
    public int getLength() {
        // Starts from a fixed base of 133 bytes. For example, a marker measuring 10, a warp id of
        // length 6 and one item of length 20 give 133+10+(4+6)+20 = 173 before alignment.
        int length = 133;
        length += BinaryIo.measureUtf16String(this.getMarker());

        length += 4 + this.getWarpId().getLength();

        // Null items are skipped here just as in writeTo, so the computed length and the written
        // count agree.
        if (this.getItems() != null) {
            for (DescriptorItem item : this.getItems()) {
                if (item != null) {
                    length += item.getLength();
                }
            }
        }

        return BlockAligner.alignLength(length);
    }

    @Override
    public int getPayloadSize() {
        return 6;
    }

    @Override
    public DescriptorItem[] getItemsArray() {
        return super.getItemsArray();
    }

    /**
     * The substructures are reset and then rebound after the new array is stored, so they reflect
     * the replacement items rather than the old ones.
     */
    @Override
    public void setItemsArray(DescriptorItem[] value) {
        super.setItemsArray(value);

        this.resetSubstructures();
        this.bindSubstructures();
    }

    @Override
    public void writeTo(DataWriter stream, int padding) {
        this.writeEntry(stream);

        /* Track our start position for final padding. */
        long startPosition = stream.getPosition();

        BinaryIo.writeFixedAsciiString(stream, TAG, 4);

        stream.write(ByteConverter.toBytes(getMode()));
        BinaryIo.writePascalString(stream, this.getMatrix().toString());

        stream.write(ByteConverter.toBytes(getHorizontalResolution()));
        stream.write(ByteConverter.toBytes(getVerticalResolution()));

        stream.write(ByteConverter.toBytes(getBitDepth()));
        stream.write(ByteConverter.toBytes(getChannelCount()));

        // Exactly eight doubles are written when present; a missing array or any other count
        // becomes 64 zero bytes, so this section always has the same size.
        if (getCurvePoints() == null || getCurvePoints().length != 8) {
            stream.write(new byte[64]);
        } else {
            for (double value : getCurvePoints()) {
                stream.write(ByteConverter.toBytes(value));
            }
        }
        stream.write(ByteConverter.toBytes(getSpacing()));
        stream.write(ByteConverter.toBytes(getMeshDivisions()));

        BinaryIo.writeUtf16String(stream, this.getMarker());
        stream.write(new byte[3]);
        BinaryIo.writePascalString(stream, this.getWarpId().getName());

        DescriptorItem[] items = getItems();
        // A null item list is written as a count of zero in four bytes.
        if (items == null) {
            stream.write(new byte[4]);
        } else {
            int count = 0;
            for (DescriptorItem item : items) {
                if (item != null) {
                    count++;
                }
            }
            stream.write(ByteConverter.toBytes(count));
            for (DescriptorItem item : items) {
                if (item != null) {
                    item.writeEntry(stream);
                }
            }
        }

        /* Add final padding if needed. */
        BlockAligner.align(stream, startPosition);
    }

    /**
     * Goes through setItemsArray so the default items also get their substructures bound.
     */
    @Override
    public void initializeDefaults() {
        this.setItemsArray(this.createDefaultItems());
    }
}
