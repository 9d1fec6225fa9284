/*
 * Item list of RegionSegment entries for ClipRegion, plus a clipper marker, annotated
 * @ReflectionIgnore, that ClipRegion.setClipper assigns.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ReflectionIgnore;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Segment list
 */
@Metadata
class SegmentList extends ItemList2<RegionSegment> {
    @ReflectionIgnore
    public Marker clipper;
}
