/*
 * Declares three hooks: apply to content within a page limit, resolve a color from the page color,
 * and report a depth.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.layout5.internal.ContentSource;

interface StyleCallback {
    void apply(ContentSource content, int maxPages, ContentNavigator navigator);

    Color2 resolve(Color2 pageColor, ContentNavigator navigator);

    int getDepth();
}
