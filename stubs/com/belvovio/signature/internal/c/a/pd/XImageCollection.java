// Stand-in for the embedded PDF engine's XImageCollection (images of a resources dictionary).
package com.belvovio.signature.internal.c.a.pd;

import java.util.Iterator;
import java.util.List;

/**
 * Images of a page's resources.
 */
public final class XImageCollection implements Iterable<XImage> {
    private final List<XImage> images;

    XImageCollection(List<XImage> images) {
        this.images = images;
    }

    @Override
    public Iterator<XImage> iterator() {
        return images.iterator();
    }
}
