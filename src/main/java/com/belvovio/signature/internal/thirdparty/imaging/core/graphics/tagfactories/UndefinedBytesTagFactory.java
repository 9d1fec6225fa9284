/*
 * TagFactory producing a new UndefinedBytesTag for each requested tag id; the id goes to the
 * constructor as given.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.graphics.tagfactories;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.factory2.TagFactory;
import com.belvovio.signature.internal.tiff.values.UndefinedBytesTag;

public class UndefinedBytesTagFactory implements TagFactory {
    @Override
    public TiffTag createTag(int tagId) {
        return new UndefinedBytesTag(tagId);
    }
}
