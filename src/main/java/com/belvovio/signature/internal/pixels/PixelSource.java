/*
 * Contract for a pixel cursor that reports size and position, advances or moves to coordinates,
 * and reads into or fills buffers.
 */
package com.belvovio.signature.internal.pixels;

import com.belvovio.signature.internal.thirdparty.barcode.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PixelPoint;

public interface PixelSource {

    int getSize();

    PixelPoint getPosition();

    boolean hasMore();

    void advance(int count);

    void moveTo(int x, int y);

    void read(byte[] buffer, int count, int[] transform, int[] tmp);

    void fill(int[] buffer, int[] tmp);
}
