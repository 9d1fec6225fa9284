package com.belvovio.signature.internal.shapes4;

/**
 * Represents a tagged value with a type identifier and data.
 */
class TaggedValue {
    int tag;
    Object value;
}
