/*
 * Creates a BlockTransform from a single int argument.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface TransformFactory {
    BlockTransform create(int integer);
}
