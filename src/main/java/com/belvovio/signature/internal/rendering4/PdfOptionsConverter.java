/*
 * Builds PDF writer options from PdfOptions. Core options take precedence and are copied field by
 * field into a fresh object; otherwise the existing writer options object is returned as is, or
 * new defaults when there is none.
 */
package com.belvovio.signature.internal.rendering4;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.pdf.PdfCoreOptions;
import com.belvovio.signature.internal.vendor.media.imaging.imageoptions.PdfOptions;
import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.PdfWriterOptions;

public final class PdfOptionsConverter {

    public static PdfWriterOptions toPdfSaveOptions(PdfOptions dOp) {
        PdfWriterOptions res;
        if (dOp.getPdfCoreOptions() != null) {
            res = fromPdfCoreOptions(dOp.getPdfCoreOptions());
        }
        else {
            // Returns the very writer options object held by dOp, so later changes to the result
            // affect dOp too.
            res = dOp.getWriterOptions() == null ? new PdfWriterOptions() : dOp.getWriterOptions();
        }
        return res;
    }

    /**
     * Copies six values in the fixed pairing below, e.g. getHeadingsOutlineLevels feeds setVersion
     * and getCompression feeds setImageCompression.
     */
    public static PdfWriterOptions fromPdfCoreOptions(PdfCoreOptions dOp) {
        PdfWriterOptions res = new PdfWriterOptions();
        res.setJpegQuality(dOp.getJpegQuality());
        res.setVersion(dOp.getHeadingsOutlineLevels());
        res.setColorSpace(dOp.getExpandedOutlineLevels());
        res.setImageFormat(dOp.getBookmarksOutlineLevel());
        res.setCompliance(dOp.getPdfCompliance());
        res.setImageCompression(dOp.getCompression());
        return res;
    }

    private PdfOptionsConverter() {
    }
}
