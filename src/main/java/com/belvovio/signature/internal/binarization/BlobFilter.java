/*
 * Takes a list of QuadProvider items and returns a filtered list.
 */
package com.belvovio.signature.internal.binarization;

import java.util.List;

public interface BlobFilter {
    List<QuadProvider> filter(List<QuadProvider> source);
}
