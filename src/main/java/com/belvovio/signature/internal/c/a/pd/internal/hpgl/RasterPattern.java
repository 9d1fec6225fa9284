package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.RasterPatternSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.UnpackedRasterWriter;

import java.util.Arrays;

/**
 * Represents a raster brush pattern type. This class is used to fill objects with an image.
 */
public class RasterPattern extends BasePattern {
    protected int components;
    protected int width;
    protected int height;
    protected byte[] data;
    protected boolean imageMask;
    private boolean inverted = false;

    /**
     * Constructor.
     * @param type Brush type.
     */
    public RasterPattern(BrushType2 type) {
        super(type);
    }

    /**
     * Constructor.
     * @param type Brush type.
     * @param components Number of components.
     */
    public RasterPattern(BrushType2 type, int components) {
        super(type);
        this.components = components;
    }

    /**
     * Constructor.
     * @param type Brush type.
     * @param components Number of components.
     * @param width Image width.
     * @param height Image height.
     */
    public RasterPattern(BrushType2 type, int components, int width, int height) {
        super(type);
        this.components = components;
        this.width = width;
        this.height = height;
    }

    /**
     * Constructor.
     * @param type Brush type.
     * @param components Number of components.
     * @param width Image width.
     * @param height Image height.
     * @param data Image data.
     */
    public RasterPattern(BrushType2 type, int components, int width, int height, byte[] data) {
        super(type);
        this.components = components;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    /**
     * Creates pattern entry from the current properties.
     * @return Pattern entry.
     */
    @Override
    public FontSpec createPattern(){
        FontSpec result = new FontSpec();
        result.setType(PdfDocument.Pattern);

        byte[] resultData = data;

        if (this.repeat)
            resultData = invertData(data);

        RasterPatternSpec entry = new RasterPatternSpec(width, height, data);
        entry.setX(origin.x);
        entry.setY(origin.y);
        entry.setAngle(angle);
        entry.setContent(content);
        entry.setStretch(stretch);

        result.setPattern(entry);
        return result;
    }

    /**
     * Gets number of components.
     * @return Number of components.
     */
    public int getComponents() {
        return components;
    }

    /**
     * Sets number of components.
     * @param components Number of components to set.
     */
    public void setComponents(int components) {
        this.components = components;
    }

    /**
     * Gets image width.
     * @return Image width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets image width.
     * @param width Width to set.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Gets image height.
     * @return Height value.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets image height.
     * @param height Height value to set.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Gets image data.
     * @return Image data.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Sets image data.
     * @param data Image data to set.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Determines whether image is mask or not.
     * @return True - image is mask, False otherwise.
     */
    public boolean isImageMask() {
        return imageMask;
    }

    /**
     * Sets the value determines whether image is mask or not.
     * @param imageMask Value to set.
     */
    public void setImageMask(boolean imageMask) {
        this.imageMask = imageMask;
    }

    /**
     * Gets a value determines whether image is inverted or not.
     * @return True - image is inverted, False otherwise.
     */
    public boolean isInverted() {
        return inverted;
    }

    /**
     * Sets a value determines whether image is inverted or not.
     * @param inverted Value to set.
     */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * Invert image data.
     * @param source Image data to invert.
     * @return Inverted image data.
     */
    protected byte[] invertData(byte[] source){
        byte[] unpackedData = UnpackedRasterWriter.unpack(source);

        byte[] invertedData = new byte[unpackedData.length];
        for(int i=0; i < unpackedData.length; i++){
            invertedData[i] = unpackedData[i] == 1 ? (byte)0 : (byte)1;
        }

        byte[] result = UnpackedRasterWriter.pack(invertedData, width, height);
        return result;
    }

    /**
     * Creates a deep copy of this pattern.
     * @param target Target pattern to copy to.
     */
    public void copyRasterTo(RasterPattern target){
        super.copyTo(target);

        target.components = components;
        target.width = width;
        target.height = height;
        target.data = Arrays.copyOf(data, data.length);
        target.imageMask = imageMask;
        target.stretch = stretch;
        target.inverted = inverted;
    }

    /**
     * Creates a deep copy of this pattern.
     * @return Cloned pattern.
     */
    @Override
    public Object clone() {
        RasterPattern entry = new RasterPattern(type);
        copyRasterTo(entry);
        return entry;
    }
}
