package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.thirdparty.barcode.core.internal.drawing4.IntPoint;

/**
 * A point iterator that can also return a sampled value for any point.
 */
interface PointSampler extends RegionIterator {

  int sample(IntPoint point);
}
