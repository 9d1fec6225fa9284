package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.enums.ImagesSaveFileFormat;
import com.belvovio.signature.handlers2.ImageFactory;
import com.belvovio.signature.imaging.formats.OutputFormat;
import com.belvovio.signature.imaging.loaders.ByteArrayImage;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImagePage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.CmxImagePage;
import com.belvovio.signature.internal.c.a.i.fileformats.png.PngImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.CdrRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.CmxRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Pen;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Image combiner class
 */
public class ImageCombiner {
    /**
     * Combine images to one page in format depending on preview options
     *
     * @param images         - list of page images
     * @param format         - format for combined image
     * @param previewOptions - output preview options
     * @return combined image
     */
    public static byte[] combineImages(List<BufferedImage> images, OutputFormat format,
                                       ExportImageSaveOptions previewOptions) {
        byte[] combinedImage = null;
        // Check if we need to use multipage TIFF output
        if (previewOptions.getFileFormat() == ImagesSaveFileFormat.Tiff && previewOptions.getTiffMultipage()) {
            // Multipage output is used only when the file format code is 7 and the multipage flag
            // is set. Any other combination, including the flag with a different format, uses the
            // grid.
            combinedImage = createMultipageTiff(images, format);
        } else {
            // Layout images on grid
            combinedImage = layoutImagesGrid(images, format, previewOptions);
        }
        return combinedImage;
    }

    /**
     * Layout images to page grid and combine it with border lines
     *
     * @param images         - list of page images
     * @param format         - format for combined image
     * @param previewOptions - output preview options
     * @return combined image
     */
    private static byte[] layoutImagesGrid(List<BufferedImage> images, OutputFormat format,
                                           ExportImageSaveOptions previewOptions) {
        Bitmap image = null;
        Graphics renderer = null;
        // Calculate max width and height of each column/row and total width/height of image
        int i = 1;
        int processed = 0;
        int maxWidth = 0;
        int imageWidth = 0;
        int maxHeight = 0;
        int imageHeight = 0;
        // A column count below 2, including zero or negative, puts one page per row.
        int pageColumns = previewOptions.getPageColumns() > 1 ? previewOptions.getPageColumns() : 1;
        int borderWeight = previewOptions.getBorderWeight();
        int borderDashStyle = previewOptions.getBorderDashStyle();
        Color borderColor = Color.fromJava(previewOptions.getBorderColor());
        // A null border colour is treated as transparent, which turns borders off.
        borderColor = borderColor == null ? Color.getTransparent() : borderColor;
        // The borderWeight padding is reserved in both passes even when no border is drawn, so a
        // transparent colour still leaves gaps between pages.
        boolean withBorder = borderWeight > 0 && Color.op_Inequality(borderColor, Color.getTransparent());
        for (BufferedImage bufferedImage : images) {
            maxWidth += bufferedImage.getWidth() + borderWeight * 2;
            int height =
                    bufferedImage.getHeight() + borderWeight * 2;
            // The row height is the tallest padded page in that row.
            maxHeight = maxHeight < height ? height : maxHeight;
            i++;
            processed++;
            // Close the row when it is full or the last image was measured
            if (i > pageColumns || processed == images.size()) {
                i = 1;
                imageWidth = imageWidth < maxWidth ? maxWidth : imageWidth;
                imageHeight += maxHeight;
                maxWidth = 0;
                maxHeight = 0;
            }
        }
        // The bitmap is as wide as the widest row and as high as the sum of row heights. Every
        // page is padded by borderWeight on each side. Example: two columns, border 2, pages
        // 100x50, 80x60 and 90x40 give a first row 188 wide and 64 high and a second row 94 by 44,
        // so the bitmap is 188x108. An empty list leaves both at zero.
        image = new Bitmap(imageWidth, imageHeight);
        try {
            renderer = Graphics.fromImage(image);
            try {
                // Clear image
                renderer.clear(Color.getWhite().Clone());
                // Initialize default values
                com.belvovio.signature.internal.c.a.ms.System.Drawing.Point location = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Point(borderWeight, borderWeight);
                // lastHeight tracks the tallest page in the row plus one borderWeight. Adding
                // another borderWeight on wrap moves Y down by page height plus twice the border,
                // which matches the measuring pass. X steps by page width plus twice the border.
                int lastHeight = 0;
                int column = 1;
                // The pen is as wide as the border weight. A nonzero dash style replaces the solid
                // line with the DashStyles pattern.
                Pen pen = new Pen(borderColor.Clone(), borderWeight);
                if (borderDashStyle != 0) {
                    pen.setDashPattern(DashStyles.getDashArray(borderDashStyle));
                }
                try {
                    for (BufferedImage bufferedImage : images) {
                        // Encode page image to stream
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The lowercased format name is used as the ImageIO writer name. If no
                        // writer matches, ImageIO.write returns false and leaves the stream empty.
                        ImageIO.write(bufferedImage, format.toString().toLowerCase(), stream);
                        // Load the image from the encoded bytes
                        ByteArrayImage imgLoad = new ByteArrayImage(stream.toByteArray());
                        Image img = imgLoad.toImage();
                        // Check if image has border
                        if (withBorder) {
                            // Draw borders
                            com.belvovio.signature.internal.c.a.ms.System.Drawing.Point xy = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Point(location.getX(), location.getY() - borderWeight / 2);
                            com.belvovio.signature.internal.c.a.ms.System.Drawing.Point xY = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Point(location.getX() + img.getWidth(), location.getY() - borderWeight / 2);
                            com.belvovio.signature.internal.c.a.ms.System.Drawing.Point Xy = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Point(location.getX(), location.getY() + img.getHeight() + borderWeight / 2);
                            com.belvovio.signature.internal.c.a.ms.System.Drawing.Point XY = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Point(location.getX() + img.getWidth(), location.getY() + img.getHeight() + borderWeight / 2);
                            // Top horizontal line
                            renderer.drawLine(pen, xy.getX() - borderWeight / 2, xy.getY(), xY.getX() + borderWeight / 2, xY.getY());
                            // Left vertical line
                            renderer.drawLine(pen, xy.getX() - borderWeight / 2, xy.getY(), Xy.getX() - borderWeight / 2, Xy.getY());
                            // Right vertical line
                            renderer.drawLine(pen, xY.getX() + borderWeight / 2, xY.getY(), XY.getX() + borderWeight / 2, XY.getY());
                            // Bottom horizontal line
                            renderer.drawLine(pen, Xy.getX() + borderWeight / 2, Xy.getY(), XY.getX() + borderWeight / 2, XY.getY());
                        }
                        // Draw image in result bitmap object
                        renderer.drawImage(img, location);
                        // Set last image height
                        int height = img.getHeight() + borderWeight;
                        // Calculate max height of row
                        lastHeight = lastHeight < height ? height : lastHeight;
                        // Check if we need to start a new row
                        if (++column > pageColumns) {
                            // Reset column
                            column = 1;
                            // Calculate new position
                            location.setY(location.getY() + (lastHeight + borderWeight));
                            // Calculate X position
                            location.setX(borderWeight);
                            // Reset last height
                            lastHeight = 0;
                        } else {
                            // Calculate X position
                            location.setX(location.getX() + (img.getWidth() + borderWeight * 2));
                        }
                    }
                } catch (Exception e) {
                    // Checked exceptions from encoding are rethrown unchecked. The finally blocks
                    // still dispose the renderer and the bitmap.
                    throw new RuntimeException(e);
                }

            } finally {
                // Dispose renderer
                if (renderer != null) renderer.dispose();
            }
            // The bitmap is encoded in the same format as the page images. The bytes are copied
            // out before the stream is disposed.
            MemoryStream stream = new MemoryStream();
            try {
                image.save(stream, format.toImageFormat());
                return stream.toArray();
            } finally {
                // Dispose image stream
                if (stream != null) stream.dispose();
            }
        } finally {
            // Dispose image
            if (image != null) image.dispose();
        }
    }

    /**
     * Create multipage Tiff format combined image
     *
     * @param images - images to combine
     * @param format - format used to encode each image
     * @return multipage tiff image content as array of bytes
     */
    private static byte[] createMultipageTiff(List<BufferedImage> images, OutputFormat format) {
        TiffImage image = null;
        TiffFrame frame = null;
        int maxWidth = 0;
        int maxHeight = 0;
        // Every frame takes the largest width and the largest height over all pages, which may
        // come from different pages. Pages of 100x300 and 200x150 give 200x300 frames.
        for (BufferedImage bufferedImage : images) {
            maxHeight = maxHeight < bufferedImage.getHeight() ? bufferedImage.getHeight() : maxHeight;
            maxWidth = maxWidth < bufferedImage.getWidth() ? bufferedImage.getWidth() : maxWidth;
        }
        // Create a new instance of TiffOptions
        TiffOptions options = new TiffOptions(18);
        options.setSource(new StreamSource(new MemoryStream().toInputStream()));
        // Initialize new TIFF image
        image = (TiffImage) ImageFactory.createImage(options, maxWidth, maxHeight);
        try {
            int counter = 0;
            try {
                for (BufferedImage bufferedImage : images) {
                    // Load page image
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    ImageIO.write(bufferedImage, format.toString().toLowerCase(), stream);
                    Image img = Image.fromStream(Stream.fromJava(new ByteArrayInputStream(stream.toByteArray())));
                    // Centres the page on the frame with integer division. A 200-wide frame and a
                    // 151-wide page give x = 24.
                    com.belvovio.signature.internal.c.a.i.Point location = new com.belvovio.signature.internal.c.a.i.Point((maxWidth - img.getWidth()) / 2, (maxHeight - img.getHeight()) / 2);
                    MemoryStream pageStream = new MemoryStream();
                    try {
                        img.save(pageStream, ImageFormat.getTiff());
                        // Rewound so the load reads the TIFF bytes just written from their start.
                        StreamUtils.rewind(pageStream);
                        RasterImage newImage = (RasterImage) com.belvovio.signature.internal.c.a.i.Image.load(pageStream.toInputStream());
                        try {
                            RasterImage bckImage = new PngImage(maxWidth, maxHeight);
                            try {
                                // The white fill makes the margins around smaller pages white.
                                com.belvovio.signature.internal.c.a.i.Graphics renderer = new com.belvovio.signature.internal.c.a.i.Graphics(bckImage);
                                // Clean background
                                renderer.clear(com.belvovio.signature.internal.c.a.i.Color.getWhite());
                                // Draw original image
                                renderer.drawImage(newImage, location);
                                // Add new frame to image
                                frame = image.getActiveFrame();
                                // The TIFF is created with one frame, which the first page fills.
                                // Each later page gets a new frame that is appended. counter rises
                                // only after a page has been written to a frame.
                                if (counter > 0) {
                                    // Added frames are built from a copy of the creation options.
                                    frame = ImageFactory.createTiffFrame(new TiffOptions(options), maxWidth, maxHeight);
                                }
                                // Add image frame to image
                                frame.savePixels(frame.getBounds(), bckImage.loadPixels(bckImage.getBounds()));
                                if (counter > 0) {
                                    image.addFrame(frame);
                                }
                            } finally {
                                if (bckImage != null) bckImage.dispose();
                            }
                            // Count processed pages
                            counter++;
                        } finally {
                            if (newImage != null) newImage.dispose();
                        }
                    } finally {
                        if (pageStream != null) pageStream.dispose();
                    }
                }
            } catch (Exception e) {
                // A failure on any page is rethrown unchecked. The finally block still disposes
                // the TIFF image.
                throw new RuntimeException(e);
            }

            // Save image
            MemoryStream stream = new MemoryStream();
            try {
                image.save(stream.toOutputStream());
                return stream.toArray();
            } finally {
                // Dispose image stream
                if (stream != null) stream.dispose();
            }
        } finally {
            // Dispose tiff image
            if (image != null) image.dispose();
        }
    }

    /**
     * Each page becomes one frame of the largest page width and height, with the page centred on
     * it. The returned TiffImage is not disposed here; the caller owns it.
     */
    public static TiffImage convertCdrToTiff(CdrImage cdrImage) {
        int maxHeight = 0;
        int maxWidth = 0;

        //determine maximum dimensions among the original pages
        for (com.belvovio.signature.internal.c.a.i.Image pageImage : cdrImage.getPages()) {
            // Null pages are ignored when measuring.
            CdrImagePage cdrImagePage = (CdrImagePage) pageImage;
            if (cdrImagePage != null) {
                maxHeight = maxHeight < cdrImagePage.getHeight() ? cdrImagePage.getHeight() : maxHeight;
                maxWidth = maxWidth < cdrImagePage.getWidth() ? cdrImagePage.getWidth() : maxWidth;
            }
        }

        //create TiffOptions for additional frames
        TiffOptions tiffCreationOptions = new TiffOptions(18);

        // The first frame is created at the maximum page size with an empty stream source. Added
        // frames use the bare options above.
        TiffOptions tiffImageOptions = new TiffOptions(18);
        tiffImageOptions.setVectorRasterizationOptions(new CdrRasterizationOptions());
        tiffImageOptions.getVectorRasterizationOptions().setPageSize(new SizeF(maxWidth, maxHeight));
        tiffImageOptions.setSource(new StreamSource(new MemoryStream().toInputStream()));

        //initialize new TIFF image
        TiffImage tiffImage = null;
        tiffImage = (TiffImage) com.belvovio.signature.internal.c.a.i.Image.create(tiffImageOptions, maxWidth, maxHeight);

        //draw export results on a new TIFF image
        int counter = 0;
        for (com.belvovio.signature.internal.c.a.i.Image pageImage : cdrImage.getPages()) {
            CdrImagePage cdrImpl = (CdrImagePage) pageImage;

            //calculate page location
            PointF location = new PointF((maxWidth - cdrImpl.getWidth()) / 2, (maxHeight - cdrImpl.getHeight()) / 2);

            //export original page to PNG in-memory stream sized according to the page dimensions
            MemoryStream page = new MemoryStream();
            try {
                PngOptions pngOptions = new PngOptions();
                pngOptions.setVectorRasterizationOptions(new CdrRasterizationOptions());
                // Each page is rasterised at its own size, then centred on the maximum-size
                // canvas.
                pngOptions.getVectorRasterizationOptions().setPageSize(Size.to_SizeF(cdrImpl.getSize()));
                cdrImpl.save(page.toOutputStream(), pngOptions);
                //load the image to draw back to the generic base
                StreamUtils.rewind(page);
                // Rewound so the load reads the PNG bytes just written from their start.
                RasterImage pageRasterImage = (RasterImage) com.belvovio.signature.internal.c.a.i.Image.load(page.toInputStream());
                try {
                    //place the image on the background and draw it on a new frame
                    RasterImage newImage = new PngImage(maxWidth, maxHeight);
                    // No clear is done here, unlike createMultipageTiff. Areas outside a smaller
                    // page keep whatever pixels the new PngImage starts with.
                    try {
                        //draw the image at the given location
                        com.belvovio.signature.internal.c.a.i.Graphics renderer = new com.belvovio.signature.internal.c.a.i.Graphics(newImage);
                        renderer.drawImage(pageRasterImage, location);
                        //add a new frame to image
                        TiffFrame frame = tiffImage.getActiveFrame();
                        // The first page fills the frame the image was created with. Later pages
                        // get new frames appended.
                        if (counter > 0) {
                            frame = ImageFactory.createTiffFrame(tiffCreationOptions, maxWidth,
                                    maxHeight);
                        }
                        //add an image frame to image
                        frame.savePixels(frame.getBounds(), newImage.loadPixels(newImage.getBounds()));
                        if (counter > 0) {
                            tiffImage.addFrame(frame);
                        }
                    } finally {
                        if (newImage != null) newImage.dispose();
                    }

                    //count processed pages
                    counter++;
                } finally {
                    if (pageRasterImage != null) pageRasterImage.dispose();
                }
            } finally {
                page.dispose();
            }
        }

        // The caller must dispose the returned image.
        return tiffImage;
    }

    /**
     * This works the same way as convertCdrToTiff, but null pages are skipped in both passes.
     */
    public static TiffImage convertCmxToTiff(CmxImage cmxImage) {
        int maxHeight = 0;
        int maxWidth = 0;

        //determine maximum dimensions among the original pages
        for (com.belvovio.signature.internal.c.a.i.Image pageImage : cmxImage.getPages()) {
            CmxImagePage moxcelPage = (CmxImagePage) pageImage;
            if (moxcelPage != null) {
                maxHeight = maxHeight < moxcelPage.getHeight() ? moxcelPage.getHeight() : maxHeight;
                maxWidth = maxWidth < moxcelPage.getWidth() ? moxcelPage.getWidth() : maxWidth;
            }
        }

        //create TiffOptions for additional frames
        TiffOptions tiffCreationOptions = new TiffOptions(18);

        //initialize TIFF image options
        TiffOptions tiffOptions = new TiffOptions(18);
        tiffOptions.setVectorRasterizationOptions(new CmxRasterizationOptions());
        tiffOptions.getVectorRasterizationOptions().setPageSize(new SizeF(maxWidth, maxHeight));
        tiffOptions.setSource(new StreamSource(new MemoryStream().toInputStream()));

        //initialize new TIFF image
        TiffImage tiffImage = null;
        tiffImage = (TiffImage) com.belvovio.signature.internal.c.a.i.Image.create(tiffOptions, maxWidth, maxHeight);

        //draw export results on a new TIFF image
        int counter = 0;
        for (com.belvovio.signature.internal.c.a.i.Image pageImage : cmxImage.getPages()) {
            CmxImagePage moxcelPage = (CmxImagePage) pageImage;
            // counter counts only drawn pages, so the first non-null page fills the active frame.
            if (moxcelPage != null) {
                //calculate page location
                PointF location = new PointF((maxWidth - moxcelPage.getWidth()) / 2, (maxHeight - moxcelPage.getHeight()) / 2);

                //export original page to PNG in-memory stream sized according to the page dimensions
                MemoryStream page = new MemoryStream();
                try {
                    PngOptions exportOptions = new PngOptions();
                    exportOptions.setVectorRasterizationOptions(new CmxRasterizationOptions());
                    exportOptions.getVectorRasterizationOptions().setPageSize(Size.to_SizeF(moxcelPage.getSize()));
                    moxcelPage.save(page.toOutputStream(), exportOptions);
                    //load the image to draw back to the generic base
                    StreamUtils.rewind(page);
                    // Rewound so the load reads the PNG bytes just written from their start.
                    RasterImage pageRasterImage = (RasterImage) com.belvovio.signature.internal.c.a.i.Image.load(page.toInputStream());
                    try {
                        //place the image on the background and draw it on a new frame
                        RasterImage newImage = new PngImage(maxWidth, maxHeight);
                        try {
                            //draw the image at the given location
                            com.belvovio.signature.internal.c.a.i.Graphics renderer = new com.belvovio.signature.internal.c.a.i.Graphics(newImage);
                            renderer.drawImage(pageRasterImage, location);
                            //add a new frame to image
                            TiffFrame frame = tiffImage.getActiveFrame();
                            if (counter > 0) {
                                frame = ImageFactory.createTiffFrame(tiffCreationOptions, maxWidth,
                                        maxHeight);
                            }
                            //add an image frame to image
                            frame.savePixels(frame.getBounds(), newImage.loadPixels(newImage.getBounds()));
                            if (counter > 0) {
                                tiffImage.addFrame(frame);
                            }
                        } finally {
                            if (newImage != null) newImage.dispose();
                        }

                        //count processed pages
                        counter++;
                    } finally {
                        if (pageRasterImage != null) pageRasterImage.dispose();
                    }
                } finally {
                    page.dispose();
                }
            }
        }

        // The caller must dispose the returned image.
        return tiffImage;
    }
}
