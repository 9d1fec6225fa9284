package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.GlyphInfo;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.TextOperator;

/**
 * Manages operators and glyphs associated with a font resource.
 */
class FontOperatorRegistry {
    /**
     Indicates whether the registry is initialized
     */
    private boolean initialized = false;

    public final boolean isInitialized() {
        return this.initialized;
    }
    public final void setInitialized(boolean value) {
         this.initialized = value;
        }

    /**
     Source font object
     */
    private FontObject fontResource;

    /**
     * Map of operator slots indexed by operator ID.
     */
    private ObjectMap<java.lang.Integer, OperatorSlot> operatorSlots = new ObjectMap<java.lang.Integer, OperatorSlot>();

    /**
     Initializes a new instance of the FontOperatorRegistry class
     */
    public FontOperatorRegistry(FontObject font) {
        this.fontResource = font;
    }

    /**
     Adds an operator to the registry.
     @param id Operator identifier
     @param collection Operator collection instance
     @param resources Resources collection
     @param op The operator to add
     */
    public final void addOperator(int id, OperatorCollection collection, Resources resources, TextOperator op) {
        // A slot is created on first use of an id and keeps the collection and resources from that
        // first call. Later calls for the same id reuse it, ignoring their own collection and
        // resources.
        if (!this.operatorSlots.containsKey(id))
            this.operatorSlots.put(id, new OperatorSlot(this, collection, resources));

        this.operatorSlots.get(id).add(op);
    }

    /**
     Adds an operator name to the registry
     @param id Operator identifier
     @param collection Operator collection instance
     @param resources Resources collection
     @param op The operator name to add
     */
    public final void addOperatorName(int id, OperatorCollection collection, Resources resources, String op) {
        if (!this.operatorSlots.containsKey(id))
            this.operatorSlots.put(id, new OperatorSlot(this, collection, resources));

        // This shares slots with addOperator, so names and operators for one id land in the same
        // slot.
        this.operatorSlots.get(id).addName(op);
    }

    /**
     Collects all font file streams associated with a glyph.
     @param files Container for collected font file streams.
     @param glyf Glyph information containing font file references.
     */
    private void collectFontFiles(GenericList<ContentStream> files, GlyphInfo glyf) {
        // Each key is checked separately, and every font file stream present is collected.
        collectFontFile(glyf, "FontFile", files); // Type1 font
        collectFontFile(glyf, "FontFile2", files); // TrueType font
        collectFontFile(glyf, "FontFile3", files); // CFF or OpenType font
    }

    /**
     * Collects a specific font file stream from glyph info.
     *
     * @param glyf    Glyph information.
     * @param type    Font file type key.
     * @param outList Container to add the collected stream.
     */
    private void collectFontFile(GlyphInfo glyf, String type, GenericList<ContentStream> outList) {
        PdfDictionary2 fontDic = glyf.getDictionary();
        if (fontDic.containsKey(type)) {
            // The referenced stream may be null, in which case nothing is added.
            ContentStream fontStream = fontDic.get(type).getDocumentRef();
            if (fontStream != null)
                outList.addItem(fontStream);

            // The key is removed even when no stream was found, so after a flush the descriptor no
            // longer lists that font file.
            fontDic.remove(type);
        }
    }

    /**
     Flushes font resources and their associated operators.
     */
    public final void flushFonts() {
        // Keys come back as objects and are converted to int for the lookup. Every slot is cleared
        // before font files are collected.
        for (Object aid : this.operatorSlots.getKeys()) {
            int id = TypeConverter.convert(aid, int.class).intValue();

            OperatorSlot slot = this.operatorSlots.get(id);
            slot.clear();
        }

        GenericList<ContentStream> files = new GenericList<>();
        // An embedded font with its own descriptor takes precedence. Otherwise a Type0 font falls
        // back to its descendant's descriptor.
        if (fontResource.isEmbedded() && fontResource.getFontDescriptor() != null)
            collectFontFiles(files, fontResource.getFontDescriptor());
        else if (TypeConverter.isInstance(fontResource, Type0Font.class) && ((Type0Font) fontResource).getDescendantFont() != null) {
            // The cast throws ClassCastException if the descendant font is not a CidFont2.
            CidFont2 cidFont = (CidFont2) ((Type0Font) fontResource).getDescendantFont();
            if (cidFont.getFontDescriptor() != null)
                collectFontFiles(files, cidFont.getFontDescriptor());
        }

        // The collected streams are evicted from the font cache. Since their keys were also
        // removed from the descriptor, they cannot be reached again through it.
        for (Object file : files) {
            ContentStream fontStream = (ContentStream) file;
            fontResource.getCache().remove(fontStream);
        }
    }
}
