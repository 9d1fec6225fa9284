/*
 * Adds to NodePairHandler a visit that takes two ActionContext values and may throw.
 */
package com.belvovio.signature.internal.layout5;

interface SvgVisitor extends NodePairHandler
{
    void visit(ActionContext first, ActionContext second) throws Exception;
}
