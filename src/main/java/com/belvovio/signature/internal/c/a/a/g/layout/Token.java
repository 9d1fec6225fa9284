/*
 * Splits a text stream into tokens one call at a time. Parenthesised literal strings become Binary
 * byte arrays, [ and ] mark lists, << and >> mark dictionaries, /name gives a map key, numbers
 * become Integer or Double, true and false become Boolean, and runs of whitespace become a token
 * of their own. readToken picks a branch from the first character. It only peeks at the delimiter
 * that ends a name, number or whitespace run, so that character stays for the next call.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.ported.dotnet.runtime.lang.ClassNames;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Pairs a TokenType code with its value: a byte array, Character, String, Integer, Double or
 * Boolean, depending on the type.
 */
public class Token
{
  private Object value;
  private int type;

  public Token()
  {
  }

  public Token(byte[] value)
  {
    setType(0);
    setValue(value);
  }

  public Token(int type, Object value)
  {
    setType(type);
    setValue(value);
  }

  public final boolean isScalar()
  {
    return (getType() == TokenType.Boolean) || (getType() == TokenType.Binary) || (getType() == TokenType.Double) || (getType() == TokenType.Integer);
  }

  
  public final Object getValue()
  {
    return this.value;
  }
  
  public final void setValue(Object value) {
    this.value = value;
  }

  
  public final int getType()
  {
    return this.type;
  }
  
  public final void setType(int value) {
    this.type = value;
  }

  /**
   * Called after readToken has consumed the opening '('. Each byte is held back in trailing for
   * one step, so a ')' can check the byte before it. If that byte is a backslash, the backslash is
   * dropped and the ')' is kept as data. Otherwise the held byte is written and the bytes so far
   * are returned. Other backslash pairs stay as written, and an inner '(' is not counted. For
   * example, a\)b) yields the bytes a, ), b, and () yields an empty array.
   */
  public static byte[] readLiteralString(TokenReader src)
  {
    byte trailing = 0;
    boolean hasTwoBytes = false;
    MemoryStream2 ms = new MemoryStream2(128);

    while (src.hasNext()) {
      byte b = src.readByte();

      if ((char)(b & 0xFF) == ')')
      {
        // an unescaped closing parenthesis ends the literal
        if (!hasTwoBytes || ((char)(trailing & 0xFF) != '\\')) {
          if (hasTwoBytes) {
            ms.writeByte(trailing);
          }
          return ms.toArray();
        }

        // Clearing trailing drops the escaping backslash; the ')' is then held back like any other
        // byte.
        trailing = 0;
        hasTwoBytes = false;
      }

      if (hasTwoBytes) {
        ms.writeByte(trailing);
      }

      trailing = b;
      hasTwoBytes = true;
    }

    throw new SyntaxException("Hit end of stream without finding closing parenthesis!");
  }

  public static Token readToken(TokenReader src)
  {
    if (!src.hasNext()) {
      return null;
    }

    char ch = src.readChar();
    try
    {
      switch (ch) {
      case '(':
        return new Token(readLiteralString(src));
      case '[':
        return new Token(TokenType.StartList, Character.valueOf(ch));
      case ']':
        return new Token(TokenType.EndList, Character.valueOf(ch));
      default:
        // Angle brackets only come doubled; a single one followed by any other character throws.
        if ((ch == '<') || (ch == '>')) {
          char nc = src.readChar();
          if (nc != ch) {
            throw new SyntaxException(StringUtils.concat(new Object[] { "Unrecognized token: ", Character.valueOf(ch), Character.valueOf(nc) }), src);
          }

          if (ch == '<') {
            return new Token(TokenType.StartDict, "<<");
          }
          return new Token(TokenType.EndDict, ">>");
        }

        if (ch == '/') {
          CharBuffer label = new CharBuffer(40);
          while (src.hasNext()) {
            char next = (char)src.peekChar();

            if ((CharHelper.isWhiteSpace(next)) || (next == '\n') || (next == '[') || (next == ']') || (next == '<') || (next == '>') || (next == '/')) {
              return new Token(TokenType.MapKey, label.toString());
            }

            label.append(src.readChar());
          }
        }

        if ((CharHelper.isDigit(ch)) || (ch == '-') || (ch == '.')) {
          CharBuffer digits = new CharBuffer(40);
          digits.append(ch);
          while (src.hasNext()) {
            char next = (char)src.peekChar();
            // The ending character is only peeked, so a ']' or '>' that closes a list or
            // dictionary comes back from the next call. A sequence with no '.' becomes an Integer:
            // -12 followed by a space gives Integer -12, while 3.5 gives Double 3.5.
            if (CharHelper.isWhiteSpace(next) || (next == '\n') || (next == ']') || (next == '>')) {
              String tmp = digits.toString();

              if (!StringUtils.contains(tmp, ".")) {
                return new Token(TokenType.Integer, Integer.valueOf(NumberFormatter.parseInt(tmp, 7, NumberFormatInfo.createInvariant())));
              }

              if ((StringUtils.contains(StringUtils.lastCharString(tmp), "e")) && (StringUtils.endsWith(tmp, ".0")))
              {
                tmp = StringUtils.substring(tmp, 0, tmp.length() - 2);
              }

              return new Token(TokenType.Double, Double.valueOf(DoubleChecks.parseDouble(tmp, 231, NumberFormatInfo.createInvariant())));
            }

            if ((CharHelper.isDigit(ch)) || (ch == '-') || (ch == '.')) {
              digits.append(src.readChar());
            } else {
              throw new SyntaxException(StringUtils.concat(new Object[] { "Unrecognized character in numeric sequence: ", digits.toString(), Character.valueOf(next) }), src);
            }
          }
        }

        // Always reads three more characters, then peeks at a fifth. For true the fifth character
        // is left in place; for fals it must be e or E, and it is then consumed.
        if ((ch == 't') || (ch == 'T') || (ch == 'f') || (ch == 'F')) {
          String word = StringUtils.concat(Character.valueOf(ch), CharHelper.charToString(src.readChar()), CharHelper.charToString(src.readChar()), CharHelper.charToString(src.readChar()));

          char last = (char)src.peekChar();

          if (StringUtils.regionMatches(word, "true", (short)5)) {
            return new Token(TokenType.Boolean, Boolean.valueOf(true));
          }

          if (StringUtils.regionMatches(word, "fals", (short)5) && ((last == 'e') || (last == 'E'))) {
            src.readChar();
            return new Token(TokenType.Boolean, Boolean.valueOf(false));
          }

          throw new SyntaxException(StringUtils.concat(new Object[] { "Unrecognized boolean value: ", word, Character.valueOf(last) }), src);
        }

        // A character that reaches this point must be whitespace, a newline or '\0'. Any
        // whitespace and newlines that follow are gathered into the same Whitespace token.
        if (!CharHelper.isWhiteSpace(ch) && (ch != '\n') && (ch != '\0')) {
          throw new SyntaxException(StringUtils.concat(new Object[] { "Unrecognized token: ", Character.valueOf(ch) }), src);
        }

        CharBuffer value = new CharBuffer(40);
        value.append(ch);
        while (src.hasNext()) {
          char next = (char)src.peekChar();
          if ((CharHelper.isWhiteSpace(next)) || (next == '\n')) {
            value.append(src.readChar());
          } else {
            break;
          }
        }

        return new Token(TokenType.Whitespace, value.toString());
      }
    } catch (SyntaxException ex) {
      // SyntaxException passes through unchanged. Any other runtime failure while recognizing a
      // token is wrapped together with the starting character and the reader.
      throw ex;
    } catch (RuntimeException ex) {
      throw new SyntaxException(StringUtils.concat(new Object[] { "Error occured when recognizing token", Character.valueOf(ch) }), src, ex);
    }
  }

  /**
   * Formats as (type name):value, writing integers and doubles with invariant number formatting so
   * the text does not depend on the current locale.
   */
  @Override
  public String toString()
  {
    if (TypeUtils.isInstance(this.getValue(), Integer.class)) {
      return StringUtils.concat(new String[] {
        "(", ClassNames.toString(TokenType.class, this.getType()), "):", NumberFormatter.format(TypeUtils.cast(this.getValue(), int.class).intValue(), NumberFormatInfo.createInvariant()) });
    }

    if (TypeUtils.isInstance(this.getValue(), Double.class)) {
      return StringUtils.concat(new String[] {
        "(", ClassNames.toString(TokenType.class, this.getType()), "):", DoubleChecks.format(TypeUtils.cast(this.getValue(), double.class).doubleValue(), NumberFormatInfo.createInvariant()) });
    }

    return StringUtils.concat(new Object[] { "(", ClassNames.toString(TokenType.class, this.getType()), "):", this.getValue() });
  }
}
