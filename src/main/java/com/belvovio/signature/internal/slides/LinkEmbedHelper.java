/*
 * Gives each distinct key a stable 1-based object index and remembers where the controller stored
 * its bytes. The first request for a key asks the controller for a storing location and appends
 * it. Later requests return the same index and stored location.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class LinkEmbedHelper {
    private final Dictionary<Object, Integer> indexByKey = new Dictionary<Object, Integer>();
    private final List<Integer> storedIndexes = new List<Integer>();

    public final int getObjectIndex(ILinkEmbedController linkEmbedController, Object key, byte[] bytes, String contentType, String supportedFormat, String fileExtension, int[] storeIndex) {
        int index = 0;
        Integer[] indexOut = {0};
        boolean tryGetValue = indexByKey.tryGetValue(key, indexOut);
        index = indexOut[0];
        if (tryGetValue) {
            // The index is 1-based, so it maps to list slot index - 1.
            storeIndex[0] = storedIndexes.get_Item(index - 1);
            return index;
        }

        //new entry
        storeIndex[0] = linkEmbedController.getObjectStoringLocation(storedIndexes.size() + 1, bytes, contentType, supportedFormat, fileExtension);
        storedIndexes.addItem(storeIndex[0]);
        indexByKey.set_Item(key, storedIndexes.size());
        return storedIndexes.size();
    }
}
