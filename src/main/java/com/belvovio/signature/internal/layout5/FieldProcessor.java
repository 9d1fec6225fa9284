/*
 * Three operations: beginBlock and getFieldValue may throw checked exceptions, while applyNode
 * does not.
 */
package com.belvovio.signature.internal.layout5;

interface FieldProcessor
{
    void beginBlock(final int p0) throws Exception;

    FieldOutcome getFieldValue(final Field p0, final boolean p1) throws Exception;

    void applyNode(final FieldListener p0, final int p1);
}
