package com.belvovio.signature.internal.dwg.objects.style;

import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;

/**
 * Provides methods and properties for dwg text style types
 */
public class TextStyleObject extends OwnedObjectEntity {
    /**
     * The alignment
     */
    private int alignment;
    /**
     * The line count
     */
    private int lineCount;
    /**
     * The column count
     */
    private int columnCount;
    /**
     * The width
     */
    private double width;
    /**
     * The height
     */
    private double height;
    /**
     * The rotation
     */
    private double rotation;
    /**
     * The style 3
     */
    private int style3;
    
    /**
     * Gets the alignment
     *
     * @return the alignment
     */
    public final int getAlignment() {
        // Plain read of the stored value. A freshly built instance reports 0 here and 0.0 or 0 in
        // every other getter of this class, since no field has an initializer.
        return alignment;
    }
    
    /**
     * Gets the line count
     *
     * @return the line count
     */
    public final int getLineCount() {
        return lineCount;
    }
    
    /**
     * Gets the column count
     *
     * @return the column count
     */
    public final int getColumnCount() {
        return columnCount;
    }
    
    /**
     * Gets the width
     *
     * @return the width
     */
    public final double getWidth() {
        return width;
    }
    
    /**
     * Gets the height
     *
     * @return the height
     */
    public final double getHeight() {
        return height;
    }
    
    /**
     * Gets the rotation
     *
     * @return the rotation
     */
    public final double getRotation() {
        return rotation;
    }
    
    /**
     * Gets the style 3
     *
     * @return the style 3
     */
    public final int getStyle3() {
        return style3;
    }
    
    /**
     * Gets the type code
     *
     * @return the type code
     */
    @Override
    public int getTypeCode() {
        // Fixed for every instance and independent of the fields. ColorStyleObject beside it
        // returns 123, so the two style kinds are told apart by this value.
        return 124;
    }
}
