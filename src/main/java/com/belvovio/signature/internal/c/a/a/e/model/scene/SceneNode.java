/*
 * A scene node with a name, an index and three lists: item stores, ambient-map holders and
 * diffuse-map holders. The constructor creates all three lists empty, so the getters return
 * non-null lists unless a setter later stores null. Scene.addNode reads the three list sizes and
 * skips any node whose lists are all still empty, so a node should be filled before it is added.
 * The name and index can only be written here, not read.
 */
package com.belvovio.signature.internal.c.a.a.e.model.scene;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.mtl.maps.AmbientMapHolder;
import com.belvovio.signature.internal.mtl.maps.DiffuseMapHolder;

    /// Узел.
    public class SceneNode
    {
    /// Sets the name.

    public final void setName(String value) {
        name = value;
    }
    private String name;
    /// Gets or sets the items.
    /// The items.

    public final ItemList2<ItemStore> getItems() {
        return items;
    }

    public final void setItems(ItemList2<ItemStore> value) {
        items = value;
    }

    private ItemList2<ItemStore> items;
    /// Gets or sets the textures.
    /// The textures.

    public final ItemList2<AmbientMapHolder> getTextures() {
        return textures;
    }

    /**
     * Package-private, like setLights, so only code in this package can replace these lists, while
     * setItems is public.
     */
    final void setTextures(ItemList2<AmbientMapHolder> value) {
        textures = value;
    }

    private ItemList2<AmbientMapHolder> textures;

    /// Gets or sets the lights.
    /// The lights.
    public final ItemList2<DiffuseMapHolder> getLights() {
        return lights;
    }

    final void setLights(ItemList2<DiffuseMapHolder> value) {
        lights = value;
    }
    private ItemList2<DiffuseMapHolder> lights;

    private int index;

    /// Sets the index.
    public final void setIndex(int value) {
        index = value;
    }


    public SceneNode() {
        this.setItems(new ItemList2<ItemStore>());
        this.setTextures(new ItemList2<AmbientMapHolder>());
        this.setLights(new ItemList2<DiffuseMapHolder>());
    }
}
