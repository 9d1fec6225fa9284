/*
 * Contract for building a tag object from a numeric tag identifier.
 */
package com.belvovio.signature.internal.tiff.factory2;

import com.belvovio.signature.internal.tiff.TiffTag;

public interface TagFactory {

    TiffTag createTag(int tag);
}
