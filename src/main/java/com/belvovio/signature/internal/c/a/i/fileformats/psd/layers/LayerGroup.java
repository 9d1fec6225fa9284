package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.LayerSectionResource;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.datasources.SourceImage;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.datasources.StreamSource;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.layerdata.LayerContainer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.collections.Generic.List;

public class LayerGroup extends Layer
{
    /**
     * Assigned only by create; the private constructor leaves it null.
     */
    private SourceImage sourceImage;
    private List<Layer> children = new List<Layer>();

    private LayerSectionResource sectionResource = null;

    /**
     * The source image is set after construction, so the container built in the constructor never
     * receives it.
     */
    public static LayerGroup create(StreamSource streamSource, IColorPalette colorPalette, SourceImage sourceImage)
    {
        LayerGroup group = new LayerGroup(streamSource, colorPalette);
        group.sourceImage = sourceImage;
        return group;
    }

    private LayerGroup(StreamSource streamSource, IColorPalette colorPalette)
    {
        setStreamSource(streamSource);
        setPalette(colorPalette);

        // The stream source and palette are set on the layer first, then passed again to the
        // container.
        final LayerContainer container = new LayerContainer(this, colorPalette, streamSource);
        setContainer(container);
    }

    /**
     * Gets the layers.
     *
     * @return The layers.
     */
    public Layer[] getLayers()
    {
        return children.toArray(new Layer[0]);
    }

    /**
     * Add layer to group
     *
     * @param child Added layer
     */
    public void addLayer(Layer child)
    {
        // No null or duplicate check is made, so the same layer can be added more than once.
        children.addItem(child);
    }

    /**
     * Creates a new object that is a copy of the current instance.
     *
     * @return A new object that is a copy of this instance.
     */
    @Override
    protected Object duplicate()
    {
        return new LayerGroup(this);
    }

    /**
     * Initializes a new instance of the {@link LayerGroup} class.
     *
     * @param group The photoshop group.
     */
    protected LayerGroup(LayerGroup group)
    {
        super(group);
        this.sourceImage = group.sourceImage;
        // The copy refers to the same children list as the source, so adding a layer to either
        // shows in both.
        this.children = group.children;
        this.sectionResource = group.sectionResource;
    }
}
