/*
 * Shared pipeline for records drawn under a ROP2 mix mode, which is read from the device context's
 * getTextAlign value. render saves the graphics state and applies the world transform and clip. It
 * then either has the subclass draw straight onto the target, or draws into the context's
 * selected-region bitmap and marks a path as pending. applyRasterOp later merges that bitmap pixel
 * by pixel into the clip-region bitmap through blend and discards it, so applyWithTempSurface must
 * run first while both bitmaps exist.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;

public abstract class RasterOperationBase extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext) {
        GraphicsState state = graphics.getState();
        try {
            // The saved state is restored in finally, so the transform and clip set here never
            // outlive this record, even if drawing throws.
            graphics.endRender();
            graphics.setTransform(deviceContext.getWorldTransform().toMatrix());
            graphics.applyClip(deviceContext.computeCombinedMatrix(), 0);
            // mode 11 (NOP) draws nothing; mode 13 (COPYPEN) draws directly
            if (deviceContext.getTextAlign() != 11) {
                // Drawing goes straight to the target for COPYPEN, or when the context has neither
                // pen nor font. Every other mode needs the clip-region bitmap to mix into.
                if (deviceContext.getTextAlign() == 13 ||
                        deviceContext.getFont() == null && deviceContext.getPen() == null) {
                    renderShape(record, graphics, deviceContext);
                } else {
                    if (deviceContext.getClipRegion() == null) {
                        throw new NotSupportedException("Unable to apply ROP2. RasterImage is null");
                    }
                    applyWithTempSurface(record, graphics, deviceContext);
                }
            }
        } finally {
            graphics.restoreState(state);
        }
    }

    public abstract void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext);

    /**
     * Requires a selected region. It is disposed and cleared, and hasPath is reset, in finally, so
     * this cleanup happens even when blending fails.
     */
    public static void applyRasterOp(WmfDeviceContext deviceContext) {
        try {
            blendPixels(deviceContext.getSelectedRegion(), deviceContext.getTextAlign(), deviceContext);
        } finally {
            deviceContext.getSelectedRegion().dispose();
            deviceContext.setSelectedRegion((Bitmap2) null);
            deviceContext.setHasPath(false);
        }
    }

    /**
     * Both bitmaps are read as width*height ARGB ints sized by the clip region, so img must cover
     * at least that area. Results are written only into the destination array, which is copied
     * back before both locks are released.
     */
    private static void blendPixels(Bitmap2 img, int rop, WmfDeviceContext deviceContext) {
        int width = deviceContext.getClipRegion().getWidth();
        int height = deviceContext.getClipRegion().getHeight();
        // lock mode 1 is read-only, 3 is read/write; 2498570 is the 32bpp ARGB pixel format
        BitmapData tSrcRes = img.lockRegion(new Rectangle2(0, 0, width, height), 1, 2498570);
        BitmapData tDstRes = deviceContext.getClipRegion().lockRegion(new Rectangle2(0, 0, width, height),
                3, 2498570);
        IntPtr tSrcResScan0 = tSrcRes.getPixelData();
        IntPtr tDstResScan0 = tDstRes.getPixelData();
        int[] tSrcResInt = new int[width * height];
        int[] tDstResInt = new int[width * height];
        MemoryCopy.copyToArray(tSrcResScan0, tSrcResInt, 0, width * height);
        MemoryCopy.copyToArray(tDstResScan0, tDstResInt, 0, width * height);
        int bkColor = deviceContext.getDrawingContext().getRenderSettings().getBackgroundColor();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int color = RasterOperationBase.blend(tSrcResInt[i], tDstResInt[i], rop, bkColor);
                tDstResInt[i] = color;
            }
        }
        MemoryCopy.copyFromArray(tDstResInt, 0, tDstResScan0, width * height);
        img.unlockRegion(tSrcRes);
        deviceContext.getClipRegion().unlockRegion(tDstRes);
    }

    private void applyWithTempSurface(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext) {
        GraphicsState state = graphics.getState();
        try {
            // Draws into the selected-region bitmap instead of the target. The last setTransform
            // wins, taking the graphics transform that render set from the world transform.
            GraphicsContext ctx = GraphicsContext.fromBitmap(deviceContext.getSelectedRegion());
            try {
                ctx.setTransform(deviceContext.getWorldTransform().toMatrix());
                ctx.setTransform(graphics.getTransformMatrix());
                renderShape(record, ctx, deviceContext);
                // Flags that the selected region now holds drawn pixels for applyRasterOp.
                deviceContext.setHasPath(true);
            } finally {
                if (ctx != null) {
                    ctx.dispose();
                }
            }
        } finally {
            graphics.restoreState(state);
        }
    }

    /**
     * Computes one pixel of a ROP2 mix of source src over destination dst, both ARGB ints. Apart
     * from BLACK, WHITE, NOP and COPYPEN, each mode keeps the destination's alpha and combines
     * only the low 24 colour bits.
     */
    public static int blend(int src, int dst, int rop, int bkColor) {

        // A source of 0 counts as untouched, so the destination passes through unchanged.
        if (src == 0) {
            return dst;
        }

        int tDstVal = dst;
        // An empty destination pixel takes the render background colour when one is set, so the
        // modes combine with the visible background.
        if (tDstVal == 0 && bkColor != 0) {
            tDstVal = bkColor;
        }

        int i = src & 0xffffffff;

        // A rop outside 1 to 16 matches no case and returns the source unchanged.
        switch (rop) {
            case 1: //BLACK
                i = 0xff000000;
                break;
            case 2: //NOTMERGEPEN
                i = (tDstVal & 0xff000000) | (~(tDstVal | src) & 0xffffff);
                break;
            case 3: //MASKNOTPEN
                i = (tDstVal & 0xff000000) | (tDstVal & ~src & 0xffffff);
                break;
            case 4: //NOTCOPYPEN
                i = (tDstVal & 0xff000000) | (~src & 0xffffff);
                break;
            case 5: //MASKPENNOT
                i = (tDstVal & 0xff000000) | (~tDstVal & src & 0xffffff);
                break;
            case 6: //NOT
                i = (tDstVal & 0xff000000) | (~tDstVal & 0xffffff);
                break;
            case 7: //XORPEN
                // For example, dst 0xFF112233 and src 0xFF0000FF give alpha 0xFF and colour
                // 0x112233 ^ 0x0000FF, so the result is 0xFF1122CC.
                i = (tDstVal & 0xff000000) | ((tDstVal ^ src) & 0xffffff);
                break;
            case 8: //NOTMASKPEN
                i = (tDstVal & 0xff000000) | (~(tDstVal & src) & 0xffffff);
                break;
            case 9: //MASKPEN
                i = (tDstVal & 0xff000000) | (tDstVal & src & 0xffffff);
                break;
            case 10: //NOTXORPEN
                i = (tDstVal & 0xff000000) | (~(tDstVal ^ src) & 0xffffff);
                break;
            case 11: //NOP
                i = tDstVal;
                break;
            case 12: //MERGENOTPEN
                i = (tDstVal & 0xff000000) | ((tDstVal | ~src) & 0xffffff);
                break;
            case 13: //COPYPEN
                i = src;
                break;
            case 14: //MERGEPENNOT
                i = (tDstVal & 0xff000000) | ((~tDstVal | src) & 0xffffff);
                break;
            case 15: //MERGEPEN
                i = (tDstVal & 0xff000000) | ((tDstVal | src) & 0xffffff);
                break;
            case 16: //WHITE
                i = 0xffffffff;
                break;
        }
        return (int) i;
    }
}
