/*
 * ClipRegionRecord tagged with type code 73; reading, writing and rendering are all inherited
 * unchanged.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.metafile.base.ClipRegionRecord;

public final class Op73Record extends ClipRegionRecord {
    @Override
    public int getType() {
        return 73;
    }
}
