package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Common contract for DXF entities, covering styling, ownership, visibility state and child
 * entities.
 */
public interface IDxfEntity extends IDxfObject, IDxfComponent {
    /**
     * Gets or sets the sub entities.
     */
    List<IDxfEntity> getSubEntities();

    /**
     * Sub entities are held as a list of the same interface, so entities can nest.
     */
    void setSubEntities(List<IDxfEntity> value);

    /**
     * Gets or sets the index of the colour.
     */
    int getColorIndex();

    void setColorIndex(int value);

    /**
     * Gets or sets the width of the line.
     */
    Nullable<java.lang.Integer> getLineWeight();

    /**
     * Nullable lets an unset line weight be distinguished from every integer value.
     */
    void setLineWeight(Nullable<java.lang.Integer> value);

    /**
     * Gets or sets the name of the layer.
     */
    String getLayerName();

    void setLayerName(String value);

    /**
     * Gets or sets the linetype scale.
     */
    double getLinetypeScale();

    void setLinetypeScale(double value);

    /**
     * Gets or sets the name of the style.
     */
    String getStyleName();

    void setStyleName(String value);

    /**
     * Gets or sets the visibility.
     */
    short getVisibility();

    void setVisibility(short value);

    /**
     * Gets or sets the color value.
     */
    int getColorValue();

    void setColorValue(int value);

    /**
     * Gets or sets the binary data.
     */
    byte[] getBinaryPayload();

    /**
     * The payload is a plain byte array exchanged as is.
     */
    void setBinaryPayload(byte[] value);

    /**
     * Gets or sets the display mode.
     */
    short getDisplayMode();

    void setDisplayMode(short value);

    /**
     * Gets or sets the owner ID/handle.
     */
    int getOwnerId();

    /**
     * The owner is referenced by an integer ID or handle, not by an object reference.
     */
    void setOwnerId(int value);

    /**
     * Gets or sets the space in which entity belongs to.
     */
    short getSpaceFlag();

    void setSpaceFlag(short value);

    /**
     * Gets or sets the description of entity.
     */
    String getDescription();

    void setDescription(String value);

    /**
     * Gets the depth.
     */
    int getDepth();

    /**
     * Gets or sets the edge flag.
     */
    byte getEdgeFlag();

    void setEdgeFlag(byte value);

    /**
     * Gets or sets the index of the entity.
     */
    int getIndex();

    void setIndex(int value);

    /**
     * Gets or sets a value indicating whether this entity is hidden.
     */
    boolean isHidden();

    void setHidden(boolean value);

    /**
     * Gets or sets a value indicating whether this entity is locked.
     */
    boolean isLocked();

    void setLocked(boolean value);

    /**
     * Gets or sets a value indicating whether this entity is selectable.
     */
    boolean isSelectable();

    void setSelectable(boolean value);

    /**
     * Gets or sets a value indicating whether this entity is plottable.
     */
    boolean isPlottable();

    void setPlottable(boolean value);

    /**
     * Gets or sets the coordinate mode.
     */
    byte getCoordinateMode();

    void setCoordinateMode(byte value);
}
