/*
 * Walks nested node ranges depth first using a stack of RunCursor frames. The root frame stays at
 * the bottom and pushed frames cover subranges. moveNext pops finished frames until one of them
 * advances or only the root remains.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

/**
 * Stack-based recursive text node iterator.
 * Pushes RunCursor frames for nested node ranges.
 */
final class NodeStack
{
	private Stack2<RunCursor> frames;

    NodeStack(NodeRange3 root)
    {
        frames = new Stack2<RunCursor>();
        frames.push(new RunCursor(root));
    }

    final void reset()
    {
        // Pops everything down to the root frame and rewinds it, so the next walk starts from the
        // beginning.
        while (frames.size() > 1)
            frames.pop();
        currentFrame().reset();
    }

    final boolean moveNext(boolean allowChildren)
    {
        boolean moved2 = currentFrame().moveNext(allowChildren);
        while (!moved2 && frames.size() > 1)
        {
            frames.pop();
            moved2 = currentFrame().moveNext(allowChildren);
        }
        return moved2;
    }

    final void pushAllReversed(ArrayList<Node> nodes)
    {
        // Pushing in reverse leaves the first node's frame on top, so it is visited first; each
        // frame spans exactly one node.
        for (int i = nodes.size() - 1; i >= 0; i--)
            push(nodes.get(i), nodes.get(i));
    }

    final void push(Node start, Node end)
    {
        NodeRange3 range = new NodeRange3(start, end);
        frames.push(new RunCursor(range));
    }

    final NodeCursor getCurrentPosition()
    {
        return currentFrame().getCurrent();
    }

    private RunCursor currentFrame()
    {
        return frames.peek();
    }
}
