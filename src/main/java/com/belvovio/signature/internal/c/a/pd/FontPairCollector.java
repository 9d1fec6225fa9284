/*
 * Collects pairs of a font and the font that actually renders it, reports each new pair to a host
 * and keeps the pairs for later listing. addFontPair records object-id pairs in fontIdMap and name
 * pairs in fontNameMap, while addFontRefPair records only name pairs. getFontPairs rebuilds Font
 * objects from both maps, loading id pairs from the host's document and name pairs from
 * FontRepository. Nothing is recorded or reported while the host reports itself disabled, and
 * failures are logged rather than thrown.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontNameSplitter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

class FontPairCollector implements FontPairListener {
    private final FontPairHost callback ;
    /**
     * Maps the object id of a font to the object id of its true font; only addFontPair fills it.
     */
    private final Dictionary2<Integer, Integer> fontIdMap = new Dictionary2<Integer, Integer>();
    /**
     * Maps a font name to its true font name, keyed by the first name added; addFontPair never
     * stores a later, different true name for the same key.
     */
    private final Dictionary2<String, String> fontNameMap = new Dictionary2<String, String>();
    private static final Logger logger = DebugLog.getLogger(FontPairCollector.class.getName());

    public FontPairCollector(FontPairHost callback) {
        this.callback = callback;
    }

    @Override
    public void addFontPair(FontObject font, FontObject trueFont, PdfDocument docInfo) {
        if (!callback.isEnabled()) {
            return;
        }
        // Skips pairs that add nothing: the same object, an id pair already stored, a name missing
        // on either side, names equal ignoring case, or a name pair already stored.
        if (font.getObjectId() == trueFont.getObjectId()) return;
        if ((fontIdMap.containsKey(font.getObjectId()))) {
            if (fontIdMap.get_Item(font.getObjectId()) == trueFont.getObjectId()) return;
        }
        final String name1 = nameOf(font);
        final String name2 = nameOf(trueFont);
        if (name1.length() == 0) return;
        if (name2.length() == 0) return;
        if (StringHelper.compare(name1, name2, true) == 0) return;
        if (fontNameMap.containsKey(name1)) {
            if (StringHelper.compare(name2, fontNameMap.get_Item(name1), true) == 0) return;
        }
        try {
            // The id pair is stored before the name check. A font whose name is already mapped
            // elsewhere therefore still appears in getFontPairs through its id, but the host is
            // not told about it again.
            fontIdMap.addItem(font.getObjectId(), trueFont.getObjectId());
            if (fontNameMap.containsKey(name1)) {
                return;
            }

            fontNameMap.addItem(name1, name2);
            final Font f1 = new Font(docInfo, font);
            final Font f2 = new Font(docInfo, trueFont);
            callback.addFontPair(f1, f2);
        } catch (RuntimeException ex) {
            logger.log(Level.INFO, "Exception occur", ex);
        }
    }

    @Override
    public void addFontRefPair(FontDefinition font, FontDefinition trueFont) {
        if (!callback.isEnabled()) {
            return;
        }
        // When only the true font is known, the host gets a pair whose first font is null; this
        // pair is not stored in either map.
        if (font == null || trueFont == null) {
            if (trueFont != null) {
                final Font f = new Font(PdfObjectFactory.createFontFromDefinition(trueFont));
                callback.addFontPair(null, f);
            }
            return;
        }
        final String name1 = nameOfRef(font);
        final String name2 = nameOfRef(trueFont);
        if (StringHelper.compare(name1, name2, true) == 0) {
            return;
        }
        if (fontNameMap.containsKey(name1)) {
            if (StringHelper.compare(name2, fontNameMap.get_Item(name1), true) == 0) return;
        }
        try {
            fontNameMap.addItem(name1, name2);
            final Font f1 = new Font(PdfObjectFactory.createFontFromDefinition(font));
            final Font f2 = new Font(PdfObjectFactory.createFontFromDefinition(trueFont));
            callback.addFontPair(f1, f2);
        } catch (RuntimeException ex) {
            logger.log(Level.INFO, "Exception occur", ex);
        }
    }

    @Override
    public Dictionary2<Font, Font> getFontPairs() {
        Dictionary2 result = new Dictionary2<Font, Font>();
        final Dictionary2<String, String> namePairs = new Dictionary2<String, String>();
        // First pass: id pairs, loaded as generation-0 objects from the host's document; namePairs
        // records which name pairs this pass produced.
        for (Object oid : fontIdMap.getKeys()) {
            final int fontId = TypeConverter.convert(oid, Integer.TYPE);
            final int trueFontId = fontIdMap.get_Item(fontId);
            try {
                final ContentStream lFont = callback.getDocument().getObject(fontId, 0);
                final ContentStream lTrFont = callback.getDocument().getObject(trueFontId, 0);
                FontObject font = PdfObjectFactory.createFont(lFont);
                FontObject trueFont = PdfObjectFactory.createFont(lTrFont);
                Font f1 = new Font(font);
                Font f2 = new Font(trueFont);
                result.addItem(f1, f2);
                namePairs.addItem(f1.getFontName(), f2.getFontName());
            } catch (RuntimeException ex) {
                logger.log(Level.INFO, "Exception occur", ex);
            }
        }
        // Second pass: a name pair is looked up by name unless the first pass already produced the
        // same true name for it, compared ignoring case.
        for (Object k : fontNameMap.getKeys()) {
            final String fontName = (String) k;
            if (namePairs.containsKey(fontName)) {
                if (StringHelper.compare(fontNameMap.get_Item(fontName), namePairs.get_Item(fontName), true) == 0) continue;
            }
            try {
                final Font f1 = FontRepository.findFont(fontName);
                final Font f2 = FontRepository.findFont(fontNameMap.get_Item(fontName));
                result.addItem(f1, f2);
            } catch (RuntimeException ex) {
                logger.log(Level.INFO, "Exception occur", ex);
            }

        }
        return result;
    }



    /**
     * Returns the font descriptor's name, or an empty string when there is no descriptor, which
     * makes addFontPair drop the pair.
     */
    private String nameOf(FontObject font) {
        final String name = (font.getFontDescriptor() != null ? font.getFontDescriptor().getNameObject().getValue() : StringHelper.EMPTY);
        // A '+' at index 6 marks a subset-tagged name such as ABCDEF+Name; such a name is split,
        // and only the first output of FontNameSplitter.split is returned.
        if (name.length() > 6 && name.charAt(6) == '+') {
            String[] names = new String[1];
            String[] prefixes = names;
            prefixes[0] = null;
            names = new String[1];
            String[] aliases = names;
            aliases[0] = null;
            FontNameSplitter.split(name, prefixes, aliases);
            return prefixes[0];
        }
        else return name;
    }

    /**
     * Reference fonts are compared by their escaped base name.
     */
    private String nameOfRef(FontDefinition font) {
        return PdfObjectFactory.escapeString(font.getBaseName());
    }
}
