/*
 * Reads a given number of ColorModel3 records from a DataReader, each as four ints in the order X,
 * Y, Width, Height.
 */
package com.belvovio.signature.internal.c.a.a.g.reader;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class RecordReader {
    /**
     * Reads the records.
     *
     * @param length Records count.
     * @param dr     Value reader.
     * @return Array of records.
     */
    public static ColorModel3[] readRecords(int length, DataReader dr) {
        ColorModel3[] result = (ColorModel3[]) (ColorModel3[]) (SystemArray.dataOf(SystemArray.createInstance(TypeUtils.typeOf(ColorModel3.class), length)));
        for (int i = 0; i != result.length; ++i) {
            {
                // The four reads must stay in this order to match the stream layout. The filled
                // temporary is copied into the element already at result[i], and a length of 0
                // reads nothing.
                ColorModel3 m = new ColorModel3();
                m.setX(dr.readInt());
                m.setY(dr.readInt());
                m.setWidth(dr.readInt());
                m.setHeight(dr.readInt());
                m.copyTo(result[i]);
            }
        }

        return result;
    }
}
