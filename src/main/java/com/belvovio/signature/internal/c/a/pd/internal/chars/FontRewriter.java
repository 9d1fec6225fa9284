/*
 * Records which fonts share CMap, descendant-font and font-descriptor objects, then gives the
 * extra sharers their own duplicated copies. trackFontUsage and trackFontRef fill three id-keyed
 * multimaps: fontUsage from CMap id to parent font ids, compositeRefs from parent font id to
 * descendant references, and fontLinks from descendant id to collector font ids. The resolve
 * methods walk these lists, keep the first entry of each, and rebuild the fonts behind the other
 * entries. Those fonts are looked up by object id in fontRefs. Each copy is made with the
 * document's default copier and registered under the document's object table key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.context.DocumentContext;
import com.belvovio.signature.internal.c.a.pd.internal.context.FontEntry;
import com.belvovio.signature.internal.c.a.pd.internal.fontdescriptors.FontDescriptorFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.CidFont;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.HashDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.objects.CMapEntry;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDocumentFile;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.TypeOperators;

public class FontRewriter {
    /**
     * CMap object id mapped to the object ids of the parent fonts that use that CMap. Each list
     * holds an id at most once.
     */
    private IndexedDictionary<Integer, GenericList<Integer>> fontUsage = new IndexedDictionary<Integer, GenericList<Integer>>();
    /**
     * Parent font id mapped to its descendant references. A UsageRef wraps a CID descendant's id,
     * and a ShapeContext wraps a simple font's own id. resolveDescendant tells the two apart by
     * type.
     */
    private IndexedDictionary<Integer, GenericList<Os22xHeader>> compositeRefs = new IndexedDictionary<Integer, GenericList<Os22xHeader>>();
    /**
     * Descendant font id mapped to the collector font ids that reach it. resolveFont reads these
     * ids back from fontRefs as Type0 fonts.
     */
    private IndexedDictionary<Integer, GenericList<Integer>> fontLinks = new IndexedDictionary<Integer, GenericList<Integer>>();
    public final HashDictionary<Integer, Integer> idMap = new HashDictionary<Integer, Integer>();
    private final DocumentContext context;
    /**
     * Object id mapped to FontEntry. Every rebuild reads the font to change from getContext() of
     * an entry found here.
     */
    private HashDictionary<Integer, FontEntry> fontRefs;

    public FontRewriter(DocumentContext context, HashDictionary<Integer, FontEntry> argFontRefs) {
        this.context = context;
        fontRefs = argFontRefs;
    }

    public final void trackFontUsage(CidFont cidFont, FontDictionary unmanagedFont, CMapEntry cmap, FontEntry collector) {
        // Fonts without a CMap are not recorded at all, so they take no part in any later
        // resolution.
        if (cmap.getCMap() == null) {
            return;
        }
        int uId = cmap.getCMap().getObjectId();
        int idFont0 = cidFont.getParent().getObjectId();
        int idFontX = cidFont.getObjectId();

        // Adds the parent Type0 font id under the CMap id, creating the list on first use and
        // skipping an id that is already there.
        if (!fontUsage.containsKey(uId)) {
            GenericList<Integer> usages = new GenericList<Integer>();
            usages.addItem(idFont0);
            fontUsage.addItem(uId, usages);
        } else {
            GenericList<Integer> usages = fontUsage.get_Item(uId);
            if (!usages.containsItem(idFont0)) {
                usages.addItem(idFont0);
            }
        }

        // Also records the parent-to-descendant and descendant-to-collector links, which
        // resolveDescendant and resolveFont later consume.
        trackDescendantUsage(idFont0, idFontX, collector.getContext().getObjectId());
    }

    /**
     * Same CMap bookkeeping as trackFontUsage, but for a simple font. No fontLinks entry is made,
     * and the font's own id is stored as a ShapeContext, so resolution rebuilds only its
     * descriptor.
     */
    public final void trackFontRef(SimpleFont unmanagedFont, FontDictionary font, CMapEntry cmap1, FontEntry collector) {
        if (cmap1.getCMap() == null) {
            return;
        }
        int uId = cmap1.getCMap().getObjectId();
        int fontId = unmanagedFont.getParent().getObjectId();
        int fontXId = unmanagedFont.getObjectId();

        if (!fontUsage.containsKey(uId)) {
            GenericList<Integer> usages = new GenericList<Integer>();
            usages.addItem(fontId);
            fontUsage.addItem(uId, usages);
        } else {
            GenericList<Integer> usages = fontUsage.get_Item(uId);
            if (!usages.containsItem(fontId)) {
                usages.addItem(fontId);
            }
        }

        addDescendantLink(fontId, fontXId);
    }

    public final void trackDescendantUsage(int fontId, int fontXId, int descFontXId) {
        // Stores the descendant id as a UsageRef under the parent id, then links that descendant
        // to the collector's object id in fontLinks.
        if (!compositeRefs.containsKey(fontId)) {
            GenericList<Os22xHeader> compositeRefList = new GenericList<Os22xHeader>();
            compositeRefList.addItem(new UsageRef(fontXId));
            compositeRefs.addItem(fontId, compositeRefList);
        } else {
            GenericList<Os22xHeader> compositeRefList = compositeRefs.get_Item(fontId);
            UsageRef usageRef = new UsageRef(fontXId);
            if (!compositeRefList.containsItem(usageRef)) {
                compositeRefList.addItem(usageRef);
            }
        }

        addFontLink(fontXId, descFontXId);
    }

    /**
     * Adds trgValue to the list for srcKey, creating the list on first use. A value already
     * present is not added again, so a repeated call leaves the map unchanged.
     */
    public final void addFontLink(int srcKey, int trgValue) {
        if (!fontLinks.containsKey(srcKey)) {
            GenericList<Integer> links = new GenericList<Integer>();
            links.addItem(trgValue);
            fontLinks.addItem(srcKey, links);
        } else {
            GenericList<Integer> links = fontLinks.get_Item(srcKey);
            if (!links.containsItem(trgValue)) {
                links.addItem(trgValue);
            }
        }
    }

    /**
     * Stores a ShapeContext, the marker that resolveDescendant treats as a simple font.
     */
    private void addDescendantLink(int srcKey, int trgValue) {
        if (!compositeRefs.containsKey(srcKey)) {
            GenericList<Os22xHeader> links = new GenericList<Os22xHeader>();
            links.addItem(new ShapeContext(trgValue));
            compositeRefs.addItem(srcKey, links);
        } else {
            GenericList<Os22xHeader> links = compositeRefs.get_Item(srcKey);
            ShapeContext shapeContext = new ShapeContext(trgValue);
            if (!links.containsItem(shapeContext)) {
                links.addItem(shapeContext);
            }
        }
    }

    // Keeps the first linked descendant and gives every other Type0 font its own copy
    private int resolveFont(int fontId0) {
        // Worked example: with fontLinks[7] = [21, 22, 23], k is 3. The loop rebuilds the Type0
        // fonts of entries 23 and then 22, working from the back, and 21 is returned. With a
        // single entry, nothing is copied.
        GenericList<Integer> linker = fontLinks.get_Item(fontId0);
        int k = linker.size();

        if (k == 1) {
            return linker.get_Item(0);
        }

        for (int i = k - 1; i > 0; i--) {
            rebuildCidFont(TypeOperators.castAs((fontRefs.get_Item(linker.get_Item(i))).getContext(), Type0Font.class));
        }

        // The list is trimmed from index 1, so the rebuilt fonts are no longer listed against this
        // descendant and item 0 is the id returned.
        linker.removeRange(1, k - 1);

        return linker.get_Item(0);
    }

    public final void resolveAllFonts() {
        // Visits every descendant key recorded through trackDescendantUsage or addFontLink.
        for (Object k : fontLinks.getKeys()) {
            int k0 = TypeOperators.unbox(k, int.class);
            resolveFont(k0);
        }
    }

    private int resolveDescendant(int fontId) {
        // As with resolveFont, the first reference is kept as is, and every later one is detached
        // from the shared objects before the list is trimmed from index 1.
        GenericList<Os22xHeader> refsList = compositeRefs.get_Item(fontId);
        int k = refsList.size();

        if (k == 1) {
            return resolveRef(refsList.get_Item(0));
        }

        for (int i = k - 1; i > 0; i--) {
            Os22xHeader ref = refsList.get_Item(i);
            // For a CID reference, the collector kept by resolveFont has its descendant's
            // descriptor re-created. For a simple-font reference, the font in fontRefs under its
            // own id has its descriptor re-created.
            if (TypeOperators.isInstance(ref, UsageRef.class)) {
                int ref1 = resolveFont(ref.getFontId());
                refreshFontDescriptor(TypeOperators.castAs((fontRefs.get_Item(ref1)).getContext(), Type0Font.class));
            } else {
                rebuildSimpleFont(TypeOperators.castAs((fontRefs.get_Item(ref.getFontId())).getContext(), SimpleFont.class));
            }
        }

        refsList.removeRange(1, k - 1);

        return resolveRef(refsList.get_Item(0));
    }

    /**
     * A UsageRef is turned into the surviving collector id through resolveFont. A ShapeContext
     * already carries the final font id.
     */
    private int resolveRef(Os22xHeader ref) {
        if (TypeOperators.isInstance(ref, UsageRef.class)) {
            return resolveFont(ref.getFontId());
        } else {
            return ref.getFontId();
        }
    }

    public final void resolveAllDescendants() {
        for (Object k : compositeRefs.getKeys()) {
            int k0 = TypeOperators.unbox(k, int.class);
            resolveDescendant(k0);
        }
    }

    public final void resolveAllRefs() {
        // Each parent font id found under any CMap is resolved in turn. A parent that appears
        // under several CMaps is resolved once for each of them.
        for (Object k : fontUsage.getKeys()) {
            int k0 = TypeOperators.unbox(k, int.class);
            GenericList<Integer> refs = fontUsage.get_Item(k0);
            for (Object r : refs) {
                int k1 = TypeOperators.unbox(r, int.class);
                resolveDescendant(k1);
            }
        }
    }

    private void rebuildCidFont(Type0Font font0) {
        // Copies the first entry of DescendantFonts and then that copy's FontDescriptor, so the
        // rebuilt font no longer points at the objects other fonts use.
        PdfDictionary descendant = context.getDocument().getDefaultCopier().duplicate(font0.toDictionary().getEntry("DescendantFonts").toArray().getElement(0).toDictionary()).toDictionary();
        PdfDictionary fdict = context.getDocument().getDefaultCopier().duplicate(descendant.getEntry("FontDescriptor").toDictionary()).toDictionary();
        // Builds a descriptor from the copied dictionary, wrapped as an indirect object in the
        // document's object table. A null result leaves the new CidFont without an assigned
        // descriptor.
        FontDescriptor glyphMap = FontDescriptorFactory.createFontDescriptor(font0, new IndirectObject(TypeOperators.castAs(context.getDocument().getEngineDoc().getPdfDocument(), PdfDocumentFile.class), context.getDocument().getEngineDoc().getPdfDocument().getObjectTable().getKey(), 0, fdict));
        CidFont newFontX = new CidFont(new IndirectObject(TypeOperators.castAs(context.getDocument().getEngineDoc().getPdfDocument(), PdfDocumentFile.class), context.getDocument().getEngineDoc().getPdfDocument().getObjectTable().getKey(), 0, descendant));

        if (glyphMap != null) {
            newFontX.assignFontDescriptor(glyphMap);
        }

        // The copy is attached in both places the parent keeps it: the DescendantFonts array entry
        // and the parent's descendant field, so dictionary and object agree.
        newFontX.setParentFont(font0);
        font0.toDictionary().getEntry("DescendantFonts").toArray().setElement(0, newFontX);
        font0.setDescendantFont(newFontX);
    }

    private void refreshFontDescriptor(Type0Font font0) {
        // Only the descriptor is duplicated here. The descendant font object itself stays the one
        // already attached to font0.
        PdfDictionary fdict = context.getDocument().getDefaultCopier().duplicate(font0.getDescendantFont().toDictionary().getEntry("FontDescriptor").toDictionary()).toDictionary();
        FontDescriptor glyphMap = FontDescriptorFactory.createFontDescriptor(font0, new IndirectObject(TypeOperators.castAs(context.getDocument().getEngineDoc().getPdfDocument(), PdfDocumentFile.class), context.getDocument().getEngineDoc().getPdfDocument().getObjectTable().getKey(), 0, fdict));

        if (glyphMap != null) {
            TypeOperators.castAs(font0.getDescendantFont(), CidFont.class).assignFontDescriptor(glyphMap);
        }
    }

    private void rebuildSimpleFont(SimpleFont font0) {
        // For a simple font, the FontDescriptor entry of the font's own dictionary is copied, and
        // the new descriptor is assigned only when the factory returns one.
        PdfDictionary fdict = context.getDocument().getDefaultCopier().duplicate(font0.toDictionary().getEntry("FontDescriptor").toDictionary()).toDictionary();
        FontDescriptor glyphMap = FontDescriptorFactory.createFontDescriptor(font0, new IndirectObject(TypeOperators.castAs(context.getDocument().getEngineDoc().getPdfDocument(), PdfDocumentFile.class), context.getDocument().getEngineDoc().getPdfDocument().getObjectTable().getKey(), 0, fdict));

        if (glyphMap != null) {
            font0.assignFontDescriptor(glyphMap);
        }
    }
}
