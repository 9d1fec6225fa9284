package com.belvovio.signature.internal.c.a.pd.internal.buffering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;

/**
 * <b>Internal use only.</b>
 * Contains options used by page buffer.
 */
public class BufferOptions extends DecodeOptions {
    /**
     * The static default is read when the instance is created. Changing the default later does not
     * affect instances that already exist.
     */
    private int limit = defaultLimit;

    /**
     * <b>Internal use only.</b>
     * Gets the page buffer allocation limit. The default value is the default limit.
     */
    public int getLimit() {
        return limit;
    }

    /**
     * <b>Internal use only.</b>
     * Sets the page buffer allocation limit.
     */
    public void setLimit(int value) {
        limit = value;
    }

    /**
     * This value is shared by all instances. It is declared after limit, but static fields are
     * initialised before any instance, so limit starts at Integer.MAX_VALUE.
     */
    private static int defaultLimit = Integer.MAX_VALUE;

    /**
     * <b>Internal use only.</b>
     * Gets the default page buffer allocation limit. The default value is Integer.MAX_VALUE.
     */
    public static int getDefaultLimit() {
        return defaultLimit;
    }

    /**
     * <b>Internal use only.</b>
     * Sets the default page buffer allocation limit.
     */
    public static void setDefaultLimit(int value) {
        defaultLimit = value;
    }

    private int size = 130;

    /**
     * <b>Internal use only.</b>
     * Gets the size of the working buffer.
     */
    public final int getSize() {
        return size;
    }

    /**
     * <b>Internal use only.</b>
     * Sets the size of the working buffer.
     */
    public final void setSize(int value) {
        size = value;
    }
}
