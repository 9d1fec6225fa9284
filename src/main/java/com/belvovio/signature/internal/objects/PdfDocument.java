/*
 * Tracks what is read from a PDF or FDF file and resolves objects through one shared table. load
 * parses the version from the header line. mergeXref adds cross-reference offsets and replaces the
 * trailer. getOrCreateObject returns the single IndirectReference for a key. rebuildObjectTable
 * unpacks entries typed ObjStm through FormattingElementList into that table, using offsets to
 * settle conflicts. dispose releases the buffers of stream values but keeps the table.
 */
package com.belvovio.signature.internal.objects;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.parsing.FormattingElementList;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Holds the objects, cross-reference offsets and trailer of a PDF or FDF file.
 */
public class PdfDocument extends PdfObject implements IDisposable {
    /**
     * The first offset seen for a key is kept, because mergeXref never overwrites. A value equal
     * to minus an object stream's number marks that stream as holding the key.
     */
    private final Dictionary<ReferenceKey, Long> offsets = new Dictionary<ReferenceKey, Long>();
    private final List<FilteredStream> streams = new List<FilteredStream>();

    /**
     * True if file type is FDF, otherwise false.
     */
    private boolean isFdf;

    public final boolean isFdf() {
        return isFdf;
    }

    private void setFdf(boolean value) {
        isFdf = value;
    }

    /**
     * File version
     */
    private float version;

    public final float getVersion() {
        return version;
    }

    private void setVersion(float value) {
        version = value;
    }

    /**
     * File header value.
     */
    private String header;

    private void setHeader(String value) {
        header = value;
    }

    /**
     * Representation of a document trailer.
     */
    private DictionaryObject trailer;

    public final DictionaryObject getTrailer() {
        return this.trailer;
    }

    public final void setTrailer(DictionaryObject value) {
        this.trailer = value;
    }

    /**
     * One IndirectReference per key, created on demand, so every lookup of a key returns the same
     * instance.
     */
    private Dictionary<ReferenceKey, IndirectReference> objects;

    private boolean disposed;

    public final boolean isDisposed() {
        return this.disposed;
    }

    private void setDisposed(boolean value) {
        this.disposed = value;
    }

    /**
     * The result is true only when the trailer resolves an Encrypt entry; with no trailer it is
     * false.
     */
    public final boolean hasEncryption() {
        boolean result = false;

        if (this.getTrailer() != null) {
            result = this.getTrailer().getResolved(PdfName.Encrypt) != null;
        }

        return result;
    }


    public PdfDocument() {
        this.objects = new Dictionary<ReferenceKey, IndirectReference>();
    }

    public final void load(String header) {
        if (StringHelper.startsWith(header, "%PDF-")) {
            // Keeps at most three characters after the prefix. Example: for "%PDF-1.7\n", min(9,
            // 8) - 5 = 3, so "1.7" is parsed; for "%PDF-2", min(6, 8) - 5 = 1, so "2" is parsed.
            int length = MathUtil.min(header.length(), "%PDF-".length() + 3) - "%PDF-".length();
            setVersion(SingleUtils.parse(StringHelper.substring(header, "%PDF-".length(), length), CultureInfo2.getInvariantCulture()));
        } else {
            // Any header that does not start with %PDF- is treated as FDF, and its version is read
            // at the same five-character offset.
            this.setFdf(true);
            int length = MathUtil.min(header.length(), "%FDF-".length() + 3) - "%FDF-".length();
            this.setVersion(SingleUtils.parse(StringHelper.substring(header, "%FDF-".length(), length), CultureInfo2.getInvariantCulture()));
        }

        this.setHeader(header);
    }

    public final void mergeXref(DictionaryObject trailer, Dictionary<ReferenceKey, Long> xref) {
        // Each call replaces the trailer, so the trailer from the last merge is the one kept.
        this.setTrailer(trailer);

        Iterator iterator = xref.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<ReferenceKey, Long> item = (KeyValuePair<ReferenceKey, Long>) iterator.next();
                // Keys already present keep their offset, so sections merged earlier take
                // precedence.
                if (!this.offsets.containsKey(item.getKey())) {
                    this.offsets.addItem(item.getKey(), item.getValue());
                }
            }
        } finally {
            // Iterators that implement IDisposable are released even when the loop throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Merging marks the document as not disposed again.
        this.setDisposed(false);
    }

    public final void rebuildObjectTable() {
        // Unpacks only entries whose value is a dictionary with a Type entry equal to ObjStm.
        List<IndirectReference> streams = this.findObjectsReferencing(PdfName.ObjStm);

        Iterator iterator = streams.iterator();
        try {
            while (iterator.hasNext()) {
                IndirectReference stream = (IndirectReference) iterator.next();
                // The cast requires every such value to be a FilteredStream.
                FilteredStream filteredStream = (FilteredStream) stream.getValue();

                // Parses the stream against this document and yields the references stored inside
                // it.
                FormattingElementList storage = new FormattingElementList(filteredStream, this);
                storage.parse();

                Iterator storedIterator = storage.getObjects().iterator();
                try {
                    while (storedIterator.hasNext()) {
                        IndirectReference storedReference = (IndirectReference) storedIterator.next();
                        ReferenceKey storedKey = new ReferenceKey(storedReference);

                        // A stored value fills a key that is missing, mapped to null, or still
                        // without a value.
                        if (!this.objects.containsKey(storedKey) || (this.objects.get_Item(storedKey) == null) || (this.objects.get_Item(storedKey).getValue() == null)) {
                            this.getOrCreateObject(storedKey).setValue(storedReference.getValue());
                        } else {
                            // An existing value is replaced only when the offsets table points at
                            // this object stream. Example: an offset of -15 for the key with
                            // stream object 15 lets the stored value win.
                            if ((this.offsets.containsKey(storedKey)) && (this.offsets.get_Item(storedKey).longValue() == -stream.getObjectNumber().getInt())) {
                                this.getOrCreateObject(storedKey).setValue(storedReference.getValue());
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(storedIterator, IDisposable.class)) {
                        ((IDisposable) storedIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Matches values that are dictionaries whose Type entry is a name equal to the argument; all
     * other values are skipped.
     */
    public final List<IndirectReference> findObjectsReferencing(PdfName name) {
        List<IndirectReference> result = new List<IndirectReference>();

        Iterator iterator = this.objects.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                IndirectReference reference = (IndirectReference) iterator.next();
                PdfObject value = reference.getValue();

                if (TypeHelper.isOfType(value, DictionaryObject.class)) {
                    try {
                        PdfObject type = ((DictionaryObject) value).tryGet(PdfName.Type);

                        if ((type != null) && (TypeHelper.isOfType(type, PdfName.class))) {
                            if (((PdfName) type).equals(name)) {
                                result.addItem(reference);
                            }
                        }
                    }
                    //Continue on, not a direct value
                    catch (RuntimeException ignored) {
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return result;
    }

    @Override
    public final void dispose() {
        // Only FilteredStream values are disposed; the entries themselves stay in the table.
        Iterator iterator = this.objects.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                IndirectReference reference = (IndirectReference) iterator.next();
                if ((reference.getValue() != null) && (TypeHelper.isOfType(reference.getValue(), FilteredStream.class))) {
                    ((FilteredStream) reference.getValue()).dispose();
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        this.setDisposed(true);
    }

    public final IndirectReference getOrCreateObject(ReferenceKey key) {
        // A null key gets a new reference that is not stored, so two null lookups never share an
        // instance.
        if (key == null) {
            return new IndirectReference((PdfObject) null);
        }

        if (this.objects.containsKey(key)) {
            return this.objects.get_Item(key);
        }

        // A new entry takes its numbers from the key and starts with a null value, to be set later
        // with setValue.
        IndirectReference result = new IndirectReference(key.getObjectNumber(), key.getGeneration());
        this.objects.addItem(key, result);

        return result;
    }

    public final List<PdfObject> getAllObjects() {
        if (this.objects == null) {
            this.objects = new Dictionary<ReferenceKey, IndirectReference>();
        }

        // Returns a new list, so adding or removing items leaves the table unchanged, though the
        // references in it are shared.
        List<PdfObject> allObjects = new List<PdfObject>(this.objects.getValues().size());

        Iterator iterator = this.objects.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                allObjects.addItem((IndirectReference) iterator.next());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return allObjects;
    }
}
