package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.array.DeepCloneable;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.imageio.metadata.IIOMetadata;

/**
 * Raw data container holding an image together with its format, resolution
 * and custom properties.
 */
public class ImageData2 implements DeepCloneable
{
    /**
     * image is the primary picture. images holds extra frames and may be null.
     */
    private Image image;
    private Image[] images;
    private FrameDimension attributes;


    private IIOMetadata metadata;
    private ImageFormat2 pixelFormat;
    private float horizontalResolution;
    private float verticalResolution;
    private final int reserved = 0;

    /*
     * Custom properties.
     */
    Hashtable properties = new Hashtable();

    /**
     * Default constructor.
     */
    public ImageData2()
    {
    }

    /**
     * Keeps the given references as they are. properties starts empty and metadata stays null.
     */
    public ImageData2(Image image, Image[] images, ImageFormat2 pixelFormat, float horizontalResolution, float verticalResolution, FrameDimension frameDimension)
    {
        this.image = image;
        this.images = images;
        this.pixelFormat = pixelFormat;
        this.horizontalResolution = horizontalResolution;
        this.verticalResolution = verticalResolution;
        this.attributes = frameDimension;
    }

    /*
     * Fetches Image from object
     */
    private Image fetchImage()
    {
        return this.image;
    }

    /*
     * Stores Image into object
     */
    private void storeImage(Image image)
    {
        this.image = image;
    }

    /**
     * Gets actual image.
     * @return Actual image.
     */
    public Image getImage()
    {
        return fetchImage();
    }

    /**
     * Sets actual image.
     */
    public void setImage(Image value)
    {
        storeImage(value);
    }

    /**
     * Gets image metadata.
     * @return Image metadata.
     * @see IIOMetadata
     * @see getImage
     */
    public IIOMetadata getMetadata()
    {
        return metadata;
    }

    /**
     * Sets image metadata.
     */
    public void setMetadata(IIOMetadata value)
    {
        metadata = value;
    }

    /**
     * Gets the image format.
     * @return The image format.
     * @see getImage
     * @see getImages
     */
    public ImageFormat2 getPixelFormat()
    {
        return pixelFormat;
    }


    /**
     * Gets the frame dimension assigned with the image.
     * @return The frame dimension.
     * @see getPixelFormat
     */
    public FrameDimension getAttributes()
    {
        return attributes;
    }

    /**
     * Sets the frame dimension assigned with the image.
     */
    public void setAttributes(FrameDimension value)
    {
        attributes = value;
    }

    /**
     * Gets additional image instances.
     * @return Array of supplemental images.
     * @see getImage
     */
    public Image[] getImages()
    {
        return images;
    }

    /**
     * Gets pixel horizontal resolution.
     * @return Horizontal resolution in points/inch.
     * @see getVerticalResolution
     */
    public float getHorizontalResolutionValue()
    {
        return horizontalResolution;
    }

    /**
     * Sets pixel horizontal resolution.
     */
    public void setHorizontalResolution(float value)
    {
        horizontalResolution = value;
    }


    /**
     * Gets pixel vertical resolution.
     * @return Vertical resolution in points/inch.
     * @see getHorizontalResolution
     */
    public float getVerticalResolutionValue()
    {
        return verticalResolution;
    }

    /**
     * Sets pixel vertical resolution.
     */
    public void setVerticalResolution(float value)
    {
        verticalResolution = value;
    }


    /**
     * Retrieves property from local object state.
     * @return The property or null in case if the property has not been set.
     * @see setProperty
     */
    public Object getProperty(String name)
    {
        // Hashtable throws NullPointerException for a null name.
        return properties.get(name);
    }

    /**
     * Sets custom property to local object state.
     * @param name Name (case sensitive).
     * @param value Value.
     * @return The previous value of the property, or null.
     * @see getProperty
     */
    public Object setProperty(String name, Object value)
    {
        // Hashtable rejects a null name or value with NullPointerException.
        return properties.put(name, value);
    }


    /**
     * Obtain a reference to the instance's current dictionary of properties.
     * @return A direct reference to the instance's property dictionary. This isn't a shallow copy.
     * @see setProperty
     */
    public Hashtable getProperties()
    {
        // Changes made through the returned table affect this object. They also reach later deep
        // clones, whose bitmaps get a copy of the table.
        return properties;
    }

    /**
     * Produces deep clone of an object.
     * @return The deep clone.
     */
    @Override
    public Object deepClone()
    {
        return cloneData(true);
    }

    /**
     * Clone data with option for deep/shallow copy of image.
     * @param deepCopy If set to false the images are shared with the clone.
     * @return Clone.
     * @see Image
     */
    public ImageData2 cloneData(boolean deepCopy)
    {
        // A shallow copy shares both image and images. In either mode the new object starts with
        // an empty properties table and no metadata.
        Image refImage = this.getImage();
        Image[] refImages = this.images;
        if (deepCopy)
        {
            // A deep copy needs image and every element of images to be a BufferedImage. Each copy
            // owns its raster and gets a shallow clone of properties as its bitmap properties.
            refImage = new BufferedImage(((BufferedImage) fetchImage()).getColorModel(), ((BufferedImage) fetchImage()).copyData(null), ((BufferedImage) fetchImage()).isAlphaPremultiplied(), ((Hashtable) this.properties.clone()));


            if (this.getImages() != null)
            {
                refImages = new Image[this.getImages().length];
                for (int i = 0; i < this.getImages().length; i++)
                    refImages[i] = new BufferedImage(((BufferedImage) this.getImages()[i]).getColorModel(),
                            ((BufferedImage) (BufferedImage) this.getImages()[i]).copyData(null), ((BufferedImage) this.getImages()[i]).isAlphaPremultiplied(), (Hashtable) this.properties.clone());
            }

        }
        // Format, resolutions and frame dimension are shared by reference in both modes.
        ImageData2 data = new ImageData2(refImage, refImages, this.getPixelFormat(), this.getHorizontalResolutionValue(), this.getVerticalResolutionValue(), this.getAttributes());

        return data;
    }
}
