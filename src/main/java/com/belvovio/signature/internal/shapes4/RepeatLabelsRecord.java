/*
 * Builds a 12-byte record with id 1061 whose only possibly non-zero byte is byte 4, set to 1 when
 * the pivot field repeats item labels.
 */
package com.belvovio.signature.internal.shapes4;

class RepeatLabelsRecord extends BiffRecord2
{
    RepeatLabelsRecord(final PivotField pivotField) {
        this.recordId = 1061;
        this.data = new byte[12];
        if (pivotField.isRepeatItemLabels()) {
            this.data[4] = 1;
        }
    }
}
