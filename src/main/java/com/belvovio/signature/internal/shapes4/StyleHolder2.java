package com.belvovio.signature.internal.shapes4;

/**
 * Groups a stroke style reference with a fill parse state, both created per instance.
 */
class StyleHolder2 {
    ObjectRef strokeStyle = new ObjectRef();
    ParseState fillStyle = new ParseState();
}
