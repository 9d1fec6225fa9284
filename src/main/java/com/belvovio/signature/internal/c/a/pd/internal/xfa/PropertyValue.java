package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * The Class PropertyValue.
 */
class PropertyValue {
    
    /** The string value. */
    private String stringValue;
    
    /** The int value. */
    private int intValue;
    
    /** The bool value. */
    private boolean boolValue;
    
    /** The float value. */
    private float floatValue;
    
    /** The object value. */
    private FormValueMapper.Alignment objectValue = new FormValueMapper.Alignment();
    
    /** The size value. */
    private FormValueMapper.VerticalAlign sizeValue = new FormValueMapper.VerticalAlign();
    
    /** The style value. */
    private FormValueMapper.AutoState styleValue = new FormValueMapper.AutoState();
    
    /** The spacing value. */
    private FormValueMapper.SlideDirection spacingValue = new FormValueMapper.SlideDirection();
    
    /** The values list. */
    private GenericList<TabStop> valuesList;
    
    /** The color value. */
    private DrColor colorValue;

    /**
     * Initializes a new instance of the PropertyValue class.
     *
     * @param value the value
     */
    public PropertyValue(String value) {
        int i = 1;
        this.stringValue = value;
    }

    /**
     * Instantiates a new property value.
     *
     * @param value the value
     */
    public PropertyValue(boolean value) {
        int i = 1;
        this.boolValue = value;
    }

    /**
     * Initializes a new instance of the PropertyValue class.
     *
     * @param value the value
     */
    public PropertyValue(int value) {
        int i = 1;
        this.intValue = value;
    }

    /**
     * Instantiates a new property value.
     *
     * @param value the value
     */
    public PropertyValue(float value) {
        int i = 1;
        this.floatValue = value;
    }

    /**
     * Instantiates a new property value.
     *
     * @param value the value
     */
    public PropertyValue(FormValueMapper.Alignment value) {
        int i = 1;
        this.objectValue = value;
    }

    /**
     * Instantiates a new property value.
     *
     * @param value the value
     */
    public PropertyValue(FormValueMapper.VerticalAlign value) {
        int i = 1;
        this.sizeValue = value;
    }

    /**
     * Instantiates a new property value.
     *
     * @param value the value
     */
    public PropertyValue(FormValueMapper.AutoState value) {
        int i = 1;
        this.styleValue = value;
    }

    /**
     * Instantiates a new property value.
     *
     * @param value the value
     */
    public PropertyValue(FormValueMapper.SlideDirection value) {
        int i = 1;
        this.spacingValue = value;
    }

    /**
     * Instantiates a new property value.
     *
     * @param value the value
     */
    public PropertyValue(GenericList<TabStop> value) {
        int i = 1;
        this.valuesList = value;
    }

    /**
     * Instantiates a new property value.
     *
     * @param value the value
     */
    public PropertyValue(DrColor value) {
        int i = 1;
        this.colorValue = value;
    }

    /**
     * Gets the string value.
     *
     * @return the string value
     */
    public String getStringValue() {
        return stringValue;
    }

    /**
     * Gets the bool value.
     *
     * @return the bool value
     */
    public boolean getBoolValue() {
        return boolValue;
    }

    /**
     * Gets the int value.
     *
     * @return the int value
     */
    public int getIntValue() {
        return intValue;
    }

    /**
     * Gets the float value.
     *
     * @return the float value
     */
    public float getFloatValue() {
        return floatValue;
    }

    /**
     * Gets the object value.
     *
     * @return the object value
     */
    public FormValueMapper.Alignment getObjectValue() {
        return objectValue;
    }

    /**
     * Gets the size value.
     *
     * @return the size value
     */
    public FormValueMapper.VerticalAlign getSizeValue() {
        return sizeValue;
    }

    /**
     * Gets the style value.
     *
     * @return the style value
     */
    public FormValueMapper.AutoState getStyleValue() {
        return styleValue;
    }

    /**
     * Gets the spacing value.
     *
     * @return the spacing value
     */
    public FormValueMapper.SlideDirection getSpacingValue() {
        return spacingValue;
    }

    /**
     * Gets the values list.
     *
     * @return the values list
     */
    public GenericList<TabStop> getValuesList() {
        return valuesList;
    }

    /**
     * Gets the color value.
     *
     * @return the color value
     */
    public DrColor getColorValue() {
        return colorValue;
    }

    /**
     * Gets the string value.
     *
     * @param value the value
     * @return the string value
     */
    public static String getStringValue(PropertyValue value) {
        if (value == null) {
            return null;
        }
        return value.getStringValue();
    }

    /**
     * Gets the bool value.
     *
     * @param value the value
     * @return the bool value
     */
    public static boolean getBoolValue(PropertyValue value) {
        if (value == null) {
            throw new ArgumentException3("value");
        }
        return value.getBoolValue();
    }

    /**
     * Gets the int value.
     *
     * @param value the value
     * @return the int value
     */
    public static int getIntValue(PropertyValue value) {
        if (value == null) {
            throw new ArgumentException3("value");
        }
        return value.getIntValue();
    }

    /**
     * Gets the float value.
     *
     * @param value the value
     * @return the float value
     */
    public static float getFloatValue(PropertyValue value) {
        if (value == null) {
            throw new ArgumentException3("value");
        }
        return value.getFloatValue();
    }

    /**
     * Gets the object value.
     *
     * @param value the value
     * @return the object value
     */
    public static FormValueMapper.Alignment getObjectValue(PropertyValue value) {
        if (value == null) {
            throw new ArgumentException3("value");
        }
        return value.getObjectValue();
    }

    /**
     * Gets the size value.
     *
     * @param value the value
     * @return the size value
     */
    public static FormValueMapper.VerticalAlign getSizeValue(PropertyValue value) {
        if (value == null) {
            throw new ArgumentException3("value");
        }
        return value.getSizeValue();
    }

    /**
     * Gets the style value.
     *
     * @param value the value
     * @return the style value
     */
    public static FormValueMapper.AutoState getStyleValue(PropertyValue value) {
        if (value == null) {
            throw new ArgumentException3("value");
        }
        return value.getStyleValue();
    }

    /**
     * Gets the spacing value.
     *
     * @param value the value
     * @return the spacing value
     */
    public static FormValueMapper.SlideDirection getSpacingValue(PropertyValue value) {
        if (value == null) {
            throw new ArgumentException3("value");
        }
        return value.getSpacingValue();
    }

    /**
     * Gets the values list.
     *
     * @param value the value
     * @return the values list
     */
    public static GenericList<TabStop> getValuesList(PropertyValue value) {
        if (value == null) {
            return null;
        }
        return value.getValuesList();
    }

    /**
     * Gets the color value.
     *
     * @param value the value
     * @return the color value
     */
    public static DrColor getColorValue(PropertyValue value) {
        if (value == null) {
            return null;
        }
        return value.getColorValue();
    }

    /**
     * Returns string property.
     *
     * @param value the value
     * @return the property value
     */
    public static PropertyValue of(String value) {
        if (value == null) {
            return null;
        }
        return new PropertyValue(value);
    }

    /**
     * Returns boolean property.
     *
     * @param value the value
     * @return the property value
     */
    public static PropertyValue of(boolean value) {
        return new PropertyValue(value);
    }

    /**
     * Returns integer property.
     *
     * @param value the value
     * @return the property value
     */
    public static PropertyValue of(int value) {
        return new PropertyValue(value);
    }

    /**
     * Returns float property.
     *
     * @param value the value
     * @return the property value
     */
    public static PropertyValue of(float value) {
        return new PropertyValue(value);
    }

    /**
     * Returns enum property.
     *
     * @param value the value
     * @return the property value
     */
    public static PropertyValue of(FormValueMapper.Alignment value) {
        return new PropertyValue(value);
    }

    /**
     * Returns  size property.
     *
     * @param value the value
     * @return the property value
     */
    public static PropertyValue of(FormValueMapper.VerticalAlign value) {
        return new PropertyValue(value);
    }

    /**
     * Returns enum property.
     *
     * @param value the value
     * @return the property value
     */
    public static PropertyValue of(FormValueMapper.AutoState value) {
        return new PropertyValue(value);
    }

    /**
     * Returns enum property.
     *
     * @param value the value
     * @return the property value
     */
    public static PropertyValue of(FormValueMapper.SlideDirection value) {
        return new PropertyValue(value);
    }

    /**
     * Returns tabs property.
     *
     * @param value the value
     * @return the property value
     */
    public static PropertyValue of(GenericList<TabStop> value) {
        return new PropertyValue(value);
    }

    /**
     * Returns color property.
     *
     * @param value the value
     * @return the property value
     */
    public static PropertyValue of(DrColor value) {
        return new PropertyValue(value);
    }
}
