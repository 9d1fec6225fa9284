/*
 * Common base for format descriptors. A subclass supplies its file types and a detector, accepts
 * asks that detector whether a stream matches, and resolve picks a type.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ResourceResolver;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

abstract class FormatBase implements ResourceResolver {
    public abstract ItemList2<ImageFileType> getFormats();

    /**
     * Each subclass here returns a new detector per call, so accepts carries no detector state
     * from one stream to the next.
     */
    public abstract ItemMatcher getDetector();

    @Override
    public final boolean accepts(StreamSlice stream, SignatureOptions options) {
        return getDetector().matches(stream, options);
    }

    @Override
    public ImageFileType resolve(ColorSpace2 source) {
        // Defaults to the first listed type, or Undefined when the list is empty. getFormats is
        // called twice, so most subclasses build two lists.
        return (getFormats().size() > 0) ? getFormats().get_Item(0) : ImageFileType.Undefined;
    }
}
