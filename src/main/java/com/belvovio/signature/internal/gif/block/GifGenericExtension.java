/*
 * Represents a GIF extension block with any label byte and an optional payload, and serializes it
 * with writeTo. The output is the extension introducer 0x21, the label byte, then either the
 * payload or a lone zero terminator.
 */
package com.belvovio.signature.internal.gif.block;

import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.AbstractFlagHolder;
import com.belvovio.signature.internal.c.a.a.g.gif2.BlockFactory;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class GifGenericExtension extends AbstractFlagHolder {

    private byte label;
    /**
     * Payload passed unchanged to the block returned by BlockFactory.createBlock(0) when writing.
     * The constructor keeps the caller's array reference. The no-argument constructor leaves label
     * 0 and data null.
     */
    private byte[] data;

    public GifGenericExtension() {
    }

    public GifGenericExtension(byte label, byte[] data) {
        this.label = label;
        this.data = data;
    }

    /**
     * Writes a block to the target stream
     *
     * @param colorSpace Supportive stream
     */
    @Override
    public void writeTo(ColorSpace2 colorSpace) {
        if (colorSpace == null) {
            throw new ArgumentNullException2("stream");
        }

        colorSpace.writeByte((byte) 0x21); //Extension start
        colorSpace.writeByte(label); //Label

        // A null payload still ends the block properly: introducer, label and a single zero byte,
        // three bytes in all.
        if (data != null) {
            BlockFactory.createBlock(0).writeData(data, colorSpace);
        } else {
            //Writing block terminator
            colorSpace.writeByte((byte) 0);
        }
    }
}
