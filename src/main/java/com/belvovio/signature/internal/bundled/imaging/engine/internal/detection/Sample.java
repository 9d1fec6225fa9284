/*
 * Record of a point, a weight list that stays null until set, a value range, a count and a flag
 * byte.
 */
package com.belvovio.signature.internal.bundled.imaging.engine.internal.detection;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.bundled.imaging.engine.internal.primitives.Point2;

public class Sample {
    public Point2 point = new Point2();
    public GenericList<Float> weights = null;
    public float minValue = 0.0F;
    public float maxValue = 0.0F;
    public int count = 0;
    public byte flags;
}
