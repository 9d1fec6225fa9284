/*
 * Base class for the PDF object types. It holds the owning trailer and content stream, and it
 * answers most type tests with false and most typed accessors with null, so each subclass
 * overrides only its own. It sends reading, writing and deep copying through stream processors.
 * Parsing fills a fresh object of the same type code while a converting flag stops change
 * tracking. Writing goes into an in-memory stream rewound to its start, and copy reads that stream
 * back into an empty object. Document-level getters pass through to the shared trailer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenWriter;
import com.belvovio.signature.internal.c.a.pd.internal.security.SecuritySettings;
import com.belvovio.signature.internal.c.a.pd.internal.stream.PdfSerializable;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StreamProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * PDF object base, reading implemented here.
 */
public abstract class AbstractPdfObject implements PdfDocument, PdfObject {

    /**
     * Owning content stream. When set and the object is not converting, markModified reports
     * changes to it.
     */
    private ContentStream document;
    /**
     * Trailer shared by every object built through the one-argument constructor. It is null after
     * the no-argument constructor until setTrailer is called.
     */
    private PdfDocument trailer;
    private boolean writing = false;
    /**
     * True only while tryParse dispatches a reader into a fresh copy, so changes made during
     * parsing are not reported to the document.
     */
    private boolean converting = false;

    protected AbstractPdfObject() {
    }

    protected AbstractPdfObject(PdfDocument trailerable) {
        if (trailerable == null) {
            throw new ArgumentNullException2("trailerable");
        }
        // Stores the argument's own trailer rather than the argument itself, so objects created
        // from other objects all point at one root trailer.
        this.trailer = trailerable.getTrailer();
    }

    @Override
    public PdfDocument getTrailer() {
        return trailer;
    }

    public void setTrailer(PdfDocument value) {
        this.trailer = value;
    }

    @Override
    public XRefTable getEncryption() {
        // A missing trailer yields null here, whereas getPath, getSecurity and getReference
        // dereference it directly and need a trailer to be set.
        if (trailer == null) {
            return null;
        }
        return this.trailer.getEncryption();
    }

    @Override
    public String getPath() {
        return trailer.getPath();
    }

    @Override
    public SecuritySettings getSecurity() {
        return trailer.getSecurity();
    }

    @Override
    public PdfDictionary2 getReference() {
        return trailer.getReference();
    }

    @Override
    public PdfXref getXref() {
        if (this.trailer != null) {
            return this.trailer.getXref();
        }
        // Without a trailer, a new PdfDocumentContext is built on each call, so state put into it
        // is not kept between calls.
        return new PdfDocumentContext();
    }

    boolean isConverting() {
        return this.converting;
    }

    void setConverting(boolean value) {
        this.converting = value;
    }

    /**
     * Template method for reading.
     */
    public boolean tryParse(byte[] startBuf, TokenSource str, PdfObject[] dataBlock) {
        // dataBlock is a one-element out parameter. It is cleared first so a false result always
        // leaves it null.
        dataBlock[0] = null;
        // The subclass must implement PdfSerializable, or this cast throws ClassCastException. The
        // prototype's own startsWith decides whether startBuf begins this type.
        if (((PdfSerializable) this).startsWith(startBuf)) {
            // The result is a new object of the same type code with the same trailer, so the
            // prototype itself is never filled.
            dataBlock[0] = this.createCopy();
            ((PdfSerializable) dataBlock[0]).setWriting(this.isWriting());
            // The object parsed into is the copy, not this, so the converting flag is set on the
            // copy.
            AbstractPdfObject obj = TypeConverter.castTo(dataBlock[0], AbstractPdfObject.class);
            obj.setConverting(true);
            StreamProcessor tokenReader = new StreamProcessor();
            tokenReader.setProcessing(this.isWriting());
            // The reader fills dataBlock[0] in place and may replace it.
            tokenReader.dispatch(str, dataBlock);
            obj.setConverting(false);
            return true;
        } else {
            return false;
        }
    }

    protected PdfObject createCopy() {
        // Builds a blank object through the factory from this object's type code and trailer.
        return PdfObjectFactory.createObject(this.getTypeCode(), this.trailer);
    }

    @Override
    public ContentStream getDocument() {
        return document;
    }

    @Override
    public void setDocument(ContentStream value) {
        this.document = value;
    }

    @Override
    public Stream toStream() {
        MemoryStream2 ms = new MemoryStream2();
        ProcessorContext writer = PdfObjectFactory.createProcessor();
        TokenWriter tw = PdfObjectFactory.createWriter(ms);
        try {
            // Serialises this object with a processor from the factory. The token writer is
            // disposed in the finally block even when writing fails.
            writer.write(tw, this);
        } finally {
            if (tw != null) {
                tw.dispose();
            }
        }
        // Rewinds to the start so callers such as copy can read the written bytes from the
        // beginning.
        ms.seek(0L, 0);
        return ms;
    }

    @Override
    public String getTypeName() {
        // The result comes from the CharClassifier singleton, not from the subclass, so it is the
        // same for every object.
        return CharClassifier.getInstance().getName();
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public boolean isName() {
        return false;
    }

    public boolean isMapping() {
        return TypeConverter.isOfType(this, PdfMapping.class);
    }

    @Override
    public boolean isDocument() {
        return false;
    }

    @Override
    public boolean isStream() {
        return false;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isIndirect() {
        return false;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isNumber() {
        return false;
    }

    @Override
    public boolean isInteger() {
        return false;
    }

    @Override
    public boolean isString() {
        return false;
    }

    public boolean isArrayLike() {
        return TypeConverter.isOfType(this, PdfArray.class);
    }

    @Override
    public PdfBoolean asNullable() {
        return null;
    }

    @Override
    public NameObject asReal() {
        return null;
    }

    @Override
    public PdfName2 asName() {
        return null;
    }

    public PdfMapping asMapping() {
        return TypeConverter.castTo(this, PdfMapping.class);
    }

    @Override
    public PdfDictionary2 asHexString() {
        return null;
    }

    public PdfArray asArray() {
        return TypeConverter.castTo(this, PdfArray.class);
    }

    @Override
    public CMapTable asNumber() {
        return null;
    }

    @Override
    public PdfObjectList asStream() {
        return null;
    }

    @Override
    public PdfDictionary asDictionary() {
        return null;
    }

    @Override
    public ContentStream getDocumentRef() {
        return null;
    }

    @Override
    public PdfTrailer asTrailer() {
        return TypeConverter.castTo(this, PdfTrailer.class);
    }

    @Override
    public PdfNumber asPdfNumber() {
        return null;
    }

    /**
     * Creates deep copy of the object. Writes properties of the object and reads
     * back in copy.
     *
     * @return A deep copy of the object.
     */
    @Override
    public PdfObject copy() {
        // createEmpty gives the target for the round trip: this object is written to a stream and
        // the bytes are parsed into the target.
        PdfObject copy = this.createEmpty();
        TokenSource str = PdfObjectFactory.createReader(this.toStream());
        try {
            PdfObject[] dataBlock = new PdfObject[1];
            dataBlock[0] = copy;
            // The shared StreamProcessor reads the serialised bytes into dataBlock[0]. The reader
            // is disposed in the finally block.
            StreamProcessor.getInstance().dispatch(str, dataBlock);
            return dataBlock[0];
        } finally {
            if (str != null) {
                str.dispose();
            }
        }
    }

    @Override
    public abstract ProcessorContext getWriter();

    @Override
    public abstract int getTypeCode();

    protected abstract PdfObject createEmpty();

    public boolean isWriting() {
        return this.writing;
    }

    public void setWriting(boolean writing) {
        this.writing = writing;
    }

    @Override
    public String toString() {
        // Picks the text form from the first type test that returns true, checked in this fixed
        // order. For example, NullObject answers true only to isIndirect and so falls through to
        // Object.toString. A type that passes none of the tests throws NotSupportedException3.
        if (this.isNull()) {
            return this.asReal().getText();
        } else if (this.isName()) {
            return this.asName().getNameString();
        } else if (this.isNumber()) {
            return this.asTrailer().getValue();
        } else if (this.isMapping()) {
            return this.asMapping().getVersion();
        } else if (this.isString()) {
            return DoubleParser.format(this.asPdfNumber().getValue());
        } else if (this.isInteger()) {
            return ValueFormatter.toText(this.asDictionary().getValue());
        } else if (this.isArray()) {
            return this.getDocumentRef().resolve().toString();
        } else if (this.isNumeric()) {
            return this.asNullable().getValue().toString();
        } else if (this.isDocument()) {
            return this.asHexString().toString();
        } else if (this.isStream()) {
            return this.asNumber().getValue().toString();
        } else if (this.isIndirect()) {
            return super.toString();
        } else if (this.isArrayLike()) {
            PdfDictionary2 list = this.asArray().getList();
            // A mapping with no list falls back to Object.toString.
            return list != null ? list.toString() : super.toString();
        }
        throw new NotSupportedException3(StringHelper.concat(
                new String[]{"ToString is not implemeted for : ", ObjectHelper.getType(this).toString()}));
    }

    protected void markModified(boolean value) {
        // Both steps are skipped when no document is attached or while parsing sets the converting
        // flag. The document must also be an IndirectObject, or the cast fails.
        if (this.getDocument() != null && !this.isConverting()) {
            TypeConverter.castTo(this.getDocument(), IndirectObject.class).clearDirtyIfIdle();
        }
        if (this.getDocument() != null && !this.isConverting()) {
            // Passes the flag on to the owning content stream after its dirty state has been
            // handled.
            this.getDocument().markModified(value);
        }
    }

}
