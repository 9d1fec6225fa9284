/*
 * Mutable holder for one frame's data: a position, a width, a JpegImageHandler, two ComponentTable
 * references, a JfifHeader, an ExifData2, a name and a FrameHeader. Nothing is checked or derived,
 * and there is no height field. Unset fields stay 0 or null, and the setters store references
 * without copying.
 */
package com.belvovio.signature.internal.c.a.i.internal.reader2;

import com.belvovio.signature.internal.c.a.i.internal.exif.ExifData2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.FrameHeader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegImageHandler;
import com.belvovio.signature.internal.c.a.i.internal.tables.ComponentTable;

public class ImageFrame {
    private int left;

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        left = value;
    }

    private int top;

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        top = value;
    }

    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    /**
     * The handler is held by reference, so work done through it after setBlock shows up in
     * getBlock.
     */
    private JpegImageHandler block;

    public JpegImageHandler getBlock() {
        return block;
    }

    public void setBlock(JpegImageHandler value) {
        block = value;
    }

    /**
     * The two tables are separate references and nothing here requires them to differ.
     */
    private ComponentTable foreground;

    public ComponentTable getForeground() {
        return foreground;
    }

    public void setForeground(ComponentTable value) {
        foreground = value;
    }

    private ComponentTable background;

    public ComponentTable getBackground() {
        return background;
    }

    public void setBackground(ComponentTable value) {
        background = value;
    }

    private JfifHeader extension;

    public JfifHeader getExtension() {
        return extension;
    }

    public void setExtension(JfifHeader value) {
        extension = value;
    }

    private ExifData2 palette;

    public ExifData2 getPalette() {
        return palette;
    }

    public void setPalette(ExifData2 value) {
        palette = value;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    private FrameHeader trailer;

    public FrameHeader getTrailer() {
        return trailer;
    }

    public void setTrailer(FrameHeader value) {
        trailer = value;
    }
}
