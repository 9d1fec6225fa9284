package com.belvovio.signature.options;

/**
 * Base class of the options that describe one signature operation.
 */
public abstract class BaseOptions
{
    /**
     * Names an options object in trace messages by its class name, for example
     * "TextSearchOptions signatures are searched in ...". A null object gives "null".
     *
     * @param options The options object to name.
     * @return The simple class name of the options.
     */
    public static String describe(Object options)
    {
        return options == null ? "null" : options.getClass().getSimpleName();
    }
}
