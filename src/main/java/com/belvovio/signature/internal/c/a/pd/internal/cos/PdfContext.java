/*
 * Builds a self-contained PDF document context that ties together a cross-reference writer, a
 * parser reading through it and an object cache, and offers one shared, lazily created instance.
 * The constructor creates the xref writer first because the parser is handed that writer. Security
 * and trailer queries go to the parser. The default constructor starts from an empty in-memory
 * source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.security.Encryptor;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Standalone PDF document context with its own cross-reference table.
 */
public final class PdfContext implements PdfDocument {
    private static final Object LOCK = new Object();
    private XRefWriter writer;
    private PdfReader reader;
    private ObjectCache cache;

    /**
     * The method is synchronized and also checks twice under LOCK. The first call creates the
     * instance, and later calls return it until reset.
     */
    public static synchronized PdfContext getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (LOCK) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new PdfContext();
                }
            }
        }
        return InstanceHolder.instance;
    }

    public static synchronized void reset() {
        // Drops the shared instance, so the next getInstance call builds a new one; anyone holding
        // the old one keeps using it.
        InstanceHolder.instance = null;
    }

    /**
     * Default constructor
     */
    public PdfContext() {
        this(PdfObjectFactory.createTokenSource(new MemoryStream2(), true));
    }

    /**
     * Constructor with source parameter.
     * 
     * @param source - TokenSource object.
     */
    public PdfContext(TokenSource source) {
        writer = new XRefWriter(this, source);
        reader = new PdfParser(writer, this);
        cache = PdfObjectFactory.createCache();
    }

    @Override
    public PdfDocument getDocument() {
        return this;
    }

    @Override
    public XRefTable getXref() {
        // The XRefWriter created in the constructor serves as the xref table.
        return writer;
    }

    @Override
    public String getLineSeparator() {
        return StringHelper.LINE_SEPARATOR;
    }

    @Override
    public Encryptor getSecurity() {
        return reader.getSecurity();
    }

    @Override
    public PdfDictionary2 getTrailerDictionary() {
        return reader.getTrailerDictionary();
    }

    /**
     * Get ObjectCache.
     */
    @Override
    public ObjectCache getCache() {
        return cache;
    }

    public static class InstanceHolder {
        /**
         * Shared instance slot used by getInstance and reset; it is null until first use and again
         * after reset.
         */
        static PdfContext instance = null;
    }
}
