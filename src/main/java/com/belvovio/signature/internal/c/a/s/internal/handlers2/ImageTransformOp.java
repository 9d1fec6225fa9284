/*
 * Inverts colors inside a path taken from the device context's object table. The path is first
 * applied to the graphics context's clip, and then the whole clip-region bitmap is locked. Each
 * row of pixels is copied into a byte array, the pixels the context's brush contains are inverted
 * with full alpha, and the row is written back. The bitmap is unlocked after the last row.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.BitwiseOps;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.vector.RgbaColor;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntValue;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ImageTransformOp extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        IntValue action = (IntValue) record;

        ClipBounds path = null;

        // Only the low 16 bits of the value are checked against the table length, and an index out
        // of range returns without touching the bitmap.
        if ((action.getValue() & 0xffff) >= deviceContext.getObjectTable().length) {
            return;
        }

        path = deviceContext.getStrokeObject(action.getValue());

        if (path != null) {
            // 1 is the combine mode code
            context.applyClip(path, 1);
            Rectangle2 rect = new Rectangle2(0, 0, deviceContext.getClipRegion().getWidth(), deviceContext.getClipRegion().getHeight());

            // 3 is the lock mode code, 2498570 the pixel format code
            BitmapData data = deviceContext.getClipRegion().lockRegion(rect.copy(), 3, 2498570);

            IntPtr pixel0 = data.getPixelData();

            // invert the color of every pixel inside the clip, one row at a time
            for (int y = 0; y < data.getHeight(); y++) {
                // Each row array holds the absolute stride in bytes, and the pointer moves on by
                // that same count after the row is written back.
                byte[] argbValues = new byte[MathUtil.abs(data.getStride())];
                MemoryCopy.copyToArray(pixel0, argbValues, 0, argbValues.length);

                // Each pixel is four bytes in blue, green, red, alpha order, so byte offset x is
                // pixel column x / 4; for example, offset 12 is column 3.
                for (int x = 0; x < argbValues.length; x += 4) {
                    if (context.getBrush().contains(x / 4, y)) {
                        // Masking with 0xFF turns the signed bytes into 0 to 255, so a stored -1
                        // reads as 255.
                        ColorValue color = ColorValue.fromArgb((int) (argbValues[x + 3] & 0xFF), (int) (argbValues[x + 2] & 0xFF), (int) (argbValues[x + 1] & 0xFF), (int) (argbValues[x] & 0xFF)).toRgb();
                        ColorValue inverted = BitwiseOps.invert(new RgbaColor(color.toRgb())).toColor().toRgb();
                        argbValues[x] = inverted.getBlue();
                        argbValues[x + 1] = inverted.getGreen();
                        argbValues[x + 2] = inverted.getRed();
                        // Alpha is set to 255 whatever value it had before.
                        argbValues[x + 3] = (byte) 255;
                    }
                }

                MemoryCopy.copyFromArray(argbValues, 0, pixel0, argbValues.length);
                pixel0 = new IntPtr(pixel0.toInt64() + argbValues.length);
            }

            deviceContext.getClipRegion().unlockRegion(data);
        }
    }
}
