/*
 * Groups dimensions, colour space handles, options, metadata, a label, raw bytes, a frame list and
 * an enabled flag into one mutable holder in which each property is a single field with a getter
 * and setter, and no member checks, copies or derives anything. Fields stay at zero, null or false
 * until set, so a caller must set whatever a later step reads. Go by the types when wiring calls:
 * getStream holds a ColorModel2, getHeader a JpegImage2, getDecoder a JfifHeader and getColorSpace
 * an XmpMetadata.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.imagelib.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.imagelib.engine.core.impl.frames.FrameList;
import com.belvovio.signature.internal.imagelib.engine.core.impl.jpeg3.JfifHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage2;
import com.belvovio.signature.internal.imagelib.engine.core.impl.loading.LoadOptions;
import com.belvovio.signature.internal.imagelib.engine.core.impl.palettes.IndexedColorList;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

public class JpegLoadState {
    private int width;
    private int height;
    private ColorModel2 stream;
    private JpegImage2 header;
    private ColorSpaceHandle inputStream;
    private ColorSpaceHandle outputStream;
    private JfifHeader decoder;
    private LoadOptions options;
    private XmpMetadata colorSpace;
    private String label;
    private byte[] data;
    private FrameList<IndexedColorList> frames;
    private boolean enabled;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final ColorModel2 getStream() {
        return stream;
    }

    public final void setStream(ColorModel2 value) {
        stream = value;
    }

    public final JpegImage2 getHeader() {
        return header;
    }

    public final void setHeader(JpegImage2 value) {
        header = value;
    }

    public final ColorSpaceHandle getInputStream() {
        return inputStream;
    }

    public final void setInputStream(ColorSpaceHandle value) {
        inputStream = value;
    }

    public final ColorSpaceHandle getOutputStream() {
        return outputStream;
    }

    public final void setOutputStream(ColorSpaceHandle value) {
        outputStream = value;
    }

    public final JfifHeader getDecoder() {
        return decoder;
    }

    public final void setDecoder(JfifHeader value) {
        decoder = value;
    }

    public final LoadOptions getOptions() {
        return options;
    }

    public final void setOptions(LoadOptions value) {
        options = value;
    }

    public final XmpMetadata getColorSpace() {
        return colorSpace;
    }

    public final void setColorSpace(XmpMetadata value) {
        colorSpace = value;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    /**
     * The stored array is returned and kept by reference, so changes made through it are seen by
     * every holder of it.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    /**
     * Unlike the other accessors, the frame accessors are not final and may be overridden by a
     * subclass.
     */
    public FrameList<IndexedColorList> getFrames(){
        return frames;
    }

    public void setFrames(FrameList<IndexedColorList> frames) {
        this.frames = frames;
    }

    public final boolean isEnabled() {
        return enabled;
    }
    public final void setEnabled(boolean value) {
        enabled = value;
    }
}
