package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.components.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.components.graphics.imaging.internal.conversion.BitConverter;

/**
 * Represents data of global layer mask
 */
public final class GlobalLayerMaskInfo {
    /**
     * short - First color component (always in the range 0...65535)
     */
    private short colorComponent1;
    /**
     * short - Second color component (always in the range 0...65535)
     */
    private short colorComponent2;
    /**
     * short - Third color component (always in the range 0...65535)
     */
    private short colorComponent3;
    /**
     * short - Fourth color component (always in the range 0...65535)
     */
    private short colorComponent4;
    /**
     * short - 65535 = 100%
     */
    private short opacity;
    /**
     * byte - 0 = color selected; 1 = color protected; 128 = use value stored per layer.
     */
    private byte kind;
    /**
     * short - Reserved
     */
    private short reserved;

    /**
     * Gets the length.
     *
     * @return int
     */
    public int getLength() {
        // The payload is 13 bytes: four color shorts, opacity and reserved (12 bytes) plus the
        // kind byte. Rounding up to a multiple of 4 gives 13 + 3 = 16.
        int n = 13;
        if (n % 4 != 0) {
            n += 4 - n % 4;
        }
        return n;
    }

    /**
     * Sets a first color component (always in the range 0...65535).
     *
     * @param value The value.
     */
    public void setColorComponent1(short value) {
        // The setters take short, so values above 32767 arrive as negative shorts. The 16-bit
        // pattern written is the same either way.
        this.colorComponent1 = value;
    }

    /**
     * Sets a opacity (65535 = 100%).
     *
     * @param value The value.
     */
    public void setOpacity(short value) {
        this.opacity = value;
    }

    /**
     * Sets a second color component (always in the range 0...65535).
     *
     * @param value The value.
     */
    public void setColorComponent2(short value) {
        this.colorComponent2 = value;
    }

    /**
     * Sets a third color component (always in the range 0...65535).
     *
     * @param value The value.
     */
    public void setColorComponent3(short value) {
        this.colorComponent3 = value;
    }

    /**
     * Sets the fourth color component (Always in the range 0...65535).
     *
     * @param value The value.
     */
    public void setColorComponent4(short value) {
        this.colorComponent4 = value;
    }

    /**
     * Sets the reserved.
     *
     * @param value The value.
     */
    public void setReserved(short value) {
        this.reserved = value;
    }

    /**
     * Sets the byte of the kind of layer mask (0 = color selected ; 1 = color protected ; 128 = use value stored per layer).
     *
     * @param value The value.
     */
    public void setKind(byte value) {
        this.kind = value;
    }

    /**
     * Writes the global layer mask info data.
     *
     * @param streamContainer The stream container.
     */
    public void write(StreamContainer streamContainer) {
        // The length prefix counts only what follows it: 12 bytes of shorts plus the 4-byte
        // kind-and-padding block, which is 16 and matches getLength.
        streamContainer.write(BitConverter.intToBytes(this.getLength()));
        // The write order below is the stored field order. Moving any write shifts every later
        // field.
        streamContainer.write(BitConverter.shortToBytes(this.colorComponent1));
        streamContainer.write(BitConverter.shortToBytes(this.colorComponent2));
        streamContainer.write(BitConverter.shortToBytes(this.colorComponent3));
        streamContainer.write(BitConverter.shortToBytes(this.colorComponent4));
        streamContainer.write(BitConverter.shortToBytes(this.opacity));
        streamContainer.write(BitConverter.shortToBytes(this.reserved));
        // Kind byte followed by padding to a 4-byte boundary
        streamContainer.write(new byte[]{this.kind, 0, 0, 0});
    }
}
