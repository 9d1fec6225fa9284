/*
 * Callbacks that HandlerAdapter forwards SvgTransformer calls to: resolving resource data,
 * adjusting per-resource state, and encoding bytes.
 */
package com.belvovio.signature.internal.svgimage;

import com.belvovio.signature.internal.shared.lib.core.options.imaging.ImageFormat2;

public interface ResourceHandler {

    String resolve(byte[] data, ImageFormat2 fileExtension, String docName, boolean[] isProcessed);

    void configure(ConversionState state);

    String encode(byte[] data, String key);

}
