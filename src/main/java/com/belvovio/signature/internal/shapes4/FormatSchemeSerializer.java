/*
 * Serializes a connection parameter into a record with id 0x010B. A first pass sizes the buffer
 * from the parameter's kind and value type. A second pass writes the fields in the same order into
 * a buffer allocated to exactly that length. Both passes must branch identically, or writes run
 * past the buffer or leave unused space.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;

/// <summary>
/// Represents connection parameter binary record in file.
/// </summary>
class FormatSchemeSerializer extends BiffRecord2 {
    /// <summary>
    /// Initializes the record from a connection parameter.
    /// </summary>
    /// <param name="param">Connection parameter object.</param>
    FormatSchemeSerializer(ConnectionParameter param) throws Exception {
        // The length starts at 12 fixed bytes plus two per character of b; for example, a
        // 5-character b gives 22 before any prompt or value.
        recordId = 0x010B;

        // calculate data length
        int dataLength = 12 + param.b.length() * 2;
        int type = 0;
        int valueType = 0;
        String prompt = null;
        byte[] bytes = null;

        // Type 1 parameters store type 0 and carry only an optional prompt. A non-null prompt sets
        // valueType 1 and adds 4 bytes plus two per character.
        if (param.getType() == 1) {
            type = 0;
            prompt = param.getPrompt();
            if (prompt != null) {
                valueType = 1;
                dataLength += 4 + prompt.length() * 2;
            }
        } else {
            // When c is 0, the raw byte array held in a is appended as is with type 2, and
            // valueType stays 0.
            if (param.c == 0) {
                type = 2;
                bytes = (byte[]) param.a;
                dataLength += bytes.length;
            } else {
                type = 1;
                // add size of value
                if (param.getValue() instanceof Boolean) {
                    valueType = 4;
                    dataLength++;
                } else if (param.getValue() instanceof Double) {
                    valueType = 1;
                    dataLength += 8;
                } else if (param.getValue() instanceof Integer) {
                    // An Integer reserves eight bytes, but only four are written later, so the
                    // remaining four stay zero. A value of any other class adds no bytes and
                    // leaves valueType at 0.
                    valueType = 2048;
                    dataLength += 8;
                } else if (param.getValue() instanceof String) {
                    valueType = 2;
                    dataLength += 4 + ((String) param.getValue()).length() * 2;
                }
            }
        }

        data = new byte[dataLength];

        int index = 0;
        // d sets bit 8 on the type byte, so type 1 becomes 9.
        if (param.d)
            type |= 8;
        data[index] = (byte) type;

        // Byte 1 is skipped and stays zero. Bytes 2–3 hold f as a short and bytes 4–7 hold
        // valueType.
        index += 2;
        System.arraycopy(ByteConverter.toBytes(NumberUtil.toShort(param.f)), 0, data, index, 2);
        index += 2;// category
        System.arraycopy(ByteConverter.toBytes(valueType), 0, data, index, 4);
        index += 4;

        // writeString returns the index just past b, which is where the prompt or value starts.
        index = UnicodeStringWriter.writeString(data, index, param.b);
        if (param.getType() == 1) {
            if (prompt != null) {
                UnicodeStringWriter.writeString(data, index, prompt);
            }
        } else {
            if (param.c == 0) {
                System.arraycopy(bytes, 0, data, index, bytes.length);
            } else {
                if (param.getValue() instanceof Boolean) {
                    data[index] = (byte) (((Boolean) param.getValue()).booleanValue() ? 1 : 0);
                } else if (param.getValue() instanceof Double) {
                    System.arraycopy(ByteConverter.toBytes(((Double) param.getValue()).doubleValue()), 0, data, index,
                            8);
                } else if (param.getValue() instanceof Integer) {
                    System.arraycopy(ByteConverter.toBytes(((Integer) param.getValue()).intValue()), 0, data, index, 4);
                } else if (param.getValue() instanceof String) {
                    UnicodeStringWriter.writeString(data, index, (String) param.getValue());
                }
            }
        }
    }
}
