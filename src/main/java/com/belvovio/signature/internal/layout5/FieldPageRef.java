package com.belvovio.signature.internal.layout5;

/**
 * Represents the {@code PAGEREF} field. This field evaluates to the page number of
 * the given bookmark.
 */
public class FieldPageRef extends Field implements zzvD {
    /**
     * Switch table. Index 0 is \h and index 1 is \p; getSwitchType depends on this order.
     */
    private static final com.belvovio.signature.internal.c.a.w.internal.zzWAp zzYAA = new com.belvovio.signature.internal.c.a.w.internal.zzWAp("\\h", "\\p");
    // Cached bookmark start node.
    private Node zzWZ9;

    /**
     * Checks run in order. A missing name gives an error. An unresolved value gives an error only
     * when the bookmark cannot be found; otherwise the result is null.
     */
    @Override
    final zzYkr zzZt1() throws Exception {
        if (!com.belvovio.signature.internal.c.a.w.internal.zzZ08.zzYWI(this.getBookmarkName()))
            return new zzWkF(this, "Error! No bookmark name given.");

        zzYYJ boundValue = zz2y().zzX4I().zzXfA(this);
        if (boundValue == null) {
            // Null result when the bookmark exists but no value is bound to it.
            return zzZPt() == null ? new zzWkF(this, "Error! Bookmark not defined.") : null;
        }

        // With \p, relative text replaces the page number, unless a general format or a \# picture
        // switch needs the number itself.
        if (this.getInsertRelativePosition()) {
            boolean valRequired = (this.getFormat().getGeneralFormats()).zzZV2() != 0 || zzXet().zzXrH("\\#");
            if (!valRequired)
                return new zzXP5(this, this.zzX54((zzWAy) boundValue));
        }

        return new zzXP5(this, boundValue);
    }

    private String zzX54(zzWAy resVal) throws Exception {
        // The value is truncated to int before it is compared with the current page.
        int resPage = (int) resVal.zzWaw();
        // When zzYsG is true, the result is always "on page N" and is never above or below.
        if (this.zzYsG())
            return zzXjG(resPage);

        zzYVM curPage = getStart().zzWzc().zzZ2g().zzZFw(this.getStart());
        // A bookmark on another page gives "on page N". Only a bookmark on the same page gives
        // "above" or "below".
        if (zzYVM.zzXgB(curPage) != resPage)
            return zzXjG(resPage);

        // The order of the bookmark start and the field start decides between "above" and "below".
        return Node.zzZwF(this.zzZPt(), this.getStart()) ? "above" : "below";
    }

    private static String zzXjG(int page) {
        // For example, page 3 gives "on page 3".
        return com.belvovio.signature.internal.c.a.w.internal.zz0D.zzY5k("on page {0}", page);
    }

    @Override
    final Section zzYFb() throws Exception {
        // Ancestor of type 2 of the bookmark start; null when the bookmark cannot be resolved.
        return (Section) ((this.zzZPt() != null) ? this.zzZPt().getAncestor(2) : null);
    }

    final Node zzZPt() throws Exception {
        // The cache is looked up again when it is empty or when the cached node has no parent,
        // i.e. has been detached.
        if ((this.zzWZ9 == null) || (this.zzWZ9.getParentNode() == null)) {
            if (!com.belvovio.signature.internal.c.a.w.internal.zzZ08.zzYWI(this.getBookmarkName()))
                return null;

            Bookmark bookmark = zz9w.zzXAt(this, this.getBookmarkName());
            if (bookmark == null)
                return null;

            // Only the bookmark start is cached; the bookmark end is not kept.
            this.zzWZ9 = bookmark.getBookmarkStart();
        }

        return this.zzWZ9;
    }

    /**
     * Sets the cache directly. zzZPt keeps this node for as long as it has a parent.
     */
    final void zzWGm(Node value) {
        this.zzWZ9 = value;
    }

    /**
     * Gets a bookmark name that identifies the item to be referenced.
     *
     * @return Bookmark name.
     */

    public String getBookmarkName() {
        // The bookmark name is argument 0 of the field code.
        return zzXet().zzYia(0);
    }

    /**
     * Sets a bookmark name that identifies the item to be referenced.
     *
     * @param value Bookmark name.
     */

    public void setBookmarkName(String value) throws Exception {
        zzXet().zzYUT(0, value);
    }

    /**
     * Gets a value indicating whether create link to bookmark.
     *
     * @return Insert hyperlink flag.
     */

    public boolean getInsertHyperlink() {
        return zzXet().zzXrH("\\h");
    }

    /**
     * Sets a value indicating whether create link to bookmark.
     *
     * @param value Insert hyperlink flag.
     */

    public void setInsertHyperlink(boolean value) throws Exception {
        zzXet().zzZ0("\\h", value);
    }

    /**
     * Gets a value indicating whether the page number should be inserted as a
     * positional reference.
     *
     * @return Insert relative position flag.
     */

    public boolean getInsertRelativePosition() {
        return zzXet().zzXrH("\\p");
    }

    /**
     * Sets a value indicating whether the page number should be inserted as a
     * positional reference.
     *
     * @param value Insert relative position flag.
     */

    public void setInsertRelativePosition(boolean value) throws Exception {
        zzXet().zzZ0("\\p", value);
    }

    /**
     * Gets switch type using which it should be parsed.
     *
     * @param name Switch name.
     * @return Switch type for given switch name.
     */

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String name) {
        // \h and \p are both type 1; every other name, unknown ones included, is type 0.
        switch (zzYAA.zzWz7(name)) {
            case 0:
            case 1:
                return 1;

            default:
                return 0;
        }
    }
}
