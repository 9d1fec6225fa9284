package com.belvovio.signature.internal.filter;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.imaging.pixel.PixelSource;
import com.belvovio.signature.internal.imaging.pixel.ShortReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

/**
 * Node iterator class
 */
public class NodeIterator implements PixelSource, IDisposable
{
    private Node2 root;
    private int whatToShow;
    private ShortReader filter;
    @SuppressWarnings ( "unused" )
    private boolean expandEntityReferences;
    /**
     * Null until the first successful move, and again after detach. While null, the next move in
     * either direction starts at the root itself.
     */
    private Node2 currentNode;
    private boolean disposed;


    /**
     * Constructor.
     * 
     * @param root The node to start iterating from.
     * @param whatToShow A mask whose bits determine which types of nodes
     * are presented via the iterator.
     * @param filter Reference to an object that implements the filter to use or
     * null.
     * @param expandEntityReferences Stored but not used by this implementation.
     */
    public NodeIterator(Node2 root, int whatToShow, ShortReader filter,
            boolean expandEntityReferences)
    {
        if (root == null)
            throw new ArgumentNullException("root");

        this.root = root;
        this.whatToShow = whatToShow;
        this.filter = filter;
        this.expandEntityReferences = expandEntityReferences;
    }


    /**
     * Moves forward through the siblings, starting at the root on the first
     * call, to the next node that passes the mask and the filter.
     * 
     * @return The node found, or null.
     */
    @Override
    public final Node2 getInput()
    {
        checkState();
        Node2 n;

        // Iteration visits the root and then only its siblings. It never descends into children.
        if (currentNode == null)
            n = root;
        else
            n = currentNode.getNextSibling();

        while (n != null)
        {
            if (NodeTypeMask.accepts(n, whatToShow))
            {
                if (filter == null)
                {
                    currentNode = n;
                    return n;
                }
                else
                {
                    // Only a filter result of exactly 1 accepts the node. Any other value skips it
                    // and the walk moves on.
                    if (filter.readShort(n) == 1)
                    {
                        currentNode = n;
                        return n;
                    }
                }
            }

            n = n.getNextSibling();
        }

        // n is always null here. currentNode is left unchanged, so a later call resumes from the
        // last accepted node rather than restarting.
        return n;
    }


    /**
     * Moves backward through the siblings, starting at the root on the first
     * call, to the previous node that passes the mask and the filter.
     * 
     * @return The node found, or null.
     */
    @Override
    public final Node2 getOutput()
    {
        checkState();
        Node2 n;
        // Both directions share currentNode. For example, after getInput returns X, getOutput
        // starts from X's previous sibling.
        if (currentNode == null)
            n = root;
        else
            n = currentNode.getPreviousSibling();
        while (n != null)
        {
            if (NodeTypeMask.accepts(n, whatToShow))
            {
                if (filter == null)
                {
                    currentNode = n;
                    return n;
                }
                else
                {
                    if (filter.readShort(n) == 1)
                    {
                        currentNode = n;
                        return n;
                    }
                }
            }
            n = n.getPreviousSibling();
        }
        return n;
    }


    /**
     * Marks the iterator as disposed and clears the current node.
     */
    public final void detach()
    {
        // Every later call to getInput or getOutput throws through checkState. detach itself does
        // no check, so calling it twice is harmless.
        disposed = true;
        currentNode = null;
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
        detach();
    }
}
