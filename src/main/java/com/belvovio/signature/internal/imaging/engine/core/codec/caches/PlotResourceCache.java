/*
 * A ResourceCacheBase whose only addition is a private format string preset to ePlot.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.caches;

public class PlotResourceCache extends ResourceCacheBase {

    private String format = "ePlot";
}
