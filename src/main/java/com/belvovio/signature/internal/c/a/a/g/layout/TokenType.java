/*
 * Integer codes for the kinds of token that Token produces, kept as int constants. The static
 * block registers each name with EnumBase under the same number, so a code can be mapped back to
 * its name.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.ported.dotnet.runtime.lang.EnumBase;

final class TokenType extends EnumBase {
  public static final int Binary = 0;

  public static final int StartList = 1;

  public static final int EndList = 2;

  public static final int StartDict = 3;

  public static final int EndDict = 4;

  public static final int MapKey = 5;

  public static final int Whitespace = 6;

  public static final int Integer = 7;

  public static final int Double = 8;

  public static final int Boolean = 9;
  
  static {
    // These numbers must stay in step with the int constants above.
    EnumBase.register(new EnumBase.Info(TokenType.class, Integer.class)
    {
      {
        addConstant("Binary", 0L);
        addConstant("StartList", 1L);
        addConstant("EndList", 2L);
        addConstant("StartDict", 3L);
        addConstant("EndDict", 4L);
        addConstant("MapKey", 5L);
        addConstant("Whitespace", 6L);
        addConstant("Integer", 7L);
        addConstant("Double", 8L);
        addConstant("Boolean", 9L);
      }
    });
  }

  private TokenType() {
  }
}
