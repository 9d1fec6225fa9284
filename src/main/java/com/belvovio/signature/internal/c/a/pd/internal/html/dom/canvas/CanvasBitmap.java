/*
 * Holds a canvas image source as PNG-encoded bytes in a memory stream, and hands out decoded
 * bitmaps or PNG byte arrays on demand. Each constructor fills the stream from a different source.
 * An image object is saved directly and an image element contributes its fetched bytes. Raw image
 * data or a whole canvas is converted pixel by pixel into a bitmap that is then saved as PNG.
 * Width and height are decoded from the stream the first time they are asked for, unless the
 * raw-data constructor already set them; bitmaps handed out are new objects for the caller to
 * dispose.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLCanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class CanvasBitmap implements Disposable {
    /**
     * PNG bytes of the image; stays null when an image element's request is not in the accepted
     * state, and then every reader returns null or a 0 by 0 size.
     */
    private Stream data;
    private float width;
    private float height;
    /**
     * True until width and height are known; the raw-data constructor clears it because it has the
     * size up front.
     */
    private boolean dimensionsPending = true;

    public float getHeight() {
        loadDimensions();
        return height;
    }

    public float getWidth() {
        loadDimensions();
        return width;
    }

    public CanvasBitmap(ImageBase image) {
        this.data = new MemoryStream2();
        // Re-encodes the image as PNG, so later loads always decode one format whatever the input
        // was.
        image.saveWithFormat(data, ImageFormat2.getPng());
    }

    public CanvasBitmap(HTMLImageElement image) {
        HTMLImageElement.ImageRequest request = image.getPresentation();
        // Only a request whose state has 2 in its low byte supplies bytes; any other state leaves
        // data null.
        if ((request.getState() & 255) == 2)
            data = new MemoryStream2(request.getData());
    }

    public CanvasBitmap(IImageData imageData) {
        width = TypeConverter.convertToFloat(imageData.getWidth(), 12);
        height = TypeConverter.convertToFloat(imageData.getHeight(), 12);
        dimensionsPending = false;

        Bitmap2 image = null;
        try {
            image = new Bitmap2(
                    TypeConverter.convertToInt(Float.valueOf(width), 13),
                    TypeConverter.convertToInt(Float.valueOf(height), 13),
                    2498570
            );
            // The local name shadows the data field, which is why the stream below is reached as
            // this.data.
            BitmapLock data = image.lockBits(new Rectangle3(0, 0, image.getWidth(), image.getHeight()), 3, image.getPixelFormat());
            // source pixels come in RGBA order; the bitmap expects BGRA
            byte[] bytes = new byte[imageData.getData().length];
            // Walks one 4-byte pixel at a time and swaps bytes 0 and 2: bytes 10,20,30,40 become
            // 30,20,10,40.
            for (int i = 0; i < bytes.length; i += 4) {
                bytes[i] = imageData.getData()[i + 2];
                bytes[i + 1] = imageData.getData()[i + 1];
                bytes[i + 2] = imageData.getData()[i];
                bytes[i + 3] = imageData.getData()[i + 3];
            }
            Marshal.copyToPointer(bytes, 0, data.getPixels(), bytes.length);
            image.unlockBits(data);
            this.data = new MemoryStream2();
            image.saveWithFormat(this.data, ImageFormat2.getPng());
        } finally {
            // The temporary bitmap is disposed even when locking, copying or saving throws; only
            // the PNG stream is kept.
            if (image != null)
                image.dispose();
        }
    }

    public CanvasBitmap(HTMLCanvasElement canvas) {
        // Reads the canvas's full width and height through its 2d context, so a canvas snapshot is
        // encoded exactly like raw image data.
        this(((CanvasRenderingContext2D) canvas.getContext("2d")).getImageData(
                0.0,
                0.0,
                TypeConverter.convertToDouble(Long.valueOf(canvas.getWidth()), 12),
                TypeConverter.convertToDouble(Long.valueOf(canvas.getHeight()), 12)
        ));
    }

    @Override
    public void dispose() {
        if (data != null)
            data.dispose();
    }

    /**
     * Decodes the stored PNG into a new bitmap on each call, or returns null with no data; the
     * caller owns and disposes the result.
     */
    public Bitmap2 toImage() {
        return data != null
                ? (Bitmap2) ImageBase.loadFromStream(data)
                : null;
    }

    public Bitmap2 extract(Rectangle2 sourceRect) {
        if (data == null)
            return null;
        Bitmap2 source = toImage();
        try {
            // The target size is the source rectangle's width and height passed through
            // MathHelper.roundUp and converted to int, so a fractional region gets a whole-pixel
            // bitmap.
            Bitmap2 bitmap = new Bitmap2(
                    TypeConverter.convertToInt(Double.valueOf(MathHelper.roundUp((double) sourceRect.getWidth())), 14),
                    TypeConverter.convertToInt(Double.valueOf(MathHelper.roundUp((double) sourceRect.getHeight())), 14)
            );


            GraphicsContext graphics = GraphicsContext.create(bitmap);
            try {
                // Draws the source rectangle of the decoded image stretched over the whole target,
                // so the result has exactly the target's pixel size.
                graphics.drawImageBlend(
                        source,
                        Rectangle2.fromRectangle3(new Rectangle3(0, 0, bitmap.getWidth(), bitmap.getHeight())).copy(),
                        sourceRect.copy(),
                        2
                );
            } finally {
                if (graphics != null)
                    graphics.dispose();
            }

            // The caller must dispose the returned bitmap; only the decoded source and the
            // graphics context are released here.
            return bitmap;
        } finally {
            if (source != null)
                source.dispose();
        }
    }

    public byte[] toPngBytes(Rectangle2 sourceRect) {
        // A null rectangle exports the whole image; otherwise only the extracted region is
        // encoded.
        Bitmap2 bitmap = sourceRect == null
                ? toImage()
                : extract(sourceRect.copy());
        if (bitmap == null)
            return null;

        try {
            MemoryStream2 memoryStream = new MemoryStream2();
            try {
                bitmap.saveWithFormat(memoryStream, ImageFormat2.getPng());
                // The encoded bytes are taken out before the memory stream is disposed in the
                // finally block.
                return memoryStream.toArray();
            } finally {
                if (memoryStream != null)
                    memoryStream.dispose();
            }
        } finally {
            if (bitmap != null)
                bitmap.dispose();
        }
    }

    /**
     * Decodes the stored PNG once to learn its size; the flag is cleared only after both values
     * are read, so a failed decode is tried again on the next call.
     */
    private void loadDimensions() {
        if (data == null || !dimensionsPending)
            return;
        ImageBase image = ImageBase.loadFromStream(data);
        try {
            width = image.getWidth();
            height = image.getHeight();
        } finally {
            if (image != null)
                image.dispose();
        }
        dimensionsPending = false;
    }
}
