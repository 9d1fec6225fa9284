/*
 * Builds the payload of a custom autofilter criterion record from a CustomFilter: a 10-byte block
 * holding a value-type tag, the operator code and the value, with any string appended after that
 * block. The constructor sets the record id, and populateCustomFilter replaces the inherited data
 * array each time it is called.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.common.collections.strings.ElementName;

class CustomFilterRecord extends BiffRecord2 {
    /**
     *
     * Error Code table
     *
     */
    private static final ElementName errorCodeTable = new ElementName("#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!");


    CustomFilterRecord() {
        recordId = 174;
    }

    /**
     * Populate custom filter record data
       *
     * @param filter - Custom filter
     */
    void populateCustomFilter(CustomFilter filter) throws Exception {
        byte operator = FilterCodeConverter.toOperatorCode(filter.getOperator());
        Object value = filter.getCriteriaValue();

        if (value != null) {
            switch (TypeResolver.getTypeCode(value.getClass())) {
                case 3:
                    data = new byte[10];
                    data[0] = 0x08;

                    if ((Boolean) value) {
                        data[2] = 0x1;
                    }

                    break;
                case 9:
                case 14:
                    data = new byte[10];
                    data[0] = 0x04;
                    System.arraycopy(com.belvovio.signature.internal.vendor.office.cells.common.lang.ByteConverter.doubleToBytes(
                        ((Number) value).doubleValue()), 0, data, 2, 8);
                    break;
                case 18:
                    data = new byte[10 + ((String) value).length() * 2 + 4];
                    data[0] = (byte) 0x06;
                    UnicodeStringWriter.writeString(data, 10, (String) value);
                    break;
                // For unmatched type codes the tag and value bytes stay zero, but byte 1 still
                // receives the operator.
                default:
                    data = new byte[10];
                    break;
            }

            data[1] = operator;
        } else {
            data = new byte[10];
        }
    }
}
