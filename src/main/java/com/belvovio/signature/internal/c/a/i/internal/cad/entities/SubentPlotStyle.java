package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

/**
 * Sets the plot style for the entities that follow. Its data is two ints only.
 */
public class SubentPlotStyle extends CadBinaryReader {
    /// <summary>
    /// Initializes a new instance of the <see cref="SubentPlotStyle"/> class.
    /// </summary>
    /// <param name="entityData">The entity data.</param>
    public SubentPlotStyle(byte[] entityData) {
        super(entityData);
        setEntityType(EntityType.SUBENT_PLST_NAME);
    }

    private int styleIndex;

    /**
     * Gets the StyleIndex.
     *
     * @return The StyleIndex
     */
    public final int getStyleIndex() {
        return styleIndex;
    }

    /**
     * Sets the StyleIndex.
     *
     * @param value The StyleIndex.
     */
    public final void setStyleIndex(int value) {
        styleIndex = value;
    }

    private int layerIndex;

    /**
     * Gets the LayerIndex.
     *
     * @return The LayerIndex.
     */
    public final int getLayerIndex() {
        return layerIndex;
    }

    /**
     * Sets the LayerIndex.
     *
     * @param value The LayerIndex.
     */
    public final void setLayerIndex(int value) {
        layerIndex = value;
    }

    @Override
    public void read() {
        // The style index comes before the layer index in the buffer. Swapping these two reads
        // would exchange the values without any error.
        styleIndex = readInt();
        layerIndex = readInt();
    }

}
