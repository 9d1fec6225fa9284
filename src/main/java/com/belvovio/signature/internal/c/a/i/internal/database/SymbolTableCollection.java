/*
 * Holds TextStyleEntry items, a SymbolTable header and a ReactorMap that groups ReactorSet lists
 * under string keys. deepClone passes the items through addItems without cloning them, deep-clones
 * the header, and rebuilds the reactor map level by level: each key gets a new list and each
 * ReactorSet a new set with the same name, while the TypedValue entries inside are added as the
 * same objects. Edits to the clone's lists or sets therefore leave the source untouched, but the
 * TypedValue objects are shared.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.SymbolTable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.TextStyleEntry;
import com.belvovio.signature.internal.c.a.i.internal.entities.ReactorMap;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ReactorSet;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class SymbolTableCollection extends com.belvovio.signature.internal.c.a.i.NonGenericList implements DeepCloneable {
    private final List<TextStyleEntry> items;
    private SymbolTable header;

    public final SymbolTable getHeader() {
        return header;
    }

    public final void setHeader(SymbolTable value) {
        header = value;
    }

    private ReactorMap layerMap;

    public final ReactorMap getLayerMap() {
        return layerMap;
    }

    public final void setLayerMap(ReactorMap value) {
        layerMap = value;
    }

    public SymbolTableCollection() {
        super(new List<TextStyleEntry>());
        items = (List<TextStyleEntry>) getList();
        // Both the map and the header are created here, so a new collection, including the one
        // deepClone builds, starts with an empty map.
        layerMap = new ReactorMap();
        header = new SymbolTable();
    }

    public final void addItems(TextStyleEntry[] objects) {
        items.addRange(objects);
    }

    @Override
    public final Object deepClone() {
        SymbolTableCollection clone = new SymbolTableCollection();
        clone.addItems(items.toArray(new TextStyleEntry[0]));
        clone.header = (SymbolTable) header.deepClone();

        Iterator keyIterator = layerMap.getEntries().getKeys().iterator();
        try {
            while (keyIterator.hasNext()) {
                String item = (String) keyIterator.next();
                // The clone's map starts empty, so each source key gets its own new list here
                // before any sets are added to it.
                if (!clone.layerMap.getEntries().containsKey(item)) {
                    clone.layerMap.getEntries().addItem(item, new List<ReactorSet>());
                }

                Iterator setIterator = ((List<ReactorSet>) layerMap.getEntries().get_Item(item)).iterator();
                try {
                    while (setIterator.hasNext()) {
                        ReactorSet netReactorSet = (ReactorSet) setIterator.next();
                        // A new set with the source set's name; only its reactor list is filled
                        // below, by adding the same TypedValue objects in the same order.
                        ReactorSet newSet = new ReactorSet(netReactorSet.getName());

                        Iterator reactorIterator = netReactorSet.getReactors().iterator();
                        try {
                            while (reactorIterator.hasNext()) {
                                TypedValue typedValue = (TypedValue) reactorIterator.next();
                                newSet.getReactors().addItem(typedValue);
                            }
                        } finally {
                            // Each iterator is disposed in a finally block when it implements
                            // IDisposable, so it is released even if copying throws.
                            if (TypeHelper.isInstanceOf(reactorIterator, IDisposable.class)) {
                                ((IDisposable) reactorIterator).dispose();
                            }
                        }

                        ((List<ReactorSet>) clone.getLayerMap().getEntries().get_Item(item)).addItem(newSet);
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(setIterator, IDisposable.class)) {
                        ((IDisposable) setIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(keyIterator, IDisposable.class)) {
                ((IDisposable) keyIterator).dispose();
            }
        }

        return clone;
    }
}
