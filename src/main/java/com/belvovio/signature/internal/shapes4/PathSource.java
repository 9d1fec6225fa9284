/*
 * Supplies an EvalContext through getPath and can be reset.
 */
package com.belvovio.signature.internal.shapes4;

interface PathSource {
    EvalContext getPath();

    void reset();
}
