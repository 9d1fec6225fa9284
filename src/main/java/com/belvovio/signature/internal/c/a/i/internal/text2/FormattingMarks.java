/*
 * Defines bit-flag integer constants for formatting marks and registers their names with a flagged
 * enum registry when the class is initialized. Each named mark is a distinct power of two, so
 * marks combine with bitwise OR and are tested with AND. ALL is -1 with every bit set, and NONE is
 * 0 with no bits set.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.core.runtime.engine.system.Enum;

@FlagsAttribute
public final class FormattingMarks extends Enum
{
  public static final int TAB = 1;
  public static final int SPACE = 2;
  public static final int PARAGRAPH_MARK = 4;
  public static final int BOOKMARK = 8;
  public static final int HIGHLIGHT = 16;
  public static final int SMART_TAG = 32;
  public static final int PICTURE_PLACEHOLDER = 64;
  public static final int OPTIONAL_HYPHEN = 128;
  public static final int OBJECT_ANCHOR = 256;
  public static final int TEXT_BOUNDS = 512;
  public static final int BACKGROUND_GRAPHICS = 1024;
  public static final int FIELD_SHADING = 2048;
  public static final int FIELD_CODES = 4096;
  public static final int TABLE_GRID = 8192;
  public static final int UNKNOWN_ELEMENTS = 16384;
  /**
   * Since -1 has every bit set, ALL covers every mark, for example ALL & HIGHLIGHT gives 16.
   */
  public static final int ALL = -1;
  public static final int NONE = 0;

  private FormattingMarks()
  {
  }

  static
  {
    // Runs once, at class initialization, so the names are registered before any lookup through
    // this type.
    Enum.register(new FormattingMarksRegistry());
  }

  private static final class FormattingMarksRegistry extends Enum.FlaggedEnum
  {
    FormattingMarksRegistry()
    {
      // Each name and value here matches an int constant above, so adding a mark means changing
      // both lists together.
      super(FormattingMarks.class, Integer.class);
      addConstant("Tab", 1L);
      addConstant("Space", 2L);
      addConstant("ParagraphMark", 4L);
      addConstant("Bookmark", 8L);
      addConstant("Highlight", 16L);
      addConstant("SmartTag", 32L);
      addConstant("PicturePlaceholder", 64L);
      addConstant("OptionalHyphen", 128L);
      addConstant("ObjectAnchor", 256L);
      addConstant("TextBounds", 512L);
      addConstant("BackgroundGraphics", 1024L);
      addConstant("FieldShading", 2048L);
      addConstant("FieldCodes", 4096L);
      addConstant("TableGrid", 8192L);
      addConstant("UnknownElements", 16384L);
      addConstant("All", -1L);
      addConstant("None", 0L);
    }
  }
}
