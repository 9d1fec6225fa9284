package com.belvovio.signature.internal.c.a.pd.internal.values3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.valuetypes.XmpValue;

/**
 * Class that stores rendition quality.
 */
public final class RenditionQuality extends XmpValue
{
    /**
     * Known level names; the constructor and setters do not check against this list.
     */
    private static final String[] qualityLevels =
        {
            "default", "draft", "low-res", "proof", "screen", "thumbnail"};
    private String name;
    private String value;

    /**
     * Initializes a new instance of the {@link RenditionQuality} class.
     */
    public RenditionQuality()
    {

    }

    /**
     * Initializes a new instance of the {@link RenditionQuality} class.

     * @param name declarator name.
     * @param value value field in declaration.
     */
    public RenditionQuality(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    /**
     * Gets quality name.
     *
     * @return Quality name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets quality name.
     * @param name Quality name.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Gets quality value.
     *
     * @return the Value.
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Sets quality value.

     * @param value Value.
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Gets available quality levels.
     *
     * @return Quality levels.
     */
    public static String[] getQualityLevels()
    {
        // Returns the shared static array itself, so writes into it are seen by every caller.
        return qualityLevels;
    }

    /**
     * Returns a String that represents the current Object.

     * @return A string that repsesents currebnt object.
     */
    @Override
    public String getXmpRepresentation()
    {
        // Name "draft" and value "1" give "draft:1;", with a trailing semicolon.
        return StringFormatter.format("{0}:{1};", new Object[]{name, value});
    }
}
