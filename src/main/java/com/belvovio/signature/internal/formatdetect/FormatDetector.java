/*
 * A detector checks a header at an offset and, on a match, appends the entries after it to the
 * list.
 */
package com.belvovio.signature.internal.formatdetect;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.imaging.engine.core.formats.tiff.streams.DataSource;

public interface FormatDetector {
    boolean detect(DataSource dataSource, long offset, ItemList2<TiffTag> itemList2);
}
