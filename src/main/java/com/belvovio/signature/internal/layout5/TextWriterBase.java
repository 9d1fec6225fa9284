/*
 * Abstract text sink for subclasses. It defines four operations: writing a stream's content, a
 * char or a string, and flushing buffered output.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

abstract class TextWriterBase
{
  /**
   * A single static, non-final code page 1252 encoding shared by every subclass.
   */
  protected static TextEncoding codePage = TextEncoding.forCodePage(1252);

  protected TextWriterBase() {}

  abstract void writeValue(MemoryStream2 stream) throws Exception;

  abstract void writeChar(char value) throws Exception;

  abstract void write(String value) throws Exception;

  abstract void flush() throws Exception;
}
