/*
 * TagFactory creating a new SignedByteArrayTagValue for each requested tag id; no instance is
 * reused and the id is not checked here.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.graphics.tagfactories;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.factory2.TagFactory;
import com.belvovio.signature.internal.tiff.values.SignedByteArrayTagValue;

public class SignedByteArrayTagFactory implements TagFactory {
    @Override
    public TiffTag createTag(int tagId) {
        return new SignedByteArrayTagValue(tagId);
    }
}
