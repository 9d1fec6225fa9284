/*
 * Serializes a container resource holding a label, a string table, a transform matrix, bounds and
 * a list of child resources. getLength estimates the encoded size from a fixed part plus the
 * label, the text and each non-null item. writeContent emits the same pieces in a fixed order, and
 * both methods skip null items. Replacing the children through setChildren or refresh rebuilds the
 * index and the offsets.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class ShapeContainer extends ImageNode {
	public ShapeContainer(DescriptorKey id, boolean useNewId) {
        super(id, useNewId);
    }

    public ShapeContainer() {
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1349274724;
    }

    @Override
    public int getLength() {
        // Starts from a constant 133 plus the UTF-16 label size, then adds 4 and the string-table
        // text size; a label costing 10 bytes, 6 bytes of text and no items give 133 + 10 + 4 + 6
        // = 153 before alignment.
        int length = 133 + TiffStrings.sizeOfUtf16String(this.getLabel());
        length += 4;
        length += this.getStringTable().getTextSize();
        // A null item array adds nothing and null entries are skipped, matching writeContent,
        // which counts and writes only non-null items.
        if (this.getItems() != null) {
            for (KeyedResource item : this.getItems()) {
                if (item != null) {
                    length += item.getDataLength();
                }
            }
        }
        return PaddingUtil.alignUp(length);
    }

    @Override
    public KeyedResource[] getChildren() {
        return super.getChildren();
    }

    @Override
    public void setChildren(KeyedResource[] items) {
        // Each new child array triggers rebuildIndex and then rebuildOffsets, keeping both in step
        // with the array just set.
        super.setChildren(items);
        this.rebuildIndex();
        this.rebuildOffsets();
    }

    @Override
    public void writeContent(StreamSlice stream, int charset) {
        // The header is written first, and the position after it is the reference for the final
        // padTo call.
        this.write(stream);
        long dataEnd = stream.getPosition();
        // The body begins with the fixed four-character tag and the flags int.
        TiffStrings.writeFixedString(stream, "plcL", 4);
        stream.write(ByteConverter.intToBytes(this.getFlags()));
        TiffStrings.writePascalString(stream, this.getTagName().toString());
        stream.write(ByteConverter.intToBytes(this.getWeight()));
        stream.write(ByteConverter.intToBytes(this.getDepth()));
        stream.write(ByteConverter.intToBytes(this.getTimestampA()));
        stream.write(ByteConverter.intToBytes(this.getTimestampB()));
        final double[] clip = this.getMatrix();
        // The matrix is written only when it holds exactly eight values; otherwise zeros are written.
        if (clip != null && clip.length == 8) {
            for (final double value : clip) {
                stream.write(ByteConverter.doubleToBytes(value));
            }
        } else {
            // Writing 64 zero bytes keeps the body the same size as eight 8-byte doubles.
            stream.write(new byte[64]);
        }
        stream.write(ByteConverter.intToBytes(this.getBoundsLeft()));
        stream.write(ByteConverter.intToBytes(this.getBoundsTop()));
        TiffStrings.writePascalUtf16(stream, this.getLabel());
        stream.write(new byte[] { 0, 0, 0 });
        TiffStrings.writePascalString(stream, this.getStringTable().getText());
        final KeyedResource[] items = this.getItems();
        if (items != null) {
            // The count written covers only non-null entries, so it matches the items written
            // below; an array [a, null, b] writes count 2, then a and b.
            int count = 0;
            for (final KeyedResource item : items) {
                if (item != null) {
                    count++;
                }
            }
            stream.write(ByteConverter.intToBytes(count));
            for (final KeyedResource item : items) {
                if (item != null) {
                    item.write(stream);
                }
            }
        } else {
            // A null item array is encoded as a zero count.
            stream.write(new byte[4]);
        }
        PaddingUtil.padTo(stream, dataEnd);
    }

    @Override
    public void refresh() {
        // Pending children are installed through setChildren, so the index and offsets are rebuilt
        // as well.
        final KeyedResource[] newChildren = this.getPendingChildren();
        this.setChildren(newChildren);
    }
}
