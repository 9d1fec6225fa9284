/*
 * Registers one border name and its shading name with the range context's target, both read from
 * the style cache at the given index.
 */
package com.belvovio.signature.internal.layout5;

final class ArgumentApplier extends RangeStartCommand {
    @Override
    protected final void applyArgument(RangeContext rangeContext, int index) {
        StyleCacheLoader styleCacheLoader = rangeContext.getStyleCache();
        // Indexes equal to or above the border count return without registering anything, so the
        // border lookup below always gets an index under the count.
        if (index == styleCacheLoader.borderLoader.getCount() || index > styleCacheLoader.borderLoader.getCount()) {
            return;
        }
        String rangeBorder = styleCacheLoader.borderLoader.getNameAt(index);
        String rangeShading = styleCacheLoader.shadingLoader.getNameAt(index);
        rangeContext.getTarget().register(rangeBorder, rangeShading);
    }
}
