/*
 * Walks a node tree to find the start and end markers of one comment range, chosen by id, and
 * reports whether that range exists. hasCommentRange stores the id and lets the node accept this
 * visitor, and the two visit methods record each matching marker. A second marker of the same kind
 * with that id throws, and so does a start without an end or an end without a start. getStart and
 * getEnd return the markers found.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class CommentRangeVisitor extends DocumentVisitor
{
    private CommentRangeStart start;
    private CommentRangeEnd end;

    final boolean hasCommentRange(Node node, int commentId) throws Exception
    {
        id = commentId;
        node.accept(this);
        // True when exactly one marker was found; when neither was found the method returns false.
        if ((start != null) != (end != null))
        {
            throw new IllegalStateException(StringUtil.format("Wrong comment range (ID = {0}).", commentId));
        }

        if (start != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public final int visitCommentRangeStart(CommentRangeStart commentRangeStart)
    {
        // Markers for other comments are skipped with 0 so the walk goes on.
        if (commentRangeStart.getId() != id)
        {
            return 0;
        }

        if (start != null)
        {
            throw new IllegalStateException(StringUtil.format("Wrong comment range (ID = {0}).", id));
        }

        start = commentRangeStart;
        // Both ends of the range have been found.
        if (end != null)
        {
            return 2;
        }

        return 0;
    }

    @Override
    public final int visitCommentRangeEnd(CommentRangeEnd commentRangeEnd)
    {
        if (commentRangeEnd.getId() != id)
        {
            return 0;
        }

        if (end != null)
        {
            throw new IllegalStateException(StringUtil.format("Wrong comment range (ID = {0}).", id));
        }

        end = commentRangeEnd;
        // Both ends of the range have been found.
        if (start != null)
        {
            return 2;
        }

        return 0;
    }

    private int id;

    final CommentRangeStart getStart()
    {
        return start;
    }

    final CommentRangeEnd getEnd()
    {
        return end;
    }
}
