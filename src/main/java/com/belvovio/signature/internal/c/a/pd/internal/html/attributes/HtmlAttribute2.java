/*
 * Defines integer ids for HTML attributes and registers each one with EnumBase under a display
 * name. Code can then pass plain ints such as CLASS or HREF to HtmlTextWriter.addAttribute and
 * HtmlBuilder.addProperty. The ids run without gaps from 0 to 43, one per registered name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class HtmlAttribute2 extends EnumBase {

  /**
   * Private, so the type is never instantiated; it only carries constants and their registration.
   */
  private HtmlAttribute2()
  {}

  static
  {
    // Runs once when the class is first initialized. It can refer to the constants declared below
    // because static final ints with constant initializers are compile-time constants, inlined
    // here rather than read from fields that are not yet assigned.
    EnumBase.register(new EnumBase.EnumDefinition(HtmlAttribute2.class, Integer.class)
    {
      {
        // Each add pairs a display name with its id. A new attribute needs an entry here and a
        // constant below with the next free value, 44.
        add("Align", HtmlAttribute2.ALIGN);
        add("Alt", HtmlAttribute2.ALT);
        add("Background", HtmlAttribute2.BACKGROUND);
        add("Bgcolor", HtmlAttribute2.BGCOLOR);
        add("Border", HtmlAttribute2.BORDER);
        add("Bordercolor", HtmlAttribute2.BORDERCOLOR);
        add("Cellpadding", HtmlAttribute2.CELLPADDING);
        add("Cellspacing", HtmlAttribute2.CELLSPACING);
        add("Checked", HtmlAttribute2.CHECKED);
        add("Class", HtmlAttribute2.CLASS);
        add("Color", HtmlAttribute2.COLOR);
        add("Cols", HtmlAttribute2.COLS);
        add("Colspan", HtmlAttribute2.COLSPAN);
        add("Disabled", HtmlAttribute2.DISABLED);
        add("Height", HtmlAttribute2.HEIGHT);
        add("Href", HtmlAttribute2.HREF);
        add("Id", HtmlAttribute2.ID);
        add("Face", HtmlAttribute2.FACE);
        add("Language", HtmlAttribute2.LANGUAGE);
        add("Maxlength", HtmlAttribute2.MAXLENGTH);
        add("Multiple", HtmlAttribute2.MULTIPLE);
        add("Name", HtmlAttribute2.NAME);
        add("Nowrap", HtmlAttribute2.NOWRAP);
        // Registered names keep their mixed casing, as do CharSet, HttpEquiv and DataPdflayer,
        // unlike the all-caps constant names.
        add("ReadOnly", HtmlAttribute2.READONLY);
        add("Rows", HtmlAttribute2.ROWS);
        add("Rowspan", HtmlAttribute2.ROWSPAN);
        add("Rel", HtmlAttribute2.REL);
        add("Selected", HtmlAttribute2.SELECTED);
        add("Size", HtmlAttribute2.SIZE);
        add("Src", HtmlAttribute2.SRC);
        add("Style", HtmlAttribute2.STYLE);
        add("Tabindex", HtmlAttribute2.TABINDEX);
        add("Target", HtmlAttribute2.TARGET);
        add("Title", HtmlAttribute2.TITLE);
        add("Type", HtmlAttribute2.TYPE);
        add("Valign", HtmlAttribute2.VALIGN);
        add("Value", HtmlAttribute2.VALUE);
        add("Width", HtmlAttribute2.WIDTH);
        add("CharSet", HtmlAttribute2.CHARSET);
        add("HttpEquiv", HtmlAttribute2.HTTPEQUIV);
        add("Content", HtmlAttribute2.CONTENT);
        add("Data", HtmlAttribute2.DATA);
        add("Dir", HtmlAttribute2.DIR);
        add("DataPdflayer", HtmlAttribute2.DATAPDFLAYER);
      }
    });
  }

  /**
   * These values are positional ids, not flags. HtmlTextWriter.addAttribute turns an id into new
   * HtmlAttribute(id) to get the written name.
   */
  public static final int ALIGN = 0;

  public static final int ALT = 1;

  public static final int BACKGROUND = 2;

  public static final int BGCOLOR = 3;

  public static final int BORDER = 4;

  public static final int BORDERCOLOR = 5;

  public static final int CELLPADDING = 6;

  public static final int CELLSPACING = 7;

  public static final int CHECKED = 8;

  public static final int CLASS = 9;

  public static final int COLOR = 10;

  public static final int COLS = 11;

  public static final int COLSPAN = 12;

  public static final int DISABLED = 13;

  public static final int HEIGHT = 14;

  public static final int HREF = 15;

  public static final int ID = 16;

  public static final int FACE = 17;

  public static final int LANGUAGE = 18;

  public static final int MAXLENGTH = 19;

  public static final int MULTIPLE = 20;

  public static final int NAME = 21;

  public static final int NOWRAP = 22;

  public static final int READONLY = 23;

  public static final int ROWS = 24;

  public static final int ROWSPAN = 25;

  public static final int REL = 26;

  public static final int SELECTED = 27;

  public static final int SIZE = 28;

  public static final int SRC = 29;

  /**
   * HtmlElement also has STYLE and TITLE, with different values (13 and 14 there, 30 and 33 here).
   * Both are plain ints, so passing the wrong class's constant still compiles; pick the class that
   * matches the method being called.
   */
  public static final int STYLE = 30;

  public static final int TABINDEX = 31;

  public static final int TARGET = 32;

  public static final int TITLE = 33;

  public static final int TYPE = 34;

  public static final int VALIGN = 35;

  public static final int VALUE = 36;

  public static final int WIDTH = 37;

  public static final int CHARSET = 38;

  public static final int HTTPEQUIV = 39;

  public static final int CONTENT = 40;

  public static final int DATA = 41;

  public static final int DIR = 42;

  /**
   * Highest id. The add calls above follow the same numeric order as these constants, so the two
   * lists can be checked against each other line by line.
   */
  public static final int DATAPDFLAYER = 43;
}
