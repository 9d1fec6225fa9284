package com.belvovio.signature.internal.vendor.shared.library.core.text;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

import java.util.Arrays;
import java.util.List;

/**
 * Represents SVG font family.
 */
public class FontSettings
{

    /**
     * Default font families
     */
    public static final List<String> DefaultFonts =
            Arrays.asList("Arial", "Times", "Courier");

    /**
     * The attributes
     */
    public FontIndex attributes = new FontIndex();

    /**
     * The ascent
     */
    public float ascent;

    /**
     * The descent
     */
    public float descent;

    /**
     * The baseline
     */
    float baseline;

    /**
     * The line height
     */
    public float lineHeight;

    /**
     * Initializes a new instance of the {@link FontSettings} class.
     */
    public FontSettings()
    {
        for (String value : DefaultFonts)
        {
            this.attributes.add(value, null);
        }
    }
}
