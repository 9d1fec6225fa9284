/*
 * Searches a node tree as a DocumentVisitor for either an annotation node, matched by id or by
 * name, or a NodeBase matched by id. Each static finder builds a fresh instance, lets the root
 * accept it, and reads the field that the visit methods filled; the visit methods return 2 on a
 * match and 0 otherwise. searchForward picks the kind looked for: true for annotations, false for
 * NodeBase.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class NodeFinder extends DocumentVisitor
{
    private String targetName;
    private int targetId;
    private boolean searchForward;
    private boolean byName;
    private int nameLevel;
    private AnnotationNode foundShape;
    private NodeBase foundList;

    private NodeFinder(int targetId, boolean searchForward)
    {
        this.targetId = targetId;
        this.searchForward = searchForward;
        this.targetName = "";
        this.byName = false;
        this.nameLevel = 1;
    }

    private NodeFinder(String targetName, boolean searchForward, int nameLevel)
    {
        this.targetId = -1;
        this.searchForward = true;
        this.targetName = targetName;
        this.byName = true;
        // nameLevel 1 matches at an annotation's start visit, 0 at its end visit, any other value
        // at neither.
        this.nameLevel = nameLevel;
    }

    static MarkupPair wrapNode(Node previousNode, boolean withinTableCell)
    {
        return new MarkupPair(previousNode, withinTableCell);
    }

    static AnnotationNode findChildShape(Node previousNode, boolean withinTableCell)
    {
        // Kind 15 is sought inside a table cell, else 13; a composite's child is returned only
        // when a NodeBase with its id exists and is not before previousNode, and otherwise null
        // without trying enclosing nodes.
        int targetFlag = withinTableCell ? 15 : 13;
        AnnotationNode picture;
        if (previousNode.isComposite()
                && (picture = (AnnotationNode) ((CompositeNode) previousNode).getChild(targetFlag, -1, true)) != null)
        {
            Node list = findListById(previousNode.getDocument(), picture.getId());
            if (list != null && !list.isBefore(previousNode))
            {
                return picture;
            }
            return null;
        }
        return (AnnotationNode) previousNode.findEnclosing(previousNode.getDocument(), targetFlag);
    }

    static AnnotationNode findShapeById(Node root, int targetId)
    {
        try
        {
            NodeFinder finder = new NodeFinder(targetId, true);
            root.accept(finder);
            return finder.foundShape;
        }
        catch (java.lang.Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    static AnnotationNode findShapeByName(Node root, String name, int flags)
    {
        try
        {
            NodeFinder finder = new NodeFinder(name, true, flags);
            root.accept(finder);
            return finder.foundShape;
        }
        catch (java.lang.Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    static NodeBase findListById(Node root, int targetId)
    {
        try
        {
            // This exception is caught below too, so a null root surfaces as a RuntimeException
            // wrapping a NullPointerException.
            if (root == null)
            {
                throw new java.lang.NullPointerException("Value cannot be null.\r\nParameter name: node");
            }
            NodeFinder finder = new NodeFinder(targetId, false);
            root.accept(finder);
            return finder.foundList;
        }
        catch (java.lang.Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    final int visitAnnotationStart(AnnotationNode picture)
    {
        if (this.searchForward)
        {
            // An id search matches at either visit; a name search only at the start visit when
            // nameLevel is 1.
            if ((!this.byName && this.targetId == picture.getId())
                    || (this.byName && this.nameLevel == 1 && StringUtil.areEqual(this.targetName, picture.getName())))
            {
                this.foundShape = picture;
                return 2;
            }
        }
        return 0;
    }

    @Override
    final int visitNodeBaseStart(NodeBase list)
    {
        // NodeBase searches check the id at both the start and end visits.
        if (!this.searchForward && this.targetId == list.getId())
        {
            this.foundList = list;
            return 2;
        }
        return 0;
    }

    @Override
    final int visitAnnotationEnd(AnnotationNode picture)
    {
        if (this.searchForward)
        {
            if ((!this.byName && this.targetId == picture.getId())
                    || (this.byName && this.nameLevel == 0 && StringUtil.areEqual(this.targetName, picture.getName())))
            {
                this.foundShape = picture;
                return 2;
            }
        }
        return 0;
    }

    @Override
    final int visitNodeBaseEnd(NodeBase list)
    {
        if (!this.searchForward && this.targetId == list.getId())
        {
            this.foundList = list;
            return 2;
        }
        return 0;
    }

}
