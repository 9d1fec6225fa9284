/*
 * Reads a macro segment index and file id: two codewords form a base-900 number whose decimal
 * digits, minus the leading one, give macroIndex, and the following data codewords up to the next
 * state change form the number whose decimal string is macroId. Pdf417TextDecoder copies both into
 * fileId and fileName after decode.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.vendor.barcode.internal.collections.IntList;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.arrayutil.Int32;

import java.math.BigInteger;

public class MacroIndexHandler implements ModeDecoder {

  public int macroIndex;
  public String macroId;

  public int getMacroIndex() {
    return macroIndex;
  }

  public String getMacroId() {
    return macroId;
  }

  @Override
  public int decode(int[] codewords, int[] index, int[] remaining, IntList[] buffer, int prevState) {
    int index0 = 0;

    // Read macro index
    BigInteger value = BigInteger.ZERO;
	value = value.multiply(BigInteger.valueOf(900));
	value = value.add(BigInteger.valueOf(codewords[index[0]]));
    value = value.multiply(BigInteger.valueOf(900));
	value = value.add(BigInteger.valueOf(codewords[index[0] + 1]));

    index[0] += 2;
    remaining[0] -= 2;

    StringBuilderHelper sb = new StringBuilderHelper();
    IntList ar = new IntList();

    while (value.compareTo(BigInteger.ZERO) > 0){
		sb.append(value.mod(BigInteger.valueOf(10)).intValue());
		value = value.divide(BigInteger.valueOf(10));
	};

    String s = sb.toString();
    // Digits were appended lowest first; walking from the second-highest down drops the leading
    // digit: codewords 1 and 234 give 1134, digits "4311", index "134".
    for (int i = s.length() - 2; i > -1; i--) {
      ar.add((int) s.charAt(i));
    }

    String index_str = "";
    for (int i = 0; i < ar.size(); i++) {
      index_str += (char) ((Integer) ar.get(i)).intValue();
    }

    macroIndex = Int32.parse(index_str);

    // Read macroid
    sb = new StringBuilderHelper();
    ar = new IntList();

    while (remaining[0] >= 0) {
      int[] next_state_index = new int[]{index0};

      // See if next state is signaling end of this one
      if (Pdf417TextDecoder.readNextState(codewords, index, remaining, prevState, next_state_index)) {
        index0 = next_state_index[0];
        prevState = index0;
        break;
      }
      index0 = next_state_index[0];

      // A changed state without a true result also ends the id and becomes the returned state.
      if (index0 != prevState) {
        prevState = index0;
        break;
      }

      int cw0 = codewords[index[0]];

      ar.add(cw0);

      ++index[0];
      --remaining[0];
    }

    // The id codewords are read as base-900 digits, last one lowest
    ar.reverse();
    BigInteger lvalue = BigInteger.ZERO;
    BigInteger m = BigInteger.ONE;

    // Example: id codewords 2, 5 reverse to 5, 2 and give 5 + 2*900 = 1805.
    for (int i = 0; i < ar.size(); i++){
		lvalue = lvalue.add(BigInteger.valueOf(((Integer) ar.get(i)).intValue()).multiply(m));
		m = m.multiply(BigInteger.valueOf(900));
	}


    macroId = lvalue.toString();

    // Returns -1 once the counted codewords run out.
    return prevState;
  }
}
