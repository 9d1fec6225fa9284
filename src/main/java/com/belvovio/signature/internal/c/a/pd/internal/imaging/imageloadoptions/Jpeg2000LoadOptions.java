package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageloadoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.LoadOptions;

public class Jpeg2000LoadOptions extends LoadOptions {

    private int maximumDecodingTime;
    /**
     * Static and shared by all instances. Integer.MAX_VALUE ms is about 24.8 days, so the limit is
     * effectively unbounded.
     */
    private static int defaultMaximumDecodingTime = Integer.MAX_VALUE;
    /**
     * A per-instance tile limit of 130 ms, separate from the static default.
     */
    private int maximumDecodingTimeForTile = 130;

    public Jpeg2000LoadOptions() {
        // The default is copied when the instance is created, so later changes to it affect only
        // instances created afterwards.
        this.maximumDecodingTime = defaultMaximumDecodingTime;
    }

    /**
     * Gets maximum of image decoding time in ms.
     * @return Decoding time limit in ms
     */
    public int getMaximumDecodingTime() {
        return maximumDecodingTime;
    }

    /**
     * Sets maximum of time in ms to decode image.
     * @param timeout Decoding time limit in ms
     */
    public void setMaximumDecodingTime(int timeout) {
        this.maximumDecodingTime = timeout;
    }


    /**
     * Gets maximum of image tile decoding time in ms.
     * @return Tile decoding time limit in ms
     */
    public final int getMaximumDecodingTimeForTile() {
        return this.maximumDecodingTimeForTile;
    }

    /**
     * Sets maximum of tile time in ms to decode image.
     * @param value Tile decoding time limit in ms
     */
    public final void setMaximumDecodingTimeForTile(int value) {
        this.maximumDecodingTimeForTile = value;
    }


    /**
     * Gets maximum of time in ms to decode image by default.
     * @return Default decoding time limit in ms
     */
    public static int getDefaultMaximumDecodingTime() {
        return defaultMaximumDecodingTime;
    }

    /**
     * Sets maximum of time in ms to decode image by default.
     * @param timeout Default decoding time limit in ms
     */
    public static void setDefaultMaximumDecodingTime(int timeout) {
        // Changes the default for every instance created later in this JVM.
        Jpeg2000LoadOptions.defaultMaximumDecodingTime = timeout;
    }
}
