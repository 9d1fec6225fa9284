package com.belvovio.signature.options.stampsignature;

import com.belvovio.signature.utils.common.Public;

/**
 * Stamp options for presentations. Only the defaults from StampSignOptions apply.
 */
public class SlidesStampSignOptions extends StampSignOptions
{
    /**
     * Initializes a new instance of the {@link SlidesStampSignOptions} class.
     */
    @Public
    public SlidesStampSignOptions()
    {
    }
}
