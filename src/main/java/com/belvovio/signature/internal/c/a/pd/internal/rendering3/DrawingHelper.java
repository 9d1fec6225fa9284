/*
 * Static helpers that reach a painter's device or an image filter's size, and that release or
 * enable a painter by dispatching on its concrete type. A null painter is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering3;

public class DrawingHelper {
    private DrawingHelper() {
    }

    public static com.belvovio.signature.internal.c.a.pd.internal.device.PageGraphicsDevice getPainter(DevicePainter painter) {
        return painter.getDevice();
    }

    public static int getSize(BitImageDataFilter data) {
        return BitImageDataFilter.getSize(data);
    }

    /**
     * A CanvasPainter releases itself. Any other non-null painter is cast to DevicePainter, so a
     * painter of a third type throws ClassCastException.
     */
    public static void release(com.belvovio.signature.internal.c.a.pd.internal.imaging.Painter painter) {
        if (painter != null) {
            if (painter instanceof CanvasPainter) {
                CanvasPainter canvasPainter = (CanvasPainter) painter;
                canvasPainter.release();
            } else {
                DevicePainter devicePainter = (DevicePainter) painter;
                devicePainter.release();
            }

        }
    }

    /**
     * Passes the value on with the same dispatch as release, including the cast to DevicePainter
     * for any painter that is not a CanvasPainter.
     */
    public static void setEnabled(com.belvovio.signature.internal.c.a.pd.internal.imaging.Painter painter, boolean value) {
        if (painter != null) {
            if (painter instanceof CanvasPainter) {
                CanvasPainter canvasPainter = (CanvasPainter) painter;
                canvasPainter.setEnabled(value);
            } else {
                DevicePainter devicePainter = (DevicePainter) painter;
                devicePainter.setEnabled(value);
            }
        }
    }
}
