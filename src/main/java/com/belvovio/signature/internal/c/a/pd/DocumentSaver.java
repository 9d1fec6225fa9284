/*
 * Converts a document to an intermediate document through pdfToAps, applies the save options, and
 * writes it with an ImageSaver when a file name is given. For the conversion, the native bitmap
 * factory's mode is switched to 0 and put back afterwards. Cleanup always releases the converter's
 * handle if it is valid, runs the shared resource cleanup, and restores the mode. Both public
 * overloads go through the same internal routine.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.bitmaps.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.PdfToApsConverter;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.ResourceCleaner;
import com.belvovio.signature.internal.c.a.pd.internal.pageexport.ImageSaver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class DocumentSaver extends PdfToApsConverter {
    private static void saveInternal(ADocument document, String fileName, Stream stream, MobiXmlSaveOptions saveOptions) {
        BitmapFactory bitmapFactory = null;
        int originalMode = 0;
        ApsHandle handle = null;
        try {
            // The mode is reset to 0 for the conversion and restored afterwards.
            bitmapFactory = BitmapFactory.wrap(document.getEngineDoc().getNative().getHandle());
            originalMode = bitmapFactory.getOriginalMode();
            bitmapFactory.setMode(0);
            int pagesCount = 0;

            // pdfToAps hands back the handle and page count through single-element arrays. They
            // are read back right after the call so the finally block can release the handle.
            ApsHandle[] handles = {handle};
            int[] pagesCounts = {pagesCount};
            PdfToApsConverter.ApsDocument apsDocument = pdfToAps(document, handles, saveOptions, pagesCounts);
            handle = handles[0];
            pagesCount = pagesCounts[0];

            applyOptions(apsDocument, saveOptions, false);

            ImageSaver saver = new ImageSaver();
            // Nothing is written when fileName is null or empty. The directory of the file is
            // passed along with its name.
            if (!StringHelper.isNullOrEmpty(fileName)) {
                saver.save(apsDocument, fileName, PathHelper.getDirectoryName(fileName));
            }
        } finally {
            // If pdfToAps threw, handle is still null and only the cleanup and mode restore run.
            if ((handle != null) && handle.isValid()) {
                handle.release();
            }

            ResourceCleaner.cleanUp();
            // bitmapFactory is null only if wrapping failed, and then the mode was never changed.
            if (bitmapFactory != null) {
                bitmapFactory.setMode(originalMode);
            }
        }
    }

    /**
     * Passes the path with a null stream.
     */
    static void save(ADocument document, String filePath, MobiXmlSaveOptions saveOptions) {
        saveInternal(document, filePath, null, saveOptions);
    }

    static void save(ADocument document, Stream stream, MobiXmlSaveOptions saveOptions) {
        saveInternal(document, null, stream, saveOptions);
    }
}
