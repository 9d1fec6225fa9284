/*
 * Renders selected pages of a PDF document into preview images through page devices. render loops
 * over zero-based page indices and asks the preview options whether each page is wanted. For each
 * wanted page it sizes the page with pageSize and picks a PNG, BMP or JPEG device by the preview
 * format. The page is then written into a stream that is obtained from the options and returned to
 * them. Nothing is rendered unless the context holds both a PDF Document and preview options.
 */
package com.belvovio.signature.preview3;

import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.PreviewRenderer;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.PageSize;
import com.belvovio.signature.internal.c.a.pd.devices.BmpDevice;
import com.belvovio.signature.internal.c.a.pd.devices.ImageDevice;
import com.belvovio.signature.internal.c.a.pd.devices.JpegDevice;
import com.belvovio.signature.internal.c.a.pd.devices.PngDevice;
import com.belvovio.signature.internal.c.a.pd.devices.Resolution;
import com.belvovio.signature.options.PreviewFormats;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.preview.PreviewPageData;

import java.io.OutputStream;

/**
 * Renders preview images of PDF document pages.
 */
public class PreviewGenerator extends InstanceRegistry<PreviewGenerator> implements PreviewRenderer {
    /**
     * One resolution, built from the options, is shared by every rendered page, while a new device
     * is made for each page so that each page can have its own size.
     */
    @Override
    public final void render(BatchContext context) {

		Document document = Operators.as(context.getDocumentContext().getDocument(), Document.class);
		PreviewOptions previewOptions = context.getPreviewOptions();
        if (document != null && previewOptions != null) {

            ImageDevice pageDevice = null;
            Resolution resolution = new Resolution(previewOptions.getResolution());
            int pageCount = document.getPages().size();

            // The options are queried with the zero-based index, while the document's page
            // collection is addressed with the index plus one, so preview index 0 is the first
            // page.
            for (int i = 0; i < pageCount; i++) {
                if (previewOptions.contains(i)) {
                    PageSize pageSize = pageSize(previewOptions, document, i);

                    switch (previewOptions.getPreviewFormat()) {
                        case PreviewFormats.PNG:
                            pageDevice = new PngDevice(pageSize, resolution);
                            break;

                        case PreviewFormats.BMP:
                            pageDevice = new BmpDevice(pageSize, resolution);
                            break;

                        // Any format other than PNG or BMP, including unknown values, falls
                        // through to the JPEG device.
                        default:
                            pageDevice = new JpegDevice(pageSize, resolution, 100);
                            break;
                    }

                    PreviewPageData pageData = new PreviewPageData(context, i);

                    // Each selected page gets its own stream from the options: it is created
                    // before rendering and handed back through releasePageStream only after the page
                    // has been written.
                    OutputStream outputStream = previewOptions.createPageStream(pageData);

                    pageDevice.process(document.getPages().get_Item(i + 1), outputStream);

                    previewOptions.releasePageStream(pageData, outputStream);
                }
            }
        }
    }

    /**
     * pageNumber is zero-based, and a width or height of zero in the options means the page's own
     * dimension is used; with an options width of 0 and height of 600 on a page 595 by 842, the
     * size becomes 595 by 600.
     */
    final PageSize pageSize(PreviewOptions options, Document document, int pageNumber)
    {
		Page currentPage = document.getPages().get_Item(pageNumber + 1);
        double pageWidth = options.getWidth() != 0 ? options.getWidth() : currentPage.getPageInfo().getWidth();
        double pageHeight = options.getHeight() != 0 ? options.getHeight() : currentPage.getPageInfo().getHeight();
        return new PageSize((float) pageWidth, (float) pageHeight);
    }

    /**
     * Gets the instance type.
     *
     * @return Instance of type class/interface
     */
    @Override
    protected Class<PreviewGenerator> getClazz() {
        return PreviewGenerator.class;
    }

    /**
     * Create instance of class
     *
     * @return Instance of type class/interface
     */
    public static PreviewGenerator create() {
        return getInstance(PreviewGenerator.class);
    }
}
