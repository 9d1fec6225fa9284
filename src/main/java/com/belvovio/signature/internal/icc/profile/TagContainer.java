/*
 * Pairs a private copy of a tag directory entry with the tag read for it, which stays null until
 * setTag is called.
 */
package com.belvovio.signature.internal.icc.profile;

class TagContainer {
    private IccTag tag;
    private IccTagEntry tagRecord;

    public TagContainer(IccTagEntry a) {
        tagRecord = new IccTagEntry();
        a.copyTo(tagRecord);

        tag = null;
    }

    public IccTagEntry getTagRecord() {
        return tagRecord;
    }

    public IccTag getTag() {
        return tag;
    }

    public void setTag(IccTag value) {
        tag = value;
    }
}
