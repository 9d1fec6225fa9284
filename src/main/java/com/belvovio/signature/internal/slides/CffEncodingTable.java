/*
 * Declares two render overloads that turn either a shape with an array of per-shape resource
 * dictionaries, or a layout slide, into a list of strings under the given options.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

interface CffEncodingTable {
    List<String> render(final IShape shape, final XamlOptions resourceGenerator, final Dictionary<String, byte[]>[] resources);

    List<String> render(final ILayoutSlide shape, final XamlOptions resourceGenerator);
}
