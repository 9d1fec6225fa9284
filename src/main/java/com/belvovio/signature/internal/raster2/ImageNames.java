/*
 * Builds names by appending the fixed ".image" suffix, so "page1" becomes "page1.image".
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.StringHelper;

class ImageNames {
    public static final String IMAGE_EXTENSION = ".image";

    public final String withImageExtension(String name) {
        return StringHelper.concat(new String[]{name, IMAGE_EXTENSION});
    }
}
