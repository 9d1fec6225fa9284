/*
 * Callbacks run on entering and leaving a comment node, given the graphics state manager.
 */
package com.belvovio.signature.internal.layout5;

interface NodeHandler
{
    public void enter(CommentNode2 comment, GraphicsStateManager manager) throws Exception;

    public void leave(CommentNode2 comment, GraphicsStateManager manager) throws Exception;
}
