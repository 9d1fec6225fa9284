/*
 * Encodes a BufferedImage as PNG for the ImageIO framework by streaming raster rows through
 * PngEncoder. write reads the optional "bitspPixel" and "pixelFormat" image properties, adjusts
 * the image in convertColorModel, builds an ImageHeader and a ChunkSet, and hands both to
 * writeRaster. For images deeper than 32 bits the first encoding goes to an in-memory buffer,
 * which convertPng64 decodes and re-encodes with 16-bit samples into the real output. setOutput
 * must be called with an ImageOutputStream before write.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png4;

import com.belvovio.signature.internal.c.a.pd.internal.chunks.ChunkSet;
import com.belvovio.signature.internal.c.a.pd.internal.chunks.PlteChunk;
import com.belvovio.signature.internal.c.a.pd.internal.chunks.PngMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.ImageHeader;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.PixelRow;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.PngDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.PngEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.SampleUtil;
import com.belvovio.signature.internal.c.a.pd.internal.color.IccColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class PngImageWriter2 extends ImageWriter {
    private ImageOutputStream output = null;

    public PngImageWriter2(final ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setOutput(Object output) {
        super.setOutput(output);
        // The cast means any output that is not an ImageOutputStream throws ClassCastException
        // here; a null output leaves the field null, so write later rejects the call.
        this.output = (ImageOutputStream) output;
    }

    /**
     * None of the four metadata methods creates or converts metadata; the only metadata write uses
     * is a PngMetadata attached to the IIOImage.
     */
    @Override
    public IIOMetadata getDefaultStreamMetadata(final ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(final ImageTypeSpecifier imageType, final ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata convertStreamMetadata(final IIOMetadata inData, final ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(final IIOMetadata inData, final ImageTypeSpecifier imageType, final ImageWriteParam param) {
        return null;
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        if (output == null) {
            throw new InvalidOperationException2("output == null!");
        }
        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }
        BufferedImage bi = (BufferedImage) image.getRenderedImage();
        // An unset property comes back as UndefinedProperty, so the color model's pixel size is
        // used; a set value must be an Integer for the cast on the next line.
        Object bObject = (bi.getProperty("bitspPixel"));
        int bPixel = ((bObject.equals(BufferedImage.UndefinedProperty)) ? bi.getColorModel().getPixelSize() : (int) bObject);
        Object fObject = bi.getProperty("pixelFormat");
        int pixelFormat = ((fObject.equals(BufferedImage.UndefinedProperty)) ? 0 : (int) fObject);
        BufferedImage rescaledBi = convertColorModel(bi, bPixel);
        final ColorModel colorModel = rescaledBi.getColorModel();
        // Indexed images use the whole pixel size as the bit depth, while direct images divide it
        // among components, e.g. 32 bits over 4 components gives 8.
        final int bitDepth = (colorModel instanceof IndexColorModel) ? colorModel.getPixelSize() : colorModel.getPixelSize() / colorModel.getNumComponents();
        final ImageHeader header = new ImageHeader(rescaledBi.getWidth(), rescaledBi.getHeight(), bitDepth, colorModel.hasAlpha(), false, (colorModel instanceof IndexColorModel));
        ChunkSet cs = new ChunkSet(header);
        IIOMetadata metadata = image.getMetadata();
        // Chunks from supplied PngMetadata replace the fresh set outright, so no palette chunk is
        // added in that case.
        if (metadata instanceof PngMetadata) {
            cs = ((PngMetadata) metadata).getChunks();
        } else if (colorModel instanceof IndexColorModel) {
            writePalette(header, cs, (IndexColorModel) colorModel);
        }
        // Deeper than 32 bits: write to memory first, then re-encode with 16-bit samples
        ImageOutputStream ios;
        ByteArrayOutputStream bos = null;
        // The same test is repeated after writeRaster, so both branches must keep the same
        // threshold.
        if (bPixel > 32) {
            bos = new ByteArrayOutputStream();
            ios = new MemoryCacheImageOutputStream(bos);
        } else {
            ios = output;
        }
        writeRaster(ios, header, cs, rescaledBi);
        if (bPixel > 32) {
            try {
                ios.flush();
                ios.close();
                convertPng64(rescaledBi, new ByteArrayInputStream(bos.toByteArray()), output, pixelFormat);
            } catch (IOException ioex) {
                // Failures in flushing, closing or re-encoding surface as IIOException, keeping
                // the original as the cause.
                throw new IIOException(ioex.getMessage(), ioex);
            }
        }
    }

    /**
     * Copies every palette entry as a packed ARGB int from getRGBs, so the chunk holds exactly
     * getMapSize entries.
     */
    private void writePalette(final ImageHeader header, final ChunkSet cs, final IndexColorModel icm) {
        final PlteChunk plte = new PlteChunk(header);
        plte.setSize(icm.getMapSize());
        final int[] plteData = new int[icm.getMapSize()];
        icm.getRGBs(plteData);
        plte.setEntries(plteData);
        cs.addChunk(plte, 2);
    }

    private void writeRaster(final ImageOutputStream output, final ImageHeader header, final ChunkSet cs, final BufferedImage image) throws IOException {
        final PngEncoder encoder = new PngEncoder(output, header);
        encoder.setInterlace(false);
        encoder.setChunks(cs, 8);
        // One buffer of width times component count holds a full row; getPixels refills it for
        // each row rather than allocating anew.
        int[] samples = new int[image.getWidth() * image.getColorModel().getNumComponents()];
        Raster raster = image.getRaster();
        for (int y = 0; y < image.getHeight(); y++) {
            samples = raster.getPixels(0, y, image.getWidth(), 1, samples);
            encoder.writeScanline(samples, y);
        }
        encoder.finish();
    }

    /**
     * Returns either the input image or a replacement; the DirectColorModel branch only applies to
     * three-color 32-bit images whose pixelFormat equals 139273, which is also the value assumed
     * when the property is absent.
     */
    private BufferedImage convertColorModel(BufferedImage bi, int bPixel) {
        ColorModel cm = bi.getColorModel();
        if (cm instanceof DirectColorModel) {
            DataBuffer buffer = bi.getRaster().getDataBuffer();
            DirectColorModel dcm1 = (DirectColorModel) cm;
            DirectColorModel dcm2 = null;
            int[] masks = null;
            SinglePixelPackedSampleModel pm = null;
            int pixelFormat = ((bi.getProperty("pixelFormat").equals(BufferedImage.UndefinedProperty)) ? 139273 : (int)bi.getProperty("pixelFormat"));
            if (dcm1.getNumColorComponents() == 3 && bPixel == 32 && pixelFormat == 139273) {
                // The new model reuses the original color masks and claims the top byte as alpha,
                // giving four masks and thus four bands in the sample model.
                dcm2 = new DirectColorModel(32, dcm1.getRedMask(), dcm1.getGreenMask(), dcm1.getBlueMask(), 0xff000000);
                masks = new int[]{dcm2.getRedMask(), dcm2.getGreenMask(), dcm2.getBlueMask(), dcm2.getAlphaMask()};
                pm = new SinglePixelPackedSampleModel(3, bi.getWidth(), bi.getHeight(), masks);
                // The new raster wraps the original DataBuffer, so forcing alpha below also
                // changes the pixels of the image passed in.
                BufferedImage bi2 = new BufferedImage(dcm2, Raster.createWritableRaster(pm, buffer, null), bi.isAlphaPremultiplied(), null);
                for (int x = 0; x < bi.getWidth(); x++) {
                    for (int y = 0; y < bi.getHeight(); y++) {
                        // Setting the top byte makes every pixel opaque, e.g. 0x00336699 becomes
                        // 0xFF336699.
                        bi2.setRGB(x, y, bi2.getRGB(x, y) | 0xFF000000);
                    }
                }
                bi = bi2;
            }
        }
        // The color space comes from the original model, not from any replacement built above.
        ColorSpace cs = cm.getColorSpace();
        if (cs instanceof IccColorSpace) {
            // Images in an ICC color space are converted to sRGB before encoding.
            bi = new ColorConvertOp(cs, ColorSpace.getInstance(ColorSpace.CS_sRGB), null).filter(bi, null);
        }
        return bi;
    }

    /**
     * Decodes an intermediate PNG from input and writes a new one with 16-bit samples, keeping
     * alpha only when the high byte of pixelFormat exceeds 48.
     */
    public static void convertPng64(BufferedImage inputImage, InputStream input, ImageOutputStream output, int pixelFormat) {
        int bpp64 = highByte(pixelFormat);
        PngDecoder decoder = new PngDecoder(input, "png64input");
        ImageHeader header16 = new ImageHeader(inputImage.getWidth(null), inputImage.getHeight(null),
                16, (bpp64 > 48));
        PngEncoder encoder = new PngEncoder(output, header16);
        encoder.setInterlace(false);
        decoder.setStrict(true);
        // Chunks are copied before the rows and again after them, then the decoder is released and
        // the encoder finished; this order places the image data between the two chunk copies.
        encoder.copyChunks(decoder, 4);
        // Each decoded row yields one output row, and the row number is passed through unchanged.
        for (int r = 0; r < decoder.info.count; r++) {
            PixelRow dataMy = decoder.getFrame(r);
            PixelRow row16 = new PixelRow(header16);
            int step = (bpp64 > 48 ? 4 : 3);
 
            // The intermediate PNG is read four samples per pixel, while the output advances three
            // samples per pixel when bpp64 is 48 or less and four otherwise, dropping the fourth
            // input sample when there is no alpha.
            for (int i = 0, j = 0; i < dataMy.getSamples().length; i += 4, j += step) {
                // The byte cast keeps only the low 8 bits, so a sample of 200 reaches scale as
                // -56; only the fourth sample is scaled with the alpha flag set.
                row16.getSamples()[j + 0] = SampleUtil.scale((byte) (dataMy.getSamples()[i + 0]), pixelFormat, false);
                row16.getSamples()[j + 1] = SampleUtil.scale((byte) (dataMy.getSamples()[i + 1]), pixelFormat, false);
                row16.getSamples()[j + 2] = SampleUtil.scale((byte) (dataMy.getSamples()[i + 2]), pixelFormat, false);
                if ((bpp64 > 48)) {
                    row16.getSamples()[j + 3] = SampleUtil.scale((byte) (dataMy.getSamples()[i + 3]), pixelFormat, true);
                }
                // Multiplying by 65536/256 is a factor of 256, so a scaled value of 200 becomes
                // 51200 before the int cast truncates any fraction.
                row16.getSamples()[j + 0] = (int) (row16.getSamples()[j + 0] * 65536.0 / 256.0);
                row16.getSamples()[j + 1] = (int) (row16.getSamples()[j + 1] * 65536.0 / 256.0);
                row16.getSamples()[j + 2] = (int) (row16.getSamples()[j + 2] * 65536.0 / 256.0);
                if ((bpp64 > 48)) {
                    row16.getSamples()[j + 3] = (int) (row16.getSamples()[j + 3] * 65536.0 / 256.0);
                }
            }
            encoder.writeRow(row16, r);
        }
        encoder.writeChunks(decoder, 4);
        decoder.release();
        encoder.finish();
    }

    /**
     * Returns bits 8 to 15 of x, e.g. 0x3010 gives 48 (no alpha in convertPng64) and 0x4010 gives
     * 64 (alpha kept); with those bits clear it returns 0.
     */
    public static int highByte(int x) {
        return ((x & 0xff00) > 0) ? (x >> 8) & 0xff : 0;
    }
}
