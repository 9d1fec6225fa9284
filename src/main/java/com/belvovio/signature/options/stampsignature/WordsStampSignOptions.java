package com.belvovio.signature.options.stampsignature;

import com.belvovio.signature.utils.common.Public;

/**
 * Stamp options for word-processing documents. Only the defaults from StampSignOptions apply.
 */
public class WordsStampSignOptions extends StampSignOptions
{
    /**
     * Initializes a new instance of the {@link WordsStampSignOptions} class.
     */
    @Public
    public WordsStampSignOptions()
    {
    }
}
