/*
 * Sizes and fills a data validation record (id 0x0040) from a Validation in one pass. The layout
 * is a 4-byte flag word, then 16 bytes per area, then a 4-byte gap. The error title, error
 * message, input title and input message follow, and each formula goes last, with 8 bytes reserved
 * for a formula that is null. The size sum in fillData and the write offsets must agree field for
 * field, so a change to one needs the same change to the other.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.platform.ByteConverter;

/**
 * Data Validation Writer.
 */
class DataValidationWriter
    extends BiffRecord2
{
    /**
     * Initializes a new instance of the DataValidationWriter class
     */
    DataValidationWriter()
    {
        recordId = (int)0x0040;        
    }        

    /**
     * Allocates array and writes data.
     * See the Record Data Structure for DV 
     */
    void fillData(Validation validation) throws Exception {

        // The size is 20 fixed bytes, plus 4 for the flags, plus 16 per area, plus 2 per string
        // character, plus each formula's length or 8. With one area, a 3-character error title, no
        // other strings and no formulas, that is 24 + 16 + 6 + 8 + 8 = 62.
        int size = 20;

        size += 4;
        size += 16 * validation.areas.getCount();

        if (validation.getErrorTitle() != null)
            size += 2 * validation.getErrorTitle().length();

        if (validation.getErrorMessage() != null)
            size += 2 * validation.getErrorMessage().length();

        if (validation.getInputTitle() != null)
            size += 2 * validation.getInputTitle().length();

        if (validation.getInputMessage() != null)
            size += 2 * validation.getInputMessage().length();

        byte[] formula1 = validation.formula1Data;
        if (formula1 != null)
            size += formula1.length;
        else
            size += 8;

        byte[] formula2 = validation.formula2Data;
        if (formula2 != null)
            size += formula2.length;
        else
            size += 8;

        data = new byte[size];

        // The flag is built in a long, but only its first four converted bytes are stored.
        long flag = 0;

        // 32bits flag

        // single choice
        switch (validation.getType())
        {
        case 0:
            flag |= 0x0;
            break;
        case 1:
            flag |= 0x1;
            break;
        case 2:
            flag |= 0x2;
            break;
        case 3:
            flag |= 0x3;
            break;
        case 4:
            flag |= 0x4;
            break;
        case 5:
            flag |= 0x5;
            break;
        case 6:
            flag |= 0x6;
            break;
        case 7:
            flag |= 0x7;
            break;
        }

        // single choice
        switch (validation.getAlertStyle())
        {
        case 0:
            flag |= 0x20;
            break;
        case 1:
            flag |= 0x00;
            break;
        case 2:
            flag |= 0x10;
            break;
        }


        // on\off item
        if (validation.getIgnoreBlank())
            flag |= 0x100;

        // on\off item
        if (!validation.getInCellDropDown())
            flag |= 0x200;

        // single choice
        switch (validation.getComboboxStyle())
        {
        case 0:
        default:
            flag |= 0x00 << 10;
            break;
        case 1:
            flag |= 0x01 << 10;
            break;
        case 2:
            flag |= 0x02 << 10;
            break;
        }

        // on\off item
        if (validation.getShowInput())
            flag |= 0x40000;

        // on\off item
        if (validation.getShowError())
            flag |= 0x80000;

        // single choice
        switch (validation.getOperator())
        {
        case 0:
            flag |= 0x00 << 20;
            break;
        case 7:
            flag |= 0x01 << 20;
            break;
        case 1:
            flag |= 0x02 << 20;
            break;
        case 8:
            flag |= 0x03 << 20;
            break;
        case 2:
            flag |= 0x04 << 20;
            break;
        case 4:
            flag |= 0x05 << 20;
            break;
        case 3:
            flag |= 0x06 << 20;
            break;
        case 5:
            flag |= 0x07 << 20;
            break;
        }

        byte[] flagBytes = ByteConverter.getBytes(flag);
        System.arraycopy(flagBytes, 0, data, 0, 4);

        // Write sqref
        SpreadsheetBinaryHelper.writeAreas(validation.areas, data, 4);
        // The index is placed past the areas by the same 16-bytes-per-area rule that writeAreas
        // follows, then moved 4 more bytes to skip the gap counted in the size.
        int index = validation.areas.getCount() * 16 + 4;

        index += 4;

        // Write error title
        index = SpreadsheetBinaryHelper.writeString(data, index, validation.getErrorTitle());

        // Write error message
        index = SpreadsheetBinaryHelper.writeString(data, index, validation.getErrorMessage());

        // Write input title
        index = SpreadsheetBinaryHelper.writeString(data, index, validation.getInputTitle());

        // Write input message
        index = SpreadsheetBinaryHelper.writeString(data, index, validation.getInputMessage());


        // Write formula data.
        if (formula1 != null) {
            System.arraycopy(formula1, 0, data, index, formula1.length);
            index += formula1.length;
        } else
            index += 8;

        // Write formula data.
        if (formula2 != null) {
            // When the second formula is null nothing is written, and its 8 reserved trailing
            // bytes stay zero.
            System.arraycopy(formula2, 0, data, index, formula2.length);
        }
    }
}
