/*
 * Image for streams filtered with JPXDecode: it decodes the stream bytes into a bitmap once,
 * caches it, and re-encodes it on save using the format from ImageFormat2.getJpeg.
 */
package com.belvovio.signature.internal.c.a.s.internal.codecs;

import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfContentStream;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

public class JpxFormat extends ImageBase {
    /**
     * Filled by the first successful getBitmap; a failed decode leaves it null, so the next call
     * tries again.
     */
    private Bitmap2 decodedImage = null;
    private static final ImageFormat2 jpxOptions = ImageFormat2.getJpeg();

    public JpxFormat(PdfContentStream source) {
        super(source, "jpx");
    }

    @Override
    public Bitmap2 getBitmap() {
        Bitmap2 result;
        if (decodedImage != null) {
            return decodedImage;
        }

        try {
            byte[] stream = getSourceHandle().getDecodedBytes();
            MemoryStream2 outStream = new MemoryStream2(stream);
            try {
                decodedImage = new Bitmap2(outStream);
                result = decodedImage;
            } finally {
                if (outStream != null)
                    outStream.dispose();
            }
        } catch (RuntimeException ignored) {
            return null;
        }
        return result;
    }

    @Override
    public void save(Stream2 outputStream) {
        getBitmap();

        if (decodedImage != null)
            decodedImage.save(outputStream, jpxOptions);
    }

}
