/*
 * Holds image bytes that are already encoded and writes them after a five-dword header, padded
 * with zeros to a 4-byte boundary.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class ImageBodyRecord extends RasterImage2 {
	private int width;
    private int height;
    private int stride;
    private boolean compressed = false;

    byte[] pixels;
    
    /**
     * The only constructor marks the data as compressed, so writeTo emits 0 for the stride-derived
     * dword and 1 for the compressed flag.
     */
    public ImageBodyRecord(byte[] pixelData) {
        compressed = true;
        pixels = pixelData;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getSize() {
        // The 20 header bytes plus the data plus padding. For example, 10 data bytes pad by 2,
        // which gives 32.
        return 20 + pixels.length + (4 - pixels.length % 4) % 4;
    }

    @Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
        out.writeDWord(width);
        out.writeDWord(height);
        out.writeDWord(compressed ? 0 : ((stride >> 19) & 31) * width);
        out.writeDWord(stride);
        out.writeDWord(compressed ? 1 : 0);
        out.writeBytes(pixels);
        // 0 padding to 4 byte alignment
        for (int j = (4 - pixels.length % 4) % 4; j > 0; j--) {
            out.writeUByte(0);
        }
        // The same sum as getSize, so a container's summed length matches the bytes written.
        return 16 + 4 + pixels.length + (4 - pixels.length % 4) % 4;
    }
}
