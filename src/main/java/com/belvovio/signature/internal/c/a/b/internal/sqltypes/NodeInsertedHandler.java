/*
 * Multicast event delegate: invoke passes the sender and change record to each delegate in the
 * owner's delegates collection, in iteration order. getTypeName reports a fixed type name string.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import java.util.Iterator;

class NodeInsertedHandler
    extends DelegateBase
{
    /**
     * The delegates list is read from this owner on every invoke, so changes to it apply to later
     * events.
     */
    final OwnerDocumentHandler owner;

    NodeInsertedHandler( OwnerDocumentHandler owner )
    {
        this.owner = owner;
    }

    @Override
    public String getTypeName()
    {
        return "System.Xml.XmlDocument.NodeInsertedDelegate";
    }

    // forwards the event to every delegate registered with the owner
    @Override
    public void invoke( Object sender, ChangeRecord e )
    {
        for ( Iterator iterator = owner.delegates.iterator(); iterator.hasNext(); )
        {
            DelegateBase del = (DelegateBase)iterator.next();
            del.invoke( sender, e );
        }
    }
}
