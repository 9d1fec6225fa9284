/*
 * Builds an 8-byte icon filter record: the first four bytes hold the icon set code converted from
 * the filter's icon set type, and the last four hold its icon id.
 */
package com.belvovio.signature.internal.shapes4;

class IconFilterRecord extends BiffRecord2 {

    IconFilterRecord() {
        recordId = 169;
    }

    void populateIconFilter(IconFilter filter) {
        data = new byte[8];

        System.arraycopy(com.belvovio.signature.internal.vendor.office.cells.common.lang.ByteConverter.intToBytes(FilterCodeConverter.toIconSetCode(filter.getIconSetType())), 0, data, 0, 4);
        System.arraycopy(com.belvovio.signature.internal.vendor.office.cells.common.lang.ByteConverter.intToBytes(filter.getIconId()), 0, data, 4, 4);
    }
}
