/*
 * Rewrites PDF image XObjects into simpler encodings and supplies bitmap helpers for that work.
 * writeIndexedImage and writeRgbImage render an image, pull its pixels from a locked bitmap, and
 * write the result back through writeImageXObject or equivalent dictionary updates, but only when
 * the new data is not larger. applySoftMask turns an SMask into a 1-bit stencil Mask and blends
 * partly transparent pixels with white. The remaining static methods load bitmaps, compute gray
 * levels, fill or threshold locked bitmaps, and read the first TIFF strip. Each pixel routine
 * locks a bitmap, copies its rows into a byte array, works on that array and unlocks the bitmap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.ImageType;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.StreamCodec;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

public class PdfImageWriter
{
    /**
     * Re-encodes the image as one palette index byte per pixel with an Indexed DeviceRGB color
     * space. It gives up without changing the image when there are 256 or more distinct colors, or
     * when the compressed indices are longer than the current stream.
     */
    private void writeIndexedImage(XImage image)
    {
        Dictionary2<Long, Integer> colorIdx = new Dictionary2<Long, Integer>();
        MemoryStream2 bitmapData = new MemoryStream2();
        MemoryStream2 imageBytes = new MemoryStream2();
        // The image is rendered to BMP and reloaded so its pixels can be read through a locked
        // Bitmap2, whatever encoding the PDF stream used.
        image.save(imageBytes.toOutputStream(), ImageType.getBmp());
        imageBytes.setPosition(0);
        Bitmap2 bmp = new Bitmap2(ImageBase.loadFromStream(imageBytes));
        BitmapLock bitmapLock = bmp.lockBits(new Rectangle3(0, 0, bmp.getWidth(), bmp.getHeight()), 1, bmp.getNativePixelFormat());
        try
        {
            // getDataOffset is used as the row stride in bytes, so the buffer holds every row
            // including any padding, and pixel (x, y) starts at stride * y + x * 4.
            byte[] buf = new byte[bitmapLock.getDataOffset() * bmp.getHeight()];
            Marshal.copyFromPointer(bitmapLock.getPixels(), buf, 0, buf.length);
            for (int y = 0; y < bmp.getHeight(); y++)
            {
                for (int x = 0; x < bmp.getWidth(); x++)
                {
                    int index = bitmapLock.getDataOffset() * y + x * 4;
                    // Packs the blue, green and red bytes at offsets 0, 1 and 2 into 0xRRGGBB. For
                    // example B=0x10, G=0x20, R=0x30 gives 0x302010. The byte at offset 3 is
                    // ignored, so colors that differ only there share an index.
                    long color = (long) ((((long) (buf[index + 2]) & 0xFF) << 16) | ((((long) (buf[index + 1]) & 0xFF) << 8) | ((long) (buf[index + 0]) & 0xFF)) & 0xFFFFFFFFL);
                    if (!colorIdx.containsKey(color))
                    {
                        // A new color gets the current count as its index, so colors are numbered
                        // 0, 1, 2 … in order of first appearance.
                        colorIdx.set_Item(color, colorIdx.size());
                    }

                    // Index bytes are written with no row padding, so each row holds exactly width
                    // bytes, matching BitsPerComponent 8 below.
                    bitmapData.writeByte((byte) colorIdx.get_Item(color).intValue());
                }

            }

            // This check runs only after the whole scan. The index bytes already written are
            // discarded, and the finally block still unlocks the bitmap.
            if (colorIdx.size() > 255)
            {
                return;
            }

            Dictionary2<Integer, Color3> colorMap = new Dictionary2<Integer, Color3>();
            for (KeyValuePair2<Long, Integer> pair : colorIdx)
            {
                // Turns each index back into an opaque color by unpacking the red, green and blue
                // bytes of the key.
                colorMap.set_Item(pair.getValue(), Color3.ofArgb(255, (int) (pair.getKey() >> 16) & 0xFF, (int) (pair.getKey() >> 8) & 0xFF, (int) (pair.getKey()) & 0xFF).toColor());
            }

            MemoryStream2 colorSpaceData = new MemoryStream2();
            // Each palette entry takes three bytes in the order R, G, B. The palette is written in
            // colorMap's enumeration order, which has to match the index values written per pixel.
            for (KeyValuePair2<Integer, Color3> pair : colorMap)
            {
                colorSpaceData.writeByte(pair.getValue().getRed());
                colorSpaceData.writeByte(pair.getValue().getGreen());
                colorSpaceData.writeByte(pair.getValue().getBlue());
            }

            CMapTable engineImg = image.getEngineImg();
            StreamFilter encoder = FilterFactory.createFilter(2);
            StreamCodec decoder = DecoderFactory.createDecoder(2);
            EngineDictionaryObject option = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(engineImg, PdfDocument.class));

            // The compressed size is compared with the existing stream length. If it would grow,
            // the method returns before anything is changed, including the palette object.
            byte[] compressedData = decoder.encode(bitmapData.toByteArray(), option);
            if (engineImg.getStream().getLength() < compressedData.length)
            {
                return;
            }

            engineImg.getStream().setData(encoder, option, new MemoryStream2(compressedData));
            engineImg.putEntry("Filter", new PdfName("FlateDecode"));
            engineImg.putEntry("Width", new PdfInteger(bmp.getWidth()));
            engineImg.putEntry("Height", new PdfInteger(bmp.getHeight()));
            engineImg.putEntry("BitsPerComponent", new PdfInteger(8.0));
            engineImg.putEntry("Type", new PdfName("XObject"));
            engineImg.putEntry("Subtype", new PdfName("Image"));

            // The palette stream is registered as a new indirect object whose object number is the
            // current xref size, which is read before the object is added.
            PdfStream colorSpace = new PdfStream((PdfDocument) TypeConverter.convert(engineImg, PdfDocument.class));
            IndirectObject indirectColorSpace = new IndirectObject(TypeConverter.convert(engineImg, PdfDocument.class), engineImg.getXref().getSize(), 0, colorSpace);
            engineImg.getXref().addObject(indirectColorSpace);
            colorSpace.putEntry("Filter", new PdfName("FlateDecode"));
            EngineDictionaryObject deflateOption = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(engineImg, PdfDocument.class));

            colorSpace.getStream().setData(encoder, deflateOption, new MemoryStream2(decoder.encode(colorSpaceData.toByteArray())));
            FontDescriptor colorSpaceList = new FontDescriptor((PdfDocument) TypeConverter.convert(engineImg, PdfDocument.class));
            colorSpaceList.add((PdfObject) new PdfName("Indexed"));
            colorSpaceList.add((PdfObject) new PdfName("DeviceRGB"));
            // The high index is the color count minus one. For example, three colors give
            // [/Indexed /DeviceRGB 2 palette-ref].
            colorSpaceList.add((PdfObject) new PdfInteger(colorMap.size() - 1));
            colorSpaceList.add((PdfObject) indirectColorSpace);
            IndirectObject colorSpaceObject = new IndirectObject(TypeConverter.convert(engineImg, PdfDocument.class), engineImg.getXref().getSize(), 0, colorSpaceList);
            // The color space array is placed directly in the image dictionary and is also added
            // to the xref as its own indirect object.
            engineImg.putEntry("ColorSpace", colorSpaceList);
            engineImg.getXref().addObject(colorSpaceObject);
        }
        finally
        {
            // Runs on both early returns as well as on success, so the BMP bitmap is never left
            // locked from this method.
            bmp.unlockBits(bitmapLock);
        }
    }

    /**
     * Precondition: the image dictionary has an SMask entry. The mask is rendered to BMP in
     * memory, and the stream is rewound so loading starts at its first byte.
     */
    private static Bitmap2 loadSMaskImage(XImage image)
    {
        XImage softMask = new XImage(image.getEngineImg().get("SMask").asDictionary());
        MemoryStream2 stream = new MemoryStream2();
        softMask.save(stream.toOutputStream(), ImageType.getBmp());
        stream.setPosition(0);
        return new Bitmap2(ImageBase.loadFromStream(stream));
    }

    /**
     * Compresses the raw samples into the target's stream and sets the XObject image keys. Callers
     * pass bpp 8 for three-byte RGB samples and bpp 1 for stencil masks. A null colorSpace leaves
     * ColorSpace unset, as a stencil mask needs.
     */
    private static void writeImageXObject(ContentStream target, byte[] data, int width, int height, int bpp, String colorSpace, boolean isMask)
    {
        CMapTable engineImg = target.asDictionary();
        StreamFilter encoder = FilterFactory.createFilter(2);
        StreamCodec decoder = DecoderFactory.createDecoder(2);
        EngineDictionaryObject option = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(engineImg, PdfDocument.class));
        byte[] rgbData = decoder.encode(data, option);
        engineImg.getStream().setData(encoder, option, new MemoryStream2(rgbData));
        engineImg.put("Filter", new PdfName("FlateDecode"));
        engineImg.put("Width", new PdfInteger(width));
        engineImg.put("Height", new PdfInteger(height));
        engineImg.put("BitsPerComponent", new PdfInteger(bpp));
        engineImg.put("Type", new PdfName("XObject"));
        engineImg.put("Subtype", new PdfName("Image"));
        if (colorSpace != null)
        {
            engineImg.put("ColorSpace", new PdfName(colorSpace));
        }

        if (isMask)
        {
            engineImg.put("ImageMask", new BooleanObject(true));
        }
    }

    /**
     * Re-encodes the image as plain 8-bit DeviceRGB. Each pixel's bytes at offsets 2, 1 and 0 are
     * written as R, G, B, so output is three bytes per pixel with no row padding.
     */
    static void writeRgbImage(XImage image)
    {
        Bitmap2 bitmap = new Bitmap2(image.getImage());
        BitmapLock bitmapLock = bitmap.lockBits(new Rectangle3(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, bitmap.getNativePixelFormat());
        MemoryStream2 memoryStream = new MemoryStream2();

        byte[] bitmapBytes = new byte[bitmapLock.getDataOffset() * bitmap.getHeight()];
        com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal.copyFromPointer(bitmapLock.getPixels(), bitmapBytes, 0, bitmapBytes.length);

        for (int y = 0; y < bitmap.getHeight(); y++)
        {
            for (int x = 0; x < bitmap.getWidth(); x++)
            {
                int index = y * bitmapLock.getDataOffset() + x * 4;

                memoryStream.writeByte(bitmapBytes[index + 2]);
                memoryStream.writeByte(bitmapBytes[index + 1]);
                memoryStream.writeByte(bitmapBytes[index]);
            }
        }

        // Mask and SMask are captured before the rewrite and put back after it, so the re-encoded
        // image keeps its masking.
        PdfObject maskObject = null;
        if (image.getEngineImg().containsKey("Mask"))
        {
            maskObject = image.getEngineImg().get("Mask");
        }

        PdfObject softMaskObject = null;
        if (image.getEngineImg().containsKey("SMask"))
        {
            softMaskObject = image.getEngineImg().get("SMask");
        }

        // Compares the raw RGB size with the current stream length. For example, a 100×100 image
        // gives 30000 bytes and is rewritten only if the existing stream is longer than that.
        if (memoryStream.getLength() >= image.getEngineImg().getStream().getLength())
        {
            return;
        }

        writeImageXObject(InternalHelper.getEngineImage(image), memoryStream.toByteArray(), bitmap.getWidth(), bitmap.getHeight(), 8, "DeviceRGB", false);
        if (maskObject != null)
        {
            image.getEngineImg().put("Mask", maskObject);
        }

        if (softMaskObject != null)
        {
            image.getEngineImg().put("SMask", softMaskObject);
        }

        bitmap.unlockBits(bitmapLock);
    }


    /**
     * Replaces a soft mask with a 1-bit stencil mask and does nothing when there is no SMask. The
     * mask and the image are paired pixel by pixel at the same x and y over the mask's size, so
     * the image must be at least as large as the mask.
     */
    public static void applySoftMask(XImage image)
    {
        if (!image.getEngineImg().containsKey("SMask"))
        {
            return;
        }

        Bitmap2 maskBitmap = loadSMaskImage(image);
        Bitmap2 image3 = new Bitmap2(image.getImage());

        BitmapLock maskBitmapLock = maskBitmap.lockBits(new Rectangle3(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), 1, maskBitmap.getNativePixelFormat());
        BitmapLock image3Lock = image3.lockBits(new Rectangle3(0, 0, image3.getWidth(), image3.getHeight()), 1, image3.getNativePixelFormat());
        MemoryStream2 rgbData = new MemoryStream2();
        MemoryStream2 maskData = new MemoryStream2();
        BitWriter bitWriter = new BitWriter(maskData);

        int lower = 30;
        // As an unsigned byte, -32 is 224. Mask bytes above 224 are shown, bytes below 30 are
        // hidden, and 30 through 224 count as partial transparency.
        int upper = -32;

        try
        {
            byte[] softMaskData = new byte[maskBitmapLock.getDataOffset() * maskBitmap.getHeight()];
            byte[] image3Data = new byte[image3Lock.getDataOffset() * image3.getHeight()];

            com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal.copyFromPointer(maskBitmapLock.getPixels(), softMaskData, 0, softMaskData.length);
            com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal.copyFromPointer(image3Lock.getPixels(), image3Data, 0, image3Data.length);

            int blends = 0;
            for (int y = 0; y < maskBitmap.getHeight(); y++)
            {
                for (int x = 0; x < maskBitmap.getWidth(); x++)
                {
                    int softMaskPos = y * maskBitmapLock.getDataOffset() + x * 4;
                    int image3Index = y * image3Lock.getDataOffset() + x * 4;

                    byte imageByte = image3Data[image3Index];
                    // Only the first byte of each rendered mask pixel is tested, which is the blue
                    // byte in this BGRA layout.
                    byte maskByte = softMaskData[softMaskPos];
                    if ((maskByte & 0xFF) > (upper & 0xFF))
                    {
                        // show this pixel
                        rgbData.writeByte(image3Data[image3Index + 2]);
                        rgbData.writeByte(image3Data[image3Index + 1]);
                        rgbData.writeByte(image3Data[image3Index + 0]);
                        bitWriter.writeBit((byte) 0);
                    }
                    else if ((maskByte & 0xFF) < (lower & 0xFF))
                    {
                        // hide this pixel
                        rgbData.writeByte(image3Data[image3Index + 2]);
                        rgbData.writeByte(image3Data[image3Index + 1]);
                        rgbData.writeByte(image3Data[image3Index + 0]);
                        bitWriter.writeBit((byte) 1);
                    }
                    else
                    {
                        // intermediate alpha: blend the pixel with white
                        blends++;
                        // Worked example: a mask byte of 128 gives alpha 128/255 ≈ 0.502, so a
                        // black channel becomes 255 × 0.498 ≈ 127, partly faded toward white.
                        double alpha = (maskByte & 0xFF) / (double) 0xFF;

                        rgbData.writeByte(TypeConverter.toByte((0xFF * (1 - alpha)) + ((image3Data[image3Index + 2] & 0xFF) * alpha), 14));
                        rgbData.writeByte(TypeConverter.toByte((0xFF * (1 - alpha)) + ((image3Data[image3Index + 1] & 0xFF) * alpha), 14));
                        rgbData.writeByte(TypeConverter.toByte((0xFF * (1 - alpha)) + ((image3Data[image3Index] & 0xFF) * alpha), 14));
                        bitWriter.writeBit((byte) 0);
                    }

                }

                // Pending mask bits are flushed at the end of each row, because rows of 1-bit
                // image data in PDF start on a byte boundary.
                bitWriter.flush();
            }


            // The new mask stream becomes an indirect object numbered by the xref size at this
            // point, and the xref is the one reached through the image's document.
            PdfStream cstream = new PdfStream((PdfDocument) TypeConverter.convert(InternalHelper.getEngineImage(image), PdfDocument.class));
            XRefTable xRefTable = TypeConverter.convert(InternalHelper.getEngineImage(image), PdfDocument.class).getXref();
            IndirectObject indMask = new IndirectObject(TypeConverter.convert(InternalHelper.getEngineImage(image), PdfDocument.class), xRefTable.getSize(), 0, cstream);
            xRefTable.addObject(indMask);

            ContentStream stream = InternalHelper.getEngineImage(image);
            int width = image3.getWidth();
            int height = image3.getHeight();
            byte[] compositRGB = rgbData.toByteArray();
            // The RGB samples are rewritten only when some pixel was blended. Shown and hidden
            // pixels keep their original colors, so without blends the existing image data is
            // still correct.
            if (blends > 0)
            {
                writeImageXObject(stream, compositRGB, width, height, 8, "DeviceRGB", false);
            }

            writeImageXObject(indMask, maskData.toByteArray(), image3.getWidth(), image3.getHeight(), 1, null, true);

            // The image now points to the stencil mask through Mask, and SMask is removed so only
            // the hard mask remains.
            image.getEngineImg().put("Mask", indMask);
            image.getEngineImg().remove("SMask");
        }
        finally
        {
            maskBitmap.unlockBits(maskBitmapLock);
            image3.unlockBits(image3Lock);
        }
    }

    /**
     * Opens the file with the given mode arguments, loads it through loadFromStream, and disposes
     * the stream in all cases once loading ends.
     */
    static Bitmap2 loadFromPath(String path)
    {
        FileStream2 fs = FileStreams.open(path, 3, 1, 1);
        try
        {
            return PdfImageWriter.loadFromStream(fs);
        }
        finally
        {
            if (fs != null)
            {
                fs.dispose();
            }
        }
    }

    /**
     * Tries to decode the stream directly as a Bitmap2. If that throws PdfException, it loads the
     * data as an Image2, re-saves it as PNG in memory, and builds the Bitmap2 from that.
     */
    public static Bitmap2 loadFromStream(Stream stream)
    {
        try
        {
            return new Bitmap2(stream);
        }
        catch (PdfException ex)
        {
            // fallback to raster images support
            try
            {
                Image2 image = Image2.load(stream.toInputStream());
                try
                {
                    TypeRegistry.invokeDefault(image);
                    MemoryStream2 ms = new MemoryStream2();
                    try
                    {
                        image.save(ms.toOutputStream(), new PngOptions2());
                        return new Bitmap2(ms);
                    }
                    finally
                    {
                        if (ms != null)
                        {
                            ms.dispose();
                        }
                    }
                }
                finally
                {
                    if (image != null)
                    {
                        ((Disposable)image).dispose();
                    }
                }
            }
            catch (RuntimeException exception)
            {
                // Any RuntimeException from the fallback is rethrown as PdfException with the same
                // message, so callers handle a single exception type.
                throw new PdfException(exception.getMessage());
            }
        }
    }

    /**
     * Weights red twice, green three times and blue once, then divides by 6 × 255 = 1530, giving a
     * value from 0 to 1. White gives 1.0 and pure green gives 765/1530 = 0.5.
     */
    public static float computeGrayLevel(byte r, byte g, byte b)
    {
        return ((r & 0xFF) + (r & 0xFF) + (b & 0xFF) + (g & 0xFF) + (g & 0xFF) + (g & 0xFF)) / 1530f;
    }

    static float computeGrayLevel(Color3 color)
    {
        return computeGrayLevel(color.getRed(), color.getGreen(), color.getBlue());
    }

    public static void fillStencilMask(Bitmap2 bitmap, Rectangle3 rect, Color3 color)
    {
        if (bitmap.getNativePixelFormat() != 196865) // PixelFormat.Format1bppIndexed
        {
            return;
        }

        // Colors with a gray level above 0.5 give 0x00 and darker ones give 0xFF. Pure green, at
        // exactly 0.5, falls on the 0xFF side.
        int value = computeGrayLevel(color.toColor()) > 0.5 ? 0x00 : 0xFF;

        BitmapLock destBits = bitmap.lockBits(rect.getBounds(), 3, 196865); // ImageLockMode.ReadWrite, PixelFormat.Format1bppIndexed
        NativeHandle destPtr = destBits.getPixels();
        // The absolute stride is used, so a negative stride still gives a positive buffer length
        // of stride × rect height.
        int length = MathHelper.abs(destBits.getDataOffset()) * rect.getHeight();

        byte[] bytes = new byte[length];
        Marshal.copyFromPointer(destPtr, bytes, 0, length);
        // Every byte of the locked rows is overwritten, row padding included, so all pixels in the
        // rectangle get the same bit value.
        for (int index = 0; index < bytes.length; index++)
        {
            bytes[index] = (byte) value;
        }

        Marshal.copyToPointer(bytes, 0, destPtr, length);
        bitmap.unlockBits(destBits);
    }

    // optimized fill
    public static void fillWithGray(Bitmap2 bitmap, Rectangle3 rect, Color3 color)
    {
        if (bitmap.getNativePixelFormat() != 198659) // PixelFormat.Format8bppIndexed
        {
            return;
        }

        // Scales the 0–1 gray level to one byte. For example, pure green gives 0.5 × 255 = 127.5
        // before conversion.
        byte gray = TypeConverter.toByte(computeGrayLevel(color.toColor()) * 0xFF, 13);

        BitmapLock destBits = bitmap.lockBits(rect.getBounds(), 2, 198659); // ImageLockMode.WriteOnly, PixelFormat.Format8bppIndexed
        NativeHandle destPtr = destBits.getPixels();
        int length = destBits.getDataOffset() * rect.getHeight();

        byte[] bytes = new byte[length];
        // The current bytes are read first so that padding bytes skipped below are written back
        // unchanged.
        Marshal.copyFromPointer(destPtr, bytes, 0, length);

        if (destBits.getDataOffset() > rect.getWidth())
        {
            int index = 0;
            // When rows are padded, only the first width bytes of each row are filled and the
            // padding is skipped. For example, stride 12 and width 10 give inc 2.
            int inc = destBits.getDataOffset() - rect.getWidth();
            for (int y = 0; y < rect.getHeight(); y++)
            {
                for (int x = 0; x < rect.getWidth(); x++)
                {
                    bytes[index++] = gray;
                }

                index += inc;
            }
        }
        else
        {
            for (int index = 0; index < bytes.length; index++)
            {
                bytes[index] = gray;
            }

        }

        Marshal.copyToPointer(bytes, 0, destPtr, length);
        bitmap.unlockBits(destBits);
    }

    /**
     * Thresholds the first byte of each 4-byte source pixel at 128 into a new 1-bit-per-pixel
     * bitmap. A set bit marks a value above 128, and the result is returned unlocked.
     */
    public static Bitmap2 toMonochrome(Bitmap2 bitmap)
    {
        Bitmap2 result = new Bitmap2(bitmap.getWidth(), bitmap.getHeight(), 196865); // PixelFormat.Format1bppIndexed
        BitmapLock sourceBits = bitmap.lockBits(new Rectangle3(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, bitmap.getNativePixelFormat()); // ImageLockMode.ReadOnly
        BitmapLock destBits = result.lockBits(new Rectangle3(0, 0, result.getWidth(), result.getHeight()), 3, result.getNativePixelFormat());  // ImageLockMode.ReadWrite

        // The source buffer is sized as width × height × 4 and read row by row with the source
        // stride.
        byte[] sourceRgb = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
        Marshal.copyFromPointer(sourceBits.getPixels(), sourceRgb, 0, sourceRgb.length);

        byte[] destData = new byte[destBits.getWidth() * destBits.getDataOffset()];
        for (int y = 0; y < bitmap.getHeight(); y++)
        {
            int sourceIndex = y * sourceBits.getDataOffset();
            int destIndex = y * destBits.getDataOffset();

            int bitmask = 0x80;
            for (int x = 0; x < bitmap.getWidth(); x++, sourceIndex += 4)
            {
                if ((sourceRgb[sourceIndex] & 0xFF) > 128) // intensity
                {
                    // Bits are packed most significant first: pixel x goes to byte x >> 3 with
                    // mask 0x80 >> (x & 7). For example, x = 9 sets 0x40 in byte 1 of the row.
                    destData[destIndex + (x >> 3)] |= (byte) ((bitmask >> (x & 7)) & 0xFF);
                }
            }
        }

        Marshal.copyToPointer(destData, 0, destBits.getPixels(), destData.length);
        result.unlockBits(destBits);
        bitmap.unlockBits(sourceBits);

        return result;
    }

    /**
     * Returns only the first strip, using the first entries of the byte-count and offset tables
     * from the active frame's metadata.
     */
    public static byte[] readStreamBytes(TiffImage2 tiffImage)
    {
        long byteCount = tiffImage.getActiveFrame().getMetadata().getByteCounts()[0];
        long offset = tiffImage.getActiveFrame().getMetadata().getOffsets()[0];
        long available = tiffImage.getDataStreamContainer().getStream().getLength() - offset;
        // Rejects negative values, a strip that runs past the end of the stream, and a count that
        // cannot be an array length. For example, offset 1000 in a 1500-byte stream allows at most
        // 500 bytes.
        if (byteCount < 0 || offset < 0 || byteCount > available || byteCount > Integer.MAX_VALUE)
        {
            throw new PdfException("Invalid TIFF strip byte count or offset.");
        }

        byte[] rgbData = new byte[(int) byteCount];
        tiffImage.getDataStreamContainer().getStream().seek(offset, 0);
        // A single read call fills the array, and the result of that read is not checked.
        tiffImage.getDataStreamContainer().getStream().read(rgbData, 0, rgbData.length);
        return rgbData;
    }
}
