/*
 * Applies one of four changes to each input PDF and writes one output per input: page rotation,
 * page resizing, resource compression or whole-document optimization. process picks a handler from
 * the runtime type of the options object. Each handler walks the input items by index, opens a
 * stream through the options, builds a Document, changes it, saves it to the output at the same
 * index and records that output in the ProcessResult. Input i is paired with output i, so each
 * input needs an output item at the same index. Streams are released in finally blocks according
 * to the options' dispose flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.organizer;

import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.PageSize;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.Rotation;
import com.belvovio.signature.internal.c.a.pd.XForm;
import com.belvovio.signature.internal.c.a.pd.facades.PdfPageEditor;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;

import java.util.Iterator;

/**
 * Internal implementation of PDF organization operations used by the PdfOrganizer options classes.
 */
public final class PdfOrganizer implements IDocumentProcessor {
    /**
     * Processes files as defined by the supplied options object.
     * @param options The options.
     * @return Result which contains all items resulting from processing.
     * @exception ArgumentException3
     *             options == null.
     * @exception InvalidOperationException2
     *             Is thrown when the supplied options object is not one of the supported PdfOrganizer options types.
     */
    @Override
    public final ProcessResult process(IProcessOptions options) {
        // A null options object is rejected before any type check, so it surfaces as an argument
        // error rather than the unsupported-type error below.
        if (options == null) {
            throw new ArgumentException3("Must not be null.", "options");
        }

        // The checks run in a fixed order and the first match wins; an object of none of the four
        // handled types falls through to the exception at the end.
        if (TypeConverter.isOfType(options, PdfOrganizerRotateOptions.class)) {
            return processRotate(TypeConverter.convert(options, PdfOrganizerRotateOptions.class));
        } else if (TypeConverter.isOfType(options, PdfOrganizerResizeOptions.class)) {
            return processResize(TypeConverter.convert(options, PdfOrganizerResizeOptions.class));
        } else if (TypeConverter.isOfType(options, PdfOrganizerCompressOptions.class)) {
            return processCompress(TypeConverter.convert(options, PdfOrganizerCompressOptions.class));
        } else if (TypeConverter.isOfType(options, PdfOrganizerOptimizeOptions.class)) {
            return processOptimize(TypeConverter.convert(options, PdfOrganizerOptimizeOptions.class));
        } else {
            throw new InvalidOperationException2("Processing " + "PdfOrganizer assumes an options object of PdfOrganizerMergeOptions/PdfOrganizerSplitOptions/PdfOrganizerRotateOptions/PdfOrganizerResizeOptions/PdfOrganizerCompressOptions/PdfOrganizerOptimizeOptions type.");
        }
    }

    /**
     * Optimizes each input document as a whole and writes it to the output with the same index.
     */
    private ProcessResult processOptimize(PdfOrganizerOptimizeOptions options) {
        ProcessResult result = new ProcessResult();
        // The loop count comes from the input items only, and output item i is looked up for each
        // input.
        for (int i = 0; i < options.getInputItems().size(); i++) {
            Stream sourceStream = null;
            Stream destStream = null;
            try {
                sourceStream = options.getItemStream(options.getInputItems().get_Item(i));
                // The value 10 is passed through createDocument to InternalHelper.configure as the
                // processor index.
                Document doc = options.createDocument(sourceStream, 10);
                // Processing Optimize at this point will always produce a single output item.
                optimizeDocument(doc);
                // The output stream is opened only after the document has been changed, so a
                // failure while loading or changing leaves destStream null. disposeStream skips
                // null, so the finally block adds no second error.
                destStream = options.getOutputStream(i);
                doc.save(destStream);
                // Records the entry for output i: a file data source carrying the file name, or a
                // stream data source wrapping destStream.
                options.addStreamEntry(result, options, destStream, i);
            } finally {
                // The finally block runs on success and on failure, so streams are released
                // according to the flags even when loading or saving throws. With a flag turned
                // off, that stream is left open for the caller.
                if (options.getDisposeInput()) {
                    options.disposeStream(sourceStream);
                }
                if (options.getDisposeOutput()) {
                    options.disposeStream(destStream);
                }
            }
        }

        return result;
    }

    /**
     * Delegates to Document.optimize, the whole-document counterpart of compressDocument.
     */
    private void optimizeDocument(Document doc) {
        doc.optimize();
    }

    /**
     * Sets one rotation on every page of each input; stream handling follows processOptimize.
     */
    private ProcessResult processRotate(PdfOrganizerRotateOptions options) {
        ProcessResult result = new ProcessResult();

        for (int i = 0; i < options.getInputItems().size(); i++) {
            Stream sourceStream = null;
            Stream destStream = null;
            try {
                sourceStream = options.getItemStream(options.getInputItems().get_Item(i));
                Document doc = options.createDocument(sourceStream, 10);
                // Processing Rotate at this point will always produce a single output item.
                rotatePages(doc, options);
                destStream = options.getOutputStream(i);
                doc.save(destStream);
                options.addStreamEntry(result, options, destStream, i);
            } finally {
                if (options.getDisposeInput()) {
                    options.disposeStream(sourceStream);
                }
                if (options.getDisposeOutput()) {
                    options.disposeStream(destStream);
                }
            }
        }
        return result;
    }

    private void rotatePages(Document doc, PdfOrganizerRotateOptions options) {
        // Every page gets the single rotation value from the options, which replaces any rotation
        // it had rather than adding to it.
        Iterator pages = doc.getPages().iterator();
        try {
            while (pages.hasNext()) {
                ((Page) pages.next()).setRotate(options.getRotation());
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, and the finally block
            // does this even if setting a rotation throws.
            if (TypeConverter.isOfType(pages, Disposable.class)) {
                ((Disposable) pages).dispose();
            }
        }
    }

    /**
     * Rescales every page of each input to the options' page size; stream handling follows
     * processOptimize.
     */
    private ProcessResult processResize(PdfOrganizerResizeOptions options) {
        ProcessResult result = new ProcessResult();
        for (int i = 0; i < options.getInputItems().size(); i++) {
            Stream sourceStream = null;
            Stream destStream = null;
            try {
                sourceStream = options.getItemStream(options.getInputItems().get_Item(i));
                Document doc = options.createDocument(sourceStream, 10);
                // Processing Resize at this point will always produce a single output item.
                resizePages(doc, options);
                destStream = options.getOutputStream(i);
                doc.save(destStream);
                options.addStreamEntry(result, options, destStream, i);
            } finally {
                if (options.getDisposeInput()) {
                    options.disposeStream(sourceStream);
                }
                if (options.getDisposeOutput()) {
                    options.disposeStream(destStream);
                }
            }
        }
        return result;
    }

    /**
     * Redraws each page as a scaled form. The old content moves into a form XObject and the page
     * content is cleared. A new content group then draws the form through a scale-and-translate
     * matrix. The page boxes are reset to the target size, and annotations are moved with the same
     * matrix.
     */
    private void resizePages(Document doc, PdfOrganizerResizeOptions options) {
        Iterator pages = doc.getPages().iterator();
        try {
            while (pages.hasNext()) {
                Page page = (Page) pages.next();
                // Declared inside the loop so that the width/height swap applied to a rotated page
                // does not carry over to the next page.
                PageSize targetPageSize = new PageSize(options.getPageSize().getWidth(), options.getPageSize().getHeight());
                // The factors are target size over the current media box size, per axis, so the
                // aspect ratio is not kept. For example, a 595 x 842 page resized to 612 x 792
                // gets 612/595 ≈ 1.029 horizontally and 792/842 ≈ 0.941 vertically. They use the
                // unrotated size even for rotated pages.
                double scaleWidth = targetPageSize.getWidth() / page.getMediaBox().getWidth();
                double scaleHeight = targetPageSize.getHeight() / page.getMediaBox().getHeight();
                // create XForm object from page
                XForm form = XForm.createNewForm(page, doc);

                // also add operations to isolate origin page content
                form.getContents().insert(1, new GSave());
                // The save placed at index 1 and the restore appended at the end enclose the
                // original operators, so any graphics state they change does not leak past the Do
                // that draws the form.
                form.getContents().add(new GRestore());

                // set BBox
                form.setBBox(page.getMediaBox());
                // add form
                page.getResources().getForms().add(form);

                // clear original contents
                page.clearContents();

                // set matrix to scale the page
                Matrix matrix = new Matrix(new double[]{
                        scaleWidth, 0,
                        0, scaleHeight,
                        0, 0});
                // transform page rectangle and compute translation
                Rectangle pageRect = PdfPageEditor.getPageRectangle(page);
                // Transforming the page rectangle shows where its lower-left corner lands after
                // scaling. E and F are set to the negated corner so the scaled content starts at
                // the new origin. For example, a rectangle starting at (10, 20) with the factors
                // above lands near (10.29, 18.82), giving a translation of (-10.29, -18.82).
                Rectangle rect = matrix.transform(new Rectangle(pageRect.getLLX(), pageRect.getLLY(), pageRect.getURX(), pageRect.getURY()));
                matrix.setE(-rect.getLLX());
                matrix.setF(-rect.getLLY());
                // update page properties
                // correct targetPageSize if page is rotated
                if (page.getRotate() == Rotation.on270 || page.getRotate() == Rotation.on90) {
                    // For a page rotated by 90 or 270 degrees the box sides are swapped, so a 612
                    // x 792 target becomes a 792 x 612 media box. This runs after the matrix is
                    // built, so the scale factors are unchanged.
                    targetPageSize = new PageSize(targetPageSize.getHeight(), targetPageSize.getWidth());
                }

                page.setMediaBox(new Rectangle(0, 0, targetPageSize.getWidth(), targetPageSize.getHeight()));
                // Only boxes the page already defines are reset to the new size; boxes it lacks
                // are not created.
                if (PdfPageEditor.isBoxDefined(page, "CropBox")) {
                    page.setCropBox(new Rectangle(0, 0, targetPageSize.getWidth(), targetPageSize.getHeight()));
                }
                if (PdfPageEditor.isBoxDefined(page, "ArtBox")) {
                    page.setArtBox(new Rectangle(0, 0, targetPageSize.getWidth(), targetPageSize.getHeight()));
                }
                if (PdfPageEditor.isBoxDefined(page, "BleedBox")) {
                    page.setBleedBox(new Rectangle(0, 0, targetPageSize.getWidth(), targetPageSize.getHeight()));
                }
                if (PdfPageEditor.isBoxDefined(page, "TrimBox")) {
                    page.setTrimBox(new Rectangle(0, 0, targetPageSize.getWidth(), targetPageSize.getHeight()));
                }
                // add new operations in page's contents
                GenericList operators = new GenericList<>();
                operators.addItem(new GSave());
                operators.addItem(new ConcatenateMatrix(matrix));
                operators.addItem(new Do(form.getName()));
                operators.addItem(new GRestore());
                page.getContents().add(operators);

                // adjust annotations if any, skipping those with flag bit 8 set
                Iterator annotations = page.getAnnotations().iterator();
                try {
                    while (annotations.hasNext()) {
                        Annotation annotation = (Annotation) annotations.next();
                        // All other annotations are moved with the same matrix as the page content
                        // so they stay aligned with it; those with the value-8 bit set keep their
                        // position.
                        if ((annotation.getFlags() & 8) == 0) {
                            annotation.changeAfterResize(matrix);
                        }
                    }
                } finally {
                    // Each page's annotation iterator is disposed in its own finally block, before
                    // the next page, when it implements Disposable.
                    if (TypeConverter.isOfType(annotations, Disposable.class)) {
                        ((Disposable) annotations).dispose();
                    }
                }
            }
        } finally {
            if (TypeConverter.isOfType(pages, Disposable.class)) {
                ((Disposable) pages).dispose();
            }
        }
    }

    /**
     * Compresses each input by optimizing its resources; stream handling follows processOptimize.
     */
    private ProcessResult processCompress(PdfOrganizerCompressOptions options) {
        ProcessResult result = new ProcessResult();

        for (int i = 0; i < options.getInputItems().size(); i++) {
            Stream sourceStream = null;
            Stream destStream = null;
            try {
                sourceStream = options.getItemStream(options.getInputItems().get_Item(i));
                Document doc = options.createDocument(sourceStream, 10);
                // Processing Compress produce a single item.
                compressDocument(doc);
                destStream = options.getOutputStream(i);
                doc.save(destStream);
                options.addStreamEntry(result, options, destStream, i);
            } finally {
                if (options.getDisposeInput()) {
                    options.disposeStream(sourceStream);
                }
                if (options.getDisposeOutput()) {
                    options.disposeStream(destStream);
                }
            }
        }
        return result;
    }

    /**
     * Calls Document.optimizeResources, unlike optimizeDocument, which calls Document.optimize.
     */
    private void compressDocument(Document doc) {
        doc.optimizeResources();
    }
}
