package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ImageCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ImageResampler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorspace.CustomColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.copying.ImageCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorMatrixFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorProfile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ImageDataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.PixelLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factory.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.locking.BitmapLocker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.PaletteHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DpiSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PixelConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transform.AffineImageLoader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Encapsulates a GDI+ bitmap, which consists of the pixel data for a graphics image and its attributes.
 * A bitmap is an object used to work with images defined by pixel data.
 */
public final class Bitmap2 extends RasterImage2 {
    protected int pixelFormat = 0;
    private static final ArgbColor defaultColor = ArgbColor.getEmpty().copy();
    /**
     * One locker per bitmap; getPixel and setPixelInternal refuse to run while it holds a lock.
     */
    private final BitmapLocker locker = new BitmapLocker(this);

    Bitmap2(ImageFrame images) {
        super.addFrame(images, false);
    }


    /**
     * Initializes a new instance of the Bitmap class from an existing bitmap and a System.Drawing.Graphics
     * object.
     *
     * @param width    The width of this Bitmap. Since width and height correspond to the width and height on the disk,
     *                 they are subject to the resolution of the original image file.
     * @param height   The height of this Bitmap. Since width and height correspond to the width and height on the disk,
     *                 they are subject to the resolution of the original image file.
     * @param graphics A System.Drawing.Graphics object that has the same pixel format and resolution as the new Bitmap.
     */
    public Bitmap2(int width, int height, GraphicsContext graphics) {
        // Java runs the delegated constructor first, so width and height reach createImage before
        // this check sees them.
        this(width, height, 2498570);

        if (graphics == null || width <= 0 || height <= 0) {
            throw new ArgumentException();
        }

        // Only the current frame receives the resolution taken from graphics.
        this.getCurrentFrame().setHorizontalDpi(graphics.getX());
        this.getCurrentFrame().setVerticalDpi(graphics.getY());
    }

    /**
     * Initializes a new instance of the Bitmap class by using the specified image.
     *
     * @param image The image from which to create the new Bitmap.
     */
    public Bitmap2(RasterImage2 image) {
        this(image, image.getBounds());
    }

    /**
     * Initializes a new instance of the Bitmap class by using the specified image.
     *
     * @param image       The image from which to create the new Bitmap.
     * @param newSize     Size of the new.
     */
    public Bitmap2(RasterImage2 image, Size2 newSize) {
        this(image, newSize.getWidth(), newSize.getHeight());
    }

    /**
     * Initializes a new instance of the Bitmap class by using the specified image.
     *
     * @param image  The image from which to create the new Bitmap.
     * @param width  Width of the new Bitmap.
     * @param height Height of the new Bitmap.
     */
    public Bitmap2(RasterImage2 image, int width, int height) {
        super(resizeImage(image, width, height), ColorSpaceType.argbFormat());
    }

    Bitmap2(Image image, ColorSpaceType imageType) {
        super(image, imageType);
    }

    /**
     * @param width  Width of the new Bitmap
     * @param height Height of the new Bitmap
     */
    public Bitmap2(int width, int height)
    {
        this(width, height, 2498570);
    }
    
    Bitmap2(int width, int height, boolean forcePixelFormat) {
    	this(width, height, 2498570, forcePixelFormat);
    }
    
    /**
     * Initializes a new instance of the Bitmap class with the specified size and format.
     *
     * @param width   Width of the new Bitmap
     * @param height  Height of the new Bitmap
     * @param pixelFormat A System.Drawing.Imaging.PixelFormat enumeration that specifies the format of the color data for the new Bitmap
     */
    public Bitmap2(int width, int height, int pixelFormat) {
    	this(width, height, pixelFormat, false);
    }
    
    private Bitmap2(int width, int height, int pixelFormat, boolean forcePixelFormat) {
        super(createImage(width, height, pixelFormat, forcePixelFormat), ColorSpaceType.argbFormat());
        this.pixelFormat = pixelFormat;
    }

    /**
     * Initializes a new instance of the Bitmap class from the specified data stream.
     *
     * @param stream The data stream used to load the image.
     */
    public Bitmap2(BaseStream stream) {
        this(requireStream(stream), false, null);
    }

    /**
     * Initializes a new instance of the Bitmap class from the specified file.
     *
     * @param filename The name of the bitmap file from which to create the Bitmap.
     */
    public Bitmap2(String filename) {
        this(isRasterFile(filename), false, null);
    }

    /**
     * Initializes a new instance of the Bitmap class from the specified data stream.
     *
     * @param stream                     The data stream used to load the image.
     * @param useEmbeddedColorManagement Not used by this implementation.
     */
    public Bitmap2(BaseStream stream, boolean useEmbeddedColorManagement) {
        this(requireStream(stream), useEmbeddedColorManagement, null);
    }

    /**
     * Initializes a new instance of the Bitmap class from the specified file.
     *
     * @param filename                   The name of the bitmap file from which to create the Bitmap.
     * @param useEmbeddedColorManagement Not used by this implementation.
     */
    public Bitmap2(String filename, boolean useEmbeddedColorManagement) {
        this(isRasterFile(filename), useEmbeddedColorManagement, null);
    }

    /**
     * Only rejects null; it returns the name unchanged so it can be used inside this(...).
     */
    private static String isRasterFile(String filename) {
        if (filename == null) {
            throw new ArgumentNullException("Value of 'filename' cannot be null");
        }

        return filename;
    }

    private static BaseStream requireStream(BaseStream stream) {
        if (stream == null) {
            throw new ArgumentException("Value of null is not valid for 'stream'");
        }

        // Rewinds to 0 so a stream that was already read from is decoded from its start.
        stream.setPosition(0L);
        return stream;
    }

    /**
     * An identity transform with bilinear filtering still produces a new pixel buffer. The source
     * image type is kept.
     */
    static Bitmap2 copyOf(Bitmap2 source) {
        // get a deep copy of the image
        BufferedImage image = new AffineImageLoader(new AffineTransform(), AffineTransformOp.TYPE_BILINEAR).load(toBufferedImage(source), null);
        return new Bitmap2(image, source.getImageType());
    }
    
    public static BufferedImage createImage(int width, int height, int format) {
    	return BitmapFactory.createImage(width, height, format);
    }
    
    private static BufferedImage createImage(int width, int height, int format, boolean forcePixelFormat) {
    	return BitmapFactory.createImage(width, height, format, forcePixelFormat);
    }

    /**
     * Passes true for forcePixelFormat, unlike the public (width, height, format) constructor.
     */
    public static BufferedImage createTransparentImage(int width, int height, int format) {
    	return BitmapFactory.createImage(width, height, format, true);
    }
    	
    /**
     * The stream is not closed here; the caller keeps ownership.
     */
    Bitmap2(BaseStream stream, boolean useEmbeddedColorManagement, ColorSpaceType imageType) {
        InputStream backing = stream.toInputStream();
        loadFromStream(new MemoryCacheImageInputStream(backing), imageType);
    }
    
    Bitmap2(String filename, boolean useEmbeddedColorManagement, ColorSpaceType imageType) {
        FileStream2 fileStream;
        try {
			// A missing file is reported as ArgumentException naming the file, not as
			// FileNotFoundException.
			fileStream = new FileStream2(filename, 3, 1);
		} catch (FileNotFoundException e) {
			throw new ArgumentException("Parameter value is not valid <" + filename + ">");
		}
        try {
            InputStream backing = fileStream.toInputStream();
            loadFromStream(new MemoryCacheImageInputStream(backing), imageType);
        } finally {
        	fileStream.close();
        }

    }
    
    /**
     * Initializes a new instance of the Bitmap class from the specified file.
     * Supports loading bitmap images from package resources.
     *
     * @param type The type in which the resource will be loaded.
     * @param resourceName Resource name
     */
    public Bitmap2(TypeInfo2 type, String resourceName) {
        if (resourceName == null) {
            throw new ArgumentNullException("resource");
        }
        
        Class<?> clazz = type.toClass();
        InputStream resourceStream = clazz.getResourceAsStream(resourceName);
        if (resourceStream == null) {
            throw new ArgumentException("Resource '" + resourceName + "' could not be found in class '" + clazz.toString() + "'");
        }
        loadFromStream(new MemoryCacheImageInputStream(resourceStream), null);
    }

    /**
     * With no imageType the codec is detected from the stream contents, and only then is the
     * fallback reader tried. An explicit type with no codec throws ArgumentNullException without
     * any fallback.
     */
    private void loadFromStream(MemoryCacheImageInputStream backing, ColorSpaceType imageType) {
        ImageCodec codec;
        if (imageType == null) {
            codec = ImageCodec.forStream(backing);
        } else {
            codec = ImageCodec.forFormat(imageType);
        }
        if (codec == null && imageType == null)
        {
            
            if (tryLoadFallback(backing))
            {
            	return;
            }
            
            throw new ArgumentException("Error loading file: Unsupported file format", "input");
        }
        if (codec == null) {
            throw new ArgumentNullException("ImageCodec was not found for format: " + imageType.toString());
        }
        try {
            codec.setInput(backing);
            // Icons whose type was detected keep only their last frame. Both the pixel format and
            // the single stored frame come from it.
            if (codec.getFormat().equals(ColorSpaceType.iconFormat()) && imageType == null) {
                // only the last frame of an icon is kept
                ImageFrame currentFrame = codec.readFirstFrame();
                ImageFrame lastFrame = currentFrame;
                while (currentFrame != null) {
                    lastFrame = currentFrame;
                    currentFrame = codec.readNextFrame();
                }
                setPixelFormatFrom(lastFrame);
                super.addFrame(lastFrame, false);
            } else {
                // Only the first frame sets the pixel format. It is added with false, and every
                // later frame with true.
                ImageFrame currentFrame = codec.readFirstFrame();
                setPixelFormatFrom(currentFrame);
                super.addFrame(currentFrame, false);
                
                currentFrame = codec.readNextFrame();
                
                while (currentFrame != null) {
                    super.addFrame(currentFrame, true);
                    currentFrame = codec.readNextFrame();
                }
            }
            // Set only after every frame was read. If decoding throws, the flags stay unchanged.
            flags |= 0x12000;
        } finally {
            // The codec is disposed on success and on failure.
            codec.dispose();
        }
    }
    
    /**
     * Any exception means false, so the caller goes on to report an unsupported format. On success
     * the single frame has the reader's size, format 2498570, default DPI and the default profile.
     */
    private boolean tryLoadFallback(MemoryCacheImageInputStream backing)
    {
        try
        {
        	ImageDataReader imageData = new ImageDataReader(BaseStream.fromJava(toInputStream((ImageInputStream) backing)));
        	int width = imageData.getWidth();
        	int height = imageData.getHeight();
        	
        	BufferedImage image = BitmapFactory.createImage(width, height, 2498570);
        	ImageFrame currentFrame = new ImageFrame(image, null, 
        			ColorSpaceType.argbFormat(), 
        			DpiSettings.defaultDpiX(), 
        			DpiSettings.defaultDpiY(), 
        			ColorProfile.defaultProfile());
        	
        	this.addFrame(currentFrame, false);
        	
        	GraphicsContext graphics = GraphicsContext.create(this);
       		graphics.drawImageData(imageData, 0, 0, width, height);
       		
       		return true;
        }
        catch (Exception e)
        {
        	return false;
        }
    }   
    
    
    

    /**
     * The stored format changes only when the decoder supplies a "pixelFormat" property, which
     * must be an Integer. Otherwise the previous value, initially 0, is kept.
     */
    private void setPixelFormatFrom(ImageFrame frame) {
        if (frame != null && frame.getProperty("pixelFormat") != null) {
            pixelFormat = (Integer) frame.getProperty("pixelFormat");
        }
    }
    
    private boolean isInBounds(int x, int y) {
        return inBounds(x, y, getWidth(), getHeight());
    }

    /**
     * Bounds are half-open: in a 10x5 image x runs 0 to 9 and y 0 to 4.
     */
    private boolean inBounds(int x, int y, int width, int height)  {
        return x >= 0 && x < width
                && y >= 0 && y < height;
    }

    @Override
    protected void writeImage(ImageOutputStream output, BaseStream stream, ImageCodec codec, EncoderParameters parameters) {
        ImageFrame frame = getCurrentFrame();

        frame.getImage().flush();

        storeEncoderProperties(parameters, frame);
        if (codec.getFormat().equals(ColorSpaceType.grayscaleFormat())
                || codec.getFormat().equals(ColorSpaceType.paletteFormat())
                || codec.getFormat().equals(ColorSpaceType.rgbFormat())
                || codec.getFormat().equals(ColorSpaceType.indexedFormat())) {
            codec.setOutput(stream);
        } else {
            codec.setInput(output);
        }
        // Palette output always writes just the current frame. Grayscale writes one frame only
        // when saving is set; every other case hands over all frames.
        if (codec.getFormat().equals(ColorSpaceType.paletteFormat())) {
            if (saving) {
                codec.beginSave();
                codec.setFrame(frame);
            } else {
                codec.writeFrame(frame);
            }
        } else if(codec.getFormat().equals(ColorSpaceType.grayscaleFormat())) {
            if (saving) {
                codec.beginSave();
                codec.setFrame(frame);
            } else {
                codec.setFrames(getFrames());
            }
        } else{
            codec.setFrames(getFrames());
        }
    }

    /**
     * Static because it runs before the superclass constructor. Both branches return a new image
     * in format 2498570, so the source's pixel format is not kept. A different size is copied
     * through ImageCopier, the same size is redrawn at 0,0.
     */
    private static Image resizeImage(RasterImage2 original, int width, int height) {
        if (original == null) {
            throw new ArgumentNullException("original");
        }

        if (original.getWidth() != width || original.getHeight() != height) {
            BufferedImage dest = BitmapFactory.createImage(width, height, 2498570);
            new ImageCopier((BufferedImage) original.getCurrentFrame().getImage(), dest).copy();
            return dest;
        } else {
            BufferedImage newImage = BitmapFactory.createImage(width, height, 2498570);
            Graphics2D graphics = newImage.createGraphics();
            graphics.drawImage(original.getCurrentFrame().getImage(), 0, 0, null);
            graphics.dispose();
            return newImage;
        }
    }

    /**
     * No bounds or lock checks. getRGB returns the pixel converted to default sRGB ARGB.
     */
    protected ArgbColor readPixel(int x, int y) {
        return ArgbColor.fromArgb(getSupportedPages().getRGB(x, y));
    }

    /**
     * @param x The x-coordinate of the pixel to retrieve.
     * @param y The y-coordinate of the pixel to retrieve.
     * @return ArgbColor that represents the color of the specified pixel.
     */
    public ArgbColor getPixel(int x, int y) {
    	
    	// Bounds are checked before the lock state, so an out-of-range call fails with
    	// ArgumentOutOfRangeException even while the bitmap is locked.
    	if (!isInBounds(x, y)) {
    		throw new ArgumentOutOfRangeException("x/y (" + x + ", " + y + ") must be non-negative and less than width/height(" + getWidth() + "," + getHeight() + ")");
    	}
    	
    	if (isLocked()) {
            throw new InvalidOperationException("Bitmap region is already locked");
        }
    	
    	int format = getNativePixelFormat();
    	
    	// For the 16-bit formats the raw short is masked with 0xFFFF before decoding to stop sign
    	// extension. A stored -1 becomes 65535, not -1.
    	if (format == 397319) {
    		return ArgbColor.fromArgb(PixelConverter.decodeGray16(((short[])(short[])getSupportedPages().getRaster().getDataElements(x, y, null))[0] & 0xFFFF));
    	}
    	
    	if (format == 135173) {
    		return ArgbColor.fromArgb(PixelConverter.decodeRgb565(((short[])(short[])getSupportedPages().getRaster().getDataElements(x, y, null))[0] & 0xFFFF));
    	}
    	
    	if (format == 135174) {
    		return ArgbColor.fromArgb(PixelConverter.decodeRgb555(((short[])(short[])getSupportedPages().getRaster().getDataElements(x, y, null))[0] & 0xFFFF));
    	}
    	
    	// Bytes are read as blue, green, red, alpha, and each channel is scaled by 255 / alpha.
    	// Example: alpha 128 and stored red 64 give m = 1.992 and red (int)127.5 = 127.
    	if (format == 925707) {
    		// premultiplied pixel: undo the alpha scaling of each channel
    		byte[] data = (byte[])(byte[])lockRegion(x, y, getNativePixelFormat()).getBuffer().getData().getBytes();
    		int alpha = data[3] & 0xFF;
    		float m = (float)255 / (float)alpha;
    		return ArgbColor.fromArgb((alpha << 24) | ((int)(m * (data[2] & 0xFF)) << 16) | ((int)(m * (data[1] & 0xFF)) <<  8) | (int)(m * (data[0] & 0xFF)));
    	}
    	
    	// Formats 139273 and 197634 are always returned fully opaque, whatever alpha the buffer
    	// holds.
    	if (format == 139273)
    	{
    		return ArgbColor.fromArgb(0xFF000000 | readPixel(x, y).getRgb());
    	}

        if (RasterImage2.isReadOnlyFlag(format) && format == 198659) {
            return readPixel(x, y);
        }

        if (format == 197634) {
            return ArgbColor.fromArgb(0xff000000 | readPixel(x, y).getRgb());
        }

        return readPixel(x, y);
    }

    public void setPixelInternal(int x, int y, ArgbColor color) {
        // Checks run in this order: read-only formats first, then bounds, then lock state. An
        // indexed image therefore always reports the format error.
        if (RasterImage2.isReadOnlyFlag(getNativePixelFormat())) {
            throw new InvalidOperationException("SetPixel is not supported for images with indexed pixel formats.");
        }
        if (!isInBounds(x, y)) {
            throw new ArgumentOutOfRangeException("x/y must be non-negative and less than width/height");
        }
        if (isLocked()) {
            throw new InvalidOperationException("Bitmap region is already locked");
        }
        final int nativePixelFormat = getNativePixelFormat();
        final BufferedImage supportedPages = getSupportedPages();
        final int rgb = color.toArgb();
        // Type 1 is BufferedImage.TYPE_INT_RGB. The packed int goes straight into the raster,
        // bypassing setRGB's color-model conversion.
        if (supportedPages.getType() == 1) {
            supportedPages.getRaster().setDataElements(x, y, new int[]{rgb});
        } else if (nativePixelFormat == 397319) {
            supportedPages.getRaster().setDataElements(x, y, new short[]{(short) PixelConverter.encodeGray16(rgb)});
        } else if (nativePixelFormat == 135173) {
            supportedPages.getRaster().setDataElements(x, y, new short[]{(short) PixelConverter.encodeRgb565(rgb)});
        } else if (nativePixelFormat == 135174) {
            supportedPages.getRaster().setDataElements(x, y, new short[]{(short) PixelConverter.encodeRgb555(rgb)});
        } else {
            // setRGB converts from the default ARGB model into the image's own color model.
            supportedPages.setRGB(x, y, rgb);
        }
    }

    @Override
    public Object deepClone() {
        Rectangle2 bounds = new Rectangle2(0, 0, getWidth(), getHeight());
        return cropImage(bounds);
    }

    /**
     * Return a cloned image with the current pixel format from the specified part of
     * the original image.
     *
     * @param rectangle Rectangle to crop.
     * @return Clone image.
     */
    public Bitmap2 cropImage(Rectangle2 rectangle) {
        return cropImage(rectangle, getNativePixelFormat());
    }

    /**
     * Return a cloned image with the specified pixel format, cropped to the specified region.
     * @param cropArea Rectangle to crop.
     * @param pixelFormat Pixel format indicator.
     * @return Deep clone image cropped to the specified by cropArea rectangle.
     */
    public Bitmap2 cropImage(Rectangle2 cropArea, int pixelFormat) {
        return transform(new RectangleF2(cropArea.getX(), cropArea.getY(), cropArea.getWidth(), cropArea.getHeight()), pixelFormat);
    }

    /**
     * Return a cloned image with the specified pixel format, cropped to the specified region.
     * @param cropArea Rectangle to crop.
     * @param pixelFormat Pixel format indicator.
     * @return Deep clone image cropped to the specified by cropArea rectangle.
     */
    public Bitmap2 transform(RectangleF2 cropArea, int pixelFormat) {
        // Stays null when there are no frames, so callers can get null back. Each frame is cropped
        // separately and all results end up in one new bitmap.
        Bitmap2 resultBitmap = null;
        // When the requested format equals the native one, frames are resampled directly.
        // Otherwise each frame goes through lockBits/unlockBits to convert its pixels.
        boolean usePixelWriter = getNativePixelFormat() == pixelFormat;
        for (ImageFrame frame : getFrames()) {
            ImageFrame resultFrame;
            if (usePixelWriter) {
                resultFrame = transformFrame(cropArea, frame);
            } else {
                Bitmap2 from = new Bitmap2(frame);
                // The source region is locked with mode 1 in the target format. The target
                // bitmap's unlockBits is then given this source lock result.
                PixelLock lockResult = from.lockBits(Rectangle2.roundOf(cropArea), 1, pixelFormat);
                Bitmap2 to = new Bitmap2((int)cropArea.getWidth(), (int)cropArea.getHeight(), pixelFormat);
                to.lockBits(new Rectangle2(0, 0, (int)cropArea.getWidth(), (int)cropArea.getHeight()), 1, pixelFormat);
                to.unlockBits(lockResult);
                resultFrame = to.getFrames().getCurrentFrame();
            }

            if (resultBitmap == null) {
                resultBitmap = new Bitmap2(resultFrame);
            } else {
                resultBitmap.addFrame(resultFrame, true);
            }
        }
        return resultBitmap;
    }

    private ImageFrame transformFrame(RectangleF2 cropArea, ImageFrame frame) {
        // The float crop area is truncated here: x 2.9 becomes 2.
        BufferedImage resampledImage = ImageResampler.resample((BufferedImage) frame.getImage(),
                (int) cropArea.getX(),
                (int) cropArea.getY(),
                (int) cropArea.getWidth(),
                (int) cropArea.getHeight());
        // Copies the frame's other attributes and swaps in only the resampled image.
        ImageFrame resultFrame = frame.copy(false);
        resultFrame.setImage(resampledImage);
        return resultFrame;
    }

    /**
     * Locks a Bitmap into system memory.
     *
     * @param rectangle A Rectangle2 structure specifying the portion of the Bitmap to lock.
     * @param mode      The access level for the lock operation.
     * @param format    The pixel format for the locked bitmap data.
     * @return A PixelLock object that contains information about the locked bitmap.
     */
    public synchronized PixelLock lockBits(Rectangle2 rectangle, int mode, int format) {
        // lockBits and unlockBits synchronize on this bitmap, so lock and unlock calls are
        // serialised.
        return lockBits(rectangle, mode, format, false);
    }

    protected synchronized PixelLock lockBits(Rectangle2 rectangle, int mode, int format, boolean inPlaceConversion) {
        return locker.lock(rectangle, mode, format, inPlaceConversion);
    }
    
    /**
     * The 1x1 lock is released before returning. The caller reads the pixel from the returned
     * lock's buffer.
     */
    private PixelLock lockRegion(int x, int y, int format) {
    	PixelLock result =  lockBits(new Rectangle2(x, y, 1, 1), 1, format);
    	unlockBits(result);
        return result;
    }

    protected synchronized PixelLock lockBitsInto(Rectangle2 rectangle, int mode, int format,
                                                  PixelLock lockInfo) {
        throw new NotImplementedException();
    }

    /**
     * Samples the bottom-left pixel, (0, height - 1). Only a fully opaque sample (alpha 255)
     * triggers fill. A zero-size image uses the shared default color instead of reading a pixel.
     */
    public void computeFlags() {
        
    	ArgbColor backgroundColor = defaultColor;

        if (getWidth() > 0 && getHeight() > 0) {
            backgroundColor = getPixel(0, getHeight() - 1);
        }

        int alpha = backgroundColor.getAlpha() & 0x000000ff;

        if ( alpha < 255) {
            return;
        }

        fill(backgroundColor);
    }

    /**
     * Icon images are rejected before any drawing. The result always replaces the current frame
     * with one in format 2498570, whatever the previous format was.
     */
    public void fill(ArgbColor backgroundColor) {
        if (ColorSpaceType.iconFormat().getId().equals(getImageType().getId())) {
            throw new InvalidOperationException("The image format of the Bitmap is an icon format");
        }
        int width = getWidth();
        int height = getHeight();
        Bitmap2 newImage = new Bitmap2(width, height, 2498570);
        try {
            GraphicsContext graphics = GraphicsContext.create(newImage);
            try {
                graphics.setPen(ArgbColor.white());
                Rectangle2 destRect = new Rectangle2(0, 0, width, height);
                ColorMatrixFilter filter = new ColorMatrixFilter();
                try {
                    // redraw this image with the background color as the color key
                    filter.setColorKey(backgroundColor, backgroundColor);
                    graphics.drawImage(this, destRect, 0, 0, width, height, 2, filter);
                } finally {
                    filter.dispose();
                }
            } finally {
                graphics.dispose();
            }
            // Runs after graphics.dispose, so the frame handed over already holds the finished
            // drawing.
            addFrame(newImage.getCurrentFrame(), false);

            pixelFormat = 2498570;
        } finally {
            newImage.dispose();
        }
    }

    private boolean isLocked() {
        return locker.isLocked();
    }
    
    public synchronized void unlockBits(PixelLock lockResult) {
        locker.unlock(lockResult);
    }

    public BufferedImage getSupportedPages() {
        return (BufferedImage) getFrames().getCurrentFrame().getImage();
    }

    @Override
    protected Image[] transformImages(Image[] images) {
        if (images == null) {
            return null;
        }

        Image[] result = new Image[images.length];
        for (int i = 0; i < result.length; i++) {
            Image image = images[i];
            BufferedImage bufferedImage = (image instanceof BufferedImage) ? (BufferedImage) image : null;
            if (bufferedImage == null) {
                throw new ArgumentNullException("src", StringUtils.format("Unsupported image type '{0}'", new Object[]{image.toString()}));
            }
            result[i] = new BufferedImage(bufferedImage.getColorModel(),
                    bufferedImage.copyData(null),
                    bufferedImage.isAlphaPremultiplied(),
                    null);
        }
        return result;
    }

    @Override
    protected int getPixelFormat() {
        ColorModel colorModel = ((BufferedImage) getCurrentFrame().getImage()).getColorModel();
        int depth = colorModel.getPixelSize();
        
        if (colorModel instanceof IndexColorModel) {
            if (getImageType().equals(ColorSpaceType.grayscaleFormat()) && depth < 8) {
                depth = 8;
            } else if (getImageType().equals(ColorSpaceType.indexedFormat())) {
                ImageFrame frame = getCurrentFrame();
                if(frame.getPalette() instanceof PaletteHolder) {
                    int bpp = ((PaletteHolder)frame.getPalette()).getPaletteData().getBitsPerPixel();
                    if (bpp == 1) {
                        return 196865;
                    }
                    if (bpp == 4) {
                        return 197634;
                    }
                    if (bpp == 8) {
                        return 198659;
                    }
                }
            }
            else if (depth == 8) {
                return 198659;
            }
        }

        if (colorModel.getColorSpace() instanceof CustomColorSpace) {
            return 8207;
        }

        int result = RasterImage2.toNativePixelFormat(getSupportedPages().getType(), depth);

        // The stored pixelFormat overrides the computed one only for a high byte above 32 or the
        // exact values 397319 and 139273. Any other stored value is ignored here.
        if (RasterImage2.extractHighByte(pixelFormat) > 32) {
            return pixelFormat;
        }
        
        if (pixelFormat == 397319) {
        	return pixelFormat;
        }
        
        if (pixelFormat == 139273) {
        	return pixelFormat;
        }

        // A zero from toNativePixelFormat means the buffer type was not recognised. The format is
        // then derived from the color model: 3 sRGB components give 1060876 at 16 bits and 137224
        // otherwise; 4 components pick by 16 bits and premultiplication. Anything else returns 0.
        if (result == 0) {
            if (getImageType().equals(ColorSpaceType.indexedFormat())) {
                return 2498570;
            }
            if (colorModel.getColorSpace().isCS_sRGB()) {
                int[] bitSize = colorModel.getComponentSize();
                if (colorModel.getNumComponents() == 3) {
                    if (bitSize[0] == 16) {
                        return 1060876;
                    } else {
                        return 137224;
                    }
                } else if (colorModel.getNumComponents() == 4) {
                    if (bitSize[0] == 16) {
                        return colorModel.isAlphaPremultiplied()
                                ? 1851406
                                : 3424269;
                    }
                    return colorModel.isAlphaPremultiplied() 
                            ? 925707 
                            : 2498570;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Null in, null out. This returns the current frame's image without copying it here.
     */
    public static BufferedImage toBufferedImage(Bitmap2 bitmap) {
        if (bitmap == null) {
            return null;
        }

        return bitmap.getSupportedPages();
    }

    /**
     * Null in, null out. The image is wrapped with the bitmap format type.
     */
    public static Bitmap2 fromBufferedImage(BufferedImage image) {
        if (image == null) {
            return null;
        }

        return new Bitmap2(image, ColorSpaceType.bitmapFormat());
    }
}
