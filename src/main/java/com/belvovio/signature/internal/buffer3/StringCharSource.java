/*
 * A decoder fallback that replaces undecodable bytes with the whole replacement string, taken from
 * a ReplacementFallback at construction, and hands it out one char at a time.
 */
package com.belvovio.signature.internal.buffer3;

public final class StringCharSource extends FallbackBuffer {
  private String text;
  private int remaining = -1;
  private int position = -1;
  
  public StringCharSource(ReplacementFallback replFlbk) {
    text = replFlbk.getReplacement();
  }
  
  @Override
  public boolean fallbackBytes(byte[] bytes, int index) {
    // If part of an earlier replacement is still unread, drainBytes is called first.
    if (remaining >= 1) {
      drainBytes(bytes);
    }

    // An empty replacement string returns false, so nothing is substituted.
    if (text.length() == 0) {
      return false;
    }
    remaining = text.length();
    // position starts at -1 so that the first getNextChar reads index 0. With "??" it returns '?'
    // twice and then NUL.
    position = -1;
    return true;
  }

  @Override
  public char getNextChar() {
    --remaining;
    ++position;
    if (remaining < 0) {
      return '\0';
    }
    if (remaining == Integer.MAX_VALUE) {
      remaining = -1;
      return '\0';
    } else {
      return text.charAt(position);
    }
  }

  @Override
  public int getRemaining() {
    if (remaining < 0)
      return 0;
    return remaining;
  }

  @Override
  public void reset() {
    remaining = -1;
    position = -1;
    bufferIndex = 0;
  }

  @Override
  public int getCharCount(byte[] bytes, int index) {
    // The full replacement length is reported regardless of the bytes given.
    return text.length();
  }
}
