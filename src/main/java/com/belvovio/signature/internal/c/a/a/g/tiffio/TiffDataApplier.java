/*
 * Copies raw data and TIFF tags onto a raster reader that can accept them, taking the explicit
 * arguments first and the source reader's own values as a fallback.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffio;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.tiff5.TiffRasterReader;
import com.belvovio.signature.internal.c.a.a.g.tiffdata.RawDataAware;
import com.belvovio.signature.internal.c.a.a.g.tiffdata.TagArrayAware;

public final class TiffDataApplier {
    public static void applyData(TiffRasterReader target, TiffRasterReader source, byte[] rawData, TiffTag[] tags) {
        RawDataAware rawDataAware = TypeUtils.tryCast(target, RawDataAware.class);
        if (rawDataAware != null) {
            byte[] data = rawData;
            // A null rawData falls back to the source's raw data when the source exposes it;
            // otherwise null is set, replacing whatever the target held.
            if (data == null) {
                data = TypeUtils.isOfType(source, RawDataAware.class)
                        ? ((RawDataAware) source).getRawData()
                        : null;
            }

            rawDataAware.setRawData(data);
        }

        TagArrayAware tagArrayAware = TypeUtils.tryCast(target, TagArrayAware.class);
        if (tagArrayAware != null) {
            TiffTag[] tagsToApply = tags;
            // Tags follow the same rule: the explicit array first, then the source's tags, and
            // otherwise null.
            if (tagsToApply == null) {
                tagsToApply = source instanceof TagArrayAware ? ((TagArrayAware) source).getTags() : null;
            }

            tagArrayAware.setTags(tagsToApply);
        }
    }
}
