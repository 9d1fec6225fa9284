package com.belvovio.signature.internal.c.a.pd.internal.filter.ccitt;

import com.belvovio.signature.internal.c.a.pd.internal.codec.CcittFaxDecodeStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DataFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterUtils;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BufferedStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * CCITT fax decoder that implements both the streaming and the byte-array filter interfaces. Only
 * the streaming path decodes; decodeBytes always throws.
 */
public class CcittFaxFilter implements StreamFilter, DataFilter {
  private static final int BUFFER_SIZE = 4096;
  /**
   * Package-visible and not final, so code in this package can change what isAvailable reports.
   */
  static boolean available = true;

  @Override
  public final int getFilterType() {
    return 5;
  }

  /**
   * Decodes the data of the input stream and writes it into the output stream.
   *
   * @param input the stream containing encoded data
   * @param output the stream to write decoded data into
   * @param index the index of the filter in the filter chain
   * @param decodeParameters the decoding parameters
   */
  @Override
  public final void decode(Stream input, Stream output, int index, Object... decodeParameters) {
    try {
      // Both streams are rewound first. Decoding therefore starts at input offset 0 and writes the
      // output from offset 0.
      input.seek(0, 0);
      output.seek(0, 0);
      final Stream decompressed = getDecodedStream(input, index, decodeParameters);
      try {
        final byte[] buffer = new byte[BUFFER_SIZE];
        int readed;
        // Copies in chunks of BUFFER_SIZE (4096) bytes and stops once read returns 0 or less.
        while ((readed = decompressed.read(buffer, 0, buffer.length)) > 0) {
          output.write(buffer, 0, readed);
        }
      } finally {
        // The decoded stream is disposed even when a read or write throws.
        if (decompressed != null) {
          decompressed.dispose();
        }
      }
    } catch (RuntimeException e) {
      if (TypeConverter.isInstanceOf(e, OutOfMemoryError.class)) {
        throw e;
      }
    }
  }

  /**
   * Returns a stream that reads the decoded data of the input stream.
   *
   * @param input the stream containing encoded data
   * @param index the index of the filter in the filter chain
   * @param params the decoding parameters; the first one must be a dictionary
   * @return the decoded data stream
   */
  @Override
  public final Stream getDecodedStream(Stream input, int index, Object... params) {
    // The input is rewound here too, so direct callers of this method also decode from offset 0.
    input.seek(0, 0);

    // A null or empty params array is rejected before any lookup. params[0] must also be a
    // PdfDictionary2, or ArgumentException3 is thrown.
    if (params == null || params.length < 1) {
      throw new ArgumentNullException2("parameters");
    }

    input.seek(0, 0);

    PdfDictionary2 dict2 = TypeConverter.tryCast(params[0], PdfDictionary2.class);
    if (dict2 == null) {
      throw new ArgumentException3("parameters");
    }

    // These defaults apply when a key is absent from the decode parameters. For example, Columns
    // falls back to 1728 and EndOfBlock to true.
    int k = 0;
    boolean endOfLine = false;
    boolean encodedByteAlign = false;
    int columns = 1728; // default
    int rows = 0;
    boolean endOfBlock = true;
    boolean blackIs1 = false;

    dict2.get("Width").toNumber().intValue();
    dict2.get("Height").toNumber().intValue();
    // Decode options come from the decode-parameter dictionary selected by this filter's index in
    // the chain, not from dict2 itself.
    PdfDictionary2 decodeParams = FilterUtils.getDecodeParms(dict2, index);

    if (decodeParams.containsKey("K")) {
      k = decodeParams.get("K").toNumber().intValue();
    }
    if (decodeParams.containsKey("EndOfLine")) {
      endOfLine = decodeParams.get("EndOfLine").toBoolean().booleanValue();
    }
    if (decodeParams.containsKey("EncodedByteAlign")) {
      encodedByteAlign = decodeParams.get("EncodedByteAlign").toBoolean().booleanValue();
    }
    if (decodeParams.containsKey("Columns")) {
      columns = decodeParams.get("Columns").toNumber().intValue();
    }
    if (decodeParams.containsKey("Rows")) {
      rows = decodeParams.get("Rows").toNumber().intValue();
    }
    if (decodeParams.containsKey("EndOfBlock")) {
      endOfBlock = decodeParams.get("EndOfBlock").toBoolean().booleanValue();
    }
    if (decodeParams.containsKey("BlackIs1")) {
      blackIs1 = decodeParams.get("BlackIs1").toBoolean().booleanValue();
    }

    CcittFaxDecodeStream filter = new CcittFaxDecodeStream(input, k, endOfLine, encodedByteAlign, columns, rows, endOfBlock, blackIs1);
    // The decoder is initialized before it is wrapped, so the first read from the returned stream
    // already uses the options above.
    filter.initialize();

    // Reads from the returned stream are buffered in blocks of BUFFER_SIZE (4096) bytes.
    return new BufferedStream(filter, BUFFER_SIZE);
  }

  /**
   * Gets the value indicating whether the filter is available.
   *
   * @return {@code true} if the filter is available.
   */
  @Override
  public final boolean isAvailable() {
    return available;
  }

  @Override
  public final byte[] decodeBytes(byte[] buffer, Object... decodeParameters) {
    // Byte-array decoding is not supported by this filter.
    throw new NotSupportedException3();
  }
}
