/*
 * Writes a whole document through a PdfWriter. It first marks the root entry as in use, then
 * writes the header and gathers the cross-reference entries. It then writes every object that
 * loads and records its offset, and finally builds and writes the trailer and cross-reference
 * table. save runs these steps in order. Before any object is written, collectEntries updates the
 * XMP metadata, serializes XML, loads all objects and fills numbering gaps with null objects.
 * Entries that filterEntry skips while in use, plus unloadable entries in linearized saves, are
 * collected in a list. writeDocument adds that list back when the cross-reference is empty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.pd.SaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.IndexedSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.SaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.xref.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.pages.SparseItemCollection;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ObjectHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.cos.XRefTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NullObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.XRefStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfoutput.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the whole document: header, objects, cross-reference data and trailer.
 */
public class XmpSaver extends XmpSaverBase {

    private static final Logger LOG = DebugLog.getLogger(XmpSaver.class.getName());
    /**
     * For each object id from 1 up to the cross-reference size, a null IndirectObject is built for
     * the document wherever no generation-0 entry exists; for example, with size 3 and entries 1
     * and 3 present, id 2 gets a null object. An empty cross-reference is left untouched.
     */
    private void fillMissingObjects(SaveContext writer){
        if (!writer.getXref().isEmpty()){
            for (int i = 1; i <= writer.getXref().size(); i++) {
                if (writer.getXref().getEntries().getEntry(i, 0) == null){
                    // fill the gap with a null object
                    new IndirectObject(TypeConverter.convert(writer.getDocument(), PdfDocument.class), i, 0, new NullObject());
                }
            }

            // Compaction runs only after every gap has been given an object.
            writer.getXref().getEntries().compact();
        }
    }

    /**
     * Runs the saver.
     *
     * @param writer A PdfWriter to use for document output
     * @param context The processing context.
     * @param options Saving options
     */
    @Override
    public void save(PdfWriter writer, SaveContext context, SaveOptions options) {
        int rootRef = 0;
        // The one-element array serves as an out-parameter; prepareRootObject leaves -1 in it when
        // no root reference is found.
        int[] rootRefHolder = new int[]{0};
        prepareRootObject(writer, context, rootRefHolder);
        rootRef = rootRefHolder[0];
        
        ProcessorContext processorContext = PdfObjectFactory.getProcessorContext();
        // The header is written only after prepareRootObject has made its own initial write to the
        // writer.
        processorContext.writeHeader(writer, context.getWriterContext());

        ICollection2<XRefEntry> entries = collectEntries(writer, context);

        final GenericList<XRefEntry> usedEntries = new GenericList<XRefEntry>();
        for (XRefEntry i : entries) {
            // Entries with no matching id and generation in the context's cross-reference are
            // skipped, because they cannot be loaded or written.
            if (context.getXref().getEntry(i.getObjectId(), i.getGeneration()) == null) {
                continue;
            }

            // filterEntry may change the entry before deciding, and it returns true for entries
            // that must not be written here.
            if (filterEntry(i, usedEntries)) {
                continue;
            }

            ContentStream element = loadObject(context, i);
            if (element != null) {
                // The offset that writeObject returns is stored on the entry, so the
                // cross-reference table built later points at the written bytes.
                i.setOffset(processorContext.writeObject(writer, element));
            } else if (context.isLinearized()) {
                // In a linearized save, an entry whose object failed to load is still handed on to
                // writeDocument.
                usedEntries.addItem(i);
            }
        }

        XRefTable referenceTable = writeDocument(context, usedEntries, rootRef);
        PdfObjectFactory.getProcessorContext().writeTrailer(writer, referenceTable);
    }

    private boolean filterEntry(XRefEntry i, GenericList<XRefEntry> usedEntries) {
        // An in-use entry with generation 0xFFFF and offset 0 is turned into a free entry with
        // generation 0. After this it no longer counts as in use in the test below.
        if (i.getGeneration() == 0xFFFF && i.getInUse() == 1 && i.getOffset() == 0) {
            i.setInUse(0);
            i.setGeneration(0);
        }

        // Because && binds tighter than ||, an entry is skipped when it is compressed inside an
        // object stream, is in use, or is object 0. Only the skipped entries that are in use are
        // kept in usedEntries.
        if (i.getStreamObjectId() != 0 && i.isCompressed() ||
                i.getInUse() == 1 || i.getObjectId() == 0) {
            if (i.getInUse() == 1) {
                usedEntries.addItem(i);
            }

            return true;
        }

        return false;
    }

    private void prepareRootObject(PdfWriter writer, SaveContext output, int[] root) {
        root[0] = -1;
        // The first indexed object is cast to XRefStream, so the context must hold one at index 0.
        // Its root reference supplies the root object id.
        final XRefStream cons = (XRefStream) ((IndexedSaveContext) output).getObjects().get_Item(0);
        if (cons != null && cons.getRoot() != null) {
            root[0] = cons.getRoot().getReference().getObjectId();
        }

        // The root's generation-0 entry, if present, is marked in use and added back, so the root
        // is kept among the written entries.
        if (root[0] != -1) {
            XRefEntry rootEntry = output.getXref().getEntry(root[0], 0);
            if (rootEntry != null) {
                rootEntry.setInUse(1);
                output.getXref().getEntries().add(rootEntry);
            }
        }

        writer.writeBytes(0L, 0);
    }

    private ICollection2<XRefEntry> collectEntries(PdfWriter writer, SaveContext context) {
        // For an incremental save, the previous document becomes the cross-reference source, so
        // objects from it can be resolved.
        if (context.isIncrementalSave() && context.getPrevious() != null) {
            context.getXref().setSource(context.getPrevious());
        }

        // The metadata is refreshed and the XML is serialized before objects are loaded, so the
        // loaded set reflects the updated metadata.
        updateXmpMetadata(context);
        super.serialize(writer);
        final SparseItemCollection entries = context.getXref().getEntries();
        loadAllObjects(context, entries);

        // After every object has been loaded, the holder of each range entry is cleared.
        for (final Object item : context.getXref().getRanges()) {
            final XRefEntry entry = (XRefEntry) item;
            final ObjectHolder reference = context.getXref().getObjectRef(entry.getObjectId());
            if (reference != null) {
                reference.clear();
            }
        }

        // Gaps are filled last, so ids left unresolved by loading still receive a null object.
        fillMissingObjects(context);
        return entries;
    }

    /**
     * Tries to load the object. On a RuntimeException it logs the error, resets the
     * cross-reference as a ShapeContext and tries once more. It returns null when both attempts
     * fail, and the caller then skips the object.
     */
    private ContentStream loadObject(SaveContext context, final XRefEntry i) {
        ContentStream element = null;
        try {
            element = context.getXref().getObject(i.getObjectId(), i.getGeneration());

        } catch (final RuntimeException e) {
            LOG.log(Level.INFO, "Exception occur", e);

            TypeConverter
                    .convert(context.getXref(), ShapeContext.class)
                    .reset();
            try {
                element = context.getXref().getObject(i.getObjectId(), i.getGeneration());

            } catch (final RuntimeException e2) {
                LOG.log(Level.INFO, "Exception occur", e2);
            }

        }
        return element;
    }

    private XRefTable writeDocument(SaveContext context,
                                    GenericList<XRefEntry> usedEntries,
                                    int rootRef) {
        // The skipped in-use entries are restored only when the cross-reference has no entries
        // left.
        if (context.getXref().isEmpty()) {
            for (XRefEntry i : usedEntries) {
                context.getXref().getEntries().add(i);
            }
        }

        PdfDictionary2 trailer = PdfObjectFactory.createTrailer(context);

        // In cross-reference stream mode, the trailer gets an XRef value of "stream" unless it
        // already has one.
        if (context.isUseXrefStream() && !trailer.containsKey("XRef")) {
            trailer.setObject("XRef", new EncodedText(trailer, "stream"));
        }

        // computeFileId fills documentId and fileId, which the ID array below needs.
        computeFileId(context);
        // When the context has no file identifier, any existing ID is removed and rebuilt below as
        // the pair [documentId, fileId].
        if (trailer.getObject("ID") != null && context.getFileIdentifier() == null) {
            trailer.removeObject("ID");
        }

        if (context.getFileIdentifier() == null) {
            trailer.setObject("ID", new PdfArray(context.getDocument(),
                    new PdfObject[]{new EncodedText(context.getDocument(), getDocumentId()),
                            new EncodedText(context.getDocument(), getFileId())}));
        }

        XRefTable accumulatedTable = PdfObjectFactory.createXRefTable(context, trailer);
        ((XRefStream) accumulatedTable).setStart(rootRef);
        return accumulatedTable;
    }

    /**
     * Loads every entry's object once and logs any failure instead of stopping. The loop runs over
     * a copy of the entries, so entries added to the live collection during loading are not
     * visited.
     */
    private void loadAllObjects(SaveContext context, ICollection2<XRefEntry> entries) {
        final GenericList<XRefEntry> entryArray = new GenericList<XRefEntry>();
        entryArray.addRange(entries);

        for (int index = 0; index < entryArray.size(); index++) {
            final XRefEntry xref = entryArray.get_Item(index);
            try {
                context.getXref().getObject(xref.getObjectId(), xref.getGeneration());

            } catch (final RuntimeException e) {
                LOG.log(Level.INFO, "Exception occur", e);
            }

        }
    }
}
