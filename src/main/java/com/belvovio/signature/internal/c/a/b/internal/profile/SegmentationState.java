/*
 * Mutable state shared by segmentation steps: the strips being split and their detected row count.
 */
package com.belvovio.signature.internal.c.a.b.internal.profile;

import com.belvovio.signature.internal.collections2.GenericList;

public class SegmentationState {

    public float scale = 0;
    public int cursor = 0;
    public int rowCount = 0;
    public boolean active = true;
    public GenericList<Strip> segments;
}
