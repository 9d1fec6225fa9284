/*
 * Serializes a Scenario into record 502, starting with a 10-byte header that holds the input-cell
 * count and the locked and hidden flags. The name, comment and user strings follow in that order,
 * each written at the offset the previous write returned.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.formats.impl.spreadsheet.platform.system.ByteConverter;

class ScenarioRecord extends BiffRecord2 {
    ScenarioRecord(Scenario scenario) throws Exception {
        this.recordId = 502;
        // Each string takes 4 bytes plus 2 per character, and a null string takes only the 4. For
        // example, the name "Q1" needs 8 bytes.
        this.data = new byte[10 + (4 + (scenario.name == null ? 0 : scenario.name.length() * 2)) + (4 + (scenario.getComment() == null ? 0 : scenario.getComment().length() * 2)) + (4 + (scenario.getUser() == null ? 0 : scenario.getUser().length() * 2))];
        int offset = 0;
        System.arraycopy(ByteConverter.getBytes(scenario.getInputCells().getCount()), 0, this.data, offset, 2);
        offset += 2;
        // Only the first byte of each 4-byte flag slot is written; the other three keep their zero
        // value.
        this.data[offset] = (byte) (scenario.isLocked() ? 1 : 0);
        offset += 4;
        this.data[offset] = (byte) (scenario.isHidden() ? 1 : 0);
        offset += 4;
        int commentOffset = SpreadsheetBinaryHelper.writeString(this.data, offset, scenario.name);
        int userOffset = SpreadsheetBinaryHelper.writeString(this.data, commentOffset, scenario.getComment());
        SpreadsheetBinaryHelper.writeString(this.data, userOffset, scenario.getUser());
    }
}
