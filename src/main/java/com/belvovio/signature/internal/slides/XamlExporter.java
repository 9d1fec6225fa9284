/*
 * Declares exporting a presentation into a map of string keys to byte arrays.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

interface XamlExporter
{
    Dictionary<String, byte[]> export(IPresentation pres, XamlOptions xamlOptions, InterruptionToken interruptionToken);
}
