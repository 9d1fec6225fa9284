package com.belvovio.signature.internal.imaging.codec.encoders;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.dicom.DicomTag;
import com.belvovio.signature.internal.dicom.DicomTagDictionary;
import com.belvovio.signature.internal.imaging.core.engine.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.core.engine.system.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.engine.core.codec.common.PixelRenderer;
import com.belvovio.signature.internal.tiff3.PaletteSettings;

/**
 * Holds stream, image and options fixed at construction; subclasses reach them only through the
 * protected getters.
 */
public abstract class ImageEncoder
{
    private ColorSpace2 stream;

    /**
     * Returns the stream.
     *
     * @return The stream.
     */

    protected final ColorSpace2 getStream()
    {
        return stream;
    }

    private void setStream(ColorSpace2 value)
    {
        stream = value;
    }

    private RasterImage3 image;

    /**
     * Returns the image.
     *
     * @return The image.
     */
    protected final RasterImage3 getImage()
    {
        return image;
    }

    private void setImage(RasterImage3 value)
    {
        image = value;
    }

    private PaletteSettings options;

    /**
     * Returns the options.
     *
     * @return The options.
     */
    protected final PaletteSettings getOptions()
    {
        return options;
    }

    private void setOptions(PaletteSettings value)
    {
        options = value;
    }

    protected ImageEncoder(ColorSpace2 stream, RasterImage3 image, PaletteSettings options)
    {
        // All three arguments are checked before any field is set, so a failed construction
        // assigns nothing.
        if (stream == null)
        {
            throw new ArgumentNullException2("stream");
        }
        if (image == null)
        {
            throw new ArgumentNullException2("image");
        }
        if (options == null)
        {
            throw new ArgumentNullException2("options");
        }

        setStream(stream);
        setImage(image);
        setOptions(options);
    }

    /**
     * Encodes the data of an image.
     *
     */
    public abstract void encode(Rectangle2 bounds);

    /**
     * Renders the image data within the bounds.
     *
     * @param bounds The rect bounds of the image data.
     * @param format The format of uploaded data.
     * @return Data of the image.
     */
    protected final byte[] compressRows(Rectangle2 bounds, PixelFormat2 format)
    {
        // Rendering is left to PixelRenderer; the renderer receives bounds.copy() rather than the
        // caller's bounds object.
        return PixelRenderer.renderPixels(getImage(), bounds.copy(), format);
    }

    /**
     * Gets the row order.
     *
     * @param bounds The rect bounds of the image data.
     * @return The index of row order.
     */
    protected final int[] getRowOffsets(Rectangle2 bounds)
    {
        // Row order comes from the image itself, using bounds.copy().
        return getImage().getRowOffsets(bounds.copy());
    }

    /**
     * Writes tag and int value
     *
     * @param value int value
     */
    protected final void writeTaggedInt(int value)
    {
        // Writes 8 bytes: the 4-byte Item tag followed by the 4-byte value.
        writeTag(DicomTagDictionary.Item);
        writeInt(value);
    }

    /**
     * Writes tag to stream
     *
     * @param tag tag value
     */
    protected final void writeTag(DicomTag tag)
    {
        // Group first, then element, each as the first 2 bytes from uint16ToBytes; swapping these
        // lines changes the tag written.
        getStream().write(BitConverter2.uint16ToBytes(tag.group), 0, 2);
        getStream().write(BitConverter2.uint16ToBytes(tag.element), 0, 2);
    }

    /**
     * Writes int to stream
     *
     * @param value int value
     */
    protected final void writeInt(int value)
    {
        // Writes exactly 4 bytes, in the byte order BitConverter2 uses.
        getStream().write(BitConverter2.intToBytes(value), 0, 4);
    }
}
