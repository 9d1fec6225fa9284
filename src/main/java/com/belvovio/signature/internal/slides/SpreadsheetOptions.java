package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

import java.util.Locale;

/**
 * Settings which influences on work with workbook of embedded Excel document.
 */
public class SpreadsheetOptions implements ISpreadsheetOptions {
    /**
     * Off unless it is set through setRecoverWorkbookFromChartCache.
     */
    private boolean recoverWorkbook = false;
    /**
     * Defaults to en-US. The field is private and is assigned only here and in setCulture, which
     * rejects null, so it is never null.
     */
    private com.belvovio.signature.internal.c.a.s.internal.gc.ql culture = new com.belvovio.signature.internal.c.a.s.internal.gc.ql("en-US");

    /**
     * The Locale is rebuilt from the stored culture on every call, so it always follows the latest
     * setter.
     */
    @Override
    public final Locale getPreferredCulture() {
        return com.belvovio.signature.internal.c.a.s.internal.gc.ql.l0(getCulture());
    }

    com.belvovio.signature.internal.c.a.s.internal.gc.ql getCulture() {
        return culture;
    }

    @Override
    public final void setPreferredCulture(java.util.Locale value) {
        setCulture(com.belvovio.signature.internal.c.a.s.internal.gc.ql.l0(value));
    }

    /**
     * Null is rejected before the assignment, so the previous culture stays in place.
     */
    void setCulture(com.belvovio.signature.internal.c.a.s.internal.gc.ql value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        culture = value;
    }

    /**
     * Represents whether charts will be extracted only from their cache if their related Excel object description is broken.
     */
    @Override
    public final boolean getRecoverWorkbookFromChartCache() {
        return recoverWorkbook;
    }

    @Override
    public final void setRecoverWorkbookFromChartCache(boolean value) {
        recoverWorkbook = value;
    }
}
