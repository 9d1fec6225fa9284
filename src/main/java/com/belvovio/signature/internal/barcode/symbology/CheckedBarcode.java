/*
 * A two-row barcode encoder whose one override is the step that joins the rows.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RowFormatter;
import com.belvovio.signature.internal.c.a.b.internal.options.SimpleBarcodeOptions;

    public class CheckedBarcode extends TwoRowCode
    {
        public CheckedBarcode(SimpleBarcodeOptions baseSettings)
        {
            super(baseSettings);
        }
        /**
         * Hands both rows and their index maps to RowFormatter.formatRows, which builds the
         * combined result.
         */
        @Override
        protected String combineRows(String aRow, String bRow, int[] aMap, int[] bMap)
        {
            return RowFormatter.formatRows(aRow, bRow, aMap, bMap);
        }
    }
