/*
 * A base for composite layout nodes. It tracks a run of children through firstChild and lastChild,
 * and caches a render result, width, height, depth and a laid-out flag. handleRequest is driven by
 * a bitmask: bit 2 passes the request to the parent and clears the story's dirty state, bit 1
 * deactivates the node, and bit 4 forwards the request to children. appendChild, removeChild and
 * moveChild send requests before changing the child pointers. reparentChild hands siblings' last
 * children over to another parent.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

import java.util.ArrayList;

abstract class ShapeBase2 extends NodeBase
{
    /**
     * The cached render result is cleared each time handleRequest gets past its early return.
     */
    private RenderResult aps;
    private boolean active;

    @Override
    boolean isActive()
    {
        return active;
    }

    @Override
    void setActive(boolean value)
    {
        active = value;
    }

    @Override
    NodeBase cloneDetached()
    {
        ShapeBase2 result;
        result = (ShapeBase2)super.cloneDetached();
        // The clone starts with no children, while the original keeps its child pointers.
        result.firstChild = null;
        result.lastChild = null;
        return result;
    }

    @Override
    boolean handleRequest(int request) throws Exception
    {
        // Returns true without doing anything when the node is laid out, or when it is inactive
        // and bit 4 is absent. For example, request 4 on an inactive node still goes ahead.
        // Returning false means the request was processed.
        if (!(isActive() || (request & 4) != 0) || laidOut)
        {
            return true;
        }

        setAps(null);

        if ((request & 2) != 0)
        {
            if (getParentComposite() != null)
            {
                // The parent receives the same mask unchanged.
                getParentComposite().handleRequest(request);
            }

            if (getStory() != null)
            {
                getStory().clearDirty();
            }
        }

        if ((request & 1) != 0)
        {
            setActive(false);
        }

        // Notify down the tree
        if ((request & 4) != 0)
        {
            // Nodes with flags 32 do not forward the request to their children.
            if (getFlags() != 32)
            {
                NodeBase child = firstChild;
                while (child != null)
                {
                    // Each child's mask has bit 1 added. For example, request 4 reaches the
                    // children as 5.
                    child.handleRequest(request | 1);
                    child = child.getNextElement();
                }
            }
        }
        return false;
    }

    protected final int getContentHeight() throws Exception
    {
        // Expects at least one child, since an empty node throws a NullPointerException here.
        // Returns 0 when the first child is inactive. Otherwise it uses the last child of the
        // leading active run: its position plus the larger of its height and wrap height. For
        // example, position 200, height 30 and wrap 50 give 250.
        NodeBase currentElement = firstChild;
        NodeBase nextElement = null;
        // find the last active element
        while (currentElement.isActive())
        {
            nextElement = currentElement.getNextElement();
            if (nextElement == null || !nextElement.isActive())
            {
                return currentElement.getVerticalPosition() + Math.max(currentElement.getHeight(), currentElement.getWrapHeight());
            }
            currentElement = nextElement;
        }

        return 0;
    }

    @Override
    int getWidth() throws Exception
    {
        return width;
    }

    @Override
    final void setWidth(int value)
    {
        width = value;
    }

    @Override
    int getHeight() throws Exception
    {
        return height;
    }

    @Override
    void setHeight(int value) throws Exception
    {
        height = value;
    }

    int getLeftMargin()
    {
        // Margins and indent default to 0, and subclasses may override them.
        return 0;
    }

    int getRightMargin()
    {
        return 0;
    }

    int getBottomMargin() throws Exception
    {
        return 0;
    }

    int getIndent()
    {
        return 0;
    }

    final int getInnerHeight() throws Exception
    {
        return getWidth() - getBottomMargin();
    }

    final int getInnerWidth() throws Exception
    {
        return getInnerHeight() - getLeftMargin();
    }

    void appendChild(NodeBase child) throws Exception
    {
        child.getContext();
        // The child gets request 1 (deactivate), and this node gets 3 (deactivate and propagate to
        // the parent), before the pointers change.
        child.handleRequest(1);
        handleRequest(3);
        linkChild(child);
    }

    private void linkChild(NodeBase child)
    {
        // Assumes the child is already placed in the sibling chain. lastChild moves when there is
        // no last child or the child follows it. firstChild moves when there is no first child or
        // the child precedes it. A child placed in the middle changes neither pointer.
        child.setParentComposite(this);

        if (null == lastChild || (child.getPreviousElement()) == lastChild)
        {
            lastChild = child;
        }

        if (null != firstChild && (child.getNextElement()) != firstChild)
        {
            return;
        }

        firstChild = child;
    }

    void removeChild(NodeBase child, boolean removeIfEmpty) throws Exception
    {
        child.getContext();
        child.onInsert(this);
        handleRequest(3);

        // Only this node's end pointers move past the child; the child's own sibling links are
        // left as they are.
        if (firstChild == child)
        {
            firstChild = child.getNextElement();
        }

        if (lastChild == child)
        {
            lastChild = child.getPreviousElement();
        }

        child.setParentComposite(null);

        // When the last child is removed and removeIfEmpty is set, this node removes itself.
        if (removeIfEmpty && isEmpty())
        {
            remove();
        }
    }

    void reparentChild(NodeBase child, ShapeBase2 otherParent) throws Exception
    {
        if (otherParent == this)
        {
            return;
        }
        if (otherParent == null)
        {
            // A null target is replaced by a clone from insertClone.
            otherParent = insertClone();
        }
        otherParent.handleRequest(4);

        int size = 0;
        if (child.getFlags() == 8)
        {
            size = ((LayoutBox) child).getAnchorCount();
        }
        // For each sibling following otherParent, the inner loop keeps handing that sibling's last
        // child to otherParent. It stops when the sibling has no last child left or the child
        // itself has been handed over, and then the outer loop ends as well.
        boolean flag = true;
        for (ShapeBase2 a = (ShapeBase2)otherParent.getNextSibling();
             flag && (a != null);
             a = (ShapeBase2)a.getNextSibling())
        {
            while (flag)
            {
                if (a.lastChild == null)
                {
                    break;
                }
                if (a.lastChild == child)
                {
                    flag = false;
                }
                a.lastChild.notifyParent(otherParent);
            }
        }
        // A frame child whose anchor count changed during the hand-over receives request 5.
        if (child.getFlags() == 8)
        {
            if (size != ((LayoutBox) child).getAnchorCount())
            {
                child.handleRequest(5);
            }
        }
    }

    final void moveChild(NodeBase child, ShapeBase2 newParent) throws Exception
    {
        // These calls throw a NullPointerException when either receiver is null.
        getClass();
        newParent.getClass();

        if (child.getParentComposite() == newParent)
        {
            return;
        }

        // The old parent removes itself once empty, except that two flags-2 containers sharing a
        // group key keep the emptied one.
        boolean contextChanged = true;

        if (getFlags() == 2)
        {
            Container p = (Container) this;
            Container a = (Container) newParent;
            contextChanged = p.getGroupKey() != a.getGroupKey();
        }
        removeChild(child, contextChanged);
        newParent.appendChild(child);
    }

    final NodeBase getFirstChild()
    {
        return firstChild;
    }

    final void setFirstChild(NodeBase value)
    {
        firstChild = value;
    }

    final NodeBase getLastChild()
    {
        return lastChild;
    }

    final void setLastChild(NodeBase value)
    {
        lastChild = value;
    }

    final boolean isEmpty()
    {
        return null == firstChild;
    }

    final ArrayList<NodeBase> getChildrenBetween(NodeBase start, NodeBase end)
    {
        // A null start means the first child. end is exclusive, and the walk also stops at the
        // first node whose parent is not this node. For example, with children A, B and C, a null
        // start and end C return A and B.
        ArrayList result = new ArrayList();

        if (null == start)
        {
            start = firstChild;
        }

        for (NodeBase current = start; (current != null) && (end != current) && (this == current.getParentComposite()); current = current.getNextElement())
        {
            ListUtil.add(result, current);
        }

        return result;
    }

    final boolean isLaidOut()
    {
        return laidOut;
    }

    final void setLaidOut(boolean laidOut)
    {
        this.laidOut = laidOut;
    }

    final boolean isAncestor(NodeBase parent)
    {
        // Walks up from the given node through its parents. The check includes the node itself, so
        // a.isAncestor(a) is true.
        while (parent != null)
        {
            if (parent == this)
            {
                return true;
            }

            parent = parent.getParentComposite();
        }

        return false;
    }

    boolean isFloating()
    {
        return false;
    }

    final void attachVisitor(LayoutNode visitor)
    {
        getLayoutRoot();
        LayoutRank rank = new LayoutRank(this);
        // Registers the visitor with the layout root under a rank built from this node.
        getLayoutRoot().register(visitor, rank, this);
    }

    final void attachContext(Frame frame)
    {
        getLayoutRoot();
        // Uses the frame source's layout node and a rank created by the frame, rather than a new
        // LayoutRank.
        LayoutNode node = frame.getSource().getLayoutNode();
        LayoutRank rank = frame.createRank(this);
        getLayoutRoot().register(node, rank, this);
    }

    @Override
    RenderResult getAps() throws Exception
    {
        return aps;
    }

    @Override
    void setAps(RenderResult value)
    {
        aps = value;
    }

    private int depth;

    int getDepth()
    {
        return depth;
    }

    void setDepth(int value) throws Exception
    {
        depth = value;
    }

    final boolean isBorderPart() throws Exception
    {
        // Requires exactly one child, and that child must be a StoryReader.
        if (isEmpty() || firstChild != lastChild)
        {
            return false;
        }
        StoryReader otherPart;
        if ((otherPart = ObjectUtil.as(firstChild, StoryReader.class)) == null)
        {
            return false;
        }

        // Break type 21857 counts only when the context story allows paragraph borders.
        if (otherPart.getEffectiveBreakType() == 21857 &&
            !getContext().getStory().allowsParagraphBorders())
        {
            return false;
        }

        // Only these break types count as a border part
        if (otherPart.getEffectiveBreakType() != 21858 &&
            otherPart.getEffectiveBreakType() != 21860 &&
            otherPart.getEffectiveBreakType() != 21857 &&
            otherPart.getEffectiveBreakType() != 21859 &&
            otherPart.getEffectiveBreakType() != 21861)
        {
            return false;
        }
        return true;
    }

    @Override
    final void reset()
    {
        super.reset();

        // Resets this node and then each child in chain order, and each child's reset can recurse
        // into its own children.
        NodeBase current = firstChild;
        
        while (current != null)
        {
            current.reset();
            current = current.getNextElement();
        }
    }

    private NodeBase firstChild;
    private NodeBase lastChild;
    /**
     * Width and height start at Integer.MIN_VALUE until their setters run.
     */
    private int height = Integer.MIN_VALUE;
    private int width = Integer.MIN_VALUE;
    private boolean laidOut;
}
