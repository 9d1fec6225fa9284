/*
 * Contract for a step that takes an EmptyRenderResult and returns a transformed result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;

interface StreamTransform {

    EmptyRenderResult transform(EmptyRenderResult stream) throws Exception;
}
