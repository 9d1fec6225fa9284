/*
 * TagFactory returning a new SignedShortArrayTag for each given tag id; nothing is cached and the
 * id is not validated here.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.graphics.tagfactories;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.factory2.TagFactory;
import com.belvovio.signature.internal.tiff.values.SignedShortArrayTag;

public class SignedShortArrayTagFactory implements TagFactory {
    @Override
    public TiffTag createTag(int tagId) {
        return new SignedShortArrayTag(tagId);
    }
}
