/*
 * Serializes one validation rule into a record payload and parses such a payload back into a
 * Validation. writeValidation lays out the flags, four strings and two formulas, sizes the buffer
 * for as many cell areas as fit, and remembers where the area list starts. writeCellAreas is then
 * called repeatedly; each call fills the next batch of areas and returns false once all are
 * written. readValidation walks the same layout, stops early with a partial result when the
 * payload is short, and reads the areas itself.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.binary.ByteConverter;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;

class DataValidationRecord extends RecordBase
{
    private Worksheet worksheet;
    /**
     * Offset in data where the area count goes. writeValidation sets it at the end and
     * writeCellAreas reads it.
     */
    private int position = 0;
    /**
     * Largest number of areas one record can carry, derived in writeValidation from the space left
     * under the 0x2020 cap.
     */
    int maxAreas = 0;
    int areaCount = 0;
    
    private Validation currentValidation = null;
    
    /**
     * Areas already emitted by earlier writeCellAreas calls; the next batch starts at this index
     * of the areas list.
     */
    private int areasWritten;

    DataValidationRecord(Worksheet worksheet)
    {
        setRecordType(446);
        this.worksheet = worksheet;
    }
    
    
    /**
     * Returns false and builds no payload when the validation is empty or has no areas. On true,
     * data holds everything up to the area list and writeCellAreas supplies the rest.
     */
    boolean writeValidation(Validation validation)
    {
        if (validation.isEmpty())
            return false;
        
        currentValidation = validation;
        areaCount = validation.areas.getCount();
        if (areaCount == 0)
            return false;
        
        byte[] formula1 = null;
        byte[] formula2 = null;
        
        // The 14 fixed bytes are 4 flag bytes, a 4-byte header for each of the two formulas and
        // the 2-byte area count.
        int dataLength = 14;

        // Each string costs a 2-byte character count, a 1-byte flag and its bytes, or 4 bytes when
        // absent; see stringRecordSize.
        byte[] inputTitle = CompressedStringReader.getBytes(validation.getInputTitle());
        dataLength += stringRecordSize(inputTitle);

        byte[] inputMessage = CompressedStringReader.getBytes(validation.getInputMessage());
        dataLength += stringRecordSize(inputMessage);

        byte[] errorTitle = CompressedStringReader.getBytes(validation.getErrorTitle());
        dataLength += stringRecordSize(errorTitle);

        byte[] errorMessage = CompressedStringReader.getBytes(validation.getErrorMessage());
        dataLength += stringRecordSize(errorMessage);

        // Formula arrays carry a 2-byte length prefix that is not copied into the record, hence
        // length - 2. Type 0 never carries a first formula.
        if (validation.getType() != 0x00 && validation.formula1 != null)
             formula1 = validation.formula1;
        if (formula1 != null)
            dataLength += formula1.length - 2;

        // A second formula is kept only for operators 0 and 7, and only for types other than 0, 3
        // and 7.
        if ((validation.getOperator() == 0x00 || validation.getOperator() == 0x07)
            && validation.getType() != 0x03
            && validation.getType() != 0x07
            && validation.getType() != 0x00)
                formula2 = validation.formula2;
        if (formula2 != null)
            dataLength += formula2.length - 2;
            
            
        // Caps the areas so the whole payload stays within 0x2020 bytes. For example, dataLength
        // 100 gives (8224 - 100) / 8 = 1015 areas; further areas wait for later writeCellAreas
        // batches.
        maxAreas = (0x2020 - dataLength) / 0x08;
        
        if (areaCount > maxAreas)
            dataLength += maxAreas * 8;
        else 
            dataLength += areaCount * 8;
        
        setDataLength((short)dataLength);
        // The new array starts zeroed. The bit-ORs below and the absent-string and absent-formula
        // slots rely on that.
        data = new byte[dataLength];
        
        
        // The low nibble of byte 0 holds the type and bits 0x10 and 0x20 of byte 0 the alert
        // style. Byte 1 holds the blank and drop-down flags. Byte 2 holds the show flags and, in
        // its high nibble, the operator.
        switch (validation.getType())
        {
            case 0x00: break;
            case 0x01: data[0] = 0x01; break;
            case 0x02: data[0] = 0x02; break;
            case 0x03: 
                data[0] = 0x03;
                // The flag is set when the drop-down is off, and readValidation reads it back
                // inverted.
                if (validation.getInCellDropDown() == false)
                    data[1] = 0x02;
                
                // Sets 0x80 when byte 2 of formula1 is 0x17 and the count at byte 3 and width flag
                // at byte 4 account for the whole array: 2 prefix bytes, 3 header bytes and the
                // characters. For example, 5 characters with flag 0 need length 5 + 3 + 2 = 10,
                // and with flag 1 they need 2 * 5 + 5 = 15.
                if (formula1 != null && formula1.length > 0 && formula1[2] == 0x17)
                {
                    if (formula1[4] == 0x00)
                    {
                        if (formula1.length == (0xff & formula1[3]) + 3 + 2)
                            data[0] |= (byte)0x80;
                    }
                    else
                        if (formula1[4] == 0x01 && formula1.length == 2 * (0xff & formula1[3]) + 3 + 2)
                            data[0] |= (byte)0x80;
                }
                break;
            case 0x04: data[0] = 0x04; break;
            case 0x05: data[0] = 0x05; break;
            case 0x06: data[0] = 0x06; break;
            case 0x07: data[0] = 0x07; break;
        }

        // Style 1 leaves both bits clear, and readValidation maps the bits back the same way.
        switch (validation.getAlertStyle())
        {
            case 0x00:  data[0] |= (byte)0x20; break;
            case 0x01: break;
            case 0x02: data[0] |= (byte)0x10; break;
        }

        if (validation.getIgnoreBlank() == true)
            data[1] |= (byte)0x01;
        if (validation.getShowInput() == true)
            data[2] = (byte)0x04;
        if (validation.getShowError() == true)
            data[2] |= (byte)0x08;
        // Operator codes map to a high-nibble value; for example, operator 7 becomes 0x10 and
        // operator 1 becomes 0x20. readValidation applies the inverse table. Unlisted codes leave
        // the nibble at 0, which reads back as operator 0.
        switch (validation.getOperator())
        {
            case 0x00: break;
            case 0x07:  data[2] |= 0x10; break;
            case 0x01:  data[2] |= 0x20; break;
            case 0x08:  data[2] |= 0x30; break;
            case 0x02:  data[2] |= 0x40; break;
            case 0x04:  data[2] |= 0x50; break;
            case 0x03:  data[2] |= 0x60; break;
            case 0x05:  data[2] |= 0x70; break;
        }


        // This local shadows the field; its final value is saved into the field after the formulas
        // are written.
        int position = 4;
        
        // An absent string is written as bytes 0x01, 0x00 followed by two zero bytes, the same
        // marker readString turns back into null.
        if (inputTitle == null)
        {
            data[position] = 0x01;
            position += 4;
        }
        else
        {
            // Writes the character count, then a flag byte set to 1 when the encoded length
            // differs from the count; readString takes that flag to mean two bytes per character.
            System.arraycopy(ByteConverter.getBytes(validation.getInputTitle().length()), 0, data, position, 2);
            if (validation.getInputTitle().length() != inputTitle.length)
                data[position + 2] = 0x01;
            position += 3;
            System.arraycopy(inputTitle, 0, data, position, inputTitle.length);
            position += inputTitle.length;
        }

        // Strings go out in the order input title, error title, input message, error message,
        // which matches the read order in readValidation.
        if (errorTitle == null)
        {
            data[position] = 0x01;
            position += 4;
        }
        else
        {
            System.arraycopy(ByteConverter.getBytes(validation.getErrorTitle().length()), 0, data, position, 2);
            if (validation.getErrorTitle().length() != errorTitle.length)
                data[position + 2] = 0x01;
            position += 3;

            System.arraycopy(errorTitle, 0, data, position, errorTitle.length);
            position += errorTitle.length;
        }

        if (inputMessage == null)
        {
            data[position] = 0x01;
            position += 4;
        }
        else
        {
            System.arraycopy(ByteConverter.getBytes(validation.getInputMessage().length()), 0, data, position, 2);
            if (validation.getInputMessage().length() != inputMessage.length)
                data[position + 2] = 0x01;
            position += 3;

            System.arraycopy(inputMessage, 0, data, position, inputMessage.length);
            position += inputMessage.length;
        }

        if (errorMessage == null)
        {
            data[position] = 0x01;
            position += 4;
        }
        else
        {
            System.arraycopy(ByteConverter.getBytes(validation.getErrorMessage().length()), 0, data, position, 2);
            if (validation.getErrorMessage().length() != errorMessage.length)
                data[position + 2] = 0x01;
            position += 3;

            System.arraycopy(errorMessage, 0, data, position, errorMessage.length);
            position += errorMessage.length;
        }


        // Each formula slot is a 2-byte length, two zero bytes and the body without its prefix. An
        // absent formula leaves all four header bytes zero.
        if (formula1 == null)
            position += 4;
        else
        {
            ByteWriter.writeInt16(data, position, (short)(formula1.length - 2));
            position += 4;

            System.arraycopy(formula1, 2, data, position, formula1.length - 2);
            position += formula1.length - 2;
        }

        if (formula2 == null)
            position += 4;
        else
        {
            ByteWriter.writeInt16(data, position, (short)(formula2.length - 2));
            position += 4;

            System.arraycopy(formula2, 2, data, position, formula2.length - 2);
            position += formula2.length - 2;
        }
        
        // Keeps the offset of the area count so writeCellAreas can append after the fixed part.
        this.position = position;
        
        return true;
    }
    
    
    /**
     * Must follow a successful writeValidation. Each call writes the next min(maxAreas, remaining)
     * areas at the same offset, overwriting the previous batch, and returns false once every area
     * has been written. For example, 2500 areas with maxAreas 1015 give batches of 1015, 1015 and
     * 470, then false.
     */
    boolean writeCellAreas()
    {
        int areas = areaCount - areasWritten > maxAreas ? maxAreas : areaCount - areasWritten;
        if (areas == 0)
            return false;
        
        int position = this.position;
        
        setDataLength((short)(position + 2 + areas * 8));
        // Only ever shrinks the buffer, which happens for a final batch smaller than maxAreas,
        // because the allocated size already fits a full batch.
        if (getDataLength() < data.length)
        {
            byte[] newData = new byte[getDataLength()];
            System.arraycopy(data, 0, newData, 0, newData.length);
            data = newData;
        }
        
        
        System.arraycopy(ByteConverter.getBytes(areas), 0, data, position, 2);
        position += 2;
        
        
        // Each area takes 8 bytes: start row and end row as 2 bytes each, then start column and
        // end column as one byte each, each followed by a byte that is never written and stays
        // zero.
        for (int i = 0; i < areas; i++)
        {
            CellArea area = currentValidation.areas.get(i + areasWritten);
            System.arraycopy(ByteConverter.getBytes(area.StartRow), 0, data, position, 2);
            position += 2;
            System.arraycopy(ByteConverter.getBytes(area.EndRow), 0, data, position, 2);
            position += 2;
            data[position] = (byte)area.StartColumn;
            position += 2;
            data[position] = (byte)area.EndColumn;
            position += 2;
        }
        
        areasWritten += areas;
        
        return true;
    }
    
    
    /**
     * Bytes a string occupies in the payload: 4 for the absent marker, otherwise count plus flag
     * (3) plus the encoded bytes.
     */
    private int stringRecordSize(byte[] data)
    {
        if (data == null)
            return 4;
        return data.length + 3;           
    }
    
    
    /**
     * Bounds-checks every field against the smaller of the declared length and the array length,
     * and a short payload ends parsing with the fields read so far. Returns null when the area
     * count is zero.
     */
    Validation readValidation(byte[] data, int streamLength) throws Exception
    {
        setDataLength((short)streamLength);
        this.data = data;
        
        Validation result = new Validation(worksheet.getValidations());
        result.loaded = true;
        
        // The low nibble is the type; values 8 to 15 call no setter.
        switch (data[0] & 0xff & 0x0f)
        {
            case 0x00:  result.setType(0); break;
            case 0x01: result.setType(1); break;
            case 0x02: result.setType(2); break;
            case 0x03: result.setType(3); break;
            case 0x04: result.setType(4); break;
            case 0x05: result.setType(5); break;
            case 0x06: result.setType(6); break;
            case 0x07: result.setType(7); break;
        }

        // Bits 0x70 give the alert style; values 0x30 and above call no setter.
        switch (data[0] & 0xff & 0x70)
        {
            case 0x00:  result.setAlertStyle(1);  break;
            case 0x10:  result.setAlertStyle(2); break;
            case 0x20:  result.setAlertStyle(0); break;
        }


        int rowData1 = data[1] & 0xff;
        result.setIgnoreBlank((rowData1 & 0x01) != 0);
        // Bit 0x02 set means the drop-down is hidden, mirroring writeValidation.
        result.setInCellDropDown((rowData1 & 0x02) == 0);

        // the IME mode spans the upper bits of byte 1 and the lower bits of byte 2
        int rowData2 = (((data[2] & 0xff) & 0x03) << 6) + ((rowData1 & 0xfc) >> 2);
        // For example, byte 1 of 0x0c with zero low bits in byte 2 gives (0x0c & 0xfc) >> 2 = 3,
        // IME mode 3. Results above 10 fall back to mode 0.
        switch (rowData2)
        {
            case 0x00:  result.setImeMode(0); break;
            case 0x01:  result.setImeMode(1); break;
            case 0x02:  result.setImeMode(2); break;
            case 0x03:  result.setImeMode(3); break;
            case 0x04:  result.setImeMode(4); break;
            case 0x05:  result.setImeMode(5); break;
            case 0x06:  result.setImeMode(6); break;
            case 0x07:  result.setImeMode(7); break;
            case 0x08:  result.setImeMode(8); break;
            case 0x09:  result.setImeMode(9); break;
            case 0x0a:  result.setImeMode(10); break;
            default:  result.setImeMode(0); break;
        }

        rowData2 = data[2] & 0xff;
        result.setShowInput((rowData2 & 0x04) != 0);
        result.setShowError((rowData2 & 0x08) != 0);
        
        // Inverse of the operator table in writeValidation.
        switch (rowData2 & 0xf0)
        {
            case 0x00:
                result.setOperator(0);
                break;
            case 0x10:
                result.setOperator(7);
                break;
            case 0x20:
                result.setOperator(1);
                break;
            case 0x30:
                result.setOperator(8);
                break;
            case 0x40:
                result.setOperator(2);
                break;
            case 0x50:
                result.setOperator(4);
                break;
            case 0x60:
                result.setOperator(3);
                break;
            case 0x70:
                result.setOperator(5);
                break;
        }


        int length = Math.min(getDataLength(), data.length);
        int index = 4;
        // readString advances indexRef[0] in place, and index mirrors it for the bounds checks
        // below.
        int[] indexRef = { index };
        result.setInputTitle(readString(data, indexRef, length));
        index = indexRef[0];
        
        result.setErrorTitle(readString(data, indexRef, length));
        index = indexRef[0];
        if (index + 3 > length)
            return result;
        
        result.setInputMessage(readString(data, indexRef, length));
        index = indexRef[0];
        if (index + 3 > length)
            return result;
        
        result.setErrorMessage(readString(data, indexRef, length));
        index = indexRef[0];
        
        // Each formula header is a 2-byte length plus two ignored bytes; a length of 0 means no
        // formula.
        if (index + 4 > length)
            return result;
        int ptg = data[index] & 0xff;
        int formulaLength = ByteConverter.toInt16(data, index) & 0xffff;
        index += 4;
        if (formulaLength != 0)
        {
            if (index + formulaLength > length)
                return result;
            // Rebuilds the 2-byte length prefix so the stored array has the shape writeValidation
            // expects. For example, a 7-byte body becomes a 9-byte array starting with 7.
            result.formula1 = new byte[formulaLength + 2];
            ByteWriter.writeInt16(result.formula1, 0, (short)formulaLength);
            System.arraycopy(data, index, result.formula1, 2, formulaLength);
            index += formulaLength;
        }
        
        if (index + 4 > length)
            return result;
        formulaLength = ByteConverter.toInt16(data, index) & 0xffff;
        index += 4;
        if (formulaLength != 0)
        {
            if (index + formulaLength > length)
                return result;
            result.formula2 = new byte[formulaLength + 2];
            ByteWriter.writeInt16(result.formula2, 0, (short)formulaLength);
            System.arraycopy(data, index, result.formula2, 2, formulaLength);
            index += formulaLength;
        }
        
        if (index + 2 > length)
            return result;
        int areaCount = ByteConverter.toInt16(data, index);
        
        // A validation with no areas is discarded by returning null rather than a partial result.
        if ((areaCount & 0xffff) == 0)
            return null;

        index += 2;
        // Reads no more areas than whole 8-byte entries remaining, so a truncated list yields only
        // its complete areas.
        int areasToRead = Math.min(areaCount & 0xffff, (length - index) / 8);
        for (int i = 0; i < areasToRead; i++)
        {
            result.areas.add(readCellArea(data, index));
            index += 8;
        }

        return result;
    }

    /**
     * Reads the 8-byte layout writeCellAreas writes: rows at offsets 0 and 2, columns as single
     * bytes at offsets 4 and 6.
     */
    private CellArea readCellArea(byte[] data, int index)
    {
        CellArea cellArea = new CellArea();
        cellArea.StartRow = ByteConverter.toInt16(data, index) & 0xffff;
        index += 2;
        cellArea.EndRow = ByteConverter.toInt16(data, index) & 0xffff;
        cellArea.StartColumn = data[index + 2] & 0xff;
        cellArea.EndColumn = data[index + 4] & 0xff;
        index += 6;

            return cellArea;
    }

    /**
     * Reads a count, flag, bytes string at index[0] and advances index[0] past it even when the
     * string is cut off or absent, so later fields stay aligned. Returns null for fewer than 3
     * bytes left, a zero count, the 4-byte absent marker, or a body running past length.
     */
    private String readString(byte[] data, int[] index, int length) throws Exception
    {
        if (index[0] + 3 > length)
        {
            index[0] += 3;
            return null;
        }

        int stringLength = ByteConverter.toInt16(data, index[0]);
        
        if ((stringLength & 0xffff) == 0)
        {
            index[0] += 3;
            return null;
        }

        // A count of 1 with two zero bytes after it is the absent marker that writeValidation
        // emits.
        if ((stringLength & 0xffff) == 1 && index[0] + 4 <= length && data[index[0] + 2] == 0 && data[index[0] + 3] == 0)
        {
            index[0] += 4;
            return null;
        }
            
        index[0] += 2;

        // Flag 0 means one byte per character. Each byte goes into the even slot of a zeroed pair,
        // so both forms go through the same two-byte decoder; for example, count 3 reads 3 bytes
        // into a 6-byte array.
        if (data[index[0]] == 0)
        {
            if (index[0] + 1 + (stringLength & 0xffff) > length)
            {
                index[0] += (stringLength & 0xffff) + 1;
                return null;
            }

            byte[] storedData = new byte[(stringLength & 0xffff) * 2];
            for (int i = 0; i < (stringLength & 0xffff); i++)
                storedData[2 * i] = data[index[0] + i + 1];

            index[0] += (stringLength & 0xffff) + 1;

            return Encoding.getUnicode().getString(storedData);
        }
        else
            if (index[0] + 1 + 2 * (stringLength & 0xffff) > length)
            {
                index[0] += 2 * (stringLength & 0xffff) + 1;
                return null;
            }

            // Any nonzero flag means two bytes per character, so the body is 2 * count bytes.
            String storedString = Encoding.getUnicode().getString(data, index[0] + 1, 2 * (stringLength & 0xffff));
            index[0] += 2 * (stringLength & 0xffff) + 1;

            return storedString;
    }


}
