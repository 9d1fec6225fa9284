/*
 * Defines an abstract composite node that reports a fixed node type and rejects visitor traversal,
 * since accept, visitStart and visitEnd each throw UnsupportedOperationException. Subclasses
 * supply how a child is set, how the last node is found and how children are counted.
 */
package com.belvovio.signature.internal.layout5;

abstract class BaseCompositeNode extends CompositeNode
    {
        protected BaseCompositeNode(Document document)
        {
            super(document);
        }

        /// <summary>
        /// Returns the type of this node as a <see cref="P:Aspose.Words.NodeType" /> value.
        /// </summary>
         @Override
         public int getNodeType()
        {
        return 37;
        }

         @Override
         public boolean accept(DocumentVisitor visitor)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        final int visitStart(DocumentVisitor visitor)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        final int visitEnd(DocumentVisitor visitor)
        {
            throw new UnsupportedOperationException();
        }

        void refreshChildren()
        {
            // Recurses depth-first, casting every child to BaseCompositeNode, so a child of any
            // other type raises ClassCastException.
            for (Node i = getFirstChild(); i != null; i = i.getNextSibling())
            {
            ((BaseCompositeNode) i).refreshChildren();
            }
        }

        abstract void setChildNode(Node value);

        abstract Node getLastNode();

        abstract int getChildCount();
    }
