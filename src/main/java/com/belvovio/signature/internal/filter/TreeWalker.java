package com.belvovio.signature.internal.filter;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.imaging.pixel.PixelBuffer;
import com.belvovio.signature.internal.imaging.pixel.ShortReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

/**
 * TreeWalker class
 */
@SuppressWarnings ( "unused" )
public class TreeWalker implements PixelBuffer, IDisposable
{
    private Node2 root;
    private int whatToShow;
    private ShortReader filter;
    private boolean expandEntityReferences;
    private Node2 currentNode;
    private boolean disposed;


    /**
     * Constructor.
     * 
     * @param root The node the walk is rooted at.
     * @param whatToShow A mask whose bits determine which types of nodes
     * are presented via the walker.
     * @param filter Reference to an object that implements the filter to use or
     * null.
     * @param expandEntityReferences Stored but not used by this implementation.
     */
    public TreeWalker(Node2 root, int whatToShow, ShortReader filter,
            boolean expandEntityReferences)
    {
        if (root == null)
            throw new ArgumentNullException("root");

        this.root = root;
        this.whatToShow = whatToShow;
        this.filter = filter;
        this.expandEntityReferences = expandEntityReferences;
        // The walker starts on the root even when the root fails the mask or the filter.
        currentNode = root;
    }


    /**
     * Gets the root of this TreeWalker.
     * 
     * @return The root Node2 this object was created for.
     */
    @Override
    public final Node2 getInput()
    {
        // This getter skips checkState, so it keeps working after dispose.
        return root;
    }


    private boolean accept(Node2 n)
    {
        // The mask is tested first, so the filter is never called for a node whose type the mask
        // rejects.
        if (!NodeTypeMask.accepts(n, whatToShow))
            return false;
        if (filter != null)
            return (filter.readShort(n) == 1);

        return true;
    }


    /**
     * Gets the current node, which is the starting point for iteration.
     * 
     * @return The current Node2.
     */
    @Override
    public final Node2 getOutput()
    {
        checkState();
        return currentNode;
    }


    /**
     * Sets the current node, which is the starting point of the walker.
     * 
     * @param value The new current Node2.
     * @exception SettingsException Raised if the value is null or does not
     * pass the mask and the filter.
     */
    @Override
    public final void setInput(Node2 value)
    {
        checkState();
        // The node only has to pass the mask and filter. It is not checked to lie under the root.
        if (value == null || !accept(value))
            throw new SettingsException((byte)9);
        currentNode = value;
    }


    /**
     * Moves to the first child of the current node that passes the mask and
     * the filter.
     * 
     * @return The child found, or null.
     */
    @Override
    public final Node2 getScratch()
    {
        checkState();

        Node2 n = null;
        // currentNode is non-null here: the constructor sets it to root, and every move assigns
        // only non-null nodes.
        n = currentNode.getFirstChild();
        // A rejected child is skipped together with its whole subtree. The search never looks
        // inside it.
        while (n != null && !accept(n))
            n = n.getNextSibling();

        if (n != null)
            currentNode = n;

        return n;
    }


    /**
     * Moves to the last child of the current node that passes the mask and
     * the filter.
     * 
     * @return The child found, or null.
     */
    @Override
    public final Node2 getMask()
    {
        checkState();

        Node2 n = null;
        n = currentNode.getLastChild();
        while (n != null && !accept(n))
            n = n.getPreviousSibling();

        if (n != null)
            currentNode = n;

        return n;
    }


    /**
     * Moves to the next node in document order, within the root, that passes
     * the mask and the filter.
     * 
     * @return The next node found, or null.
     */
    @Override
    public final Node2 getResult()
    {
        checkState();

        Node2 n = currentNode;
        // Preorder step: go to the first child, else the next sibling, else climb to the nearest
        // ancestor that has a next sibling. For root→(A→A1, B): from A gives A1, from A1 gives B,
        // and from B gives null.
        while (n != null)
        {
            // Unlike getScratch, this descends into rejected nodes, so an accepted descendant of a
            // rejected node can still be returned.
            if (n.getFirstChild() != null)
                n = n.getFirstChild();
            else if (n == root)
                return null;
            else if (n.getNextSibling() == null)
            {
                // climb up until an ancestor has a next sibling, stopping at the root
                while (n != null)
                {
                    // Climbing stops at a child of the root, so siblings of the root's children
                    // are never reached through their ancestors.
                    if (n.getParentNode() == root)
                        return null;
                    if (n.getParentNode() == null)
                        return null;

                    if (n.getParentNode().getNextSibling() != null)
                    {
                        n = n.getParentNode().getNextSibling();
                        break;
                    }
                    else
                        n = n.getParentNode();
                }
            }
            else
                n = n.getNextSibling();

            if (n != null && accept(n))
                break;
        }

        // When null is returned, the position stays where it was.
        if (n != null)
            currentNode = n;

        return n;
    }


    private void checkState()
    {
        if (disposed)
            throw new SettingsException((byte)11);
    }


    /**
     * Frees associated resources.
     */
    @Override
    public final void dispose()
    {
        disposed = true;
        currentNode = null;
    }
}
