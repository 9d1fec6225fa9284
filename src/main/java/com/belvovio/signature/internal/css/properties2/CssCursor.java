/*
 * Configures an identifier parser for the cursor property. It sets kind 90, a terminal flag and
 * the default AUTO. A static table maps seventeen keywords to shared CssValue constants; it is
 * created and filled in one static block.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.IdentifierValueParser2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssCursor extends IdentifierValueParser2 {
    private static final KeywordMap<CssValue> keywords;

    public CssCursor() {
    }

    @Override
    public String getName() {
        return "cursor";
    }

    @Override
    public int getKind() {
        return 90;
    }

    @Override
    public boolean isTerminal() {
        // CssCueAfter extends the same base class but reports false here, so this flag is set
        // separately for each property rather than inherited.
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.AUTO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    static {
        keywords = new KeywordMap<CssValue>();
        keywords.add("auto", CssConstants.CssValues.AUTO);
        keywords.add("crosshair", CssConstants.CssValues.CROSSHAIR);
        // This is the keyword string "default" mapped to the DEFAULT constant. It is distinct from
        // getDefaultValue, which returns AUTO, registered under "auto".
        keywords.add("default", CssConstants.CssValues.DEFAULT);
        keywords.add("pointer", CssConstants.CssValues.POINTER);
        keywords.add("move", CssConstants.CssValues.MOVE);
        // The eight resize keywords cover each compass direction: e, ne, nw, n, se, sw, s and w.
        // Each one maps to its own constant, so adding a direction needs both a constant and an
        // entry here.
        keywords.add("e-resize", CssConstants.CssValues.E_RESIZE);
        keywords.add("ne-resize", CssConstants.CssValues.NE_RESIZE);
        keywords.add("nw-resize", CssConstants.CssValues.NW_RESIZE);
        keywords.add("n-resize", CssConstants.CssValues.N_RESIZE);
        keywords.add("se-resize", CssConstants.CssValues.SE_RESIZE);
        keywords.add("sw-resize", CssConstants.CssValues.SW_RESIZE);
        keywords.add("s-resize", CssConstants.CssValues.S_RESIZE);
        keywords.add("w-resize", CssConstants.CssValues.W_RESIZE);
        keywords.add("text", CssConstants.CssValues.TEXT);
        keywords.add("wait", CssConstants.CssValues.WAIT);
        keywords.add("help", CssConstants.CssValues.HELP);
        keywords.add("progress", CssConstants.CssValues.PROGRESS);
    }
}
