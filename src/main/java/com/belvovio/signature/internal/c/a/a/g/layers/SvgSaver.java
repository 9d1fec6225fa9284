package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseChecker;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.checking.Checkable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.svg.SvgRenderer;
import com.belvovio.signature.internal.svgimage.DefaultResourceHandler;
import com.belvovio.signature.internal.svgimage.SvgImage2;
import com.belvovio.signature.internal.tiff3.PsdImageOptions;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.imaging.engine.core.impl.streams.StreamCopier;
import com.belvovio.signature.internal.geometry.render.PageImageWriter;
import com.belvovio.signature.internal.shared.lib.core.options.imaging.ImageFormat2;

class SvgSaver extends ImageCodecBase {
    private Image2 sourceImage;

    /**
     * Returns a format of the save operation.
     */
    @Override
    protected String getFormatName() {
        return "Svg";
    }

    /**
     * Returns a value determining if image can be exporter.
     *
     * @param image The image.
     * @param options The exporting options.
     * @return true if image can be exporter;otherwise, false.
     */
    @Override
    protected boolean canExportImage(Image2 image, ImageOptionsBase2 options) {
        return TypeUtils.isInstance(image, SvgImage2.class);
    }

    @Override
    protected boolean exportsWholeImage() {
        return true;
    }

    /**
     * Exports the image into the stream.
     *
     * @param image The image.
     * @param stream The destination stream.
     * @param imageOptions The exporting options.
     * @param desRect Desired area to be rendered.
     */
    @Override
    protected void writeImage(Image2 image, ColorSpace2 stream, ImageOptionsBase2 imageOptions, Rectangle2 desRect) {
        ColorSpace2 stream2 = stream;
        String tempFileName = StringUtils.EMPTY;
        boolean copyToOriginal = false;
        if (((Checkable) imageOptions).isChecked()) {
            tempFileName = PathUtils.combine(PathUtils.getCurrentDirectory(), PathUtils.getRandomFileName());
            stream2 = new FileStream2(tempFileName, 2);
            copyToOriginal = true;
        }

        try {
            SvgImage2.renderToStream(stream2, TypeUtils.as(image, SvgImage2.class), TypeUtils.as(imageOptions, PsdImageOptions.class), desRect.copy());
            if (copyToOriginal) {
                stream2.setPosition(0);
                StreamCopier.copyTo(stream2, stream, "image");
            }
        } finally {
            try {
                if (stream2 != stream) {
                    stream2.dispose();
                    FileOperations.deleteFile(tempFileName);
                }
            } catch (RuntimeException ex) {
            }
        }
    }

    /**
     * Prepares export of the image.
     *
     * @param image The image.
     * @param stream The stream.
     * @param imageOptions The options.
     * @param pageExportData A data of page export
     * @param desRect Desired area to be rendered.
     * @param multiPageOperation Whether multi page operation is supported.
     */
    @Override
    protected void prepareExport(Image2 image, ColorSpace2 stream, ImageOptionsBase2 imageOptions, ImageExporterBase.PageExportState pageExportData, Rectangle2 desRect, boolean multiPageOperation) {
        sourceImage = image;
    }

    /**
     * Renders the frame.
     *
     * @param pageExportData A data of page export.
     * @param frameContainer The page.
     * @param stream The stream.
     * @param imageOptions The options.
     * @param desRect Desired area to be rendered.
     */
    @Override
    protected void renderFrame(ImageExporterBase.PageExportState pageExportData, PageSize2 frameContainer, ColorSpace2 stream, ImageOptionsBase2 imageOptions, Rectangle2 desRect) {
        ColorSpace2 stream2 = stream;
        String tempFileName = StringUtils.EMPTY;
        boolean copyToOriginal = false;
        if (((Checkable) imageOptions).isChecked()) {
            tempFileName = PathUtils.combine(PathUtils.getCurrentDirectory(), PathUtils.getRandomFileName());
            stream2 = new FileStream2(tempFileName, 2);
            copyToOriginal = true;
        }

        try {
            String output = SvgRenderer.toSvg(frameContainer, false,
                    ((PsdImageOptions) imageOptions).getLayerInfo() != null
                            ? ((PsdImageOptions) imageOptions).getLayerInfo()
                            : DefaultResourceHandler.wrap(new SvgEncodingHandler(stream2)),
                    ((PsdImageOptions) imageOptions).isOptimized());

            byte[] data = AsciiEncoding.getInstance().getBytes(output);
            if (!LicenseChecker.isEvaluation(sourceImage))
                stream2.write(data, 0, data.length);
            else
                PageImageWriter.writeImage(sourceImage, data, stream2, imageOptions.getFormat());

            if (copyToOriginal) {
                stream2.setPosition(0);
                StreamCopier.copyTo(stream2, stream, "image");
            }
        } finally {
            try {
                if (stream2 != stream) {
                    stream2.dispose();
                    FileOperations.deleteFile(tempFileName);
                }
            } catch (RuntimeException ex) {
            }
        }
    }

    /**
     * Resource handler that keeps image references as they are.
     */
    private static class SvgEncodingHandler extends DefaultResourceHandler {

        private final ColorSpace2 stream;

        /**
         * Initializes a new instance of the <see cref="SvgEncodingHandler"/> class.
         *
         * @param stream The stream.
         */
        public SvgEncodingHandler(ColorSpace2 stream) {
            this.stream = stream;
        }

        /**
         * Returns the mime string unchanged and marks the result as ASCII only.
         *
         * @param imageBytes Image bytes.
         * @param format Image format.
         * @param mime Mime type of the image data.
         * @param asciiOnly Whether the resolved string must be ASCII only or not
         * @return The given mime string.
         */
        @Override
        public String resolve(byte[] imageBytes, ImageFormat2 format, String mime, boolean[] asciiOnly) {
            asciiOnly[0] = true;
            return mime;
        }
    }
}
