/*
 * Keeps external schema references keyed by URI, one per URI. add rejects a null URI and a URI
 * already present. Iteration walks the map's values, and copy builds a new collection by adding
 * each URI and location again.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.Iterator;

final class SchemaCollection implements Iterable<ExternalReference>
{
    private AttributeMap<ExternalReference> schemas;
    
    SchemaCollection() {
        super();
        this.schemas = new AttributeMap<ExternalReference>();
    }
    
    final void add(final String uri, final String location) {
        ObjectUtil.requireNonNull(uri, "uri");
        // A duplicate URI throws IllegalStateException and leaves the existing entry in place.
        if (this.schemas.containsKey(uri)) {
            throw new IllegalStateException("Document already has attached schema with such Uri.");
        }
        this.schemas.put(uri, new ExternalReference(uri, location));
    }
    
    final void clear() {
        this.schemas.clear();
    }
    
    @Override
    public final Iterator<ExternalReference> iterator() {
        return this.schemas.values().iterator();
    }
    
    /**
     * The source already holds distinct URIs, so adding them again cannot trip the duplicate
     * check; the copy gets new ExternalReference objects.
     */
    final SchemaCollection copy() {
        final SchemaCollection schemaCollection = new SchemaCollection();
        final Iterator<ExternalReference> iterator = this.iterator();
        while (iterator.hasNext()) {
            final ExternalReference externalReference = iterator.next();
            schemaCollection.add(externalReference.getUri(), externalReference.getLocation());
        }
        return schemaCollection;
    }
}
