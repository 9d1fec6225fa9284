/*
 * Renders a page into a PNG thumbnail that fits a bounding box. The Stream overload of
 * processInternal renders the page, shrinks the bitmap and writes the PNG. The OutputStream
 * overload runs it into an in-memory stream and then copies the bytes to the caller's stream.
 */
package com.belvovio.signature.internal.c.a.pd.devices;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Device for converting pages into thumbnails.
 */
public final class ThumbnailDevice extends ImageDevice {
    private static final Logger logger = DebugLog.getLogger(ThumbnailDevice.class.getName());
    /**
     * Upper limits in pixels for the width and height, fixed once by the constructor.
     */
    private final int maxWidth;
    private final int maxHeight;

    /**
     * Create a new thumbnail device with a 200 x 200 bounding box.
     */
    public ThumbnailDevice() {
        maxWidth = 200;
        maxHeight = 200;
    }

    /**
     * Create a new thumbnail device with the defined bounding box to
     * adjust the dimensions of the generated images.
     *
     * @param boundWidth  Bounding box width.
     * @param boundHeight Bounding box height.
     */
    public ThumbnailDevice(int boundWidth, int boundHeight) {
        maxWidth = boundWidth;
        maxHeight = boundHeight;
    }

    /**
     * Buffers the whole PNG in memory before copying it out. The caller's output is written to but
     * not closed here.
     */
    public void processInternal(Page page, OutputStream output) {
        Stream outputStream = new MemoryStream2();
        processInternal(page, outputStream);
        try {
            // rewind to the start
            if (outputStream.canSeek()) {
                outputStream.seek(0L, 0);
            }
            // The buffer is sized from available(), so the single read takes everything rendered
            // into the memory stream.
            byte[] buffer = new byte[outputStream.toInputStream().available()];
            outputStream.toInputStream().read(buffer);

            output.write(buffer);
        } catch (IOException e) {
            logger.log(Level.INFO, "Exception occur", e);
            // The IOException is rethrown unchecked, so a failed copy reaches the caller instead
            // of leaving output silently short.
            throw new RuntimeException(e);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    @Override
    public void processInternal(Page page, Stream output) {
        GraphicsCanvas canvas = renderPage(page);
        try {
            // Width and height are capped separately, so the aspect ratio is not kept. With a 200
            // x 200 box, an 850 x 1100 bitmap becomes 200 x 200, and a 150 x 1100 bitmap becomes
            // 150 x 200.
            Bitmap2 bitmap = canvas.getImage().getBitmap();
            // shrink to the bounding box, never enlarge
            bitmap.resize(bitmap.getWidth29() > maxWidth ? maxWidth : bitmap.getWidth29(),
                            bitmap.getHeight27() > maxHeight ?
                                    maxHeight : bitmap.getHeight27(), null, NativeHandle.Zero)
                    .saveWithFormat(output, ImageFormat2.getPng());

            // The finally block still disposes the canvas if resizing or saving throws.
            canvas.getImage().dispose();
        } finally {
            if (canvas != null) {
                canvas.dispose();
            }
        }
    }
}
