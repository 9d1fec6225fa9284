/*
 * Parses the fixed header at the start of an ITSF stream. It checks the four-byte signature, reads
 * the version and code page, and skips fixed-size gaps. It then derives where the header section
 * starts and where content ends. The code page is turned into a TextEncoding, with a fallback to
 * the default encoding when it cannot be mapped. The reader must be at the header's first byte
 * when read is called, and the result is exposed only through getters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class ChmHeader
{
  private long contentOffset;
  private long contentEnd;
  private TextEncoding codec;

  private ChmHeader(long contentOffset2, long contentEnd2, TextEncoding codec2)
  {
    this.contentOffset = contentOffset2;
    this.contentEnd = contentEnd2;
    this.codec = codec2;
  }

  static ChmHeader read(BaseReader r) throws Exception
  {
    // A signature other than ITSF stops parsing with IllegalStateException before anything else is
    // read.
    String itsfSignature = new String(r.readBytes(4));
    if (!"ITSF".equals(itsfSignature))
    {
      throw new IllegalStateException("Expected initial header start signature 'ITSF' here but got something else.");
    }

    int version, codePage;
    long contentOffset, headerSecOffset, contentEnd;
    TextEncoding codec;
    version = r.readVersion();
    // Skips the 12 bytes between the version and the code page. Later values are read from fixed
    // positions, so these skips must match the layout exactly.
    r.getStream().seek(r.getStream().getPosition() + 12L);
    codePage = r.readCodePage();
    codec = codecForCodePage(codePage);
    // Skips 48 bytes to reach the header section offset and its length.
    r.getStream().seek(r.getStream().getPosition() + 48L);
    headerSecOffset = r.readOffset();
    long headerSecLength = r.readOffset();
    // Masking treats the version as unsigned, so a negative int compares as a large value. Version
    // 3 and above store the content end explicitly. Older versions derive it as offset plus
    // length, e.g. 96 + 24 = 120.
    if ((version & 0xffffffffL) >= 3L)
    {
      contentEnd = r.readOffset();
    }
    else
    {
      contentEnd = headerSecOffset + headerSecLength;
    }
    contentOffset = (contentEnd);
    // The header section offset becomes contentOffset and the computed end becomes contentEnd.
    return new ChmHeader(headerSecOffset, contentOffset, codec);
  }

  final long getContentOffset()
  {
    return contentOffset;
  }

  final long getContentEnd()
  {
    return contentEnd;
  }

  final TextEncoding getCodec()
  {
    return codec;
  }

  /**
   * Either lookup failing with IllegalArgumentException or UnsupportedOperationException yields
   * the default encoding instead of an error.
   */
  private static TextEncoding codecForCodePage(int codePage)
  {
    CodePageInfo info;
    TextEncoding codec = TextEncoding.getDefaultEncoding();
    try
    {
      info = CodePageInfo.getInfo(codePage);
      return TextEncoding.forCodePage(info.getEntry().getCodePage());
    }
    catch (IllegalArgumentException e)
    {
      return codec;
    }
    catch (UnsupportedOperationException e)
    {
      return codec;
    }
  }
}
