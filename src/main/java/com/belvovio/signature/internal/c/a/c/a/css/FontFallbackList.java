/*
 * Encodes a BufferedImage as JPEG into the caller's stream, taking compression quality and pixel
 * density from the options when they are given. writeJpeg walks the installed JPEG writers and
 * uses the first one whose default metadata is writable and supports the standard format. For that
 * writer, setJfifDensity edits the metadata's native tree before the image is written with it. Any
 * exception sends the image through plain ImageIO.write instead, which applies neither setting.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.shapes4.ImageOrPrintOptions;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Element;

public class FontFallbackList {

    // Set the X and Y density in the JPEG metadata.
    private static void setJfifDensity(IIOMetadata metadata, int dpiX, int dpiY) throws Exception {
        // The app0JFIF node is looked up in the native JPEG metadata tree, which this format name
        // selects.
        String metaFormatName = "javax_imageio_jpeg_image_1.0";
        Element root = (Element) metadata.getAsTree(metaFormatName);
        Element jfif =
                (Element) root.getElementsByTagName("app0JFIF").item(0);
        jfif.setAttribute("resUnits", "01");
        //1 = dots/inch
        jfif.setAttribute("Xdensity", Integer.toString((int) dpiX));
        jfif.setAttribute("Ydensity", Integer.toString((int) dpiY));

        // Changes made to the tree returned by getAsTree have no effect until they are merged back
        // into the metadata object.
        metadata.mergeTree(metaFormatName, root);
    }

    public static void writeJpeg(BufferedImage img, ImageOrPrintOptions jpegOptions, OutputStream outstream)
            throws Exception {
        String format = "jpeg";
        try {
            Iterator writers = ImageIO.getImageWritersByFormatName(format);
            while (writers.hasNext()) {
                ImageWriter writer = (ImageWriter) writers.next();
                ImageWriteParam writeParam = writer.getDefaultWriteParam();
                if (jpegOptions != null) {
                    writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                    // Quality is on a 0 to 100 scale and ImageIO expects 0 to 1, so 85 becomes
                    // 0.85.
                    writeParam.setCompressionQuality(jpegOptions.getQuality() / 100.0f);
                }

                ImageTypeSpecifier type = ImageTypeSpecifier.createFromRenderedImage(img);
                IIOMetadata meta = writer.getDefaultImageMetadata(type, writeParam);

                if (!meta.isReadOnly() && meta.isStandardMetadataFormatSupported()) {
                    // apply the resolution when options are given
                    if (jpegOptions != null) {
                        double dpiX = jpegOptions.getHorizontalResolution();
                        double dpiY = jpegOptions.getVerticalResolution();
                        // Fractional resolutions are truncated, so 96.7 dpi is stored as 96.
                        setJfifDensity(meta, (int) dpiX, (int) dpiY);
                    }

                    // Get an ImageOutputStream from this OutputStream argument, and set it for writing in
                    // our ImageWriter.
                    ImageOutputStream ios = ImageIO.createImageOutputStream(outstream);
                    try {
                        writer.setOutput(ios);
                        writer.write(meta, new IIOImage(img, null, meta), writeParam);
                    } finally {
                        ios.close();
                    }

                    // Only the first suitable writer is used; if no writer qualifies, the loop
                    // ends and nothing is written.
                    return;
                }
            }
        } catch (Exception ex) {
            ImageIO.write(img, format, outstream);
        }
    }

}
