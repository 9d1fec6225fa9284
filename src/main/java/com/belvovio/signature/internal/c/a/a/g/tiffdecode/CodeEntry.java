/*
 * Holds a code, a mode and a count read from rows of three ints, and shows the code through
 * CcittCode's names and the count as text. Each entry makes its own StateBuilder and registers it
 * with the builder passed to the constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffdecode;

import com.belvovio.signature.internal.shared.imaging.core.enums.ClassNames;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.ccitt.CcittCode;
import com.belvovio.signature.internal.shared.imaging.core.formats.imaging2.StateBuilder;

public class CodeEntry {
  private byte code;
  private byte mode;
  private int count;

  private CodeEntry(byte code, byte mode, int count, StateBuilder owner) {
    this.code = code;
    this.mode = mode;
    this.count = count;
    // Field initializers run before the constructor body, so state is already set here.
    owner.register(state);
  }

  private final StateBuilder state = new StateBuilder();

  public static CodeEntry createDefault() {
    StateBuilder builder = new StateBuilder();
    builder.enabled = true;
    builder.owner = null;
    // Default entry: code 12, mode 0, count 0.
    return new CodeEntry((byte) 12, (byte) 0, 0, builder.build());
  }

  public byte getCode() {
    return this.code;
  }

  public byte getMode() {
    return this.mode;
  }

  public int getCount() {
    return this.count;
  }

  public static CodeEntry fromArray(int[] table, int row) {
    // Three ints per row; for example, row 2 reads indexes 6, 7 and 8.
    int rowOffset = row * 3;
    // The casts keep only the low 8 bits of code and mode.
    byte code = (byte) table[rowOffset];
    byte mode = (byte) table[rowOffset + 1];
    int count = table[rowOffset + 2];

    StateBuilder builder = new StateBuilder();
    builder.enabled = true;
    return new CodeEntry(code, mode, count, builder.build());
  }

  @Override
  public String toString() {
    return StringUtils.join(new String[]{
            ClassNames.toString(CcittCode.class, code), NumberFormatter.format(count)});
  }
}
