/*
 * Carries the flags a merge applies: whether names are case sensitive, whether an empty paragraph
 * is removed, and whether an empty table header is removed. Case sensitivity comes from a
 * MergeLoadOptions, and the two removal flags get fixed defaults at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.PropertyName;

class MergeOptions {
    private boolean namesCaseSensitive;
    @PropertyName("NamesAreCaseSensitive")
    public final boolean getNamesCaseSensitive() {
        return namesCaseSensitive;
    }
    @PropertyName("NamesAreCaseSensitive")
    public final void setNamesCaseSensitive( boolean value) {
        namesCaseSensitive = value;
    }

    private boolean removeParagraphIfEmpty;
    @PropertyName("RemoveParagraphIfEmpty")
    public final boolean getRemoveParagraphIfEmpty() {
        return removeParagraphIfEmpty;
    }
    @PropertyName("RemoveParagraphIfEmpty")
    public final void setRemoveParagraphIfEmpty( boolean value) {
        removeParagraphIfEmpty = value;
    }

    private boolean removeTableHeaderIfEmpty;
    @PropertyName("RemoveTableHeaderIfEmpty")
    public final boolean getRemoveTableHeaderIfEmpty() {
        return removeTableHeaderIfEmpty;
    }
    @PropertyName("RemoveTableHeaderIfEmpty")
    public final void setRemoveTableHeaderIfEmpty( boolean value) {
        removeTableHeaderIfEmpty = value;
    }

    /**
     * Defaults: empty paragraphs are kept (false) and empty table headers are removed (true).
     */
    public MergeOptions( com.belvovio.signature.internal.c.a.pd.internal.templating.MergeLoadOptions textOptions) {
        this.setNamesCaseSensitive(textOptions.isNamesCaseSensitive());
        this.setRemoveParagraphIfEmpty(false);
        this.setRemoveTableHeaderIfEmpty(true);
    }

    /**
     * Refreshes only case sensitivity and leaves both removal flags as they are. It returns this
     * so calls can be chained.
     */
    public final MergeOptions copyFrom( com.belvovio.signature.internal.c.a.pd.internal.templating.MergeLoadOptions textOptions)
    {
        this.setNamesCaseSensitive(textOptions.isNamesCaseSensitive());
        return this;
    }
}
