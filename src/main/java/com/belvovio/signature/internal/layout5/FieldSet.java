/*
 * Builds a BookmarkFieldUpdater from the bookmark name in argument 0 and the result node that
 * getNode2 gives for argument 1. getBookmarkText reads argument 1 as a plain string.
 */
package com.belvovio.signature.internal.layout5;

public class FieldSet extends Field
{
    @Override
    final FieldTask buildResult()
    {
        return new BookmarkFieldUpdater(this, this.getBookmarkName(), this.getBookmarkTextNode());
    }

    public String getBookmarkName()
    {
        return this.getSwitches().nameAt(0);
    }

    public void setBookmarkName(String name) throws Exception
    {
        this.getSwitches().setValue(0, name);
    }

    public String getBookmarkText()
    {
        return this.getSwitches().nameAt(1);
    }

    public void setBookmarkText(String text) throws Exception
    {
        this.getSwitches().setValue(1, text);
    }

    /**
     * Hands the updater argument 1 as a result node rather than as text.
     */
    private FieldResult getBookmarkTextNode()
    {
        return this.getSwitches().getNode2(1);
    }

}
