/*
 * Parses a "(s#T" escape into a numeric typeface id, maps it to a typeface name through
 * FontMappings and sets that name on the composer's font selection; toString rebuilds the escape
 * and passes it through applyFlag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.FontMappings;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class FontTypefaceCommand extends FormatCode {
    // Fields
    public static final String CODE = "(sT";
    public static final String TEMPLATE = "(s#T";

    public static final int MIN_ID = 0;
    public static final int MAX_ID = 65535;

    private int id;

    @Override
    public int parse(String code) {
        checkPrefix(code);
        id = Integer.parseInt(code.substring(2, code.length() - 1));
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Ids outside MIN_ID..MAX_ID are ignored, so the current typeface stays as it is.
        if (id >= MIN_ID && id <= MAX_ID) {
            String name = FontMappings.getTypefaceName(id);
            // An in-range id with no mapping still selects a face, falling back to "Courier New"
            // instead of passing null on.
            if (name == null) {
                name = "Courier New";
            }
            composer.getFontSelection().setTypeface(name, isEnabled());
        }
    }

    @Override
    public String toString() {
        return applyFlag(Prefix + TEMPLATE.replace("#", String.valueOf(id)));
    }

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public int getId() {
        return this.id;
    }

    public void setId(int value) {
        this.id = value;
    }
}
