/*
 * Writes a document's objects, places compressed cross-reference entries into one object stream,
 * and closes with a cross-reference stream. save writes the header and the inherited serialized
 * data, then walks the xref table. Each uncompressed entry with a source object and no object
 * stream at its id is written directly with its offset recorded. Each compressed entry is added to
 * the object stream that getObjectStream creates on demand. The object stream is then finalized
 * and written. createObjectStreamEntry builds a cross-reference stream over all entries plus the
 * object stream's own entry, linked by Prev to the previous first trailer, and the new stream is
 * inserted at the front of the trailers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.pd.SaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ObjectStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ObjectStreamBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.XRefStream;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.DocumentModel;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.TrailerDocument;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.PdfWriterBase;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class ObjectStreamWriter extends XmpSaverBase {
    /**
     * Shared by save and createObjectStreamEntry; while null, no entry has been compressed and
     * both skip the object stream steps. It is only ever set, never cleared, so later saves on the
     * same writer reuse it.
     */
    private ObjectStreamBase objectStream = null;

    // Lazily creates the object stream that receives all compressed objects.
    private ObjectStreamBase getObjectStream(DocumentModel model) {
        if (this.objectStream == null) {
            PdfStream pdfStream = new PdfStream((PdfDocument) TypeConverter.convert(model, PdfDocument.class));
            // The stream takes the next object number from the xref table, with generation 0.
            ContentStream indirectObject = new IndirectObject(TypeConverter.convert(model, PdfDocument.class),
                    model.getXrefTable().getNextObjectId(), 0, pdfStream);

            indirectObject.getDictionary().put("Type", new PdfName("ObjStm"));
            // N and First start at 0 because no object has been added yet.
            indirectObject.getDictionary().put("N", new PdfNumber(0.0));
            indirectObject.getDictionary().put("First", new PdfNumber(0.0));
            this.objectStream = new ObjectStream(indirectObject);
        }
        return this.objectStream;
    }

    @Override

    public void save(PdfWriterBase pdfWriter, DocumentModel model, SaveOptions options) {
        // An empty xref table writes nothing, not even the header, and leaves the trailers
        // unchanged.
        if (model.getXrefTable().getEntries().length == 0) {
            return;
        }

        ProcessorContext context = PdfObjectFactory.getContext();
        // Header and inherited output come before any object, so offsets returned by writeObject
        // fall after them.
        this.writeHeader(pdfWriter, model);
        this.serialize(pdfWriter);

        XRefEntry[] entries = model.getXrefTable().getEntries();
        for (int i = 0; i < entries.length; i++) {
            XRefEntry entry = entries[i];
            // Entries whose object is not found by id and generation are skipped and keep their
            // existing offset or stream reference.
            ContentStream source = model.getXrefTable().getObjectAt(entry.getObjectId(), entry.getGeneration());
            if (source != null) {
                ObjectStreamBase stream = model.getXrefTable().getObjectAt(entry.getObjectId());

                if (!entry.isCompressed()) {
                    // An uncompressed entry is written only when the id-only getObjectAt returns
                    // no object stream; otherwise nothing is written for it in this loop.
                    if (stream == null) {
                        long offset = context.writeObject(pdfWriter, source);
                        entry.setOffset(offset);
                    }
                } else {
                    ObjectStreamBase objectStream1 = this.getObjectStream(model);
                    objectStream1.add(source);
                    // The entry records the object stream's number, which points to the stream
                    // rather than to a file offset.
                    source.getXrefEntry()
                            .setStreamObjectId(objectStream.getStream().getObjectNumber());
                }
            }
        }

        if (this.objectStream != null) {
            // The object stream is saved only after every compressed object is added and before it
            // is written, so its content is complete when its offset is taken.
            this.objectStream.save();
            long offset = context.writeObject(pdfWriter, objectStream.getStream());
            objectStream.getStream().getXrefEntry().setOffset(offset);
        }
        // Built after all offsets are set, since the xref stream is made from these same entry
        // objects.
        XRefStream xs = this.createObjectStreamEntry(model, entries);
        PdfObjectFactory.getContext().writeObject(pdfWriter, xs);
        TrailerDocument trailerDocument = (TrailerDocument) model;
        // The insertion comes after createObjectStreamEntry has read the old first trailer for
        // Prev; inserting first would make Prev point at the new stream itself.
        trailerDocument.getTrailers().insertItem(0, xs);
    }

    /**
     * Writes two zero bits and a newline. When a root stream exists, it also prepares the document
     * info and attaches root dictionary values to the root stream.
     */
    private void writeHeader(PdfWriterBase pdfWriter, DocumentModel model) {
        pdfWriter.writeBits(0L, 2);
        pdfWriter.writeChar('\n');
        if (model.getRootStream() != null) {
            FontDescriptor info = PdfObjectFactory.createDocumentInfo(model);
            // The family name is set to the current formatted date only when the info is not
            // italic, the model is linearized, and the model is not encrypted.
            if (!info.isItalic()
                    && model.isLinearized() && !model.isEncrypted()) {
                info.setFamilyName(DateHelper.getCurrent().getFormattedDate());
            }

            Iterator iterator = model.getRootStream().getDictionary().getValues().iterator();
            while (iterator.hasNext()) {
                PdfObject pdfObject = (PdfObject) iterator.next();
                // Values already flagged as a document keep their owner; all others are attached
                // to the root stream.
                if (!pdfObject.isDocument()) {
                    pdfObject.setDocument(model.getRootStream());
                }
            }
        }

    }

    private XRefStream createObjectStreamEntry(DocumentModel model, XRefEntry[] xrefTable) {
        PdfDictionary trailerDictionary = PdfObjectFactory.createTrailer(model);
        // With no object stream, the xref stream covers just the table's own entries.
        IGenericList<XRefEntry> entryItems = ArrayHelper.asList(xrefTable);
        if (this.objectStream != null) {
            // Copies into a new list so the object stream's entry can be added, giving the object
            // stream its own row in the xref stream.
            GenericList<XRefEntry> mergeItems = new GenericList<XRefEntry>();
            mergeItems.addRange(ArrayHelper.asList(xrefTable));
            mergeItems.addItem(this.objectStream.getStream().getXrefEntry());
            entryItems = mergeItems;
        }

        XRefStream stream = PdfObjectFactory.createXRefStream(model, trailerDictionary, entryItems);
        TrailerDocument trailerDocument = (TrailerDocument) model;
        // The trailers must be non-empty with an XRefStream first, or this lookup or cast fails.
        XRefStream previous = (XRefStream) trailerDocument.getTrailers().get_Item(0);
        stream.getTrailer().set("Prev", PdfObjectFactory.createReference(previous.getObjectId()));
        return stream;
    }
}
