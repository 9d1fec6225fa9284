/*
 * Abstract base whose subclasses implement process for a node; the constructor ignores its factory
 * argument.
 */
package com.belvovio.signature.internal.layout5;

abstract class NodeProcessor
{
    NodeProcessor(ListNumberingBase factory)
    {
    }

    abstract void process(NodeBase node) throws Exception;
}
