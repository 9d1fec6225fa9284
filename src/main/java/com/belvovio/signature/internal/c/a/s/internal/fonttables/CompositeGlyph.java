package com.belvovio.signature.internal.c.a.s.internal.fonttables;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteSink;

public class CompositeGlyph extends GlyphEntry {
    // Methods : Construction

    public CompositeGlyph(ByteSink data, int offset, int length) {
        super(data, offset, length, 1);
        // Parsed in the constructor, so component offsets and instruction fields are ready for
        // every getter.
        parse();
    }

    // Methods : Methods
    @Override
    protected void parse() {
        if (parsed) {
            return;
        }

        if (parsed) {
            return;
        }

        // Components start after the 10-byte header: contour count plus bounding box.
        int offset = 10;
        // Seeded with the more-components bit 0x20 so the loop reads at least one component.
        int flags = 32;

        while ((flags & 0x20) == 32) {
            // Each component's start is recorded before its flags are read, so getters can find it
            // by index.
            componentOffsets.addItem(offset);

            flags = data.readUShort(offset);
            // Flags and glyph index
            offset += 4;

            // Argument 1 and 2 are either 16bit:16bit or 8bit:8bit;
            if ((flags & 0x0001) == 1) {
                offset += 4;
            } else {
                offset += 2;
            }

            // Transform can be empty, scale or scaleXY or transform
            if ((flags & 0x0008) == 8) {
                // Only the first matching bit counts: 0x0008 adds 2 bytes, 0x0040 adds 4, 0x0080
                // adds 8. Flags 0x0021 give 4 + 4 = 8 bytes for the component.
                offset += 2;
            } else if ((flags & 0x0040) == 64) {
                offset += 4;
            } else if ((flags & 0x0080) == 128) {
                offset += 8;
            }
        }

        // If instructions follow
        int length = offset;
        // Only the last component's flags decide whether an instruction length and instructions
        // follow.
        if ((flags & 0x0100) == 256) {
            // Instructions
            instructionLength = data.readUShort(offset);
            offset += 2;
            instructionsOffset = offset;
            // Instructions at offset 30 with length 12 end at 42.
            length = offset + (instructionLength * 1);
        }

        // Bytes left after the components and instructions count as padding: dataLength 48 and
        // length 42 give 6.
        setPadding(dataLength() - length);
    }

    // Properties
    public final int getComponentFlags(int index) {
        // index must be below getComponentCount.
        int offset = componentOffsets.get_Item(index);
        // Flags 2byte, GlyphIndex 2byte, Arg1 and 2 are words or bytes depending 
        // on flags and there may be a transform, but flags are available
        // here whether or not one is.
        return data.readUShort(offset);
    }

    public final int getComponentCount() {
        return componentOffsets.size();
    }

    public final int getGlyphIndex(int index) {
        int offset = componentOffsets.get_Item(index) + 2;
        return data.readUShort(offset);
    }

    public final int getArgument1(int index) {
        int offset = componentOffsets.get_Item(index) + 4;

        // Bit 0x0001 chooses the argument size just as in parse: words when set, bytes otherwise.
        if ((getComponentFlags(index) & 0x0001) == 1) {
            return data.readUShort(offset);
        } else {
            return data.readByte(offset);
        }
    }

    public final int getArgument2(int index) {
        int offset = componentOffsets.get_Item(index) + 4;

        if ((getComponentFlags(index) & 0x0001) == 1) {
            return data.readUShort(offset + 2);
        } else {
            // In byte form, argument 2 is the byte right after argument 1.
            return data.readByte(offset + 1);
        }
    }

    public final int getTransformSize(int index) {
        int flags = getComponentFlags(index);
        if ((flags & 0x0008) == 8) {
            return 2;
        } else if ((flags & 0x0040) == 64) {
            return 4;
        } else if ((flags & 0x0080) == 128) {
            return 8;
        } else {
            return 0;
        }
    }

    /**
     * Returns a new array of getTransformSize bytes, which is empty when no transform bit is set.
     */
    public final byte[] getTransform(int index) {
        int flags = getComponentFlags(index);
        // Adding 4 skips the flags and the glyph index.
        int offset = componentOffsets.get_Item(index) + 4;

        // Argument 1 and 2 are either 16bit:16bit or 8bit:8bit;
        if ((flags & 0x0001) == 1) {
            offset += 4;
        } else {
            offset += 2;
        }

        // Transform can be empty, scale or scaleXY or transform
        int len = getTransformSize(index);
        byte[] transform = new byte[len];
        data.readBytes(offset, transform, 0, len);
        return transform;
    }

    @Override
    public int getInstructionLength() {
        return instructionLength;
    }

    // Returns instructions.
    @Override
    public ByteSink getInstructions() {
        // When bit 0x0100 was never set, this is a zero-length slice at offset 0.
        return (ByteSink) data.slice(instructionsOffset, getInstructionLength());

    }

    // Fields
    private final List<Integer> componentOffsets = new List<Integer>();
    private int instructionsOffset;
    private int instructionLength;
}
