/*
 * Turns barcode or QR-code sign options into encoded image bytes and returns them as a stream
 * rewound to position 0. getBaseStream picks the style through getBarcodeSettings and the output
 * format through getImageFormat, then has the barcode writer save the image into a byte buffer.
 * Two optional raster steps follow, in order: add a border, then stamp a centred logo. Each step
 * decodes the current bytes, draws on them, re-encodes as PNG and replaces the buffer, so the logo
 * step sees the bordered image. Options that are neither barcode nor QR produce an empty stream.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.barcode.BarcodeImageWriter;
import com.belvovio.signature.internal.c.a.b.generation.BarCodeImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SolidBrush;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.msMath;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.io.ByteArrayOutputStream;

/**
 * Renderer class for bar codes
 */
public class BarcodeRenderer extends BaseSignatureRenderer {

    // Get base stream for bar code drawing
    @Override
    public Stream getBaseStream(SignOptions options) {
        // Text options are asked for their signature context rectangle here; the returned
        // rectangle is not kept.
        TextSignOptions currentOptions = Operators.as(options, TextSignOptions.class);
        if (currentOptions != null) {
            currentOptions.getOrCreateSignatureContext().toRectangle(0, 0);
        }
        // This buffer is replaced by each raster step, so it always holds the latest encoded
        // image.
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // Get bar code settings from options
        SignatureStyle barCodeSettings = getBarcodeSettings(options);
        // With null settings both steps are skipped, and the empty buffer still becomes an empty,
        // rewound stream below.
        if (barCodeSettings != null) {
            BarcodeImageWriter barCodeImage = barCodeSettings.getImage();
            try {
                // If image is SVG then no need to add border
                BarCodeImageFormat imageFormat = getImageFormat(options);
                // The first encoding uses the chosen format; any later step re-encodes as PNG, so
                // border or logo changes the output to PNG whatever format was chosen.
                barCodeImage.save(result, imageFormat);
                // Both the border step and the logo step are skipped for SVG output, which is
                // returned exactly as the writer saved it.
                boolean isSvgImage = imageFormat == BarCodeImageFormat.SVG;
                // Need to add border if necessary
                if (!isSvgImage && barCodeSettings.getBorderVisible() && barCodeSettings.getBorderWeight() > 0D) {
                    Image originalImage = Image.fromStream(new MemoryStream(result.toByteArray()));
                    try {
                        // Check image resolution
                        float horzIndex = barCodeImage.getParameters().getResolution() == originalImage.getHorizontalResolution() ? 1f : barCodeImage.getParameters().getResolution() / originalImage.getHorizontalResolution();
                        float vertIndex = barCodeImage.getParameters().getResolution() == originalImage.getVerticalResolution() ? 1f : barCodeImage.getParameters().getResolution() / originalImage.getVerticalResolution();
                        // Add border to image with settings calculation (background should be background color from barcode parameters)
                        int borderWeight = Operators.castToInt32(barCodeSettings.getBorderWeight() * horzIndex, 14);
                        // Each dimension gets the border twice, once per side: a scaled 100-pixel
                        // height with a 4-pixel border yields 108.
                        int bitmapHeight = Operators.castToInt32(originalImage.getHeight() * vertIndex, 13) + 2 * borderWeight;
                        int bitmapWidth = Operators.castToInt32(originalImage.getWidth() * horzIndex, 13) + 2 * borderWeight;
                        Bitmap borderedImage = new Bitmap(bitmapWidth, bitmapHeight);
                        try {
                            Graphics graphics = Graphics.fromImage(borderedImage);
                            try {
                                // Clearing with the barcode back colour first is what gives the
                                // border strip its colour; the image is then drawn offset by the
                                // border weight.
                                graphics.clear(Color.fromJava(barCodeImage.getParameters().getBackColor()));
                                graphics.drawImage(originalImage, borderWeight, borderWeight, originalImage.getWidth(), originalImage.getHeight());
                                graphics.save();
                            } finally {
                                if (graphics != null)
                                    graphics.dispose();
                            }

                            // The bordered bitmap is encoded as PNG regardless of the format
                            // chosen earlier.
                            MemoryStream ms = new MemoryStream();
                            borderedImage.save(ms, ImageFormat.getPng());
                            // Write resulting image to result stream
                            result = new ByteArrayOutputStream(ms.getBuffer().length);
                            result.write(ms.getBuffer(), 0, ms.getBuffer().length);
                        } finally {
                            if (borderedImage != null)
                                borderedImage.dispose();
                        }
                    } finally {
                        if (originalImage != null)
                            originalImage.dispose();
                    }
                }
                // Add logo to image if necessary
                if (!isSvgImage && barCodeSettings.getDataSource() != null && barCodeSettings.getDataSource().hasData()) {
                    // Read bar code logo and draw it in image
                    Stream imageStream = barCodeSettings.getDataSource().loadStreamFromOptions(options);
                    // The logo step runs only when the data source yields a stream; a null stream
                    // leaves the image as it is.
                    if ((imageStream != null) && (result != null)) {
                        Image originalImage = Image.fromStream(new MemoryStream(result.toByteArray()));
                        try {
                            Image logoImage = Image.fromStream(imageStream);
                            try {
                                Graphics graphics = Graphics.fromImage(originalImage);
                                try {
                                    Rectangle logoRect = new Rectangle();
                                    // Logo is centered and sized to 12% of the larger image side
                                    double size = msMath.max(originalImage.getWidth() * 0.12, originalImage.getHeight() * 0.12D);
                                    // Continuing the example, x = (200 − 24) / 2 = 88 and y = (100
                                    // − 24) / 2 = 38, centring the square.
                                    logoRect = new Rectangle(Operators.castToInt32(((originalImage.getWidth() - size) / 2), 14),
                                            Operators.castToInt32(((originalImage.getHeight() - size) / 2), 14),
                                            Operators.castToInt32(size, 14),
                                            Operators.castToInt32(size, 14));
                                    // The pad grows the logo square by 3 pixels on every side, so
                                    // 88,38,24,24 becomes 85,35,30,30.
                                    Rectangle outLogoRect = new Rectangle(logoRect.getX() - 3, logoRect.getY() - 3, logoRect.getWidth() + 6, logoRect.getHeight() + 6);
                                    // Filling the padded square with the barcode back colour
                                    // clears the modules underneath, leaving a plain margin around
                                    // the logo.
                                    graphics.fillRectangle(new SolidBrush(Color.fromJava(barCodeImage.getParameters().getBackColor())), outLogoRect.Clone());
                                    graphics.drawImage(logoImage, logoRect.Clone());
                                    graphics.save();
                                } finally {
                                    if (graphics != null)
                                        graphics.dispose();
                                }
                            } finally {
                                if (logoImage != null)
                                    logoImage.dispose();
                            }

                            MemoryStream ms = new MemoryStream();
                            originalImage.save(ms, ImageFormat.getPng());
                            // Write resulting image to result stream
                            result = new ByteArrayOutputStream(ms.getBuffer().length);
                            result.write(ms.getBuffer(), 0, ms.getBuffer().length);
                        } finally {
                            if (originalImage != null)
                                originalImage.dispose();
                        }
                    }
                }
            } catch (Exception ex) {
                // Checked exceptions from saving, decoding or the data source are wrapped, since
                // this override declares none.
                throw new RuntimeException(ex);
            }
        }
        // The bytes are copied into a MemoryStream and rewound so the caller reads from the start.
        Stream resultStream = new MemoryStream();
        resultStream.write(result.toByteArray(), 0, result.toByteArray().length);
        resultStream.setPosition(0L);
        return resultStream;
    }

    /**
     * Gets the barcode settings.
     */
    private SignatureStyle getBarcodeSettings(SignOptions options) {
        // Barcode options are checked first and QR options only when the first cast fails;
        // anything else leaves null.
        SignatureStyle barCodeSettings = null;
        BarcodeSignOptions barcodeSignOptions = Operators.as(options, BarcodeSignOptions.class);
        if (barcodeSignOptions != null) {
            barCodeSettings = barcodeSignOptions.toBarcodeAppearance();
        } else {
            QrCodeSignOptions qrCodeSignOptions = Operators.as(options, QrCodeSignOptions.class);
            if (qrCodeSignOptions != null) {
                barCodeSettings = qrCodeSignOptions.createBarcodeSignature();
            }
        }
        return barCodeSettings;
    }

    /**
     * PNG is the default; only fixed options switch format, with alignment 1 to 4 selecting JPEG,
     * BMP, GIF and SVG, and any other value keeping PNG.
     */
    private BarCodeImageFormat getImageFormat(SignOptions options) {
        BarCodeImageFormat imageFormat = BarCodeImageFormat.PNG;
        if (options.isFixed()) {
            switch (options.getAlignment()) {
                case 1:
                    imageFormat = BarCodeImageFormat.JPEG;
                    break;
                case 2:
                    imageFormat = BarCodeImageFormat.BMP;
                    break;
                case 3:
                    imageFormat = BarCodeImageFormat.GIF;
                    break;
                case 4:
                    imageFormat = BarCodeImageFormat.SVG;
                    break;
            }
        }
        return imageFormat;
    }
}
