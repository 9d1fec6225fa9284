package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Parser that collects the bytes of a token starting at a number position.
 */
public class KeywordParser extends ContentParser {

  private ValueHolder tokenBuffer;
  private List<Byte> pendingBytes;

  /**
   * Initializes a new instance of the {@link KeywordParser} class.
   * 
   * @param source
   *            parsing font program content storing metadata object.
   * @param parent
   *            parent parser for the linked parser.
   */
  public KeywordParser(FontStreamState source, ContentParser parent) {
    super(source, parent);
    // There are no literal start patterns. The start is detected by matchStartPattern instead.
    startPatterns = new byte[0][];
    // The end pattern is the bytes of "for" in the default encoding.
    endPatterns = new byte[][] { Encoding2.getDefault().getBytes("for") };
  }

  /**
   * Gets current token holder.
   * 
   * @return current token holder.
   */
  public final ValueHolder getPosition() {
    return tokenBuffer;
  }

  /**
   * Resets the token holder and the collected bytes.
   */
  @Override
  public void reset() {
    // Fresh objects are created rather than cleared, so a holder already returned by getPosition
    // keeps its old value. Both fields are created only here, so reset must run before advance or
    // notifyListener.
    tokenBuffer = new ValueHolder();
    pendingBytes = new List<Byte>();
    super.reset();
  }

  /**
   * Checks whether a number starts at the given position.
   * 
   * @param position
   *            position in the source content.
   * @param patterns
   *            receives the matched pattern.
   * @param offsets
   *            receives the match position, or -1.
   * @return <code>true</code> if pattern has been successfully matched.
   */
  @Override
  protected boolean matchStartPattern(int position, byte[][] patterns, int[] offsets) {
    offsets[0] = -1;
    patterns[0] = null;

    if (NumberParser.matchesAt(data, position)) {
      offsets[0] = position;
      // An empty pattern reports the match at the current position without consuming any start
      // bytes.
      patterns[0] = new byte[] {};
      return true;
    } else {
      return false;
    }
  }

  /**
   * Moves the position into next, appends the current byte to the collected
   * bytes.
   * 
   * @param position
   *            position of the current character.
   */
  @Override
  protected void advance(int position) {
    // Every byte the parser passes over is collected, including the bytes of the match itself.
    pendingBytes.addItem(data[position]);
    super.advance(position);
  }

  /**
   * Stores the collected bytes in the token holder and disables this parser.
   */
  @Override
  protected void notifyListener() {
    tokenBuffer.setPayload(pendingBytes.toArray(new Byte[] {}));
    tokenBuffer.setCount(1);
    // Once disabled, the parser reports only one token until it is re-enabled.
    setEnabled(false);
    super.notifyListener();
  }
}
