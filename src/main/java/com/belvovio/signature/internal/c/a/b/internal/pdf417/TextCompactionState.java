package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.vendor.barcode.internal.collections.IntList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections4.Stack2;

/**
 * Decodes text compaction codewords into character codes in buffer[0], switching tables on latch
 * and shift symbols.
 */
public class TextCompactionState implements ModeDecoder {

  @Override
  public int decode(int[] codewords, int[] index, int[] remaining, IntList[] buffer, int prevState) {
    // Every call starts in the uppercase table; a latch from an earlier call is not kept.
    int mode = CharacterSet.UPPER_ALPHA_SET;
    int[] tmp = new int[1];
    // Holds the table to go back to after a one-character shift.
    Stack2 textCharSubMode = new Stack2();
    int state = prevState;

    while (remaining[0] >= 0) {
      // See if next state is signaling end of this one
      if (Pdf417TextDecoder.readNextState(codewords, index, remaining, prevState, tmp)) {
        return tmp[0]; // Return resolved state information
      }

      // Each codeword holds two text characters
      int cw = codewords[index[0]]; // Get new code word
      int cw1 = cw % 30; // Divide it by 30 and
      int cw0 = cw / 30; // treat the remainders as text characters.

      char[] ct = Pdf417TextDecoder.textCharTables[mode]; // Get current text table
      // For example, codeword 31 gives 1 and 1, which is "BB" in the uppercase table.
      int[] cws = new int[]{cw0, cw1}; // Start with first text character
      // Apply the lookup table for the current mode.
      for (int i = 0; i < 2; ++i) {
        char c = ct[cws[i]];
        // After a byte shift the whole codeword is one raw value, and i is raised so its second
        // half is not decoded.
        if ((index[0] > 0) && (codewords[index[0] - 1] == Pdf417TextDecoder.BYTE_SHIFT)) {
          // Initiate shift into byte mode
          c = (char) cw; // This is used by the main decoder
          ++i;
        }
        // c was already looked up in the shifted table, so the saved table is restored for the
        // characters after it.
        if (textCharSubMode.size() > 0) {
          // Check if in shifted mode
          int u = TypeHelper.convert(textCharSubMode.pop(), int.class);
          mode = u;
          ct = Pdf417TextDecoder.textCharTables[mode];
        }

        if (c == Pdf417TextDecoder.LOWER_LATCH) {
          mode = CharacterSet.LOWER_ALPHA_SET;
          ct = Pdf417TextDecoder.textCharTables[mode];
        } else if (c == Pdf417TextDecoder.UPPER_LATCH) {
          mode = CharacterSet.UPPER_ALPHA_SET;
          ct = Pdf417TextDecoder.textCharTables[mode];
        } else if (c == Pdf417TextDecoder.MIXED_LATCH) {
          mode = CharacterSet.MIXED_SET;
          ct = Pdf417TextDecoder.textCharTables[mode];
        } else if (c == Pdf417TextDecoder.UPPER_SHIFT) {
          textCharSubMode.push(TypeHelper.box(mode));
          mode = CharacterSet.UPPER_ALPHA_SET;
          ct = Pdf417TextDecoder.textCharTables[mode];
        } else if (c == Pdf417TextDecoder.PUNCT_LATCH) {
          mode = CharacterSet.PUNCTUATION_SET;
          ct = Pdf417TextDecoder.textCharTables[mode];
        } else if (c == Pdf417TextDecoder.PUNCT_SHIFT) {
          // A punctuation shift in the second half, right before a byte shift, is ignored;
          // remaining > 1 keeps index+1 inside the counted codewords.
          if ((1 < remaining[0]) && (codewords[index[0] + 1] == Pdf417TextDecoder.BYTE_SHIFT) && (1 == i)) {
            // Punctuation shift before byte shift - does nothing
          } else {
            textCharSubMode.push(mode);
            mode = CharacterSet.PUNCTUATION_SET;
            ct = Pdf417TextDecoder.textCharTables[mode];
          }
        } else {
          buffer[0].add((int) c);
        }
      }
      ++index[0];
      --remaining[0];
    }
    // Reached only when called with remaining already negative; otherwise readNextState ends the
    // loop.
    return state;
  }

}
