/*
 * Holds one subtotal entry unpacked from an int array and answers flag queries about it. Each
 * constructor reads the first four values as first value, type, count and a packed word, then
 * copies the rest into data; the last two constructors also keep an item list. getSubTotalText
 * maps the type to a bit code and asks the workbook's globalization settings for the matching
 * name.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class SubtotalRecord {
  int flags;
  int firstValue;
  int type;
  boolean hasType = false;
  int typeIndex = 0;
  ArrayList extraItems;
  int count;
  int[] data;
  int level = 0;

  SubtotalRecord(int[] values) {
    this.firstValue = values[0];
    this.type = values[1];
    this.applyType(this.type);
    this.count = values[2];
    // The packed word holds flags in its low 16 bits and level in bits 16 to 30; 0x00030201 gives
    // flags 0x0201 and level 3.
    this.flags = 0xFFFF & values[3];
    this.level = (0x7FFF0000 & values[3]) >> 16;
    // values needs at least four entries, and a four-entry array leaves data empty.
    this.data = new int[values.length-4];
    System.arraycopy(values, 4, this.data, 0, this.data.length);
  }

  SubtotalRecord(int[] values, ArrayList items, boolean useCells) {
    this.firstValue = values[0];
    this.type = values[1];
    this.applyType(this.type);
    this.count = values[2];
    this.flags = 0xFFFF & values[3];
    this.level = (0x7FFF0000 & values[3]) >> 16;
    this.data = new int[values.length-4];
    System.arraycopy(values, 4, this.data, 0, this.data.length);
    this.extraItems = items;
  }

  SubtotalRecord(int[] values, ArrayList items) {
    this.firstValue = values[0];
    this.type = values[1];
    this.applyType(this.type);
    this.count = values[2];
    this.flags = 0xFFFF & values[3];
    this.level = (0x7FFF0000 & values[3]) >> 16;
    this.data = new int[values.length-4];
    System.arraycopy(values, 4, this.data, 0, this.data.length);
    this.extraItems = items;
  }

  /**
   * Types 2 to 12 set hasType and a typeIndex from 0 to 10: 3 maps to 6, and 4 to 8 shift down to
   * 1 to 5. Other types leave hasType false.
   */
  private void applyType(int typ) {
    switch (typ) {
      case 2:
        this.typeIndex = 0;
        this.hasType = true;
        break;
      case 3:
        this.typeIndex = 6;
        this.hasType = true;
        break;
      case 4:
        this.typeIndex = 1;
        this.hasType = true;
        break;
      case 5:
        this.typeIndex = 2;
        this.hasType = true;
        break;
      case 6:
        this.typeIndex = 3;
        this.hasType = true;
        break;
      case 7:
        this.typeIndex = 4;
        this.hasType = true;
        break;
      case 8:
        this.typeIndex = 5;
        this.hasType = true;
        break;
      case 9:
        this.typeIndex = 7;
        this.hasType = true;
        break;
      case 10:
        this.typeIndex = 8;
        this.hasType = true;
        break;
      case 11:
        this.typeIndex = 9;
        this.hasType = true;
        break;
      case 12:
        this.typeIndex = 10;
        this.hasType = true;
        return;
    }
  }

  /**
   * Type 2 gives 2, 3 gives 128, 4 to 8 give 4 to 64, 9 to 12 give 256 to 2048, and any other type
   * gives 1.
   */
  private int getCodeValue(int type) {
    switch (type) {
      case 2:
        return 2;
      case 3:
        return 128;
      case 4:
        return 4;
      case 5:
        return 8;
      case 6:
        return 16;
      case 7:
        return 32;
      case 8:
        return 64;
      case 9:
        return 256;
      case 10:
        return 512;
      case 11:
        return 1024;
      case 12:
        return 2048;
    }
    return 1;
	}

  String getSubTotalText(Workbook  wb) {
    int codeValue = this.getCodeValue(this.type);
    return " " + wb.getSettings().getGlobalizationSettings().getSubTotalName(codeValue);
  }

  /**
   * Requires flag bit 512 and a type from 1 to 13, with neither the hidden-row bit 1024 nor the
   * collapsed bit 2048 set.
   */
  boolean isSubTotal() {
    return 0 != ((0xFFFF & this.flags) & 512)
			&& this.type >= 1 && this.type <= 13
      && !this.isHiddenRow()
			&& !this.isCollapsed();
  }

  boolean isCollapsed() {
    return 0 != ((0xFFFF & this.flags) & 2048);
  }

  boolean isVisible() {
    return 0 != ((0xFFFF & this.flags) & 4096);
  }

	/**
	 * Level times 256 plus flag bits 1 to 8; level 2 with flags 6 gives 512 + 3 = 515.
	 */
	int getPosition() {
      return ((0xFFFF & this.level)) * 256 + (((0xFFFF & this.flags) & 510) >> 1);
	}

  // the whole sum is shifted, unlike getPosition
  int getPositionRaw() {
      // Level 2 with flags 6 gives (512 + 6) >> 1 = 259.
      return (0xFFFF & this.level) * 256 + ((0xFFFF & this.flags) & 510) >> 1;
	}

  boolean isHiddenRow() {
    return 0 != ((0xFFFF & this.flags) & 1024);
  }
}
