/*
 * One-method contract that turns a shape context into a render result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RenderResult;

interface Renderer {
    RenderResult render(ShapeContext ctx) throws Exception;
}
