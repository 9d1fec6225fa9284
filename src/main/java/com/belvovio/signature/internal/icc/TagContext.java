/*
 * Pairs a copy of a tag signature with that tag's data, which stays null until setTagData is
 * called.
 */
package com.belvovio.signature.internal.icc;

import com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.TagType;

//
//            Context holding a tag and its data.
//
class TagContext {
    private TagSignature tag;
    private TagType tagData;

    public TagContext(TagSignature tag) {
        // Copying keeps later changes to the caller's signature out of this context.
        this.tag = new TagSignature();
        tag.copyTo(this.tag);
        this.tagData = null;
    }

    public TagSignature getTag() {
        return this.tag;
    }

    public TagType getTagData() {
        return this.tagData;
    }

    public void setTagData(TagType value) {
        this.tagData = value;
    }
}
