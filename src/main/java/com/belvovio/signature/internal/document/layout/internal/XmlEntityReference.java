/*
 * A StAX EntityReference event whose name is either given directly or taken from its entity
 * declaration. The string constructor passes a null declaration, and getName prefers a non-null
 * stored name over the base class lookup.
 */
package com.belvovio.signature.internal.document.layout.internal;

import javax.xml.stream.Location;
import javax.xml.stream.events.EntityDeclaration;
import javax.xml.stream.events.EntityReference;

public final class XmlEntityReference extends EntityDeclarationBase implements EntityReference
{
    private String name;

    public XmlEntityReference(final Location location, final EntityDeclaration declaration) {
        super(location, declaration);
        name = null;
    }

    public XmlEntityReference(final Location location, final String name) {
        super(location, (EntityDeclaration)null);
        this.name = name;
    }

    @Override
    public final String getName() {
        if (name != null) {
            return name;
        }
        return super.getName();
    }
}
