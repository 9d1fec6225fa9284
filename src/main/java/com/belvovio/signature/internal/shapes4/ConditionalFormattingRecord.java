/*
 * Builds the byte payload of one record from a condition value: a 24-byte fixed block holding a
 * type code, an 8-byte number, two flag bytes set for greater-or-equal, and a formula length,
 * either preceded by ConditionWriter bytes or followed by the raw formula bytes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;

class ConditionalFormattingRecord extends BiffRecord2 {
    ConditionalFormattingRecord(ConditionalFormattingValue value, boolean storeCondition) throws Exception {
        // Record id 1050 is used when condition bytes lead the payload, 471 otherwise.
        this.recordId = storeCondition ? 1050 : 471;
        byte[] abStrValue = null;
        int offset = 0;
        if (value.hasFormulaData()) {
            abStrValue = value.getFormulaData();
        }

        int rgCceOffset;
        if (storeCondition) {
            ConditionWriter conditionWriter = new ConditionWriter(value);
            rgCceOffset = conditionWriter.getSize();
            // ConditionWriter output occupies the front, and writeTo returns where the fixed block
            // starts, so every field below is written relative to that offset.
            this.data = new byte[24 + rgCceOffset];
            offset = conditionWriter.writeTo(this.data, 0);
        } else {
            rgCceOffset = abStrValue == null ? 0 : abStrValue.length;
            // Example: a 10-byte formula gives a 34-byte payload, with its length at 20 and its
            // bytes at 24 through 33.
            this.data = new byte[24 + rgCceOffset];
        }

        System.arraycopy(ByteConverter.getBytes(ValueTypeMapper.toCode(value.getType())), 0, this.data, offset + 0, 4);
        System.arraycopy(ByteConverter.getBytes(value.getNumericValue()), 0, this.data, offset + 4, 8);
        if (value.isGTE()) {
            this.data[offset + 12] = (byte) 1;
            this.data[offset + 16] = (byte) 1;
        }

        if (abStrValue != null) {
            System.arraycopy(ByteConverter.getBytes(abStrValue.length), 0, this.data, offset + 20, 4);
            if (!storeCondition) {
                System.arraycopy(abStrValue, 0, this.data, 24, abStrValue.length);
            }
        }

    }
}
