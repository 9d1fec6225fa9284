package com.belvovio.signature.options.barcodesignature;

import com.belvovio.signature.utils.common.Public;

/**
 * Contain parameters for adding barcode signature to slides document.
*/
public class SlidesBarcodeSignOptions extends BarcodeSignOptions
{

    ///<summary>
    /// Constructor, initializes signature type
    ///</summary>
    @Public
    public SlidesBarcodeSignOptions()
    {
    }

    ///<summary>
    /// Constructor, initializes signature type
    ///</summary>
    ///<param name="text">Text to encode</param>
    @Public
    public SlidesBarcodeSignOptions(String text)
    {
        // All defaults come from BarcodeSignOptions; this class adds no settings of its own.
        super(text);
    }
}
