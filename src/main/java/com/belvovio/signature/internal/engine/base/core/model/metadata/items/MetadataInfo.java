/*
 * Builds one record holding a description, a name and a schema item from a list of MetadataItem
 * objects, and exposes each through a getter and setter pair. The public constructor turns a
 * java.util.List into a GenericList and passes it to the private constructor, which walks it once
 * with an enumerator. Each field is filled only while it is still null. The enumerator is disposed
 * in a finally block whether or not the walk completes.
 */
package com.belvovio.signature.internal.engine.base.core.model.metadata.items;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.ifc.model.MethodOrder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.engine.base.core.util.collections.generic.GenericList;

import java.util.Iterator;
import java.util.List;

public class MetadataInfo {
    /**
     * sortIndex runs from 0 to 5 across the six accessors, in declaration order.
     */
    @MethodOrder(sortIndex = 0)
    @EntityLabel(name = "getDescription")
    public final DescriptionItem getDescription() {
        return this.description;
    }

    @MethodOrder(sortIndex = 1)
    @EntityLabel(name = "setDescription")
    public final void setDescription(DescriptionItem value) {
        this.description = value;
    }

    /**
     * Starts as null, which lets the constructor's first null check pass.
     */
    private DescriptionItem description;

    @MethodOrder(sortIndex = 2)
    @EntityLabel(name = "getName")
    public final NameItem getName() {
        return this.name;
    }

    @MethodOrder(sortIndex = 3)
    @EntityLabel(name = "setName")
    public final void setName(NameItem value) {
        this.name = value;
    }

    private NameItem name;

    @MethodOrder(sortIndex = 4)
    @EntityLabel(name = "getSchema")
    public final SchemaItem getSchema() {
        return this.schema;
    }

    @MethodOrder(sortIndex = 5)
    @EntityLabel(name = "setSchema")
    public final void setSchema(SchemaItem value) {
        this.schema = value;
    }

    private SchemaItem schema;

    /**
     * Wraps the caller's list with GenericList.fromJava and hands it to the private constructor.
     */
    public MetadataInfo(List<MetadataItem> metadataItems) {
        this(GenericList.fromJava(metadataItems));
    }

    // Takes the first description, name and schema item found in the list.
    private MetadataInfo(GenericList<MetadataItem> itemList) {
        // The Iterator is raw, so each element is cast to MetadataItem inside the loop.
        Iterator it = itemList.getEnumerator();
        try {
            while (it.hasNext()) {
                MetadataItem metadataItem = (MetadataItem) it.next();
                // Once a field is non-null it is kept, so a second DescriptionItem later in the
                // list never replaces the stored one. An empty list leaves all three fields null.
                DescriptionItem descriptionItem = getDescription() != null ? getDescription() : TypeUtils.as(metadataItem, DescriptionItem.class);
                setDescription(descriptionItem);
                NameItem nameItem = getName() != null ? getName() : TypeUtils.as(metadataItem, NameItem.class);
                setName(nameItem);
                SchemaItem schemaItem = getSchema() != null ? getSchema() : TypeUtils.as(metadataItem, SchemaItem.class);
                setSchema(schemaItem);
            }
        } finally {
            // Runs even if a cast in the loop throws, so an enumerator that is Disposable is
            // always released.
            if (TypeUtils.is(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }
}
