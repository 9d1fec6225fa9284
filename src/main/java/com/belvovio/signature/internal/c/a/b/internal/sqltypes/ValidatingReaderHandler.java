/*
 * Multicast schema delegate: each apply call is passed on to every delegate in the inherited
 * delegates collection, in iteration order. The owner field is only stored here, and getTypeName
 * returns a fixed name.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.compat.lib.shared.internal.values.SchemaDelegate;
import com.belvovio.signature.internal.compat.lib.shared.internal.values.SchemaVisitor;

class ValidatingReaderHandler extends SchemaDelegate
{
    final ValidatorOwner owner;

    ValidatingReaderHandler( ValidatorOwner owner )
    {
        this.owner = owner;
    }

    @Override
    public String getTypeName()
    {
        return "com.belvovio.signature.internal.c.a.b.internal.ms.System.Xml.XmlValidatingReader";
    }

    // forwards the event to every registered delegate
    @Override
    public void apply( Object sender, SchemaVisitor e )
    {
        for ( SchemaDelegate del : delegates )
            del.apply( sender, e );
    }
}
