/*
 * Turns AWT images into encoded byte arrays. encode writes through ImageIO in the requested
 * format. encodeWithBackground chooses a path from the color model. 1-bit images become a BMP that
 * ImageNode scales with a solid brush of the given color. Images without alpha become JPG. Images
 * with alpha become a BMP written by ImageWriter with the background color, prefixed by a header
 * built in createBitmapInfo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.device;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ByteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.EncodeParams;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapInfo;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.EncodeKeys;
import com.belvovio.signature.internal.c.a.pd.internal.painting.ImageWriter;

import java.awt.Color;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageEncoder
{
    /**
     * The bit depth written into the header from createBitmapInfo, whatever the source image's
     * depth.
     */
    private static final int BITS_PER_PIXEL = 24;

    public static byte[] encode(RenderedImage image, String encoding)
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The format name is upper-cased first. If ImageIO has no writer for it, write returns
            // false and the stream stays empty, so an empty array comes back rather than an
            // exception.
            ImageIO.write(image, encoding.toUpperCase(), bos);
            bos.flush();
            bos.close();
            byte[] bin = bos.toByteArray();
            return bin;
        }
        catch (IOException iOException)
        {
            throw new RuntimeException(iOException);
        }
    }
    
    public static byte[] encodeWithBackground(RenderedImage image, Color color)
    {
		// A pixel size of 1 marks a 1-bit image. Only red, green and blue are taken from the
		// color, so its alpha is dropped, and a null color throws here.
		if (image.getColorModel().getPixelSize() == 1)
		{
			try
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ImageIO.write(image, "BMP", bos);
				bos.flush();
				bos.close();

                ImageNode imageElem = new ImageNode(new FloatPoint(0, 0), new SizeF2(image.getWidth(), image.getHeight()), bos.toByteArray());
                return ImageNode.scaleImage(imageElem, new SolidBrush2(DrColor.fromArgb(color.getRed(), color.getGreen(), color.getBlue())), true).getImageData();
			}
			catch (IOException iOException)
			{
				throw new RuntimeException(iOException);
			}
		}

		else
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPG is used when the image has no alpha. Alpha images go on to the BMP path.
            if (!image.getColorModel().hasAlpha())
            {
                try
                {
                    ImageWriter.write(image, "JPG", new EncodeParams(), bos);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
                return bos.toByteArray();
            }

            // Images with alpha are written as BMP behind a new header
            EncodeParams p = new EncodeParams();
            // The color may be null at this point.
            p.set(EncodeKeys.BACKGROUND, color);
            // The BMP is written in BGR order with one plane, and the whole ImageWriter output is
            // kept.
            p.setProperty(EncodeKeys.COLOR_ORDER, "BGR");
            p.set(EncodeKeys.PLANES, 1);
            try
            {
                ImageWriter.write(image, "BMP", p, bos);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            byte[] data = bos.toByteArray();
            
            // Create new header
            
            BitmapInfo header = createBitmapInfo(image);
            // The returned bytes are the serialized BitmapInfo followed by every byte ImageWriter
            // produced. The header size only sets the stream's starting capacity.
            ByteArrayOutputStream hos = new ByteArrayOutputStream(header.getSize());
            ByteWriter writer = new ByteWriter(hos);
            try
            {
                header.writeTo(writer);
                
                // Write data
                writer.write(data, 0, data.length);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            
            return hos.toByteArray();
        }
    }
    
    /**
     * Create BitmapInfo.
     * 
     * @param image Image.
     * 
     * @return BitmapInfo.
     */
    private static BitmapInfo createBitmapInfo(RenderedImage image)
    {
        BitmapInfo bi = new BitmapInfo();
        bi.setHeight(image.getHeight());
        bi.setWidth(image.getWidth());
        // Resolutions, palette, plane count and compression are fixed values rather than read from
        // the image; only width and height come from it. finish is called after every field is
        // set.
        bi.setXPelsPerMeter(96);
        bi.setYPelsPerMeter(96);
        bi.setPalette(null);
        bi.setBitCount(BITS_PER_PIXEL);
        bi.setPlanes(1);
        bi.setCompression(0);
        bi.finish();
        return bi;
    }
}
