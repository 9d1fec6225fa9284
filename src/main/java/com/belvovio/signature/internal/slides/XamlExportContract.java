/*
 * Declares an export that turns a presentation into a map from name to bytes under an interruption
 * token, and a helper joining lines into one string.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

interface XamlExportContract {
    Dictionary<String, byte[]> export(IPresentation presentation, XamlOptions options, List<String>[] names, InterruptionToken token);

    String concatLines(List<String> lines);
}
