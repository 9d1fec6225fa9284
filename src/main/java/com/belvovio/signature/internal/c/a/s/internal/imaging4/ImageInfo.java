/*
 * Holds descriptive data for one image codec: format name, extension, MIME type, flags, codec
 * name, palette and ICC profile handles, and raw data and header blocks. snapshot reads the codec
 * registry's encoder map and returns a new array holding a new ImageInfo per map entry. The
 * palette and ICC profile setters copy into the instance's existing handles, while the other
 * setters store exactly what they are given.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageCodecs;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

import java.util.Collection;
import java.util.HashMap;

public final class ImageInfo implements Cloneable {
    
    
    private ClassType palette = new ClassType();
    private ClassType iccProfile = new ClassType();
    private String formatName;
    private String extension;
    private int flags;
    private String mimeType;
    private String description;
    private String codecName;
    private byte[][] dataBlocks;
    private byte[][] headerBlocks;
    private int version;

    /**
     * Field-by-field shallow copy: palette, iccProfile and the byte block arrays in each result
     * are the same objects as in the map values, so mutating them through a snapshot entry also
     * changes the entry it came from.
     */
    public static ImageInfo[] snapshot() {
        HashMap map = ImageCodecs.getEncoderInfos();
        // The array size is fixed from the map size before iterating; index advances only on the
        // last assignment, after every other field of that slot is set.
        ImageInfo[] array = new ImageInfo[map.size()];
        int index = 0;

        // The raw HashMap values are cast to ImageInfo; the array order is whatever order the map
        // yields.
        for (ImageInfo element : (Collection<ImageInfo>) map.values()) {
            array[index] = new ImageInfo();
            array[index].palette = element.palette;
            array[index].iccProfile = element.iccProfile;
            array[index].formatName = element.formatName;
            array[index].extension = element.extension;
            array[index].flags = element.flags;
            array[index].mimeType = element.mimeType;
            array[index].description = element.description;
            array[index].codecName = element.codecName;
            array[index].dataBlocks = element.dataBlocks;
            array[index].headerBlocks = element.headerBlocks;
            array[index++].version = element.version;
        }
        return array;
    }

    public ClassType getPalette() {
        return this.palette;
    }

    /**
     * value must not be null; its contents go into the existing palette handle through copyTo
     * instead of replacing the reference.
     */
    public void setPalette(ClassType value) {
        value.copyTo(this.palette);
    }

    public String getFormatName() {
        return this.formatName;
    }

    public void setFormatName(String value) {
        this.formatName = value;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public ClassType getIccProfile() {
        return this.iccProfile;
    }

    public void setIccProfile(ClassType value) {
        value.copyTo(this.iccProfile);
    }

    public String getCodecName() {
        return this.codecName;
    }

    public void setCodecName(String value) {
        this.codecName = value;
    }

    public void setDataBlocks(byte[][] value) {
        this.dataBlocks = value;
    }

    public void setHeaderBlocks(byte[][] value) {
        this.headerBlocks = value;
    }

    public void setVersion(int value) {
        this.version = value;
    }
}
