package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.ByteConverter;
import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.StringUtil;
import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.collections.ListUtil;

import java.util.ArrayList;

class ContinuedRecord extends RecordBase {
  private ArrayList continuations = null;

  ContinuedRecord() {
    this.setRecordType(430);
  }

  void writeByType(RecordContext context, int nIndex) throws Exception {
    switch (context.getType()) {
      case 0:
        if (context.getValues() == null) {
          this.writeString(context.getText());
        } else {
          this.writeStringArray(context.getText(), context.getValues());
        }

        break;
      case 1:
        this.writeIndex(nIndex);
        break;
      case 2:
        this.writeMarker();
        break;
      case 3:
      case 4:
        this.writeString(context.getText());
        break;
      case 5:
        this.writeString("\u0000");
    }

  }

  void writeIndex(int nRowIndex) {
    this.setDataLength(4);
    this.data = new byte[4];
    this.data[0] = ByteConverter.getBytes(nRowIndex)[0];
    this.data[1] = ByteConverter.getBytes(nRowIndex)[1];
    this.data[2] = 1;
    this.data[3] = 4;
  }

  void writeMarker() {
    this.setDataLength(4);
    this.data = new byte[4];
    this.data[0] = 1;
    this.data[2] = 1;
    this.data[3] = 58;
  }

  void writeString(String t) throws Exception {
    byte[] reduce = null;
    if (StringUtil.isNullOrEmpty(t)) {
      this.setDataLength(5);
      this.data = new byte[5];
    } else {
      reduce = CompressedStringReader.toBytes(t);
      this.setRecordLength((short) (5 + reduce.length));
      this.data = new byte[this.getDataLength()];
      System.arraycopy(ByteConverter.getBytes(t.length()), 0, this.data, 2, 2);
      this.data[4] = (byte) (t.length() == reduce.length ? 0 : 1);
      System.arraycopy(reduce, 0, this.data, 5, reduce.length);
    }

  }

  void writeStringArray(String text, String[] stringArray) throws Exception {
    byte[] textBytes = CompressedStringReader.toBytes(text);
    if (textBytes == null) {
      textBytes = new byte[0];
    }

    this.setRecordLength((short) (5 + textBytes.length));
    byte[][] bodyElements = new byte[stringArray.length][];
    int splitIndex = -1;

    // strings past 8224 bytes of record data go into continuation records
    int i;
    for (i = 0; i < stringArray.length; ++i) {
      bodyElements[i] = CompressedStringReader.toBytes(stringArray[i]);
      if (splitIndex == -1) {
        int shift = 3 + (bodyElements[i] == null ? 0 : bodyElements[i].length);
        if (this.getDataLength() + shift > 8224) {
          splitIndex = i;
        } else {
          this.setDataLength(this.getDataLength() + (short) shift);
        }
      }
    }

    this.data = new byte[this.getDataLength()];
    System.arraycopy(ByteConverter.getBytes(stringArray.length), 0, this.data, 0, 2);
    if (textBytes.length != 0) {
      System.arraycopy(ByteConverter.getBytes(text.length()), 0, this.data, 2, 2);
      this.data[4] = (byte) (text.length() == textBytes.length ? 0 : 1);
      System.arraycopy(textBytes, 0, this.data, 5, textBytes.length);
    }

    i = 5 + textBytes.length;
    int arrayLength = splitIndex == -1 ? stringArray.length : splitIndex;

    for (int arrIndex = 0; arrIndex < arrayLength; ++arrIndex) {
      if (StringUtil.isNullOrEmpty(stringArray[arrIndex])) {
        System.arraycopy(ByteConverter.getBytes(0), 0, this.data, i, 2);
        this.data[i + 2] = 0;
        i = i + 3;
      } else {
        System.arraycopy(ByteConverter.getBytes(stringArray[arrIndex].length()), 0, this.data, i, 2);
        this.data[i + 2] = (byte) (stringArray[arrIndex].length() == bodyElements[arrIndex].length ? 0 : 1);
        System.arraycopy(bodyElements[arrIndex], 0, this.data, i + 3, bodyElements[arrIndex].length);
        i = i + 3 + bodyElements[arrIndex].length;
      }
    }

    if (splitIndex != -1) {
      int currentLength = 0;
      this.continuations = new ArrayList();

      for (int elemIndex = splitIndex; elemIndex < stringArray.length; ++elemIndex) {
        int add = 3 + (bodyElements[elemIndex] == null ? 0 : bodyElements[elemIndex].length);
        if (currentLength + add > 8224) {
          byte[] resultArray = new byte[currentLength];
          int j = 0;

          for (; splitIndex < elemIndex; ++splitIndex) {
            System.arraycopy(ByteConverter.getBytes(stringArray[splitIndex] == null ? 0 : stringArray[splitIndex].length()), 0, resultArray, j, 2);
            if (bodyElements[splitIndex] == null) {
              resultArray[j + 2] = 0;
              j = j + 3;
            } else {
              resultArray[j + 2] = (byte) (stringArray[splitIndex].length() == bodyElements[splitIndex].length ? 0 : 1);
              System.arraycopy(bodyElements[splitIndex], 0, resultArray, j + 3, bodyElements[splitIndex].length);
              j = j + 3 + bodyElements[splitIndex].length;
            }
          }

          UnicodeStringRecord bodyRecord = new UnicodeStringRecord();
          bodyRecord.setData(resultArray);
          ListUtil.add(this.continuations, bodyRecord);
          currentLength = 0;
        }

        currentLength += add;
      }

      if (currentLength != 0) {
        i = 0;
        byte[] secondArray = new byte[currentLength];

        for (int stringIndex = splitIndex; stringIndex < stringArray.length; ++stringIndex) {
          System.arraycopy(ByteConverter.getBytes(stringArray[stringIndex] == null ? 0 : stringArray[stringIndex].length()), 0, secondArray, i, 2);
          if (stringArray[stringIndex] != null && bodyElements[stringIndex] != null) {
            secondArray[i + 2] = (byte) (stringArray[stringIndex].length() == bodyElements[stringIndex].length ? 0 : 1);
            System.arraycopy(bodyElements[stringIndex], 0, secondArray, i + 3, bodyElements[stringIndex].length);
            i = i + 3 + bodyElements[stringIndex].length;
          } else {
            secondArray[i + 2] = 0;
            i = i + 3;
          }
        }

        UnicodeStringRecord lastRecord = new UnicodeStringRecord();
        lastRecord.setData(secondArray);
        ListUtil.add(this.continuations, lastRecord);
      }
    }

  }

  @Override
  void write(DataWriter output) throws Exception {
    Object bytes = null;
    byte[] result = new byte[this.data.length + 4];
    System.arraycopy(ByteConverter.getBytes(this.getRecordType()), 0, result, 0, 2);
    System.arraycopy(ByteConverter.getBytes(this.getDataLength()), 0, result, 2, 2);
    System.arraycopy(this.data, 0, result, 4, this.data.length);
    output.write(result);
    if (this.continuations != null && this.continuations.size() != 0) {
      for (int i = 0; i < this.continuations.size(); ++i) {
        UnicodeStringRecord record = (UnicodeStringRecord) this.continuations.get(i);
        record.write(output);
      }
    }

  }
}
