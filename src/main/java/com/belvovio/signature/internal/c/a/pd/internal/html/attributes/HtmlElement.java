/*
 * Defines integer ids for HTML elements and registers their display names with EnumBase. These ids
 * are what HtmlTextWriter.beginTag and the HtmlTag constructor take, running from 0 to 26.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class HtmlElement extends EnumBase {

  private HtmlElement()
  {}

  static
  {
    // HtmlTag keeps its own id-to-name table with the same 27 names. An element added here must
    // also be registered there, or new HtmlTag(id).getName() returns null.
    EnumBase.register(new EnumBase.EnumDefinition(HtmlElement.class, Integer.class)
    {
      {
        add("A", HtmlElement.A);
        add("Body", HtmlElement.BODY);
        add("I", HtmlElement.I);
        add("Font", HtmlElement.FONT);
        add("Head", HtmlElement.HEAD);
        add("Html", HtmlElement.HTML);
        add("P", HtmlElement.P);
        add("B", HtmlElement.B);
        add("Br", HtmlElement.BR);
        add("Link", HtmlElement.LINK);
        add("Img", HtmlElement.IMG);
        add("Span", HtmlElement.SPAN);
        add("Script", HtmlElement.SCRIPT);
        add("Style", HtmlElement.STYLE);
        add("Title", HtmlElement.TITLE);
        add("Table", HtmlElement.TABLE);
        add("Sub", HtmlElement.SUB);
        add("Sup", HtmlElement.SUP);
        add("Td", HtmlElement.TD);
        add("Tr", HtmlElement.TR);
        add("Ul", HtmlElement.UL);
        add("Li", HtmlElement.LI);
        add("Ol", HtmlElement.OL);
        add("Div", HtmlElement.DIV);
        add("Meta", HtmlElement.META);
        add("Embed", HtmlElement.EMBED);
        add("Object", HtmlElement.OBJECT);
      }
    });
  }

  /**
   * These ints share no type with HtmlAttribute2's, so HtmlElement.TITLE (14) and
   * HtmlAttribute2.TITLE (33) both compile wherever an int id is expected.
   */
  public static final int A = 0;

  public static final int BODY = 1;

  public static final int I = 2;

  public static final int FONT = 3;

  /**
   * HtmlTextWriter.closeTag checks for this id and writes the stylesheet link before the head's
   * end tag.
   */
  public static final int HEAD = 4;

  public static final int HTML = 5;

  public static final int P = 6;

  public static final int B = 7;

  public static final int BR = 8;

  public static final int LINK = 9;

  public static final int IMG = 10;

  public static final int SPAN = 11;

  public static final int SCRIPT = 12;

  public static final int STYLE = 13;

  public static final int TITLE = 14;

  public static final int TABLE = 15;

  public static final int SUB = 16;

  public static final int SUP = 17;

  public static final int TD = 18;

  public static final int TR = 19;

  public static final int UL = 20;

  public static final int LI = 21;

  public static final int OL = 22;

  public static final int DIV = 23;

  public static final int META = 24;

  public static final int EMBED = 25;

  public static final int OBJECT = 26;
}
