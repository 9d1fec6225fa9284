/*
 * Collects labeled model entities keyed by integer and builds lookup views over them as they
 * arrive. insert stores an entity in the entities dictionary, then indexEntity sorts it into the
 * product list, the layer names plus a member-label-to-layer map, or the project reference. The
 * three checks are independent, so one object can land in several views. Iterating the model walks
 * the dictionary's values.
 */
package com.belvovio.signature.internal.ifc.model;

import com.belvovio.signature.internal.core.common.framework.formats.entities.Labeled;
import com.belvovio.signature.internal.core.common.framework.formats.entities.TypedList;
import com.belvovio.signature.internal.core.common.framework.formats.entities.ValueHolder;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;

import java.util.Iterator;

public class ProjectModel implements EntityWriter {
    private TypedList<ProductItem> products;
    private IDictionary2<Integer, String> layersByEntityLabel;
    private ItemList<String> layers;
    private EntityRef project;
    private IDictionary2<Integer, Labeled> entities;

    /**
     * Creates every collection, so getters and insert never meet null; project stays null until an
     * EntityRef is inserted.
     */
    public ProjectModel() {
        this.setProducts(new TypedList<ProductItem>(ProductItem.class));
        this.setLayersByEntityLabel(new Dictionary2());
        this.setLayers(new ItemList2());
        this.setEntities(new Dictionary2());
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter the model.
     */
    @EntityLabel(
        value = "getProducts"
    )
    @MethodOrder(
        sortIndex = 100
    )
    public final TypedList<ProductItem> getProducts() {
        return this.products;
    }

    @EntityLabel(
        value = "setProducts"
    )
    @MethodOrder(
        sortIndex = 101
    )
    private void setProducts(TypedList<ProductItem> value) {
        this.products = value;
    }

    /**
     * Maps a member's label id to the label of the group that listed it; only indexEntity fills
     * it.
     */
    @EntityLabel(
        value = "getLayersByRepsentationEntityLabel"
    )
    @MethodOrder(
        sortIndex = 102
    )
    public final IDictionary2<Integer, String> getLayersByEntityLabel() {
        return this.layersByEntityLabel;
    }

    @EntityLabel(
        value = "setLayersByRepsentationEntityLabel"
    )
    @MethodOrder(
        sortIndex = 103
    )
    private void setLayersByEntityLabel(IDictionary2<Integer, String> value) {
        this.layersByEntityLabel = value;
    }

    @EntityLabel(
        value = "getLayers"
    )
    @MethodOrder(
        sortIndex = 104
    )
    public final ItemList<String> getLayers() {
        return this.layers;
    }

    @EntityLabel(
        value = "setLayers"
    )
    @MethodOrder(
        sortIndex = 105
    )
    private void setLayers(ItemList<String> value) {
        this.layers = value;
    }

    @EntityLabel(
        value = "setProject"
    )
    @MethodOrder(
        sortIndex = 107
    )
    private void setProject(EntityRef value) {
        this.project = value;
    }

    /**
     * Replaces the dictionary without re-indexing, so products, layers and the map keep describing
     * entities inserted before the swap.
     */
    @EntityLabel(
        value = "setEntities"
    )
    @MethodOrder(
        sortIndex = 501
    )
    public final void setEntities(IDictionary2<Integer, Labeled> value) {
        this.entities = value;
    }

    @MethodOrder(
        sortIndex = 109
    )
    private void indexEntity(Labeled entity) {
        EntityGroupItem group;
        Iterator members;
        ExtendedEntity ref;
        // ProductItem instances are appended in insertion order.
        if (TypeUtils.isInstance(entity, ProductItem.class)) {
            this.getProducts().add((ProductItem)entity);
        }

        // A group labelled L whose list holds values with label ids 5 and 7 adds L to layers and
        // maps 5 and 7 to L; values that are not ExtendedEntity are skipped.
        if (TypeUtils.isInstance(entity, EntityGroupItem.class)) {
            group = (EntityGroupItem)entity;
            this.getLayers().addItem(group.getLabel());
            members = group.getEntityList().entityIterator();

            try {
                while(members.hasNext()) {
                    ValueHolder item = (ValueHolder)members.next();
                    ref = TypeUtils.asType(item.getValue(), ExtendedEntity.class);
                    if (ref != null) {
                        this.getLayersByEntityLabel().addItem(ref.getLabelId(), group.getLabel());
                    }
                }
            } finally {
                // Releases the member enumerator when it is disposable, even if indexing threw.
                if (TypeUtils.implementsType(members, Disposable.class)) {
                    ((Disposable)members).dispose();
                }

            }
        }

        // Each EntityRef replaces the previous one, so the last one inserted becomes the project.
        if (TypeUtils.isInstance(entity, EntityRef.class)) {
            this.setProject((EntityRef)entity);
        }

    }

    @Override
    @MethodOrder(
        sortIndex = 110
    )
    public final void insert(int key, Labeled item) {
        // Stores first, then indexes; if addItem throws, the entity is not indexed.
        this.entities.addItem(key, item);
        this.indexEntity(item);
    }

    @Override
    @MethodOrder(
        sortIndex = 112
    )
    public final boolean insertAll(int key, Labeled[] items) {
        // Adds nothing: it passes the key and the array to the dictionary's tryGetValue and
        // returns that boolean.
        return this.entities.tryGetValue(key, items);
    }

    @Override
    @MethodOrder(
        sortIndex = 116
    )
    public final Enumerator<Labeled> entityIterator() {
        return this.entities.getValues().entityIterator();
    }

    @Override
    @MethodOrder(
        sortIndex = 116
    )
    public Enumerable enumerate() {
        // Same enumerator as entityIterator, so enumerate and iterator walk the same dictionary
        // values.
        return this.entityIterator();
    }

    @Override
    @MethodOrder(
        sortIndex = 116
    )
    public Iterator iterator() {
        return this.entityIterator();
    }
}
