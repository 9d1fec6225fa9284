/*
 * Root of the CAD object model: each object keeps a property table that maps a tag to parameters
 * keyed by type code. The origin (code 0) and name (code 5) parameters are registered under the ""
 * tag from the start, and subclasses add more through addProperty. copyFrom first merges another
 * object's table into this one. It then takes over that object's origin, name, attribute factory,
 * xdata and extension dictionary by reference. Visitors reach the object through accept or
 * acceptExport.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.iterators.primitive.IntIterator;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public abstract class CadObject implements CadBase {
    private List<NestedEntityBlock> reactors;
    private EntityGroupReader extDictionary;
    private FolderLayer xData;
    private AttributeFactory attributeFactory;
    /**
     * The outer key is the tag passed to addProperty; the inner key is the parameter's type code.
     */
    public Dictionary<String, IntKeyDictionary<Parameter>> propertyTable;
    private Nullable<Integer> handleSet = new Nullable<Integer>();

    public final EntityGroupReader getExtDictionary() {
        return extDictionary;
    }

    public final void setExtDictionary(EntityGroupReader entityGroupReader) {
        extDictionary = entityGroupReader;
    }

    public StringParameter origin;
    private StringParameter nameParameter;

    /**
     * origin and nameParameter also go into propertyTable, so mergeProperties treats them like any
     * other parameter.
     */
    public CadObject() {
        propertyTable = new Dictionary<String, IntKeyDictionary<Parameter>>();
        origin = new StringParameter(0, 0);
        nameParameter = new StringParameter(5, 0);
        addProperty("", origin);
        addProperty("", nameParameter);
        xData = new FolderLayer();
        extDictionary = new EntityGroupReader();
        attributeFactory = new AttributeFactory();
        reactors = new List<NestedEntityBlock>();
        dependents = new List<TypedValue>();
    }

    @Override
    public final String getName() {
        // The name lives in the code-5 parameter, so setName changes what the property table holds
        // as well.
        return nameParameter.getValue();
    }

    @Override
    public final void setName(String value) {
        nameParameter.setValue(value);
    }

    @Override
    public final AttributeFactory getAttributeFactory() {
        return attributeFactory;
    }

    @Override
    public final void setAttributeFactory(AttributeFactory value) {
        attributeFactory = value;
    }

    public final List<NestedEntityBlock> getReactors() {
        return reactors;
    }

    public final void setReactors(List<NestedEntityBlock> value) {
        reactors = value;
    }

    public final FolderLayer getXData() {
        return xData;
    }

    public final void setXData(FolderLayer value) {
        xData = value;
    }

    public final Nullable<Integer> getHandleSet() {
        return handleSet.copy();
    }

    public final void setHandleSet(Nullable<Integer> value) {
        handleSet = value.copy();
    }

    private final List<TypedValue> dependents;

    public final List<TypedValue> getDependents() {
        return dependents;
    }

    private final Nullable<Integer> pendingHandles = new Nullable<Integer>();

    public final Nullable<Integer> getPendingHandles() {
        return pendingHandles.copy();
    }

    /**
     * The merge runs before the field copies, and the fields are shared, not cloned. Reactors,
     * handleSet and dependents are not copied.
     */
    public void copyFrom(CadObject entity) {
        mergeProperties(entity);
        CadObject cadObject = TypeHelper.as(entity, CadObject.class);
        if (cadObject != null) {
            origin = cadObject.origin;
            nameParameter = cadObject.nameParameter;
            attributeFactory = cadObject.attributeFactory;
            xData = cadObject.xData;
            extDictionary = cadObject.extDictionary;
        }
    }

    /**
     * The inner dictionary for a tag is created on first use, so tags need no separate
     * registration.
     */
    public final void addProperty(String tag, Parameter parameter) {
        if (!propertyTable.containsKey(tag))
            propertyTable.addItem(tag, new IntKeyDictionary<Parameter>());
        propertyTable.get_Item(tag).add(parameter.getTypeCode(), parameter);
    }

    /**
     * An unknown tag is ignored. Otherwise the entry under the parameter's type code is removed,
     * whichever parameter object sits there.
     */
    public final void removeProperty(String tag, Parameter parameter) {
        if (!propertyTable.containsKey(tag))
            return;
        propertyTable.get_Item(tag).remove(parameter.getTypeCode());
    }

    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Unlike accept, this calls visitAlt, and none of the subclasses shown override it.
     */
    public void acceptExport(DocumentVisitor visitor) {
        visitor.visitAlt(this);
    }

    /**
     * Each tag in the source table is added here if missing. Each code under it is then added, or
     * overwritten with the source's parameter, so the source wins on clashes and entries found
     * only in this table stay.
     */
    private void mergeProperties(CadObject cadObject) {
        Iterator iterator = cadObject.propertyTable.getKeys().iterator();
        try {
            while (iterator.hasNext()) {
                String str = (String) iterator.next();
                if (!propertyTable.containsKey(str))
                    propertyTable.addItem(str, new IntKeyDictionary<Parameter>());
                IntIterator keys = cadObject.propertyTable.get_Item(str).getKeys().intIterator();
                try {
                    while (keys.hasNext()) {
                        int i = keys.next();
                        // Example: this table has codes 0 and 5 under a tag and the source has 5
                        // and 40; afterwards 0 is kept, 5 holds the source's parameter and 40 is
                        // added.
                        if (!propertyTable.get_Item(str).containsKey(i)) {
                            propertyTable.get_Item(str).add(i, cadObject.propertyTable.get_Item(str).getValue(i));
                            continue;
                        }
                        propertyTable.get_Item(str).setValue(i, cadObject.propertyTable.get_Item(str).getValue(i));
                    }
                } finally {
                    if (TypeHelper.is(keys, IDisposable.class)) {
                        ((IDisposable) keys).dispose();
                    }
                }
            }
        } finally {
            // Both iterators are disposed in finally blocks when they implement IDisposable, even
            // if a lookup throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
