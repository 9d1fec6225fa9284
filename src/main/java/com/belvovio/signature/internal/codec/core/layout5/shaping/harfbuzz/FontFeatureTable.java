/*
 * Builds, once per class load, two lookup maps that hold one prebuilt FeatureInfo per tag from
 * FontFeature.getValues(). One map holds entries with Value 0 and the other entries with Value 1,
 * and both use Start 0 and End -1. collectFeatures records each requested tag as on or off, can
 * add a few required tags depending on the script code, and then returns the matching prebuilt
 * entries. Those FeatureInfo objects are shared by every caller, so changing a returned element
 * also changes what later calls return.
 */
package com.belvovio.signature.internal.codec.core.layout5.shaping.harfbuzz;

import com.belvovio.signature.internal.layout5.FontFeature;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the list of available shaping info and builds feature definition array
 */
final class FontFeatureTable {
    /**
     * Number of tags in FontFeature.getValues(); it is used only as the initial capacity of the
     * map built in each collectFeatures call.
     */
    private static int featureCount;
    private static HashMap<Integer, FeatureInfo> offFeatures = new HashMap<Integer, FeatureInfo>();
    private static HashMap<Integer, FeatureInfo> onFeatures = new HashMap<Integer, FeatureInfo>();

    static {
        // This block must stay after the field declarations above, because static initializers run
        // in source order and initFeatures would otherwise find both maps still null.
        initFeatures();
    }

    private static void initFeatures() {

        final int[] values = FontFeature.getValues();
        featureCount = values.length;
        for (final int tag : values) {
            FeatureInfo offInfo = new FeatureInfo();
            offInfo.Start = 0;
            offInfo.End = -1;
            offInfo.Tag = tag;
            offInfo.Value = 0;
            FeatureInfo onInfo = new FeatureInfo();
            onInfo.Start = 0;
            onInfo.End = -1;
            onInfo.Tag = tag;
            onInfo.Value = 1;
            com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingSupport.put(offFeatures, tag, offInfo);
            com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingSupport.put(onFeatures, tag, onInfo);
        }
    }

    /**
     * pos tags are written before neg tags, so a tag named in both is put last with false. The
     * result order follows HashMap iteration, not the order of pos or neg.
     */
    static FeatureInfo[] collectFeatures(final int[] pos, final int[] neg, final boolean addR, final int script) {

        final HashMap<Integer, Boolean> dic = new HashMap<Integer, Boolean>(featureCount);

        for (final int tag : pos) {
            com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingSupport.put(dic, tag, true);
        }

        for (final int tag : neg) {
            com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingSupport.put(dic, tag, false);
        }

        if (addR) {
            addRequiredFeatures(dic, script);
        }

        final FeatureInfo[] result = new FeatureInfo[dic.size()];

        int i = 0;
        for (final Map.Entry<Integer, Boolean> pair : dic.entrySet()) {
            // Both lookups return the shared instances built at class load; no new FeatureInfo is
            // created here.
            result[i] = (pair.getValue()) ? onFeatures.get(pair.getKey()) : offFeatures.get(pair.getKey());
            i++;
        }

        return result;
    }

    /**
     * A tag is added only when the caller has not set it already, so an explicit on or off request
     * wins. Two script codes suppress the later additions: the first skips both the second and
     * third tags, the second skips only the third.
     */
    private static void addRequiredFeatures(final HashMap<Integer, Boolean> dict, final int script) {
        final boolean noKern = (script == 1098015074);
        final boolean noMark = (script == 1265134962);

        if (!dict.containsKey(1667460464)) {
            com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingSupport.put(dict, 1667460464, true);
        }

        if (!noKern && !dict.containsKey(1801810542)) {
            com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingSupport.put(dict, 1801810542, false);
        }

        if (!noKern && !noMark && !dict.containsKey(1818847073)) {
            com.belvovio.signature.internal.codec.core.layout5.shaping.internal.ShapingSupport.put(dict, 1818847073, false);
        }
    }
}
