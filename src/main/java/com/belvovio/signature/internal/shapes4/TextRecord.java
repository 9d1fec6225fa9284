/*
 * Builds record 0x169 from a name's text. The buffer is four bytes plus two per character, filled
 * by SpreadsheetBinaryHelper.writeString.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Represents a text record.
 */
class TextRecord extends BiffRecord2
{

    /**
     * Constructor.
     */
    TextRecord(NameDefinition name) throws Exception
    {
        super();
        this.recordId = 0x169;
        this.data = new byte[4 + (name.getText().length() * 2)];
        SpreadsheetBinaryHelper.writeString(this.data, 0, name.getText());
    }

}
