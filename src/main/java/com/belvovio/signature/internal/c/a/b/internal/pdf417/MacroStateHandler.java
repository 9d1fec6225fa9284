package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.collections.IntList;
import com.belvovio.signature.internal.c.a.b.internal.codec.CodePageDecoder;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.Int64Helper;

import java.math.BigInteger;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Iterator;

/// <summary>
/// The code is used to handle "macro" PDF417.
/// </summary>
class MacroStateHandler implements ModeDecoder {

  /// <summary>
  /// Gets or sets the information.
  /// </summary>
  /// <value>
  /// The information.
  /// </value>
  public MacroMetadata info;

  /// <summary>
  /// Initializes a new instance of the <see cref="MacroStateHandler"/> class.
  /// </summary>
  public MacroStateHandler() {
    // The registry keeps one handler per decoder, so this single object collects the fields of
    // every control block.
    info = new MacroMetadata();
  }

  /// <summary>
  /// Handles the macro information.
  /// </summary>
  /// <param name="codewords">The codewords.</param>
  /// <param name="index">The index.</param>
  /// <param name="remaining">The remaining.</param>
  /// <param name="buffer">The buffer.</param>
  /// <param name="prevState">State of the previous.</param>
  /// <returns>Next state.</returns>
  /// <exception cref="BarCodeRecognitionException">MacroPDF417 recognition - unexpected state.</exception>
  @Override public int decode(int[] codewords, int[] index, int[] remaining, IntList[] buffer, int prevState) {
    // index points at the field designator that follows the control block codeword.
    switch (codewords[index[0]]) {
      case 0: // File name
        info.setFileName(readText(codewords, index, remaining));
        break;
      case 1: // File ID
        info.setFileId(readNumericValue(codewords, index, remaining));
        break;
      case 2: // File timestamp
        info.setTimestamp(readTimestamp(codewords, index, remaining));
        break;
      case 3: // File owner / sender
        info.setSender(readText(codewords, index, remaining));
        break;
      case 4: // File addressee
        info.setAddressee(readText(codewords, index, remaining));
        break;
      case 5: // Segment count
        info.setSegmentCount(readSegmentIndex(codewords, index, remaining));
        break;
      case 6: // Segment index
        info.setSegmentIndex(readSegmentIndex(codewords, index, remaining));
        break;
      default:
        // For an unknown designator, data codewords are skipped; a codeword of 900 or above must
        // follow for this loop to stop.
        while (codewords[index[0]] < Pdf417TextDecoder.TEXT_LATCH) {
          ++index[0];
          --remaining[0];
        }
        break;
    }

    int[] state = new int[1];
    // A data codeword after the field makes readNextState return false, and that is reported as an
    // error.
    if (Pdf417TextDecoder.readNextState(codewords, index, remaining, prevState, state)) {
      return state[0];
    } else {
      throw new BarCodeRecognitionException("MacroPDF417 recognition - unexpected state.");
    }
  }

  /// <summary>
  /// Reads the index of the segment.
  /// </summary>
  /// <param name="codewords">The codewords.</param>
  /// <param name="index">The index.</param>
  /// <param name="remaining">The remaining.</param>
  /// <returns>Segment index.</returns>
  private int readSegmentIndex(int[] codewords, int[] index, int[] remaining) {
    ++index[0];
    --remaining[0];

    IntList[] buffer = new IntList[] {new IntList()};				
    // Each entry the numeric decoder leaves in buffer[0] is used as one character code.
    new NumericDecoder().decode(codewords, index, remaining, buffer, 4);

    StringBuilder sb = new StringBuilder();
    Iterator iterator = buffer[0].iterator();
    while (iterator.hasNext()) {
      sb.append((char) ((Integer) iterator.next()).intValue());
    }

    // Steps back one codeword so that readNextState in decode sees the codeword that ended the
    // field.
    --index[0];
    ++remaining[0];
    return Int32.parse(sb.toString());
  }

  /// <summary>
  /// Reads the timestamp.
  /// </summary>
  /// <param name="codewords">The codewords.</param>
  /// <param name="index">The index.</param>
  /// <param name="remaining">The remaining.</param>
  /// <returns>Timestamp value.</returns>
  private LocalDateTime readTimestamp(int[] codewords, int[] index, int[] remaining) {
    ++index[0];
    --remaining[0];

    IntList[] buffer = new IntList[] {new IntList()};				
    new NumericDecoder().decode(codewords, index, remaining, buffer, 4);

    StringBuilder sb = new StringBuilder();
    Iterator iterator = buffer[0].iterator();
    while (iterator.hasNext()) {
      sb.append((char) ((Integer) iterator.next()).intValue());
    }

    --index[0];
    ++remaining[0];
    // The digits are seconds after the UTC epoch; for example, 86400 gives one day later.
    return Instant.EPOCH.atZone(ZoneId.of("UTC")).toLocalDateTime().plusSeconds(Int64Helper.parse(sb.toString()));
  }

  /// <summary>
  /// Reads the text.
  /// </summary>
  /// <param name="codewords">The codewords.</param>
  /// <param name="index">The index.</param>
  /// <param name="remaining">The remaining.</param>
  /// <returns>Text.</returns>
  private String readText(int[] codewords, int[] index, int[] remaining) {
    ++index[0];
    --remaining[0];

    IntList[] buffer = new IntList[] {new IntList()};
    // An ECI prefix picks a code page; the text after it is then converted with that page.
    if ((codewords[index[0]] == Pdf417TextDecoder.ECI_USER) || (codewords[index[0]] == Pdf417TextDecoder.ECI_GENERAL) || (codewords[index[0]] == Pdf417TextDecoder.ECI_CHARSET)) {
      int codepage = Pdf417TextDecoder.readEciValue(codewords, index, remaining);

      // Only 901 takes the byte path; any other codeword is skipped as a latch, and text
      // compaction follows.
      if (codewords[index[0]] == Pdf417TextDecoder.BYTE_LATCH) {
        ++index[0];
        --remaining[0];
        new ByteCompactionState().decode(codewords, index, remaining, buffer, 2);
      } else {
        ++index[0];
        --remaining[0];
        new TextCompactionState().decode(codewords, index, remaining, buffer, 1);
      }

      --index[0];
      ++remaining[0];
      return CodePageDecoder.decode(codepage, buffer[0].toArray());
    } else {
      // No latch is skipped here, because the text starts right after the designator.
      new TextCompactionState().decode(codewords, index, remaining, buffer, 1);

      StringBuilder sb = new StringBuilder();
      Iterator iterator = buffer[0].iterator();
      while (iterator.hasNext()) {
        sb.append((char) ((Integer) iterator.next()).intValue());
      }

      --index[0];
      ++remaining[0];
      return sb.toString();
    }
  }

  /// <summary>
  /// Reads the numeric value.
  /// </summary>
  /// <param name="codewords">The codewords.</param>
  /// <param name="index">The index.</param>
  /// <param name="remaining">The remaining.</param>
  /// <returns>Numeric value.
  /// </returns>
  private int readNumericValue(int[] codewords, int[] index, int[] remaining) {
    BigInteger value = BigInteger.ZERO;

    // Skips the field designator; after the loop, index rests on the codeword after the value, so
    // no step back is needed.
    ++index[0];
    --remaining[0];

    // Reads at most two base-900 digits and stops early at a control codeword or at the counted
    // end.
    for (int i = 0; i < 2; ++i) {
      if ((codewords[index[0]] < Pdf417TextDecoder.TEXT_LATCH) && (remaining[0] != 0)) {
        value = value.multiply(BigInteger.valueOf(900)).add(BigInteger.valueOf(codewords[index[0]++]));
        --remaining[0];
      } else {
        break;
      }
    }

    StringBuilder sb = new StringBuilder();
    IntList ar = new IntList();
    // Two codewords stay at or below 809999, so longValue holds the whole value.
    while (value.longValue() > 0) {
      sb.append(value.mod(BigInteger.valueOf(10)).intValue());
      value = value.divide(BigInteger.valueOf(10));
    }

    String s = sb.toString();
    // Starts one before the last character, so the leading digit is dropped: 905 yields "05",
    // which is parsed as 5.
    for (int i = s.length() - 2; i > -1; i--) {
      ar.add((int) s.charAt(i));;
    }

    String index_str = "";
    for (int i = 0; i < ar.size(); i++) {
      index_str += (char) ((Integer) ar.get(i)).intValue();
    }
    return Int32.parse(index_str);
  }
}
