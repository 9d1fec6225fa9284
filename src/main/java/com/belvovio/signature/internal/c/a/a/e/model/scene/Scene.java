package com.belvovio.signature.internal.c.a.a.e.model.scene;

import com.belvovio.signature.internal.imaging.engine.core.formats.model.geometry.ScenePoint;
import com.belvovio.signature.internal.c.a.a.e.model.material.Material;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.wavefront.geometry.TexCoord;
import com.belvovio.signature.internal.wavefront.geometry.Vertex;

    /// Коллекция 3-мерной сцены обьекта.
    public class Scene
    {

    /// Gets or sets the materials.
    /// The materials.

        public final ItemList2<ScenePoint> getMaterials() {
            // Returns the live list, not a copy; additions through it go straight into the scene.
            return materials;
        }

        public final void setMaterials(ItemList2<ScenePoint> value) {
            materials = value;
        }

    private ItemList2<ScenePoint> materials;

    /// Gets or sets the meshes.
    /// The meshes.

    public final ItemList2<Vertex> getMeshes() {
        return meshes;
    }

    final void setMeshes(ItemList2<Vertex> value) {
        meshes = value;
    }

    private ItemList2<Vertex> meshes;

    /// Gets or sets the lights.
    /// The lights.

    public final ItemList2<TexCoord> getLights() {
        return lights;
    }

    final void setLights(ItemList2<TexCoord> value) {
        lights = value;
    }

    private ItemList2<TexCoord> lights;

    /// Gets or sets the cameras.
    /// The cameras.

    public final ItemList2<Material> getCameras() {
        return cameras;
    }

    public final void setCameras(ItemList2<Material> value) {
        cameras = value;
    }

    private ItemList2<Material> cameras;

    /// Gets or sets the nodes.
    /// The nodes.

    public final ItemList2<SceneNode> getNodes() {
        return nodes;
    }

    /**
     * No null check; a null list here makes the next addNode throw NullPointerException once a
     * non-empty node arrives.
     */
    public final void setNodes(ItemList2<SceneNode> value) {
        nodes = value;
    }

    private ItemList2<SceneNode> nodes;

    /**
     * Every collection starts empty, never null, so reads need no null checks until a setter
     * stores null.
     */
    public Scene() {
        this.setMaterials(new ItemList2<ScenePoint>());
        this.setMeshes(new ItemList2<Vertex>());
        this.setLights(new ItemList2<TexCoord>());
        this.setCameras(new ItemList2<Material>());
        this.setNodes(new ItemList2<SceneNode>());
    }

    // Only nodes that hold at least one item, texture or light are added
    public final void addNode(SceneNode node) {

        // Emptiness is checked only when the node is added; a node emptied later stays in the
        // scene. A null node or null list throws NullPointerException here.
        if (node.getItems().size() > 0 || node.getTextures().size() > 0 || node.getLights().size() > 0) {
            this.getNodes().addItem(node);
        }
    }

}
