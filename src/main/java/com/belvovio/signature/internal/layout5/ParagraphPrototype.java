/*
 * Builder whose getContainer returns a new ParagraphPrototype on every call.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphPrototype extends ShapeNodeBuilder
{
    @Override
    final LayoutNode2 getContainer()
    {
        return new ParagraphPrototype();
    }
}
