/*
 * Runs a fixed order of optimization passes on a document, each switched on by an option, inside a
 * Document.startOperation and endOperation pair. The order is: PieceInfo stripping, the two font
 * passes from ResourceFactory, image resizing or compressing, unused-stream removal,
 * duplicate-stream linking, finding unused objects, and object compression. Image compression
 * turns on both unused-object and unused-stream removal in the caller's options. The returned map
 * holds an entry per changed object number. The value is the object number of the content stream a
 * linked duplicate maps to, or 0 for an unused object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.optimization;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.XForm;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.ResourceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.optimization.OptimizationOptions;

/**
 * Performs different optimizations on document.
 */
public class DocumentOptimizer {
    /**
     * The source document.
     */
    private IDocument document;

    /**
     * Initializes a new instance of the {@link DocumentOptimizer} class.
     *
     * @param document The source document.
     */
    public DocumentOptimizer(IDocument document) {
        // Stored without a null check; optimize dereferences it on every path.
        this.document = document;
    }

    /**
     * Removes PieceInfo entries recursively in resources of nested forms.
     *
     * @param resources The resources object.
     * @param formsDone The forms object numbers that have been processed
     */
    private void stripPieceInfo(Resources resources, Dictionary2<Integer, Integer> formsDone) {
        // PieceInfo is removed from every form in the resources, but recursion happens only for
        // forms whose object number is not yet in formsDone. This stops endless recursion on forms
        // that reference each other and avoids rewalking shared forms.
        for (XForm form : resources.getForms()) {

            form.getEngineObj().asDictionary().remove("PieceInfo");

            if (!formsDone.containsKey(form.getEngineObj().getObjectNumber())) {
                formsDone.set_Item(form.getEngineObj().getObjectNumber(), 1);
                // Strip PieceInfo entries recursively down the chain of forms
                stripPieceInfo(form.getResources(), formsDone);
            }

        }
    }

    /**
     * Optimizes the document using specified options.
     *
     * @param options The optimization options.
     * @return Dictionary containing the document objects that has been changed during optimization.
     */
    public final Dictionary2<Integer, Integer> optimize(OptimizationOptions options) {
        // Paired with endOperation in the finally block, so the operation ends even when a pass
        // throws.
        Document.startOperation();
        try {
            Dictionary2<Integer, Integer> result = new Dictionary2<Integer, Integer>();

            Dictionary2<Integer, Integer> usedObjects = new Dictionary2<Integer, Integer>();
            Dictionary2<Integer, Integer> unused = null;
            ObjectMap duplicateData = null;

            if (options.getRemovePrivateInfo()) {
                // Shared by all pages, so a form used on several pages is walked once.
                Dictionary2<Integer, Integer> formsDone = new Dictionary2<Integer, Integer>();

                for (Page page : document.getPages()) {

                    TypeConverter.convert(page.getEnginePage(), PdfObject.class).asDictionary().remove("PieceInfo");

                    //Strip PieceInfo in page resources
                    stripPieceInfo(page.getResources(), formsDone);
                }
            }

            if ((options.getUnembedFonts())) {
                ResourceFactory.createPageCounter(document).execute();
            }

            if (options.getSubsetFonts()) {
                ResourceFactory.createIndexHolder(document).execute((byte) 0);
            }

            if (options.getImageCompressionOptions().isCompressImages()) {
                // Resizing is used when the version is 0 or resizing is requested; otherwise the
                // compressor runs, in legacy mode only for version 3.
                if (options.getImageCompressionOptions().getVersion() == 0 || options.getImageCompressionOptions().getResizeImages()) {
                    ImageResizer imgResizer = new ImageResizer();
                    imgResizer.setResizeEnabled(options.getImageCompressionOptions().getResizeImages());
                    imgResizer.setQuality(options.getImageCompressionOptions().getImageQuality());
                    imgResizer.setMaxResolution(options.getMaxResoultion());

                    imgResizer.setEncoding(options.getImageCompressionOptions().getEncoding());
                    imgResizer.resize(document);

                    if (imgResizer.getResults().size() > 0) {
                    }
                } else {
                    ImageCompressor compressor = new ImageCompressor();
                    compressor.setQuality(options.getImageCompressionOptions().getImageQuality());
                    compressor.setLegacyMode(options.getImageCompressionOptions().getVersion() == 3);
                    compressor.compress(document);
                }

                // These setters change the caller's options object, and the two removal passes
                // below then run.
                options.setRemoveUnusedObjects(true);
                options.setRemoveUnusedStreams(true);
            }

            if (options.getRemoveUnusedStreams()) {

                PdfDictionary2 resourceDictionary = null;

                {
                    // The trailer's Resources entry, or null when it has none, is passed to every
                    // page while the used-object table is built.
                    PdfDictionary2 trailer = TypeConverter.convert(document.getEngineDoc().getTrailer(), PdfObject.class).asDictionary();
                    if (trailer.hasKey("Resources")) {
                        resourceDictionary = trailer.get("Resources").asDictionary();
                    } else {
                        resourceDictionary = null;
                    }
                }

                for (int i = 0; i < document.getPages().size(); i++) {
                    // Pages are fetched by 1-based index, hence i + 1.
                    Page page = document.getPages().get_Item(i + 1);
                    page.fillUsedObjectsTable(usedObjects, resourceDictionary);
                    page.freeMemory();
                    document.getPages().freeMemory();
                }
                document.freeMemory();

                // Deletion starts only after the first loop has filled the table from every page,
                // so each page deletes against the complete set of used objects.
                for (int i = 0; i < document.getPages().size(); i++) {
                    Page page = document.getPages().get_Item(i + 1);
                    page.deleteUnusedResources(usedObjects);
                    page.freeMemory();
                    document.getPages().freeMemory();
                }
            }

            if (options.getLinkDuplcateStreams()) {
                DuplicateStreamLinker linker = new DuplicateStreamLinker();
                linker.setAllowReuse(options.getAllowReusePageContent());
                for (int i = 0; i < document.getPages().size(); i++) {
                    Page p = document.getPages().get_Item(i + 1);
                    linker.add(TypeConverter.convert(p.getEnginePage(), PdfObject.class));
                    document.getPages().freeMemory();
                    p.freeMemory();
                }

                // Maps object numbers to the content streams they were linked to; read when the
                // result is built.
                duplicateData = linker.link();
            }

            if (options.getRemoveUnusedObjects()) {
                UnusedObjectRemover delUnused = new UnusedObjectRemover();
                delUnused.setDocument(document);
                unused = delUnused.findUnused();
            }

            if (options.isCompressObjects()) {
                // Below version 1.5 this pass is skipped without notice.
                if (document.getEngineDoc().getVersion() >= 1.5) {
                    new ObjectCompressor(document.getEngineDoc()).compress();
                }
            }

            if (duplicateData != null) {
                for (Object keyObject : duplicateData.getKeys()) {
                    int key = TypeConverter.convertValue(keyObject, int.class);

                    ContentStream duplicate = (ContentStream) TypeConverter.convert(duplicateData.get(key), ContentStream.class);
                    // Example: object 12 linked to stream 7 gives a result entry 12 → 7.
                    result.set_Item(key, duplicate.getObjectNumber());
                }
            }

            if (unused != null) {
                for (Object keyObject : unused.getKeys()) {
                    int key = TypeConverter.convertValue(keyObject, int.class);

                    // skip the ones that are already in duplicate collection
                    if (duplicateData == null || duplicateData.get(key) == null) {
                        result.set_Item(key, 0);
                    }
                }
            }
            // Empty when none of the linking or unused-object passes ran or found anything.
            return result;
        } finally {
            Document.endOperation();
        }
    }
}
