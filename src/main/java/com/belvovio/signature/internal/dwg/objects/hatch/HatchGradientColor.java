package com.belvovio.signature.internal.dwg.objects.hatch;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Provides methods and properties for dwg hatch gradient color type
 */
public class HatchGradientColor {
    /**
     * The color count
     */
    private int colorCount;
    /**
     * The color stops
     */
    private ItemList2<BoundaryPathContainer> colorStops;
    /**
     * The color names
     */
    private ItemList2<String> colorNames;
    /**
     * The color index
     */
    private int colorIndex;
    
    /**
     * Initializes a new instance of the HatchGradientColor class.
     */
    public HatchGradientColor() {
        // Only the name list is created here, so getColorStops can return null.
        setColorNames(new ItemList2<String>());
    }
    
    /**
     * Gets the color stops
     *
     * @return the color stops
     */
    public final ItemList2<BoundaryPathContainer> getColorStops() {
        // Null unless assigned; unlike the lists in HatchEntity, it is not created on demand.
        return colorStops;
    }
    
    /**
     * Gets the color count
     *
     * @return the color count
     */
    public final int getColorCount() {
        // A stored count, not derived from getColorStops or getColorNames.
        return colorCount;
    }
    
    /**
     * Gets the color names
     *
     * @return the color names
     */
    public final ItemList2<String> getColorNames() {
        return colorNames;
    }
    
    /**
     * Sets the color names
     *
     */
    public final void setColorNames(ItemList2<String> value) {
        this.colorNames = value;
    }
    
    /**
     * Gets the color index
     *
     * @return the color index
     */
    public final int getColorIndex() {
        return colorIndex;
    }
    
    
}
