/*
 * Converts an offset between x/y records, in units of 12700 per point, and a polar length and
 * angle in degrees. toPolar reads the two records, and applyPolarOffset writes a polar pair back
 * as records 0x205 and 0x206. A missing record means 25400, or 2.0, and that value is not written
 * back. For example, both records missing gives (2, 2), which is length 2.83 at 45 degrees and
 * converts back to 25400 each, so nothing is written.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordCollection;

class VectorGeometry
{
    static DoubleFloatPair toPolar(ExtendedAtomRecord xRec, ExtendedAtomRecord yRec)
    {
        DoubleFloatPair pxy = new DoubleFloatPair();
        long xValue_ = xRec != null ? xRec.getValue() : 25400;
        long yValue_ = yRec != null ? yRec.getValue() : 25400;

        // The low 32 bits are read as a signed int, so a stored -12700 gives -1.0.
        double xValue = xRec != null ? ((int) ((xValue_ & 0xFFFFFFFFL))) / 12700.0 : 2E5 / 1e5;
        double yValue = yRec != null ? ((int) ((yValue_ & 0xFFFFFFFFL))) / 12700.0 : 2E5 / 1e5;
        pxy.value = MathUtil.sqrt(xValue * xValue + yValue * yValue);
        // acos covers only 0 to 180, so a negative y is reflected: (0, -2) gives 90, then 270.
        pxy.weight = (float) (MathUtil.acos(xValue / pxy.value) * 180 / Math.PI);
        if (yValue < 0)
            pxy.weight = 360 - pxy.weight;
        // A zero length makes xValue/value equal to 0/0; the resulting NaN angle is set to 0.
        if (SingleUtils.isNaN(pxy.weight))
            pxy.weight = 0;
        return pxy;
    }

    static void applyPolarOffset(DoubleFloatPair pxy, PresetContainer dstShape)
    {
        RecordCollection records = dstShape.getRecords();
        double xValue = pxy.value * MathUtil.cos(pxy.weight * Math.PI / 180);
        double yValue = pxy.value * MathUtil.sin(pxy.weight * Math.PI / 180);
        // Adding half with the value's sign rounds away from zero before the cast: -1.00003 ×
        // 12700 = -12700.4 becomes -12700.
        long xValue_ = (long) ((xValue * 12700 + MathUtil.sign(xValue) * 0.5));
        long yValue_ = (long) ((yValue * 12700 + MathUtil.sign(yValue) * 0.5));
        // The default check compares only the low 32 bits, so a record is written only when it
        // differs from 25400.
        if ((xValue_ & 0xFFFFFFFFL) != 25400)
            records.putRecord(new ExtendedAtomRecord(0x205, xValue_));
        if ((yValue_ & 0xFFFFFFFFL) != 25400)
            records.putRecord(new ExtendedAtomRecord(0x206, yValue_));
    }
}
