/*
 * Turns packed int pixels into a byte array, four bytes per pixel in alpha, red, green, blue
 * order, and reports its channel layout through the format given to the constructor.
 */
package com.belvovio.signature.internal.colorconversion;

import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pixels2.PixelFormat2;

public class ArgbConverter extends ColorConverter {
    public ArgbConverter(ByteArrayVisitor output, PixelFormat2 colorModel) {
        super.output = output;
        this.colorModel = colorModel;
    }

    @Override
    protected void convertBytes(byte[] source, byte[] destination) {
        // do nothing
    }

    @Override
    protected byte[] convertPixels(int[] pixels) {
        // Four bytes per pixel; an empty pixel array yields an empty result.
        byte[] bytes = new byte[pixels.length * 4];
        int outPos = 0;
        for (int i = 0; i < pixels.length; i++) {
            int rgb = pixels[i];

            // Each channel is shifted down and masked to eight bits, so 0x80FF4010 yields 0x80,
            // 0xFF, 0x40, 0x10 in that order.
            byte a = (byte) ((rgb >> 24) & (0xff));
            byte r = (byte) ((rgb >> 16) & (0xff));
            byte g = (byte) ((rgb >> 8) & (0xff));
            byte b = (byte) ((rgb) & (0xff));

            bytes[outPos++] = a;
            bytes[outPos++] = r;
            bytes[outPos++] = g;
            bytes[outPos++] = b;
        }

        return bytes;
    }
}
