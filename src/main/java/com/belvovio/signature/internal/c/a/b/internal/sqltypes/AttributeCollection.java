/*
 * Keeps the attributes of one owner node as an ordered list in the inherited owner store, and
 * keeps the owner document's ID index in step with that list. Lookups scan the list from index 0
 * and compare a stored name hash before comparing strings. Outside document loading, prepend,
 * append, insertBefore and insertAfter move the node out of any element it belongs to and drop an
 * attribute with the same local name and namespace. They then insert through the addNode or
 * insertNodeAt overrides, which register the node as an ID when the document's ID info names it.
 * The removeNodeAt override unregisters the removed node's ID and puts the document's default
 * attribute back into the freed slot.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections4.SizedCollection;

/// <summary>
///
///    This class represents the collection of attribute nodes of an owner node
///
/// </summary>
public final class AttributeCollection extends ContentCollectionBase implements SizedCollection
{
    public AttributeCollection( ContentNode parent )
    {
        super( parent );
    }

    /**
     * Reads by position from the shared list. An out-of-range error from the store is rethrown as
     * an index error with a localized message.
     */
    public AttributeItem item( int i )
    {
        try
        {
            return (AttributeItem)owner.get( i );
        }
        catch ( ArgumentOutOfRangeException2 e )
        {
            throw new IndexOutOfRangeException2( SchemaNode.localize( "The index being passed in is out of range." ) );
        }
    }

    /**
     * Matches on the qualified name. The hash is compared first, so the string comparison runs
     * only when the hashes agree. Returns the first match in list order, or null when nothing
     * matches or the collection is empty.
     */
    public AttributeItem getNamedItem( String name )
    {
        int hash = AttributeBase.getNameHash( name );

        for ( int i = 0; i < owner.count(); i++ )
        {
            AttributeItem attr = (AttributeItem)owner.get( i );
            if ( hash == attr.getNameHash() && StringHelper.isEqual( name, attr.getName() ) )
                return attr;
        }
        return null;
    }

    /**
     * The hash is taken from localName and compared with each attribute's stored hash. After that,
     * both the local name and the namespace must be equal.
     */
    public AttributeItem getNamedItem( String localName, String namespaceURI )
    {
        int hash = AttributeBase.getNameHash( localName );

        for ( int i = 0; i < owner.count(); i++ )
        {
            AttributeItem attr = (AttributeItem)owner.get( i );
            if ( hash == attr.getNameHash() && StringHelper.isEqual( localName, attr.getLocalName() ) && StringHelper.isEqual( namespaceURI, attr.getNamespaceURI() ) )
                return attr;
        }
        return null;
    }

    /**
     * Finds an attribute equal to node by qualified name and namespace, not node itself by
     * identity, and returns its index, or -1 when none matches.
     */
    public int findNodeOffset( AttributeItem node )
    {
        for ( int i = 0; i < owner.count(); i++ )
        {
            AttributeItem attr = (AttributeItem)owner.get( i );
            if ( attr.getNameHash() == node.getNameHash() && StringHelper.isEqual( attr.getName(), node.getName() )
                    && StringHelper.isEqual( attr.getNamespaceURI(), node.getNamespaceURI() ) )
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Like findNodeOffset, but compares local names instead of qualified names, so attributes with
     * different prefixes for the same namespace match.
     */
    public int findNodeOffsetNs( AttributeItem node )
    {
        for ( int i = 0; i < owner.count(); i++ )
        {
            AttributeItem attr = (AttributeItem)owner.get( i );
            if ( attr.getNameHash() == node.getNameHash() && StringHelper.isEqual( attr.getLocalName(), node.getLocalName() )
                    && StringHelper.isEqual( attr.getNamespaceURI(), node.getNamespaceURI() ) )
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Replaces in place: an attribute with the same local name and namespace keeps its position.
     * For example, with [a, b, c] and a new b the result is [a, new b, c], and the old b is
     * returned. When no such attribute exists, the node is appended through addAttribute and that
     * node is returned.
     */
    @Override
    public ContentNode setNamedItem( ContentNode node )
    {
        if ( node != null && !TypeHelper.isInstance( node, AttributeItem.class ) )
            throw new ArgumentException2( SchemaNode
                    .localize( "An 'Attributes' collection can only contain 'Attribute' objects." ) );


        int i = findNodeOffset( node.getLocalName(), node.getNamespaceURI() );
        if ( i == -1 )
        {
            return addAttribute( (AttributeItem)node );
        }
        else
        {
            // The base removal is used so the override does not insert the document default into
            // the slot the new node is about to fill.
            ContentNode replaced = super.removeNodeAt( i );
            insertNodeAt( i, node );
            return replaced;
        }
    }

    /**
     * Rejects a node owned by another document, takes it out of any element it belongs to, drops a
     * same-named attribute, then places it at index 0. insertNodeAt then registers any ID.
     */
    public AttributeItem prepend( AttributeItem node )
    {
        if ( node.getOwnerDocument() != null && node.getOwnerDocument() != ownerNode.getOwnerDocument() )
            throw new ArgumentException2( SchemaNode.localize( "The named node is from a different document context." ) );

        if ( node.getOwnerElement() != null )
        {
            detachFromOwner( node );
        }

        removeDuplicateAttribute( node );

        insertNodeAt( 0, node );
        return node;
    }

    /**
     * While the owner document is loading, the node goes through the base's load path with no
     * document, owner or duplicate checks, so the ID is registered here directly. Otherwise
     * addNode drops any same-named attribute and registers the ID.
     */
    public AttributeItem append( AttributeItem node )
    {
        OwnerDocument ownerDoc = node.getOwnerDocument();
        if ( ownerDoc != null && ownerDoc.isLoading() )
        {
            super.addNodeForLoad( node, ownerDoc );
            registerId( node );
        }
        else
        {
            if ( ownerDoc != null && ownerDoc != ownerNode.getOwnerDocument() )
                throw new ArgumentException2( SchemaNode.localize( "The named node is from a different document context." ) );

            if ( node.getOwnerElement() != null )
            {
                detachFromOwner( node );
            }

            addNode( node );
        }
        return node;
    }

    /**
     * A null reference means append. Passing the reference node itself as newNode does nothing and
     * returns it.
     */
    public AttributeItem insertBefore( AttributeItem newNode, AttributeItem refNode )
    {
        if ( newNode == refNode )
            return newNode;

        if ( refNode == null )
        {
            return append( newNode );
        }

        if ( refNode.getOwnerElement() != ownerNode )
        {
            throw new ArgumentException2( SchemaNode.localize( "The reference node must be a child of the current node." ) );
        }

        if ( newNode.getOwnerDocument() != null && newNode.getOwnerDocument() != ownerNode.getOwnerDocument() )
        {
            throw new ArgumentException2( SchemaNode.localize( "The named node is from a different document context." ) );
        }

        // remove the new node from its old location if necessary
        if ( newNode.getOwnerElement() != null )
        {
            detachFromOwner( newNode );
        }

        // The reference position is taken before the duplicate is removed, so it must shift down
        // by one when the removed duplicate sat before it. Example: [a, b, c] with a new a
        // inserted before c gives refIndex 2; the duplicate at 0 is removed, refIndex becomes 1,
        // and the result is [b, new a, c].
        int refIndex = findNodeOffset( refNode.getLocalName(), refNode.getNamespaceURI() );
        int i = removeDuplicateAttribute( newNode );
        if ( i >= 0 && i < refIndex )
            refIndex--;
        insertNodeAt( refIndex, newNode );
        return newNode;
    }

    /**
     * A null reference means prepend, the mirror of insertBefore appending on null.
     */
    public AttributeItem insertAfter( AttributeItem newNode, AttributeItem refNode )
    {
        if ( newNode == refNode )
            return newNode;

        if ( refNode == null )
        {
            return prepend( newNode );
        }

        if ( refNode.getOwnerElement() != ownerNode )
        {
            throw new ArgumentException2( SchemaNode.localize( "The reference node must be a child of the current node." ) );
        }

        if ( newNode.getOwnerDocument() != null && newNode.getOwnerDocument() != ownerNode.getOwnerDocument() )
        {
            throw new ArgumentException2( SchemaNode.localize( "The named node is from a different document context." ) );
        }

        // remove the new node from its old location if necessary
        if ( newNode.getOwnerElement() != null )
        {
            detachFromOwner( newNode );
        }

        int refIndex = findNodeOffset( refNode.getLocalName(), refNode.getNamespaceURI() );
        int i = removeDuplicateAttribute( newNode );
        if ( i >= 0 && i < refIndex )
            refIndex--;
        // Uses the same index correction as insertBefore, then inserts one past the reference.
        // Example: [a, b, c] with a new c inserted after a gives refIndex 0; the duplicate at 2
        // lies after it, so there is no shift, and inserting at 1 gives [a, new c, b].
        insertNodeAt( refIndex + 1, newNode );
        return newNode;
    }

    /**
     * Matches by identity, not by name, and goes through the removeNodeAt override, so the ID is
     * unregistered and a document default may take the freed slot. Returns null when node is not
     * in the collection.
     */
    public AttributeItem removeItem( AttributeItem node )
    {
        int count = owner.count();
        for ( int i = 0; i < count; i++ )
        {
            if ( owner.get( i ) == (Object)node )
            {
                removeNodeAt( i );
                return node;
            }
        }
        return null;
    }

    /**
     * Out-of-range indices, which means every index on an empty collection, return null instead of
     * throwing.
     */
    public AttributeItem removeItemAt( int i )
    {
        if ( i >= 0 && i < getCount() )
            return (AttributeItem)removeNodeAt( i );

        return null;
    }

    /**
     * Walks from the last index down. A default attribute that removeNodeAt puts back at index i
     * is never visited again, so such defaults remain after the call.
     */
    public void removeAll()
    {
        int i = getCount();
        while ( i > 0 )
        {
            i--;
            removeItemAt( i );
        }
    }

    /**
     * Copies node references, not clones, into dest starting at position i, one slot per
     * attribute.
     */
    public void copyTo( DotNetArray dest, int i )
    {
        int c = getCount();
        for ( int x = 0; x < c; x++ )
        {
            dest.setValue( owner.get( x ), i++ );
        }
    }

    /**
     * Reports no synchronization, and getSyncRoot gives this collection itself as the lock object.
     */
    public boolean isSynchronized()
    {
        return false;
    }

    public Object getSyncRoot()
    {
        return this;
    }

    public int size()
    {
        return super.getCount();
    }

    /**
     * Unlike the DotNetArray overload, stores a deep clone of each attribute, so the array holds
     * new nodes rather than the collection's own.
     */
    public void copyTo( AttributeItem[] dest, int index )
    {
        int c = getCount();
        for ( int i = 0; i < c; i++ )
        {
            dest[index++] = (AttributeItem)( (ContentNode)owner.get( i ) ).cloneNode( true );
        }
    }

    @Override
    public ContentNode addNode( ContentNode node )
    {
        // drop an attribute with the same name first
        removeDuplicateAttribute( (AttributeItem)node );
        // Dropping the same-named attribute first keeps names unique. The ID is registered after
        // the base add, once the node is in the list.
        ContentNode r = super.addNode( node );
        // register the ID, if this is the ID attribute
        registerId( (AttributeItem)node );
        return r;
    }

    @Override
    public ContentNode insertNodeAt( int index, ContentNode node )
    {
        // Unlike addNode, this does no duplicate removal; prepend, insertBefore and insertAfter do
        // that beforehand.
        ContentNode r = super.insertNodeAt( index, node );
        // register the ID, if this is the ID attribute
        registerId( (AttributeItem)node );
        return r;
    }

    @Override
    public ContentNode removeNodeAt( int index )
    {
        // Unregisters the removed node's ID. Then asks the document for a default attribute with
        // the same prefix, local name and namespace for this element, and inserts it at the same
        // index, which registers its ID in turn.
        ContentNode r = super.removeNodeAt( index );
        unregisterId( (AttributeItem)r );
        // put back the document's default for this attribute, if any
        {
            // Requires the owner node to be an element inside a document, because the cast and the
            // document call are not guarded.
            AttributeItem attr = ownerNode.getOwnerDocument().getDefaultAttribute( (ElementNode)ownerNode,
                    r.getPrefix(), r.getLocalName(), r.getNamespaceURI() );
            if ( attr != null )
                insertNodeAt( index, (ContentNode)attr );
        }
        return r;
    }

    public void detachFromOwner( AttributeItem node )
    {
        // Removes node through its current element's collection, which may be this one, using
        // removeItem's identity match.
        node.getOwnerElement().getAttributes().removeItem( node );
    }

    public void registerId( AttributeItem node )
    {
        // Records the node's value in the document ID index for the owner element. This happens
        // only when the owner is an element in a document whose ID info for that element name has
        // the same local name and namespace as the node; otherwise nothing happens.
        ElementNode el = TypeHelper.tryCast( ownerNode, ElementNode.class );
        if ( el == null )
            return;

        if ( ownerNode.getOwnerDocument() == null )
            return;

        AttributeBase xmlId = ownerNode.getOwnerDocument().getIdInfo( el.getElementName() );
        if ( xmlId == null )
            return;

        if ( StringHelper.isEqual( xmlId.getLocalName(), node.getXmlName().getLocalName() ) &&
             StringHelper.isEqual( xmlId.getNamespaceURI(), node.getXmlName().getNamespaceURI() ) )
        {
            ownerNode.getOwnerDocument().addElementWithId( node.getValue(), el );
        }
    }

    public void unregisterId( AttributeItem node )
    {
        // Mirror of registerId with the same three early returns; it removes the value-to-element
        // mapping instead of adding it.
        ElementNode el = TypeHelper.tryCast( ownerNode, ElementNode.class );
        if ( el == null )
            return;

        if ( ownerNode.getOwnerDocument() == null )
            return;

        AttributeBase xmlId = ownerNode.getOwnerDocument().getIdInfo( el.getElementName() );
        if ( xmlId == null )
            return;

        if ( StringHelper.isEqual( xmlId.getLocalName(), node.getXmlName().getLocalName() ) &&
             StringHelper.isEqual( xmlId.getNamespaceURI(), node.getXmlName().getNamespaceURI() ) )
        {
            ownerNode.getOwnerDocument().removeElementWithId( node.getValue(), el );
        }
    }

    // removes an attribute with the same local name and namespace; returns its former index or -1
    public int removeDuplicateAttribute( AttributeItem node )
    {
        // Uses the base removal so no document default is inserted, then unregisters the removed
        // node's ID explicitly. insertBefore and insertAfter use the returned index to correct
        // positions computed before the removal.
        int i = findNodeOffset( node.getLocalName(), node.getNamespaceURI() );
        if ( i != -1 )
        {
            AttributeItem replaced = (AttributeItem)owner.get( i );
            super.removeNodeAt( i );
            unregisterId( replaced );
        }
        return i;
    }

    public boolean isIdAttribute( String name, String value )
    {
        // Compares the document's ID info for the owner element with the two arguments, taken as
        // local name and namespace. The owner must be an element in a document, since neither is
        // null-checked.
        ElementNode el = TypeHelper.tryCast( ownerNode, ElementNode.class );
        AttributeBase xmlId = ownerNode.getOwnerDocument().getIdInfo( el.getElementName() );
        if ( xmlId != null
             && StringHelper.isEqual( xmlId.getLocalName(), name )
             && StringHelper.isEqual( xmlId.getNamespaceURI(), value ) )
        {
            return true;
        }

        return false;
    }

    public void replaceId( String name, String value )
    {
        // Moves the owner element's ID mapping from the key in the first argument to the key in
        // the second.
        ElementNode el = TypeHelper.tryCast( ownerNode, ElementNode.class );
        OwnerDocument ownerDoc = ownerNode.getOwnerDocument();
        ownerDoc.removeElementWithId( name, el );
        ownerDoc.addElementWithId( value, el );
    }

    public AttributeItem addAttribute( AttributeItem node )
    {
        // Appends without duplicate removal; setNamedItem calls it only after finding no
        // same-named attribute. Then registers any ID.
        AttributeItem r = (AttributeItem)super.addNode( node );
        registerId( (AttributeItem)node );
        return r;
    }
}
