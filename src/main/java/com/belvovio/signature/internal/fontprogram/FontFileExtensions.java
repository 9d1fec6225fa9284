package com.belvovio.signature.internal.fontprogram;

/**
 * Popular font file extensions
 */
public class FontFileExtensions
{
    /**
     * Gets extension for Adobe Type 1 PostScript font
     *
     * @return Adobe Type 1 PostScript font extension
     */
    public static String pfbExtension()
    {
        return "pfb";
    }

    /**
     * Gets extension for PFA font file
     *
     * @return PFA font file extension
     */
    public static String pfaExtension()
    {
        return "pfa";
    }

    /**
     * Gets extension for AFM file
     *
     * @return AFM file extension
     */
    public static String afmExtension()
    {
        return "afm";
    }

    /**
     * Gets extension for Windows PFM font
     *
     * @return Windows PFM font extension
     */
    public static String pfmExtension()
    {
        return "pfm";
    }
}
