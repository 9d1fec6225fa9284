/*
 * Holds one shared static collection: the child nodes of a newly built placeholder node.
 */
package com.belvovio.signature.internal.layout5;

final class NodeCollectionHolder
{
    static NodeCollection childNodes = new PlaceholderCompositeNode().getChildNodes(0, false);
}
