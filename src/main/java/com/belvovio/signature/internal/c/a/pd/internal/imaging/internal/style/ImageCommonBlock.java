package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;

/**
* Represents image common data block.
*/
public final class ImageCommonBlock extends PropertyContainer
{
    /**
    * The properties
    */
    private final ImageExtendedBlock properties;

    /**
    * Initializes a new instance of the {@link ImageCommonBlock} class.
    * 
    * @param values The values.
    */
    public ImageCommonBlock(Dictionary<String, Object> values)
    {
        super(values);

        final Dictionary props = get(Dictionary.class, "Properties");
		// An empty Properties dictionary is not parsed; a block is built with useDefaults false
		// instead, and nothing is written back into values.
		if (props.size() > 0)
		{
			properties = new ImageExtendedBlock(props);
		}
		else
		{
			properties = new ImageExtendedBlock(false);
		}
    }

    /**
    * Initializes a new instance of the {@link ImageCommonBlock} class.
    */
    public ImageCommonBlock(boolean useDefaults)
    {
        // DefaultStyleSheet 0 is set before Properties is built and stored; useDefaults only
        // affects the properties block.
        setDefaultStyleSheet(0);
        properties = new ImageExtendedBlock(useDefaults);
        put("Properties", properties.toDictionary());
    }

    /**
    * Gets the default style sheet.
    */
    public final int getDefaultStyleSheet()
    {
        return get(Integer.class, "DefaultStyleSheet");
    }

    /**
    * Sets the default style sheet.
    */
    public final void setDefaultStyleSheet(int value)
    {
        put("DefaultStyleSheet", value);
    }

    /**
    * Gets the properties.
    */
    public final ImageExtendedBlock getProperties()
    {
        return properties;
    }
}
