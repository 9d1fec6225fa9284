/*
 * Both lists are built once, during class initialization; if a layout fails the count check in
 * SegmentList, the exception surfaces as ExceptionInInitializerError on first use of the class.
 */
package com.belvovio.signature.internal.barcode.layout;

/**
 * Segment lists built from the available code tables.
 */
class Code32Symbology {
    public static final SegmentList MAIN_SEGMENTS = new SegmentList(ClusterType.ISO_24728_Main,
            com.belvovio.signature.internal.c.a.b.internal.tables.CodeTables.getResultList());

    public static final SegmentList COMPOSITE_SEGMENTS = new SegmentList(ClusterType.ISO_24723_Composite,
            com.belvovio.signature.internal.codec.core.base.internal.composite.CompositeTables.getLayouts());
}
