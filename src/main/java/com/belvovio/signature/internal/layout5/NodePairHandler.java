/*
 * Callback that applies one operation to a pair of nodes.
 */
package com.belvovio.signature.internal.layout5;

interface NodePairHandler
{
    void apply(final Node p0, final Node p1);
}
