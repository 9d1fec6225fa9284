/*
 * Saves an ADocument into a stream. It installs a progress retranslator on the options, switches
 * the bitmap factory to mode 0, converts the document into pages, applies the page options and
 * hands the pages to a PackageWriter. A finally block disposes the conversion handle when it needs
 * disposal, runs ResourceCleaner.cleanup and puts the factory's previous mode back, so these steps
 * also run when conversion or writing throws.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.ObjectUtils.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.PageConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.ResourceCleaner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.slides.DocumentSettings;
import com.belvovio.signature.internal.c.a.pd.internal.slides.PackageWriter;

class PptxSaver extends PageConverterBase {
    static void save(ADocument document, Stream stream, PptxSaveOptions saveOptions) {
        if (saveOptions == null) {
            throw new PdfException("SaveOptions may not be null!");
        }

        // The three numbers passed differ by source: 23, 47, 30 for a PDF source and 0, 61, 39
        // otherwise; each triple sums to 100.
        if (isSourceFormatPdf(document))
            saveOptions.setProgressEventsRetranslator(new ProgressEventsRetranslator(saveOptions, saveOptions.getTotalPages(document), 23, 47, 30, saveOptions.getCustomProgressHandler(), SaveFormat.DocX, document.getInnerDocument().getPageCount()));
        else
            saveOptions.setProgressEventsRetranslator(new ProgressEventsRetranslator(saveOptions, saveOptions.getTotalPages(document), 0, 61, 39, saveOptions.getCustomProgressHandler(), SaveFormat.DocX, document.getInnerDocument().getPageCount()));

        // tempG keeps the factory's mode from before this call. The mode is restored only when ph
        // was set, because the finally block also runs if getInstance throws.
        int tempG = 0;
        BitmapFactory ph = null;
        ApsHandle docopt = null;
        try {
            SystemFontMapper.getInstance().refresh();
            ph = BitmapFactory.getInstance(document.coreDocument.getContext().getSettings());
            tempG = ph.getMode();
            ph.setMode(0);

            GenericList<Page2> aps = null;
            int maxDuration = 0;

            // Single-element arrays act as out-parameters: convertToPages can fill slot 0 of each,
            // and the values are copied back right after, which is how the finally block learns of
            // docopt.
            ApsHandle[] docoptArgRefB = new ApsHandle[]{docopt};
            int[] maxDurationArgRefB = new int[]{maxDuration};
            // The last argument is true exactly when the document has encryption set.
            aps = convertToPages(document, docoptArgRefB, saveOptions, maxDurationArgRefB, document.getEncryption() != null);
            docopt = docoptArgRefB[0];
            maxDuration = maxDurationArgRefB[0];
            GenericList<Page2> result = aps;
            applyPageOptions(result, saveOptions, true);
            writeSlideImages(result, stream, saveOptions);
        } finally {
            if ((docopt != null) && (docopt.needsDisposal())) {
                docopt.dispose();
            }
            ResourceCleaner.cleanup();
            if (ph != null) {
                ph.setMode(tempG);
            }
        }
    }

    /**
     * Writes the file.
     *
     * @param pages The pages.
     */
    private static void writeSlideImages(GenericList<Page2> pages, Stream documentStream, PptxSaveOptions saveOptions) {
        // Copies the save options onto the writer settings, including the retranslator that save
        // installed, so writing can report progress through it. The settings are applied before
        // any pages are written.
        DocumentSettings settings = new DocumentSettings();
        settings.setOptionEnabled(saveOptions.getSlidesAsImages());
        settings.setResolution(saveOptions.getImageResolution());
        settings.setEnabled(saveOptions.getSeparateImages());
        settings.setCompressed(saveOptions.isOptimizeTextBoxes());
        settings.setProgressEventsRetranslator(saveOptions.getProgressEventsRetranslator());

        PackageWriter writer = new PackageWriter();
        writer.setSettings(settings);
        writer.writePages(pages);
        writer.writeToStream(documentStream);
    }
}
