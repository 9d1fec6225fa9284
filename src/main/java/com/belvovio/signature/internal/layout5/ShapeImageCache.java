/*
 * Makes equal image byte arrays under three shape attributes share one array. imageCache maps a
 * content key to the array kept for that content, and processedImages records the arrays already
 * kept. Both persist across process calls, so deduplication spans every shape passed to the same
 * instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CacheKey;
import com.belvovio.signature.internal.document.layout.internal.FilterOptions;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class ShapeImageCache {
    private StringSet<byte[]> processedImages = new StringSet<byte[]>();
    private FilterOptions<byte[]> imageCache = new FilterOptions<byte[]>();

    final void process(ShapeBase shape) {
        dedupeImage(shape, 4102);
        dedupeImage(shape, 4110);
        dedupeImage(shape, 4111);
    }

    // Replaces the image with an equal one seen before, so equal images share one array.
    private void dedupeImage(ShapeBase shape, int attr) {
        byte[] img;
        if ((img = (byte[]) shape.getShapeAttrs().getAttr(attr)) == null)
            return;

        // A recorded array skips key creation. Otherwise a cache hit swaps in the kept array, and
        // a miss makes this array the kept one for its key.
        if (!processedImages.contains(img)) {
            CacheKey key = ObjectUtil.createKey(img);
            byte[] cached;
            if ((cached = imageCache.get(key)) != null) {
                shape.getShapeAttrs().setAttr(attr, cached);
            } else {
                processedImages.add(img);
                imageCache.put(key, img);
            }
        }

    }
}
