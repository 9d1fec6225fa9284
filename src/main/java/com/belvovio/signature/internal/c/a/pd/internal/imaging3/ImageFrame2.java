/*
 * Carries one image with optional extra frames, a pixel format, a colour model, a size, image I/O
 * metadata, a name-to-value property table and a list of annotations. Most members are plain
 * accessors over these fields. copy(true), which deepClone uses, rebuilds the main image and each
 * frame as a new BufferedImage with copied pixel data, while copy(false) shares them. In both
 * cases the pixel format and colour model objects are shared, and the result starts with no
 * metadata, an empty property table and no annotations.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.metadata.IIOMetadata;

public class ImageFrame2 implements DeepCloneable {
    private Image image;
    private Image[] frames;
    private SingleEraCalendar colorModel;
    private IIOMetadata metadata;
    private GraphemeString pixelFormat;
    private float width;
    private float height;
    private int index = 0;
    /**
     * Package-private; getProperties returns this same table, so changes made through it affect
     * this frame.
     */
    Hashtable properties = new Hashtable();
    private List<PixelData> annotations;

    public ImageFrame2() {
    }

    public ImageFrame2(Image image, Image[] frames, GraphemeString pixelFormat, float width, float height, SingleEraCalendar colorModel) {
        this.image = image;
        this.frames = frames;
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
        this.colorModel = colorModel;
    }

    private Image image() {
        return this.image;
    }

    private void assignImage(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return this.image();
    }

    public void setImage(Image image) {
        this.assignImage(image);
    }

    public IIOMetadata getMetadata() {
        return this.metadata;
    }

    public void setMetadata(IIOMetadata metadata) {
        this.metadata = metadata;
    }
    public GraphemeString getPixelFormat() {
        return this.pixelFormat;
    }

    public SingleEraCalendar getColorModel2() {
        return this.colorModel;
    }

    public void setColorModel(SingleEraCalendar colorModel) {
        this.colorModel =colorModel;
    }

    public Image[] getFrames() {
        return this.frames;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
       this.width= width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height=height;
    }

    public Object getProperty(String name) {
        return this.properties.get(name);
    }

    /**
     * Returns the previous value stored under the name, or null; Hashtable rejects a null name or
     * value with NullPointerException.
     */
    public Object setProperty(String name, Object value) {
        return this.properties.put(name, value);
    }

    public Hashtable getProperties() {
        return this.properties;
    }

    @Override
    public Object deepClone() {
        return this.copy(true);
    }

    public ImageFrame2 copy(boolean deep) {
        Image image = this.getImage();
        Image[] frames = this.frames;
        if (deep) {
            // The deep path needs a non-null main image, and it needs the image and every frame to
            // be BufferedImage instances, or the casts throw. copyData(null) allocates a new
            // raster holding the same pixels. Each new image gets its own shallow clone of the
            // property table as its properties.
            image = new BufferedImage(((BufferedImage)this.image()).getColorModel(),
                    ((BufferedImage)this.image()).copyData(null),
                    ((BufferedImage)this.image()).isAlphaPremultiplied(), (Hashtable)this.properties.clone());
            if (this.getFrames() != null) {
                frames = new Image[this.getFrames().length];
                for(int frameIndex = 0; frameIndex < this.getFrames().length; ++frameIndex) {
                    frames[frameIndex] = new BufferedImage(((BufferedImage)this.getFrames()[frameIndex]).getColorModel(),
                            ((BufferedImage)this.getFrames()[frameIndex]).copyData(null),
                            ((BufferedImage)this.getFrames()[frameIndex]).isAlphaPremultiplied(), (Hashtable)this.properties.clone());
                }
            }
        }

        return new ImageFrame2(image, frames, this.getPixelFormat(), this.getWidth(), this.getHeight(), this.getColorModel2());
    }

    public List<PixelData> getAnnotations() {
        return this.annotations;
    }

    public void setAnnotations(List<PixelData> annotations) {
        this.annotations = annotations;
    }

}
