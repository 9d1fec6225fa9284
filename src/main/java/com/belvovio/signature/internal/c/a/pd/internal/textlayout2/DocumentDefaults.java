/*
 * Builds one shared table of fallback values for paragraph formatting, keyed by the
 * ParagraphPropertyId constants. TextFormat wraps this shared instance as the parent of each new
 * format's table. Each value's boxed type matches the cast in the TextFormat getter for its key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.values.ReferenceTable;

public class DocumentDefaults extends ReferenceTable {
    /**
     * Created when the class is first loaded, and getDefaults always returns this object. The
     * public constructor can still build separate tables.
     */
    private static DocumentDefaults instance = new DocumentDefaults();

    public DocumentDefaults() {
        this.put(ParagraphPropertyId.ALIGNMENT, 1);
        this.put(ParagraphPropertyId.DEFAULT_TAB_SIZE, 914400);
        this.put(ParagraphPropertyId.IS_EAST_ASIAN_LINE_BREAK_ALLOWED, true);
        this.put(ParagraphPropertyId.FONT_ALIGNMENT, 3);
        this.put(ParagraphPropertyId.IS_HANGING_PUNCTUATION_ALLOWED, false);
        this.put(ParagraphPropertyId.TEXT_INDENTATION, 0);
        this.put(ParagraphPropertyId.IS_LATIN_LINE_BREAK_ALLOWED, false);
        this.put(ParagraphPropertyId.LEFT_MARGIN, 0);
        this.put(ParagraphPropertyId.RIGHT_MARGIN, 0);
        this.put(ParagraphPropertyId.RIGHT_TO_LEFT_FLOW_DIRECTION, false);
        // Key 10, DEFAULT_RUN_PROPERTIES, gets no entry. The three spacing keys hold provider
        // objects created once for this table.
        this.put(ParagraphPropertyId.LINE_SPACING, new LineHeightSpacing());
        this.put(ParagraphPropertyId.SPACE_AFTER, new LengthSpacing());
        this.put(ParagraphPropertyId.SPACE_BEFORE, new LengthSpacing());
    }

    public static DocumentDefaults getDefaults() {
        return instance;
    }
}
