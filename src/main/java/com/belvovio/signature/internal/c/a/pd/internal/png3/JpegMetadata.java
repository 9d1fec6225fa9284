/*
 * Holds what JpegReader.parseJpeg collects from the segments before the first scan: image size,
 * the chosen color space, the codec for the frame, optional preview and table streams, and the
 * JFIF, Exif and comment data. JpegReader.readImage then copies these values onto a JpegImage2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png3;

import com.belvovio.signature.internal.c.a.pd.internal.exif3.TiffIfd;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JfifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegCodec;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegFrame;
import com.belvovio.signature.internal.c.a.pd.internal.colorspaces.ColorSpaceSpec;

public class JpegMetadata {
    /**
     * Filled from the frame's getSpectralStart value, while width comes from getSpectralEnd.
     */
    private int height;
    private int width;
    /**
     * Color space index set by parseJpeg, in the range 0 to 5. Index 2 is folded into 1 before it
     * is stored, so 2 never appears here.
     */
    private int colorSpace;
    /**
     * Wraps the JpegDecoder that parseJpeg configured; readImage links the created image back to
     * it.
     */
    private JpegCodec frameDecoder;
    /**
     * Set together with dataStream, and only when the decoder's buffer held data when the frame
     * was read; otherwise both stay null.
     */
    private ColorSpaceSpec imageStream;
    private ColorSpaceSpec dataStream;
    private JfifHeader jfif;
    private TiffIfd exif;
    /**
     * Built from the last COM segment that appears before the scan.
     */
    private String comment;
    private JpegFrame frameHeader;

    public JpegMetadata() {
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(int value) {
        colorSpace = value;
    }

    public JpegCodec getFrameDecoder() {
        return frameDecoder;
    }

    public void setFrameDecoder(JpegCodec value) {
        frameDecoder = value;
    }

    public ColorSpaceSpec getImageStream() {
        return imageStream;
    }

    public void setImageStream(ColorSpaceSpec value) {
        imageStream = value;
    }

    public ColorSpaceSpec getDataStream() {
        return dataStream;
    }

    public void setDataStream(ColorSpaceSpec value) {
        dataStream = value;
    }

    public TiffIfd getExif() {
        return exif;
    }

    public void setExif(TiffIfd value) {
        exif = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        comment = value;
    }

    public JpegFrame getFrameHeader() {
        return frameHeader;
    }

    public void setFrameHeader(JpegFrame value) {
        frameHeader = value;
    }

    public JfifHeader getJfif() {
        return jfif;
    }

    public void setJfif(JfifHeader value) {
        jfif = value;
    }
}
