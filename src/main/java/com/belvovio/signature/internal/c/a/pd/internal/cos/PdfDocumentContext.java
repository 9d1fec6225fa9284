/*
 * Holds state shared across one document. A string-keyed property map and typed slots for the text
 * processing context and font cache are filled and read through paired setters and getters. The
 * cache manager, update batcher and bitmap factory are not set from outside; each is created or
 * fetched on the first call to its getter and then reused by that context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.ObjectUtils.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.CacheManager;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.UpdateBatcher;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontCache;
import com.belvovio.signature.internal.c.a.pd.text.TextProcessingContext;

/**
 * The class that holds document wide information and provides access to it.
 */
public class PdfDocumentContext implements DocumentContext {

    /**
     * Contains names of various document-wide objects.
     */
    public static class DocumentNames {

        /**
         * Each constant is a key for getProperty and setProperty; the parameter is a plain string,
         * so any name works, and callers using the same string reach the same entry.
         */
        public static final String ENGINE_DOCUMENT = "EngineDocument";

        public static final String PDF_A = "PdfA";

        public static final String FONT_NAME_REPAIRER = "FontNameRepairer";

        public static final String BACKGROUNDS = "backgrounds";

        public static final String CLIP_BOXES = "clipBoxes";

        public static final String OPTIMIZER = "Optimizer";
        public static final String UNDERLINES = "Underlines";
        public static final String FONT_USAGE_CONTEXT = "FontUsageContext";
    }

    /**
     * The collection of the document-wide properties.
     */
    private ObjectMap<String, Object> properties = new ObjectMap<String, Object>();

    /**
     * Stays null until setFontContext is called; the getter returns whatever was last stored, with
     * no default.
     */
    private TextProcessingContext fontContext;

    /**
     * The cache for document fonts.
     */
    private FontCache pdfContextLayer;

    /**
     * Left null at construction and filled by getCacheManager on first request, so read it through
     * that getter, not this field.
     */
    private CacheManager cacheManager;

    private UpdateBatcher updateBatcher;

    private BitmapFactory bitmapFactory;

    /**
     * Returns a document-wide object from the context.
     * @param name - see {@link DocumentNames}
     * @return Desired document-wide object stored in the context.
     */
    @Override
    public Object getProperty(String name) {
        // Reads the entry stored by setProperty under this exact name.
        return properties.get(name);
    }

    @Override
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public TextProcessingContext getFontContext() {
        return fontContext;
    }

    @Override
    public void setFontContext(TextProcessingContext value) {
        fontContext = value;
    }

    @Override
    public FontCache getFontCache() {
        return pdfContextLayer;
    }

    @Override
    public void setFontCache(FontCache value) {
        pdfContextLayer = value;
    }

    @Override
    public CacheManager getCacheManager() {
        // First call creates the instance; later calls return the same one for this context.
        if (cacheManager == null) {
            cacheManager = CacheManager.createInstance();
        }
        return cacheManager;
    }

    @Override
    public final UpdateBatcher getUpdateBatcher() {
        // Same lazy pattern: one batcher per context, created on first use.
        if (updateBatcher == null) {
            updateBatcher = new UpdateBatcher();
        }
        return updateBatcher;
    }

    /**
     * Gets the bitmap factory, obtaining it on first use.
     */
    @Override
    public final BitmapFactory getBitmapFactory() {
        // Fetched from BitmapFactory.getInstance once, then cached in the field.
        if (bitmapFactory == null) {
            bitmapFactory = BitmapFactory.getInstance();
        }
        return bitmapFactory;
    }
}
