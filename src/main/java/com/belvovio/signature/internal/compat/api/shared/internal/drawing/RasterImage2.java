/*
 * Serves as the abstract base for raster images held as a stack of frames. It loads images from
 * files or streams, reports the size, resolution, palette and pixel format of the current frame,
 * transforms that frame and saves through image codecs. load returns a CodecImage when
 * ImageConverter can read the data and a Bitmap2 otherwise, and subclasses supply pixelFormatCode,
 * writeImage and deepClone. Multi-frame saving needs a fixed order of calls: save with SAVE_FLAG
 * value 18 keeps the writer open, setEncoderParameters or copyEncoderParameters append frames, and
 * a setEncoderParameters call carrying value 20 closes the sequence.
 */
package com.belvovio.signature.internal.compat.api.shared.internal.drawing;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ExternalException;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFrame;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.StateStack;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlock;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlockArray;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageInfo;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FormatIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ColorPalette2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FrameDimension;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.PixelFormat2;
import com.belvovio.signature.internal.compat.api.shared.internal.imaging.CodecImage;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.DeepCloneable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ClassType;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageCodecs;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;
import com.belvovio.signature.internal.compat.api.shared.internal.filters.TransformFilter;

import java.awt.Image;
import java.io.IOException;

import javax.imageio.stream.ImageOutputStream;

/**
 * Keeps its frames in a StateStack and reads every size, resolution and format value from the
 * frame that stack reports as current.
 */
abstract public class RasterImage2 implements IDisposable, DeepCloneable
{
    /**
     * Container for multiple image frames (in some formats) 
     */
    private final StateStack frames = new StateStack();
    /**
     * Bit flags of the image; setResolution sets bit 0x1000 after it stores new resolutions.
     */
    protected int flags = 0;
    /**
     * Set by each save(Stream2, ImageInfo, MemoryBlockArray) call from the encoder parameters;
     * setEncoderParameters and copyEncoderParameters throw InvalidOperationException while it is
     * false.
     */
    protected boolean multiFrame = false; 
    /**
     * The writer, the output stream and the target stream are set only between a multi-frame save
     * and the setEncoderParameters call that carries the last-frame value, which disposes and
     * clears them.
     */
    private ImageCodecs writer = null;
    private ImageOutputStream outputStream = null;
    private Stream2 stream = null;
    
    @Override
    public void dispose() 
    {
        // Only the frame stack is cleared; the writer and streams of a pending multi-frame save
        // are released only by setEncoderParameters.
        frames.clear();
    }
    
    /**
     * Lets subclasses fill the frame stack themselves, for example through appendFrame.
     */
    protected RasterImage2()
    {
    }

    protected RasterImage2(Image image, ImageFormat2 imageFormat)
    {
        // Wraps the AWT image as the only frame, with the page dimension and resolutions read from
        // its dpiX and dpiY properties; passing false to appendFrame clears any earlier frames
        // first.
        appendFrame(new ImageFrame(
            image,
            null,
            imageFormat,
            readDpi(image, "dpiX"),
            readDpi(image, "dpiY"),
            FrameDimension.getPage()
            ), false);
    }


    private float readDpi(Image image, String id)
    {
        // Image.getProperty returns UndefinedProperty for an unknown name, so both null and that
        // marker fall back to the screen DPI.
        Object res = image.getProperty(id, null);
        if (res == null || Image.UndefinedProperty.equals(res))
        {
            return GraphicsUtils.getScreenDpi();
        }
        else  
        {
            // Only a Float property is used; a value of any other type also falls back to the
            // screen DPI.
            if (res instanceof Float)
            {
                return (Float)res;
            }
            return GraphicsUtils.getScreenDpi();
        }
    }


    protected void appendFrame(ImageFrame frame, boolean keepPalette)
    {
        // With keepPalette false the stack is emptied first, so the new frame becomes the only
        // one; with true it is added after the existing frames.
        if (!keepPalette)
        {
            getFrames().clear();
        }
        getFrames().add(frame);
    }


    public StateStack getFrames()
    {
        return this.frames;
    }

    public ImageFrame getCurrentFrame()
    {
        return getFrames().getCurrent();
    }

    public static RasterImage2 load(String fileName)
    {
        return load(fileName, false);
    }
    
    public static RasterImage2 load(String fileName, boolean useEmbeddedColorManagement)
    {
        // Checks run in this order: a null name throws ArgumentNullException, an empty name throws
        // ArgumentException and a missing file throws FileNotFoundException.
        if (fileName == null)
        {
            throw new ArgumentNullException();
        }

        if (fileName.length() == 0)
        {
            throw new ArgumentException();
        }

        if (!FileUtils.exists(fileName))
        {
            throw new FileNotFoundException(fileName);
        }

        // The file is probed once through isRasterFile; data that ImageConverter can read becomes
        // a CodecImage, and anything else goes to Bitmap2 together with the colour-management
        // flag.
        if (isRasterFile(fileName))
        {
            return new CodecImage(fileName);
        }
        else
        {
            return new Bitmap2(fileName, useEmbeddedColorManagement);
        }
    }

    public static RasterImage2 load(Stream2 stream)
    {
        return load(stream, false);
    }
    
    public static RasterImage2 load(Stream2 stream, boolean useEmbeddedColorManagement)
    {
        return load(stream, useEmbeddedColorManagement, true);
    }
    public static RasterImage2 load(Stream2 stream, boolean useEmbeddedColorManagement, boolean validateImageData)
    {
        // Makes the same choice as the file overload: a stream that ImageConverter can read gives
        // a CodecImage, otherwise a Bitmap2.
        if (ImageConverter.canRead(stream))
        {
            return new CodecImage(stream);
        }
        else
        {
            return new Bitmap2(stream, useEmbeddedColorManagement);
        }
    }
    

    private static boolean isRasterFile(String fileName)
    {
        FileStream2 stream = null;
        try
        {
            // The probe stream is closed in finally, so the file is not left open, and a
            // FileNotFoundException is reported as false instead of being thrown.
            stream = new FileStream2(fileName, 3, 1);
            return ImageConverter.canRead(stream);
        }
        catch (FileNotFoundException ex)
        {
            return false;
        }
        finally
        {
            if (stream != null)
                stream.close();
        }
    }    
    
    @Override
    abstract public Object deepClone();


    /**
     * Bits 8 to 15 of the code hold the bits per pixel. For example 198659 is 0x30803, so the
     * masked 0x800 is nonzero and the result is 8; a code with those bits clear gives 0.
     */
    public static int getBitsPerPixel(int pixelFormat)
    {
        return ((pixelFormat & 0xff00) > 0) ? ((pixelFormat >> 8) & 0xff) : 0;
    }
    
    /**
     * Tests bit 0x10000; 198659 (0x30803) has it set, so it counts as indexed.
     */
    public static boolean isIndexed(int pixelFormat)
    {
        return (pixelFormat & 0x10000) != 0;
    }

    /**
     * Tests bit 0x40000, the same bit that buildPalette checks through PixelFormat2.hasFlag with
     * 262144.
     */
    public static boolean hasAlpha(int pixelFormat) 
    {
        return (pixelFormat & 0x40000) != 0;
    }

    /**
     * Writes 2 into unit[0] as an out value, so the caller must pass an array of at least one
     * element. The rectangle starts at the origin and spans the current frame's width and height.
     */
    public RectangleF2 getBounds(int[] unit)
    {
        unit[0] = 2;
        return new RectangleF2(0.0F, 0.0F, getWidth(), getHeight());
    }
    
    public int getFrameCount(FrameDimension dimension)
    {
        // Throws ExternalException when the dimension is not listed for the current format. The
        // count is the size of the whole frame stack, whatever dimension is passed.
        checkFrameDimension(dimension);
        return getFrames().getCount();
    }
    
    public void rotate(int rotateFlipType)
    {
        // Only BufferedImage frames can be transformed; any other AWT image throws
        // NotImplementedException.
        if (!(getCurrentFrame().getImage() instanceof java.awt.image.BufferedImage))
            throw new NotImplementedException("Only raster formats are supported");
        
        TransformFilter tf = null;
        java.awt.geom.AffineTransform at = null;
        // Each case builds an affine transform from source to destination pixels, using the width
        // and height read before the frame is replaced; any value outside 0 to 7 throws
        // ArgumentException.
        switch (rotateFlipType)
        {
            case 0:
                return; // NOOP
            // Scaling after translating maps (x, y) to (w - x, h - y), which mirrors both axes
            // within the same width and height.
            case 2:
                // Flips both axes
                at = java.awt.geom.AffineTransform.getScaleInstance(-1, -1);
                at.translate(-getWidth(), -getHeight());
                break;
            // Maps (x, y) to (w - x, y).
            case 4:
                // Flips x
                at = java.awt.geom.AffineTransform.getScaleInstance(-1, 1);
                at.translate(-getWidth(), 0);
                break;
            // Maps (x, y) to (x, h - y).
            case 6:
                // Flips y
                at = java.awt.geom.AffineTransform.getScaleInstance(1, -1);
                at.translate(0, -getHeight());
                break;
            // Rotating after translating by -h maps (x, y) to (h - y, x), so a 100 by 50 image
            // becomes 50 by 100 and its origin pixel lands at (50, 0).
            case 1:
                at = java.awt.geom.AffineTransform.getRotateInstance(Math.PI/2.0);
                at.translate(0, -getHeight());
                break;
            // Maps (x, y) to (y, w - x), the opposite quarter turn.
            case 3:
                at = java.awt.geom.AffineTransform.getRotateInstance(-Math.PI/2.0);
                at.translate(-getWidth(), 0);
                break;
            // Translating, mirroring and then rotating combine to map (x, y) to (h - y, w - x).
            case 7:
                at = java.awt.geom.AffineTransform.getRotateInstance(Math.PI/2.0);
                // Flip X axis
                at.scale(-1, 1);
                at.translate(-getWidth(), -getHeight());
                break;
            // With no translation, the mirror and the rotation map (x, y) to (y, x), which swaps
            // the axes.
            case 5:
                at = java.awt.geom.AffineTransform.getRotateInstance(Math.PI/2.0);
                // Flip Y axis
                at.scale(1, -1);
                break;
            default:
                throw new ArgumentException();
        }
        
        // Every case uses bilinear interpolation, and the filtered result replaces the image of
        // the current frame only; the other frames are untouched.
        tf = new TransformFilter(at, java.awt.image.AffineTransformOp.TYPE_BILINEAR);
        getCurrentFrame().setImage(tf.filter((java.awt.image.BufferedImage)getCurrentFrame().getImage(), null));
    }
    
    /**
     * Subclasses encode their frames to the image output stream with the given writer; save
     * flushes both streams after this returns.
     */
    protected abstract void writeImage(
        javax.imageio.stream.ImageOutputStream imageOutputStream, 
        Stream2 stream, 
        ImageCodecs writer,
        MemoryBlockArray encoderParams);
    
    public void save(Stream2 stream, ImageInfo encoder, MemoryBlockArray encoderParams)
    {
        if (encoder == null)
        {
            throw new ArgumentNullException("encoder", "Value cannot be null.");
        }
        
        // Multi-frame mode is recomputed on every call from SAVE_FLAG value 18; a null parameter
        // array gives false.
        multiFrame = isMultiFrameSave(encoderParams);
        // The codec is chosen by the id of the encoder's palette, and sequence mode lets later
        // calls append frames to the same output.
        ImageCodecs writer = ImageCodecs.forFormat(encoder.getPalette().getId());
        writer.setSequenceMode(multiFrame);
        try 
        {
            // The stream's output is wrapped in a memory-cached ImageIO stream; flushing it and
            // then the underlying stream pushes the encoded bytes through before the call returns.
            javax.imageio.stream.ImageOutputStream imageOutputStream = new javax.imageio.stream.MemoryCacheImageOutputStream(stream.toOutputStream());
            writeImage(imageOutputStream, stream, writer, encoderParams); 
            imageOutputStream.flush();
            stream.flush();
            // In multi-frame mode the open writer and streams are kept on the instance, so
            // setEncoderParameters can append frames and finish the sequence later.
            if (multiFrame)
            {
                outputStream = imageOutputStream;
                this.stream = stream;
                this.writer = writer;
            }
        } 
        catch (IOException e) 
        {
            // Checked IOExceptions from ImageIO are rethrown as the library's IOException with the
            // original as cause.
            throw new com.belvovio.signature.internal.compat.api.shared.exceptions.IOException(e.getMessage(), e);
        } 
        finally 
        {
            // A single-frame writer is disposed even when encoding fails; a multi-frame writer
            // stays open for the calls that follow.
            if (!multiFrame)
            {
                writer.dispose();
            }
        }
    }
    
    public void save(String filename)
    {
        // Saves in the format stored on the current frame.
        save(filename, getFormat());
    }
    
    public void save(Stream2 stream, ImageFormat2 format) 
    {
        // Runs the codec check, unlike the file-name overloads, which go through saveUnchecked.
        saveChecked(stream, format, true);
    }

    private void saveUnchecked(Stream2 stream, ImageFormat2 format)
    {
        saveChecked(stream, format, false);
    }

    private void saveChecked(Stream2 stream, ImageFormat2 format, boolean checkArg)
    {
        // For example, a PNG image asked to save as icon is written as PNG, while an image that
        // already is an icon stays an icon.
        if (!getFormat().getHandle().equals(ImageFormat2.icon().getHandle()) && 
            ImageFormat2.icon().getHandle().equals(format.getHandle()))
        {
            // A non-icon image requested as icon is saved as PNG.
            format = ImageFormat2.png();
        }
        // Looks up the encoder for the format's id. Saving then proceeds with null parameters, so
        // this path never enters multi-frame mode.
        ImageInfo imageCodecInfo = ImageCodecs.getEncoderInfo(
                ImageCodecs.getFormatId(format).getId());
        // With checking on, an encoder whose palette id differs from the format id makes the call
        // throw ArgumentNullException with the codec details. A null encoder is not caught here
        // and reaches the null check in save instead.
        if (checkArg && imageCodecInfo != null 
                && !java.util.Objects.equals(imageCodecInfo.getPalette().getId(),
                ImageCodecs.getFormatId(format).getId()))
        {
            throw new ArgumentNullException("codec not found (" + format.getHandle().toString() + 
                    ") codec="+imageCodecInfo.getExtension()+":"+imageCodecInfo.getIccProfile());
        }
        save(stream, imageCodecInfo, null);
    }
    
    public void setResolution(float x, float y)
    {
        // NaN fails every comparison, so it would slip past the <= 0 tests without the explicit
        // isNaN checks; positive infinity is accepted.
        if (x <= 0 || y <= 0 || Float.valueOf(x).isNaN() || Float.valueOf(y).isNaN())
        {
            throw new ArgumentException("Parameter is not valid");
        }
        
        // Only the current frame's resolutions change; the other frames keep theirs.
        getCurrentFrame().setHorizontalResolution(x);
        getCurrentFrame().setVerticalResolution(y);
        
        flags |= 0x1000;
    }

    public void save(String filename, ImageFormat2 format)
    {
        Stream2 stream = null;
        try 
        {
            // The file stream is closed in finally, even when encoding throws.
            stream = new FileStream2(filename, 2);
            saveUnchecked(stream, format);
        }
        finally 
        {
            if (stream != null)
                stream.close();
        }
    }

    public void setEncoderParameters(MemoryBlockArray encoderParams)
    {
        // Null parameters throw ArgumentException here, not ArgumentNullException.
        if (encoderParams == null)
        {
            throw new ArgumentException("Parameter is not valid.", "encoderParams");
        }
        // Valid only after a save that entered multi-frame mode; otherwise
        // InvalidOperationException is thrown.
        if (multiFrame)
        {
            // A parameter with SAVE_FLAG value 20 ends the sequence. Any other set must pass the
            // per-format check before the current frame is appended with its metadata.
            boolean isLastPage = isLastFrameSave(encoderParams);
            try 
            {
                if (isLastPage) 
                {
                    writer.endSequence();
                } 
                else 
                {
                    if (isSupportedSave(writer, encoderParams)) 
                    {
                        ImageFrame img = getCurrentFrame();
                        writeMetadata(encoderParams, img);
                        writer.appendFrame(img);
                    } 
                    else 
                    {
                        throw new ArgumentException("Parameter is not valid.", "encoderParams");
                    }
                }
            }
            finally
            {
                // Cleanup runs only for the last page, even if endSequence throws. The writer
                // leaves sequence mode and is disposed, the ImageIO stream is flushed and closed,
                // and the underlying stream is flushed, with IO errors in these steps ignored.
                if (isLastPage) 
                {
                    writer.setSequenceMode(false);
                    writer.dispose();
                    writer = null;
                    if (outputStream != null) 
                    {
                        try 
                        {
                            outputStream.flush();
                            outputStream.close();
                            outputStream = null;
                        } 
                        catch (java.io.IOException e) { }
                        try 
                        {
                            stream.flush();
                            stream = null;
                        } 
                        catch (com.belvovio.signature.internal.compat.api.shared.exceptions.IOException e) { } 
                    }    
                }
            }
        } 
        else 
        {
            throw new InvalidOperationException("Save method should be called before");
        }
    }

    public void copyEncoderParameters(RasterImage2 image, MemoryBlockArray encoderParams)
    {
        if (image == null)
        {
            throw new ArgumentNullException("image");
        }
        if (encoderParams == null)
        {
            throw new ArgumentException("Parameter is not valid.", "encoderParams");
        }
        // Appends another image's current frame to the open sequence, with metadata taken from
        // this image. An image with no frames is skipped silently, and unlike setEncoderParameters
        // this call never ends the sequence.
        if (multiFrame)
        {
            if (isSupportedSave(writer, encoderParams))
            {
                StateStack frames = image.getFrames();
                if (frames!=null && frames.getCount() > 0)
                {
                    ImageFrame img = frames.getCurrent();
                    writeMetadata(encoderParams, img);
                    writer.appendFrame(img);
                }
            } 
            else
            {
                throw new ArgumentException("Parameter is not valid.", "encoderParams");
            }
        } 
        else 
        {
            throw new InvalidOperationException("Save method should be called before");
        }
    }

    private boolean isMultiFrameSave(MemoryBlockArray params) 
    {
        // Value 18 among the SAVE_FLAG parameters turns on multi-frame saving; the helpers below
        // test 20, 23, 21 and 22 the same way.
        return hasEncoderParam(params, 18);
    }

    private boolean isSupportedSave(ImageCodecs writer2, MemoryBlockArray params)
    {
        // Each multi-frame format needs its own flag: TIFF needs value 23, GIF needs 21 and icon
        // needs 22. Any other writer format is refused, so frames can be appended only for these
        // three.
        if (writer2.getFormat().equals(ImageFormat2.tiff()))
        {
            return isCompressionSave(params);
        } 
        else if (writer2.getFormat().equals(ImageFormat2.gif())) 
        {
            return isColorDepthSave(params);
        } 
        else if (writer2.getFormat().equals(ImageFormat2.icon()))
        {
            return isTransformSave(params);
        } 
        else
        {
            return false;
        }
    }

    private boolean isLastFrameSave(MemoryBlockArray params)
    {
        return hasEncoderParam(params, 20);
    }

    private boolean isCompressionSave(MemoryBlockArray params)
    {
        return hasEncoderParam(params, 23);
    }

    private boolean isColorDepthSave(MemoryBlockArray params)
    {
        return hasEncoderParam(params, 21);
    }

    private boolean isTransformSave(MemoryBlockArray params)
    {
        return hasEncoderParam(params, 22);
    }

    private boolean hasEncoderParam(MemoryBlockArray params, int value)
    {
        boolean result = false;
        
        // A null array or a null item list counts as no match, and a null item throws
        // ArgumentNullException. The loop does not stop at the first match, so every item is
        // checked for null.
        if (params != null && params.getItems()!=null)
        {
            for (MemoryBlock param : params.getItems())
            {
                if (param == null)
                {
                    throw new ArgumentNullException("param can't be null");
                }
                // An item matches only when its source is SAVE_FLAG and its value equals the
                // wanted one; for example, a TIFF call holding values 20 and 23 matches both 20
                // and 23.
                if (param.getSource().equals(FormatIdentifiers.SAVE_FLAG) && param.getValue() == value)
                {
                    result = true;
                }
            }
        }
        return result;
    }

    protected void writeMetadata(MemoryBlockArray params, ImageFrame img) 
    {
        // The pixel format, bits per pixel and resolutions come from this image, not from img, so
        // copyEncoderParameters stamps this image's values onto another image's frame.
        int pixelFormat = getPixelFormat();
        
        img.setProperty("pixelFormat", pixelFormat);
        // For pixel format 198659 the stored bitspPixel is 8.
        img.setProperty("bitspPixel", getBitsPerPixel(pixelFormat));
        img.setProperty("dpiX", getHorizontalResolution());
        img.setProperty("dpiY", getVerticalResolution());
        if (params!=null) 
        {
            // Each encoder parameter becomes a four-element array of source guid, value, size and
            // type, kept in parameter order; with null params the encoderParameters property is
            // left as it was.
            MemoryBlock blocks[] = params.getItems();
            Object values[] = new Object[blocks.length];
            int i = 0;
            for (MemoryBlock b:blocks)
            {
                Object currentBlock[] = new Object[]{
                    b.getSource().getGuid(),
                    b.getValue(),
                    b.getSize(),
                    b.getType()};
                values[i++] = currentBlock;
            }
            img.setProperty("encoderParameters", values);
        }
    }

    public ClassType [] getEncoders()
    {
        // Returns a single entry: the guid of the current frame's dimension.
        return new ClassType []
        {
            getCurrentFrame().getFrameDimension().getGuid()
        };
    }

    public int getHeight()
    {
        // With a null observer, AWT returns -1 for an image whose height is not yet known; a
        // BufferedImage always reports its pixel height.
        return getCurrentFrame().getImage().getHeight(null);
    }

    public float getHorizontalResolution()
    {
        // Stored values of 1 or less are replaced by the screen DPI; a stored 72 is returned as
        // 72.
        if (getCurrentFrame().getHorizontalResolution() <= 1)
        {
            return GraphicsUtils.getScreenDpi();
        }
        return getCurrentFrame().getHorizontalResolution();
    }
    
    public ColorPalette2 getPalette()
    {
        // An indexed colour model yields its own palette. Otherwise pixel format 198659 gets a
        // 256-level grayscale palette and every other format gets an empty one.
        if (!(getCurrentFrame().getImage() instanceof java.awt.image.BufferedImage))
            throw new NotImplementedException("Only raster formats are supported");
        
        java.awt.image.BufferedImage img = ((java.awt.image.BufferedImage)getCurrentFrame().getImage());
        java.awt.image.ColorModel cm = img.getColorModel();
        if (cm instanceof java.awt.image.IndexColorModel)
        {
            return buildPalette((java.awt.image.IndexColorModel)cm);
        }
        else
        {
            if (getPixelFormat() == 198659)
                return ColorPalette2.createGrayscale(256);
            else
                return ColorPalette2.createEmpty();
        }
    }    

    private ColorPalette2 buildPalette(java.awt.image.IndexColorModel cm)
    {
        // This local flags shadows the instance field of the same name, so the field is not
        // changed.
        int flags = 0;
        int pixelFormat = getPixelFormat();
        
        // For pixel format 196865 in a PNG frame, the entries are returned with flags 0.
        if ((pixelFormat == 196865) &&
            (ImageFormat2.png().equals(getCurrentFrame().getPalette()))
            )
        {
            return ColorPalette2.createFromEntries(0, toArgbColors(cm));            
        }
        else
        {
            // Flag 0x01 needs a colour model with alpha and bit 262144 in the pixel format, 0x02
            // marks format 196865, and 0x04 marks any format other than 196865 and 197634. For
            // example, 196865 (0x30101) in a GIF frame lacks bit 0x40000 and gives 0x02, and
            // 197634 gives 0.
            flags |=
                ((cm.hasAlpha() && PixelFormat2.hasFlag(
                    pixelFormat, 262144)) ? 0x01 : 0x0) |
                ((pixelFormat == 196865) ? 0x02 : 0x0) |
                ((
                    pixelFormat != 196865 &&
                    pixelFormat != 197634
                ) ? 0x04 : 0x0);
            
            return ColorPalette2.createFromEntries(flags, toArgbColors(cm));
        }
    }

    private ColorValue[] toArgbColors(java.awt.image.IndexColorModel colorModel)
    {
        // The array is sized to the colour model's map size, and getRGB returns each entry as
        // packed ARGB.
        ColorValue[] result = (ColorValue[]) SystemArray.toJavaArray(
            SystemArray.createInstance(TypeHelper.fromClass(ColorValue.class), colorModel.getMapSize()));

        for (int i = 0; i < result.length; i++)
        {
            result[i] = ColorValue.fromArgb(colorModel.getRGB(i));
        }

        return result;
    }

    public void setPalette(ColorPalette2 palette)
    {
        // A non-indexed image is left unchanged without error; only an IndexColorModel image gets
        // the new palette.
        if (!(getCurrentFrame().getImage() instanceof java.awt.image.BufferedImage))
            throw new NotImplementedException("Only raster formats are supported");
        
        java.awt.image.BufferedImage img = ((java.awt.image.BufferedImage)getCurrentFrame().getImage());
        java.awt.image.ColorModel cm = img.getColorModel();
        if (cm instanceof java.awt.image.IndexColorModel)
        {
            applyPalette(palette, img, (java.awt.image.IndexColorModel)cm);
        }
    }

    private void applyPalette(ColorPalette2 palette, java.awt.image.BufferedImage img, java.awt.image.IndexColorModel cm)
    {
        // Any palette entry with alpha 0 adds an alpha component to the new map, even if the old
        // map had none.
        boolean transparent = hasTransparentEntry(palette);
        int nc = cm.getNumComponents();
        if (nc < 4 && transparent)
        {
            // Add alpha
            nc++;
        }
        
        // Entries are laid out as interleaved R, G, B and optional A bytes, nc per entry, over the
        // old map size. A shorter palette repeats: with a map of 256 and 16 entries, index 17
        // takes entry 1. An empty palette makes the modulo throw ArithmeticException.
        int size = cm.getMapSize();
        byte[] data = new byte[size*nc];
        for (int i = 0; i < size; ++i) 
        {
            ColorValue c = palette.getEntries()[i % palette.getEntries().length];
            data[i * nc] = c.getR();
            data[i * nc + 1] = c.getG();
            data[i * nc + 2] = c.getB();
            if (nc > 3)
                data[i * nc + 3] = c.getA();
        }
        // The pixel size stays that of the old model, and alpha is kept if either the palette or
        // the old model had transparency.
        java.awt.image.IndexColorModel icm = new java.awt.image.IndexColorModel(
            cm.getPixelSize(), size, data, 0, transparent || cm.hasAlpha());
        replaceColorModel(img, icm);
    }

    private void replaceColorModel(java.awt.image.BufferedImage img, java.awt.image.IndexColorModel icm)
    {
        // Create new BufferedImage, because we can't change
        // color model of existing object.
        java.awt.image.BufferedImage nimg = new java.awt.image.BufferedImage(
            img.getWidth(null), img.getHeight(null), 
            getPixelFormatId(getPixelFormat()), icm);
        
        // Render new image with new color model.
        java.awt.Graphics2D g = nimg.createGraphics();
        // Pixels are drawn through Graphics2D, not copied as raw indices, so each colour is
        // converted into the new model on the way.
        g.drawImage(img, 0, 0, null);
        g.dispose();
        
        // Finally, set result image.
        getCurrentFrame().setImage(nimg);
    }

    private boolean hasTransparentEntry(ColorPalette2 palette)
    {
        // True at the first entry whose alpha is exactly 0; partly transparent entries do not
        // count.
        ColorValue[] entries = palette.getEntries();
        for (ColorValue c : entries)
        {
            if (c.getA() == 0)
            {
                return true;
            }
        }
        return false;
    }

    abstract protected int pixelFormatCode();
    
    /**
     * Subclasses decide the code through pixelFormatCode; getPalette, buildPalette,
     * replaceColorModel and writeMetadata all read it here.
     */
    public int getPixelFormat()
    {
        return pixelFormatCode();
    }

    public ImageFormat2 getFormat() 
    {
        // The image format is stored on the current frame and read back through its getPalette
        // accessor.
        return this.getCurrentFrame().getPalette();
    }

    public Size2 getSize()
    {
        return new Size2(getWidth(), getHeight());
    }

    public float getVerticalResolution()
    {
        if (getCurrentFrame().getVerticalResolution() <= 1) 
        {
            return GraphicsUtils.getScreenDpi();
        }
        return getCurrentFrame().getVerticalResolution();
    }
    
    public int getWidth()
    {
        return getCurrentFrame().getImage().getWidth(null);
    }


    private void checkFrameDimension(FrameDimension valFD)
    {
        // A dimension matches when its guid equals one listed for the current format; no match
        // throws ExternalException with a GDI+ style message.
        FrameDimension [] supportedFrames = getSupportedFrameDimensions();
        for (FrameDimension fd : supportedFrames)
        {
            if (ClassType.areEqual(valFD.getGuid(), fd.getGuid())) 
            {
                return;
            }
        }
        throw new ExternalException("A generic error occurred in GDI+.");
    }
    
    private FrameDimension[] getSupportedFrameDimensions()
    {
        // TIFF and any unlisted format accept only page, GIF accepts only time, and icon accepts
        // page, time and resolution; for example, asking a GIF for its page count throws.
        ImageFormat2 fmt = getFormat();
        if (fmt.equals(ImageFormat2.tiff()))
        {
            return new FrameDimension[]
            {
                FrameDimension.getPage()
            };
        } 
        else if (fmt.equals(ImageFormat2.gif())) 
        {
            return new FrameDimension[] 
            {
                FrameDimension.getTime()
            };
        }
        else if (fmt.equals(ImageFormat2.icon()))
        {
            return new FrameDimension[]
            {
                FrameDimension.getPage(),
                FrameDimension.getTime(),
                FrameDimension.getResolution()
            };
        }
        else 
        {
            return new FrameDimension[] 
            {
                FrameDimension.getPage()
            };
        }
    }
    
    // Maps a BufferedImage type to a pixel format code.
    protected static int toPixelFormat(int type, int bitspPixel)
    {
        // Types 2 and 6 share one code, as do 3 and 7, and 10 and 13. For type 12 the bits per
        // pixel decide: 1 gives 196865, 8 gives 198659 and any other value gives 197634. Unknown
        // types give 0.
        switch (type) 
        {
            case 1:
                return 139273;
            case 2:
            case 6:
                return 2498570;
            case 3:
            case 7:
                return 925707;
            case 5:
                return 137224;
            case 8:
                return 135174;
            case 9:
                return 135173;
            case 10:
            case 13:
                return 198659;
            case 11:
                return 1052676;
            case 12:
                if (bitspPixel == 1)
                {
                    return 196865;
                }
                else if (bitspPixel == 8)
                {
                    return 198659;
                }
                else
                {
                    return 197634;
                }
            default:
                return 0;
        }
    }

    // Maps a pixel format code to a BufferedImage type.
    public static int getPixelFormatId(int pixelFormat)
    {
        // The reverse mapping is not exact: 198659 maps back to 13 even when it came from type 10
        // or from type 12 with 8 bits, and a code shared by two types returns only one of them.
        // Any unknown code, including 0, gives 2.
        switch (pixelFormat) 
        {
            case 135173:
                return 9;
            case 135174:
                return 8;
            case 137224:
                return 5;
            case 139273:
                return 1;
            case 196865:
            case 197634:
                return 12;
            case 198659:
                return 13;
            case 925707:
                return 7;
            case 1052676:
                return 11;
            case 2498570:
                return 6;
            default:
                return 2;
        }
    }
}
