package com.belvovio.signature.metered;

/**
 * Conversions for metering.
 */
public final class MeterUtil {

    private MeterUtil() {
    }

    /**
     * The metered value of a processed size: the size in megabytes, as it is.
     * @param megabytes processed size in megabytes
     * @return the quantity to register with Metered.registerUsage
     */
    public static double toMeteredValue(double megabytes) {
        return megabytes;
    }
}
