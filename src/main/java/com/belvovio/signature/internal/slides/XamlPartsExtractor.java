/*
 * Contract for extracting named byte parts from XAML options, returned as a string-keyed
 * dictionary.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

interface XamlPartsExtractor {
    Dictionary<String, byte[]> extract(XamlOptions options);
}
