/*
 * Runs XPS conversions. convert chooses a path by the runtime type of the options:
 * XpsToFileOptions saves each document through PdfSaveOptions2, and XpsToImageOptions renders
 * pages to image bytes. Both paths walk the inputs by index, load input i into an XpsDocument,
 * apply the license, and write to output i. Each input adds one entry to the returned
 * ConversionResult. Input streams are closed only when the input is a file; streams supplied by
 * the caller are left open.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpsconvert;

import com.belvovio.signature.internal.c.a.pd.internal.datasource.BytesSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.ConversionResult;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.DataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.FileSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.OutputStreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.PluginOptions;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.ProductType;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.StreamSource2;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.StringSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.pd.internal.api.LicenseHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.BmpRenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.JpegRenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.PdfSaveOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.PngRenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.RenderHints;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.TiffRenderOptions;
import com.belvovio.signature.internal.xps.XpsDocument;
import com.belvovio.signature.internal.xps.XpsLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * XPS Converter implementation.
 */
public class XpsConverter implements Converter {

    @Override
    public final ConversionResult convert(PluginOptions options) throws Exception {
        if (options == null) {
            throw new IllegalArgumentException("Options must not be null.");
        }

        // Only IOException is wrapped. Other exceptions, including the IllegalArgumentException
        // thrown for unsupported kinds, propagate unchanged.
        try {
            if (options instanceof XpsToFileOptions) {
                XpsToFileOptions converterOptions = (XpsToFileOptions) options;
                return convertToFiles(converterOptions);

            } else if (options instanceof XpsToImageOptions) {
                XpsToImageOptions converterOptions = (XpsToImageOptions) options;
                return convertToImages(converterOptions);
            }
        } catch (IOException e) {
            throw new RuntimeException("Exception caught: ", e);
        }

        // Reached only when options is neither of the two supported option types.
        throw new UnsupportedOperationException("Processing XpsConverter assumes an options object of IPluginOptions type.");
    }

    private ConversionResult convertToFiles(XpsToFileOptions options) throws Exception {
        ConversionResult result = new ConversionResult();

        OutputStream os = null;
        // The outputs list needs at least as many entries as inputs, since output i is fetched for
        // each input i; extra outputs are ignored.
        for (int i = 0; i < options.getInputs().size(); i++) {
            String outName = "";

            InputStream inStream = options.openInputStream(i);

            XpsDocument doc = new XpsDocument(inStream, new XpsLoadOptions());
            LicenseHelper.applyLicense(doc, ProductType.XpsConverter);

            // A new PdfSaveOptions2 is built for each input, so settings never carry over between
            // documents.
            PdfSaveOptions2 saveOptions = createRenderOptions(options);

            DataSource dataSource = options.getOutputs().get(i);
            OutputStream outStream = null;
            // Output kind 0 is a file, 1 is a stream.
            if (dataSource.getKind() == 0) {
                outName = ((FileSource) dataSource).getFileName();
                // File outputs are reported in the result by name, while stream outputs are
                // reported by the stream itself.
                result.getOutputs().add(new StringSource(outName));
                outStream = new FileOutputStream(outName);
            } else if (dataSource.getKind() == 1) {
                outStream = ((StreamSource2) dataSource).getOutputStream();
                result.getOutputs().add(new OutputStreamSource(outStream));
            } else {
                throw new IllegalArgumentException("Unsupported output DataType: options");
            }

            // The document is saved before either stream is closed, so both stay open while it is
            // written.
            doc.save(outStream, saveOptions);
            if (options.getInputs().get(i).getKind() == 0) {
                inStream.close();
            }

            // Only the file streams opened here are flushed and closed.
            if (options.getOutputs().get(i).getKind() != 1 &&
                    options.getOutputs().get(i).getKind() == 0) {
                // Closing here releases the FileOutputStream opened above. A caller's stream is
                // left open for the caller to use.
                outStream.flush();
                outStream.close();
            }
        }
        return result;
    }

    private PdfSaveOptions2 createRenderOptions(XpsToFileOptions options) {
        PdfSaveOptions2 saveOp = new PdfSaveOptions2();

        saveOp.setImageIndexes(options.getImageIndexes());
        saveOp.setCompliance(options.getJpegQualityLevel());
        return saveOp;
    }

    private ConversionResult convertToImages(XpsToImageOptions options) throws Exception {
        ConversionResult result = new ConversionResult();
        // Reassigned for every input, so it holds only the current document's images.
        byte[][] imagesInBytes = null;

        for (int i = 0; i < options.getInputs().size(); i++) {
            // Stays "" unless output i is a file. In-memory output never reads it.
            String filePath = "";

            InputStream inStream = options.openInputStream(i);

            XpsDocument doc = new XpsDocument(inStream, new XpsLoadOptions());
            LicenseHelper.applyLicense(doc, ProductType.XpsConverter);

            RenderHints renderOptions = createImageRenderer(options);

            DataSource dataSource = options.getOutputs().get(i);
            if (dataSource.getKind() == 0) {
                filePath = ((FileSource) dataSource).getFileName();
            }

            // The size is applied only when one was set; otherwise the renderer keeps its own
            // default.
            if (options.getImageSize() != null) {
                renderOptions.setSize(options.getImageSize());
            }

            // render returns, for each page, an array of image byte arrays. The loop below
            // concatenates them in page order, so pages holding 1 and 2 images give 3 entries.
            byte[][][] bytesPerPage = doc.render(renderOptions);
            if (options.getInputs().get(i).getKind() == 0) {
                inStream.close();
            }

            // flatten byte array
            List<byte[]> bytesList = new ArrayList<byte[]>();
            for (byte[][] renderedPage : bytesPerPage) {
                int index = 0;
                for (byte[] bytes : renderedPage) {
                    bytesList.add(renderedPage[index++]);
                }
            }
            imagesInBytes = bytesList.toArray(new byte[bytesList.size()][]);

            // Output kind 2 keeps the images in memory; otherwise they are saved as files.
            if (options.getOutputs().get(i).getKind() == 2) {
                result.getOutputs().add(new BytesSource(imagesInBytes));
            } else {
                // One StringSource with the base path is added per input, even when several page
                // files are written from it.
                result.getOutputs().add(new StringSource(filePath));
                int index = 0;
                for (byte[] imageBytes : imagesInBytes) {
                    if (options.getOutputs().get(i).getKind() == 0) {
                        // The index is inserted before the extension. For example, base path
                        // out/doc.png with two images gives out/doc_1.png and out/doc_2.png.
                        // Numbering restarts at 1 for each input.
                        String pageFilePath = StringHelper.format("{0}{1}{2}_{3:D}{4}",
                                new Object[]{PathHelper.getDirectoryName(filePath), Character.valueOf(PathHelper.separator),
                                PathHelper.getFileNameWithoutExtension(filePath), Integer.valueOf(index + 1),
                                PathHelper.getExtension(filePath)});
                        FileOutputStream outStream = new FileOutputStream(pageFilePath);
                        outStream.write(imageBytes, 0, imageBytes.length);
                        outStream.close();
                        index++;
                    } else {
                        // Reached for any kind other than 0 or 2, and only when at least one image
                        // was rendered.
                        throw new IllegalArgumentException("Unsupported output DataType: options");
                    }
                }
            }
        }
        return result;
    }

    private RenderHints createImageRenderer(XpsToImageOptions options) {
        RenderHints renderOptions = null;
        // An unrecognised format throws before any renderer exists, so the shared settings below
        // always have a non-null target.
        if (options.getFormat().equals(ImageFormat.PNG)) {
            renderOptions = new PngRenderOptions();
        } else if (options.getFormat().equals(ImageFormat.JPEG)) {
            renderOptions = new JpegRenderOptions();
            // Only JPEG rendering receives the quality level from the options.
            renderOptions.setJpegQuality(options.getJpegQualityLevel());
        } else if (options.getFormat().equals(ImageFormat.TIFF)) {
            renderOptions = new TiffRenderOptions();
        } else if (options.getFormat().equals(ImageFormat.BMP)) {
            renderOptions = new BmpRenderOptions();
        } else {
            throw new IllegalArgumentException("Image format " +
                    options.getFormat().toString() + " is not supported yet.");
        }

        // Page numbers, resolution (an int widened to float) and the optional render settings are
        // copied onto whichever renderer was chosen.
        renderOptions.setDashArray(options.getPageNumbers());
        renderOptions.setResolution((float) options.getResolution());
        if (options.getRenderSettings() != null) {
            renderOptions.setTextQuality(options.getRenderSettings());
        }

        return renderOptions;
    }

    /**
     * Does nothing; the converter keeps no state between calls.
     */
    public final void dispose() {
    }
}
