/*
 * Holds a mutable pair: a DigestAlgorithm reference and an int index.
 */
package com.belvovio.signature.internal.shapes4;

class ObjectRef {
    DigestAlgorithm target;
    int index;
}
