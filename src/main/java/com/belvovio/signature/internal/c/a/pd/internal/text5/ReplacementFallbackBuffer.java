/*
 * Emits one fallback's replacement string one char at a time. fallback arms the buffer,
 * getNextChar moves charIndex forward, movePrevious steps it back, and reset disarms it. The
 * buffer holds no other state, so each fallback call must be drained or reset before the next one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

public final class ReplacementFallbackBuffer extends DecoderFallbackBuffer {
  private boolean fallbackActive;  
  private int charIndex;  
  
  private String replacementText;  

  public ReplacementFallbackBuffer(ReplacementFallback fallback) {
    if (null == fallback) {
      throw new ArgumentNullException2("fallback");
    }

    this.replacementText = fallback.getReplacement();
    this.charIndex = 0;
  }

  @Override
  public int getRemaining() {
    // An inactive buffer reports 0; an active one reports the chars not yet read. For example,
    // after one read of a two-char replacement it reports 1.
    return this.fallbackActive ? this.replacementText.length() - this.charIndex : 0;
  }

  @Override
  public boolean fallback(byte[] bytesUnknown, int index) {
    if (bytesUnknown == null) {
      throw new ArgumentNullException2("bytesUnknown");
    }
    if (this.fallbackActive) {
      if (this.getRemaining() != 0) {
        throw new ArgumentException3("Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");
      }
    }
    // index may equal bytesUnknown.length.
    if (index < 0 || bytesUnknown.length < index) {
      throw new ArgumentOutOfRangeException2("index");
    }

    this.fallbackActive = true;
    this.charIndex = 0;
    // Returns false for an empty replacement, meaning no chars will be produced.
    return this.replacementText.length() > 0;
  }

  @Override
  public char getNextChar() {
    if (!this.fallbackActive) {
      // '\0' means no more chars, both when the buffer is inactive and when it is exhausted.
      return '\0';
    }
    if (this.charIndex >= this.replacementText.length()) {
      return '\0';
    }
    return this.replacementText.charAt(charIndex++);
  }

  @Override
  public boolean movePrevious() {
    if (this.charIndex == 0) {
        return false;
    }
    charIndex--;
    return true;
  }

  @Override
  public void reset() {
    this.fallbackActive = false;
    this.charIndex = 0;
  }
}
