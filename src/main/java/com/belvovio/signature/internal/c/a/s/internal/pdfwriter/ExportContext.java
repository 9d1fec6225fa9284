/*
 * Carries per-export state for a PdfWriter: the save options, a GraphicsStateWriter bound to this
 * context, a shared CompoundArrayChecker and a running sequence counter. Its other getters forward
 * to objects held by the writer. tryExtract looks up cached bitmaps in the map returned by the
 * options' getFontMap.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.internal.common.DocumentInfo2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.encryption.EncryptionDictionary;
import com.belvovio.signature.internal.forms.AcroForm;
import com.belvovio.signature.internal.c.a.s.internal.graphics3.GraphicsStateWriter;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.taggedpdf.StructTreeRoot;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ExportContext {
    private final PdfWriter context;
    private final GraphicsStateWriter streamHelper;
    private final PdfSaveOptions2 source;
    private CompoundArrayChecker metadataBuffer;
    private int sequence;

    public ExportContext(PdfWriter writer, PdfSaveOptions2 source) {
        this.context = writer;
        // The GraphicsStateWriter receives this context before source and metadataBuffer are
        // assigned, so if its constructor reads them through the context it sees null.
        this.streamHelper = new GraphicsStateWriter(this);
        this.source = source;
        this.metadataBuffer = new CompoundArrayChecker();
    }

    public final int nextSequence() {
        // Pre-increment, so the first call returns 1 and each later call returns one more.
        return ++this.sequence;
    }

    public final PdfSaveOptions2 getSource() {
        return this.source;
    }

    public final PdfResources getDocument() {
        return this.context.getPageTreeNode();
    }

    public final PagesNode getPageInfo() {
        return this.context.getPagesNode();
    }

    public final XmpSchemaSet getInfoDictionary() {
        return this.context.getXref();
    }

    public final Outlines getCatalog() {
        return this.context.getOutlines();
    }

    public final DocumentInfo2 getColorInfo() {
        return this.context.getDocumentInfo();
    }

    public final AcroForm getFontInfo() {
        return this.context.getAcroForm();
    }

    public final EncryptionDictionary getResources() {
        return this.context.getEncryptionDict();
    }

    public final GraphicsStateWriter getStreamHelper() {
        return this.streamHelper;
    }

    /**
     * Reports the options' supportsTransparency value; XmpWriter uses isLinearized, which reports
     * isPdfaFormat, to decide whether to emit PDF/A identification.
     */
    public final boolean isEncrypted() {
        return this.source.supportsTransparency();
    }

    public final boolean isLinearized() {
        return this.source.isPdfaFormat();
    }

    public final PdfWriter getContext() {
        return this.context;
    }

    public final StructTreeRoot getXrefTable() {
        return this.context.getStructTreeRoot();
    }

    public final CompoundArrayChecker getSharedBuffer() {
        return this.metadataBuffer;
    }

    /**
     * bitmap is a one-element out array; slot 0 is cleared first so every false return leaves it
     * null.
     */
    public final boolean tryExtract(byte[] hash, Bitmap2[] bitmap) {
        bitmap[0] = null;
        if (this.getSource().getFontMap() == null) {
            return false;
        } else {
            CacheSource[] cache = new CacheSource[]{null};
            // result is true on a cache miss; the lookup key is built from the raw hash bytes.
            boolean result = !this.getSource().getFontMap().tryGetSource(CompositeCacheKey.fromBytes(hash), cache);
            if (result) {
                return false;
            } else if (!cache[0].hasSource()) {
                return false;
            } else {
                // Returns true only when the cached source casts to a non-null Bitmap2.
                bitmap[0] = TypeHelper.cast(cache[0].getSource(), Bitmap2.class);
                return bitmap[0] != null;
            }
        }
    }
}
