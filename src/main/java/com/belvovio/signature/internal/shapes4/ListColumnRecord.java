/*
 * Builds record 352 for a list column: one flag byte, 0x02 when f() holds and 0 otherwise,
 * followed by the raw name bytes from g.
 */
package com.belvovio.signature.internal.shapes4;

class ListColumnRecord extends BiffRecord2
{
    ListColumnRecord(ListColumn listColumn)
    {
        recordId = 352;

        /// Column name
        int nameSize = listColumn.g.length;

        /// Variable length data
        data = new byte[nameSize + 1];

        if (listColumn.f())
        {
            data[0] = 0x02;
        }
        /// Column name
        System.arraycopy(listColumn.g, 0, data, 1, nameSize);

    }
}
