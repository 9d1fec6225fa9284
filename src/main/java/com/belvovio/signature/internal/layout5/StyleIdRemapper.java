/*
 * Renumbers styles with IDs above 14 into a dense sequence starting at 15 and leaves IDs 0 to 14
 * unchanged. It rewrites style references in run, paragraph, row and section properties, in list
 * definitions and in the style table. The map and the counter are per-run state, so a new instance
 * is created per document. The map is built before any reference is rewritten. Document properties
 * are updated first, then lists, and finally the styles themselves.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;

/**
 * Remaps custom style IDs so that they start right after the builtin styles range.
 */
final class StyleIdRemapper
        extends DocumentStyleVisitor {
    private CharMap styleIdMap;
    private int nextStyleId;
    private DocumentBase document;

    private StyleIdRemapper() {
        styleIdMap = new CharMap();
        // New IDs are handed out from 15 upward. After mapping, this points one past the last
        // assigned ID.
        this.nextStyleId = 15;
    }

    static void remapStyleIds(DocumentBase document)
            throws Exception {
        (new StyleIdRemapper()).process(document);
    }

    @Override
    protected final void applyDocumentStyles(AttrSet props) {
        if (props.contains(50))
            props.setStyleIndex(this.remapId(props.getStyleIndex()));
    }

    @Override
    protected final void applyParagraphStyle(ParagraphFormatAttrs props) {
        if (props.contains(1000))
            props.setStyleIndex(this.remapId(props.getStyleIndex()));
    }

    @Override
    protected final void applyRowStyle(RowFormatAttrs props) {
        if (props.contains(4005))
            props.setStyleIndex(this.remapId(props.getStyleIndex()));
    }

    @Override
    protected final void applySectionStyle(SectionFormat props) {
        // Both section indexes are remapped without the presence check used for the other property
        // kinds.
        props.styleIndex = this.remapId(props.styleIndex);
        props.secondaryStyleIndex = this.remapId(props.secondaryStyleIndex);
    }

    private void process(DocumentBase document)
            throws Exception {
        this.document = document;
        buildStyleIdMap();
        this.processDocument(document);
        this.remapLists();
        this.remapStyles();
    }

    private void buildStyleIdMap() {
        // The array is indexed by style ID, so the next loop assigns new IDs in ascending order of
        // old ID. For example, IDs 3, 20 and 17 give 17→15 and 20→16, and 3 is kept.
        Style[] styles = new Style[document.getStyles().zzY0O() + 1];
        for (Style style :
                document.getStyles()) {
            styles[style.zzZZn()] = style;
        }

        for (Style style : styles) {
            if (style != null)
                if (style.zzZZn() > 14) {
                    styleIdMap.set(style.zzZZn(), nextStyleId);
                    nextStyleId++;
                }
        }
    }

    private void remapStyles() {
        for (Style style : document.getStyles()) {
            int linkedStyleIndex = remapId(style.zzWGe());
            int baseStyleIndex = remapId(style.zzYlG());
            // A next-style reference whose style cannot be found becomes 12287 instead of being
            // remapped.
            int NextStyleIndex =
                    document.getStyles().zzAt(style.zzYS7(), false) != null ?
                            remapId(style.zzYS7()) :
                            12287;
            // Only styles above 14 get a new ID of their own. Linked, base and next references are
            // updated for all styles.
            if (style.zzZZn() > 14) {
                int remapId = remapId(style.zzZZn());
                style.zzvB(remapId, false);
            }
            style.zzWho(linkedStyleIndex);
            style.zz8(baseStyleIndex);
            style.zzZKR(NextStyleIndex);
        }

        document.getStyles().zzYib();
    }

    private void remapLists() {
        for (ListDefinition listDefinition : document.getLists().zzYMt()) {
            listDefinition.setStyleIndex(remapId(listDefinition.getStyleIndex()));
            for (ListLevel listLevel : listDefinition.getLevels()) {
                listLevel.zzZ0Z(
                        document.getStyles().zzAt(listLevel.zzYNP(), false) != null ?
                                remapId(listLevel.zzYNP()) :
                                12287);
            }
        }
    }

    private int remapId(int id) {
        if (id <= 14)
            return id;
        int result = styleIdMap.get(id);
        // A negative result means no mapping. Such IDs are moved past the assigned range: with
        // nextStyleId at 17, an unmapped 16 becomes 17, while 40 stays 40.
        if (result < 0)
            result = id < nextStyleId ? nextStyleId : id;
        return result;
    }
}
