/*
 * Declares two integer link kinds, URI_LINK 0 and JUMP_LINK 1, and registers their names with a
 * simple, non-flag enum registry when the class loads, so a value is one kind rather than a
 * combination.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.core.runtime.engine.system.Enum;

public final class HyperlinkType extends Enum
{
  public static final int URI_LINK = 0;
  public static final int JUMP_LINK = 1;

  private HyperlinkType()
  {
  }

  static
  {
    Enum.register(new HyperlinkTypeRegistry());
  }

  private static final class HyperlinkTypeRegistry extends Enum.SimpleEnum
  {
    HyperlinkTypeRegistry()
    {
      super(HyperlinkType.class, Integer.class);
      addConstant("UriLink", 0L);
      addConstant("JumpLink", 1L);
    }
  }
}
