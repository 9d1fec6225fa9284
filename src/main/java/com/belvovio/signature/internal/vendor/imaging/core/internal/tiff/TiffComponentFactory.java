/*
 * Builds three BlockHeader component descriptors from a YCbCrSubsampling value, giving component 1
 * the tag's horizontal and vertical factors and components 2 and 3 fixed factors of 1.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;

public class TiffComponentFactory {
    public static BlockHeader[] createComponents(int[] subsampling) {
        if (subsampling.length != 2) {
            throw new XmpBaseException("Invalid value of TIFF Tag YCbCrSubsampling.");
        } else {
            // Each factor is narrowed to byte, so only its low eight bits are kept; for example
            // subsampling {2, 1} gives component 1 horizontal 2 and vertical 1.
            byte horizontal = (byte) subsampling[0];
            byte vertical = (byte) subsampling[1];
            BlockHeader[] components = new BlockHeader[3];
            components[0] = new BlockHeader((byte) 1, horizontal, vertical, (byte) 0, (byte) 0, (byte) 0);
            components[1] = new BlockHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0);
            components[2] = new BlockHeader((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0);
            return components;
        }
    }
}
