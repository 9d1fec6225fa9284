/*
 * Holds one decoded image together with optional extra frame images, a format, resolutions, a
 * frame dimension, I/O metadata and a free-form property table. The getters return stored
 * references directly. deepCopy duplicates pixel data only when asked to, and in that case every
 * image must be a BufferedImage. deepClone always asks for the independent form.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.imageio.metadata.IIOMetadata;

/// <summary>
/// Represents an image frame.
/// </summary>
public class ImageFrame implements DeepCloneable {
    private Image image;
    private Image[] frames;
    private FrameDimension frameDimension;
    private IIOMetadata metadata;
    private ImageFormat2 palette;
    private float horizontalResolution;
    private float verticalResolution;

    /**
     * Package-visible, and getProperties exposes it live. Hashtable rejects null keys and values,
     * so setProperty with either throws NullPointerException. setProperty returns the value
     * previously stored under the key.
     */
    Hashtable properties = new Hashtable();

    /**
     * Leaves every field null or zero. A frame built this way fails in deepCopy(true): the cast of
     * a null image succeeds, but getColorModel then throws NullPointerException.
     */
    public ImageFrame() {

    }

    public ImageFrame(Image image, Image[] frames, ImageFormat2 palette, float horizontalResolution, float verticalResolution, FrameDimension frameDimension) {
        this.image = image;
        this.frames = frames;
        this.palette = palette;
        this.horizontalResolution = horizontalResolution;
        this.verticalResolution = verticalResolution;
        this.frameDimension = frameDimension;
    }

    /// <summary>
    /// Gets image content.
    /// </summary>
    private Image fetchImage() {
        return image;
    }

    /// <summary>
    /// Sets image content.
    /// </summary>
    private void assignImage(Image value) {
        this.image = value;
    }

    /// <summary>
    /// Gets image frame content as AWT image.
    /// </summary>
    public Image getImage() {
        return fetchImage();
    }

    /// <summary>
    /// Sets image frame content as AWT of image type.
    /// </summary>
    public void setImage(Image value) {
        assignImage(value);
    }

    /// <summary>
    /// Get the io metadata
    /// </summary>
    public IIOMetadata getMetadata() {
        return metadata;
    }

    /// <summary>
    /// Set the io metadata
    /// </summary>
    public void setMetadata(IIOMetadata value) {
        this.metadata = value;
    }

    /// <summary>
    /// Gets image format of frame.
    /// </summary>
    public ImageFormat2 getPalette() {
        return palette;
    }

    public FrameDimension getFrameDimension() {
        return frameDimension;
    }

    /// <summary>
    /// Gets multiple frames.
    /// </summary>
    public Image[] getFrames() {
        return frames;
    }

    public float getHorizontalResolution() {
        return horizontalResolution;
    }

    public void setHorizontalResolution(float horizontalResolution) {
        this.horizontalResolution = horizontalResolution;
    }

    public float getVerticalResolution() {
        return verticalResolution;
    }

    public void setVerticalResolution(float verticalResolution) {
        this.verticalResolution = verticalResolution;
    }

    public Object getProperty(String propertyName) {
        return this.properties.get(propertyName);
    }

    public Object setProperty(String propertyName, Object value) {
        return this.properties.put(propertyName, value);
    }

    public Hashtable getProperties() {
        return properties;
    }

    @Override
    public Object deepClone() {
        return deepCopy(true);
    }

    public ImageFrame deepCopy(boolean makeDataIndependent) {
        Image dstImage = getImage();
        Image[] dstImages = frames;
        if (makeDataIndependent) {

            // Each new image gets a fresh raster from copyData(null), the source color model and
            // alpha mode, and a clone of this frame's property table as its own properties. An
            // image that is not a BufferedImage throws ClassCastException here.
            dstImage = new BufferedImage(((BufferedImage) fetchImage()).getColorModel(), ((BufferedImage) fetchImage()).copyData(null), ((BufferedImage) fetchImage()).isAlphaPremultiplied(), (Hashtable) properties.clone());
            // A null frames array stays null in the copy.
            if (getFrames() != null) {
                dstImages = new Image[getFrames().length];

                for (int i = 0; i < getFrames().length; i++) {
                    dstImages[i] = new BufferedImage(((BufferedImage) getFrames()[i]).getColorModel(), ((BufferedImage) getFrames()[i]).copyData(null), ((BufferedImage) getFrames()[i]).isAlphaPremultiplied(), (Hashtable) properties.clone());
                }
            }
        }

        // Palette, resolutions and frame dimension are shared with the copy. Metadata and this
        // frame's property table are not passed on, so the copy starts with null metadata and an
        // empty table. With makeDataIndependent false, the image and the frames array are the same
        // objects as here.
        return new ImageFrame(dstImage, dstImages, getPalette(), getHorizontalResolution(), getVerticalResolution(), getFrameDimension());
    }
}
