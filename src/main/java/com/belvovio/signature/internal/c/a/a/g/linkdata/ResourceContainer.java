package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;

/**
 * It acts as a Container for all imaging layer resources.
 */
public class ResourceContainer {
    private ImageLayerBase resourceSet;

    /**
     * Initializes a new instance of the ResourceContainer class.
     */
    public ResourceContainer() {
        // Both flags default to true.
        this(true, true);
    }

    /**
     * Initializes a new instance of the ResourceContainer class.
     *
     * @param alpha A bool value.
     * @param red   A bool value.
     */
    public ResourceContainer(boolean alpha, boolean red) {
        // Two fresh keys are made per instance: one names the document resource, the other goes to
        // writePlacedPath after the items exist.
        resourceSet = new DocumentResource(DescriptorKey.newKey(), alpha, red);
        resourceSet.createItems();
        resourceSet.writePlacedPath(DescriptorKey.newKey());
    }

    /**
     * @return An imaging item object.
     */
    public final ImageLayerBase getResourceSet() {
        return resourceSet;
    }

    /**
     * @return A new node carrying the name, kind and properties of the resource set.
     */
    public final ShapeContainer copyResource() {
        // The node takes the resource set's name and kind; copyFields then carries over the
        // remaining properties.
        ShapeContainer node = new ShapeContainer(resourceSet.getName(), resourceSet.getKind());
        copyFields(node, resourceSet);
        return node;
    }

    /**
     * @return Returns a copy of the document item.
     */
    public final DocumentResource copyDocument() {
        DocumentResource document = new DocumentResource();
        // Only the items carry over; every other field keeps what the no-argument constructor
        // sets.
        document.setItems(resourceSet.getItems());
        return document;
    }

    private static void copyFields(ImageNode target, ImageNode source) {
        target.setStyle(source.getStyle());
        target.setState(source.getState());
        target.setMode(source.getMode());
        target.setOptions(source.getOptions());
        target.setBounds(source.getBounds());
        target.setFlags(source.getFlags());
        target.writeName(source.getName());
    }
}
