/*
 * Routes token creation through four static parser instances, one per rank, each of which turns
 * the node's text into a token. Also offers a check that tests whether a code is one of a fixed
 * set of punctuation codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens;

import com.belvovio.signature.internal.c.a.pd.internal.tokens3.BasicToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokenizer.DelimitedTextParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokenizer.EscapeSequenceParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokenizer.LineBreakParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokenizer.NameTokenParser;

public abstract class TokenFactory
{
  /**
   * Built once when the class loads and shared by every call, so each parser is reused across all
   * sources.
   */
  private static final TokenFactory primaryFactory = new LineBreakParser();
  private static final TokenFactory secondaryFactory = new DelimitedTextParser();
  private static final TokenFactory tertiaryFactory = new EscapeSequenceParser();
  private static final TokenFactory quaternaryFactory = new NameTokenParser();

  /**
   * Each subclass supplies the parsing; the static methods below only choose which one runs.
   */
  protected abstract Token createToken(AutoLinkNode source);

  public static BasicToken fromPrimary(AutoLinkNode source)
  {
    return primaryFactory.createToken(source);
  }

  public static BasicToken fromSecondary(AutoLinkNode source) {
    return secondaryFactory.createToken(source);
  }

  public static BasicToken fromTertiary(AutoLinkNode sourceString) {
    return tertiaryFactory.createToken(sourceString);
  }

  public static BasicToken fromQuaternary(AutoLinkNode source) {
    return quaternaryFactory.createToken(source);
  }

  public static boolean isAsciiPunctuation(int ch) {
    // True only for the listed codes, which form four contiguous runs (33–47, 58–64, 91–96,
    // 123–126); every other value, including negatives and anything above 126, returns false.
    switch (ch) {
    case 33:
    case 34:
    case 35:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
    case 43:
    case 44:
    case 45:
    case 46:
    case 47:
    case 58:
    case 59:
    case 60:
    case 61:
    case 62:
    case 63:
    case 64:
    case 91:
    case 92:
    case 93:
    case 94:
    case 95:
    case 96:
    case 123:
    case 124:
    case 125:
    case 126:
      return true;
    default:
      return false;
    }
  }
}
