/*
 * Holds bounds together with either a text target or a numeric index, with equality and hashing
 * over all six fields. The text constructor sets kind 0 and index -1, and when
 * UriUtils.isRelativeUri matches it drops the first character and sets quoted. The int constructor
 * sets kind 1, width 7, quoted true and stores the index. forIndex builds through the int
 * constructor, then puts its argument into width and sets index to -1.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.support.io.UriUtils;

public class TextStyle
{
  private final RectangleF2 bounds = RectangleF2.Empty.copy();
  private boolean quoted;
  private String text;
  private int kind;
  private int width;
  private int index;

  protected boolean equalsStyle(TextStyle other)
  {
    return (this.bounds.equals(other.bounds)) && (BooleanUtils.areEqual(this.quoted, other.quoted)) && (StringFormatter.equalStrings(this.text, other.text)) && (this.kind == other.kind) && (this.width == other.width) && (this.index == other.index);
  }

  public static boolean areEqual(TextStyle item1, TextStyle item2)
  {
    // Two nulls, or the same reference, count as equal; a single null does not.
    if (item1 == item2) {
      return true;
    }

    if ((item1 == null) || (item2 == null)) {
      return false;
    }

    return item1.equals(item2);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }

    if ((other instanceof TextStyle)) {
      return equalsStyle((TextStyle)other);
    }

    return false;
  }

  @Override
  public int hashCode()
  {
    int hash = this.bounds.hashCode();
    // Each field is folded in by multiplying by 397 and XOR-ing, so the field order changes the
    // result.
    hash = hash * 397 ^ BooleanUtils.toInt32(this.quoted);
    hash = hash * 397 ^ (this.text != null ? this.text.hashCode() : 0);
    hash = hash * 397 ^ this.kind;
    hash = hash * 397 ^ this.width;
    hash = hash * 397 ^ this.index;
    return hash;
  }

  public TextStyle(RectangleF2 bounds, String text)
  {
    bounds.copyTo(this.bounds);

    // When the check matches, the first character is dropped from the stored text.
    if (UriUtils.isRelativeUri(text)) {
      this.quoted = true;
      this.text = StringFormatter.substring(text, 1);
    }
    else {
      this.quoted = false;
      this.text = text;
    }

    this.kind = 0;
    this.width = 0;
    this.index = -1;
  }

  public static TextStyle forIndex(RectangleF2 bounds, int index)
  {
    // Example: forIndex(b, 3) ends with kind 1, width 3, quoted true and index -1.
    TextStyle result = new TextStyle(bounds, 0);
    result.kind = 1;
    result.width = index;
    result.quoted = true;
    result.index = -1;
    return result;
  }

  /**
   * The text stays null for styles built this way.
   */
  public TextStyle(RectangleF2 bounds, int index)
  {
    this.kind = 1;
    this.width = 7;
    bounds.copyTo(this.bounds);
    this.quoted = true;
    this.index = index;
  }

  public RectangleF2 getBounds() {
    return this.bounds;
  }

  public boolean getQuoted()
  {
    return this.quoted;
  }

  public String getText()
  {
    return this.text;
  }

  public int getKind()
  {
    return this.kind;
  }

  public int getWidth()
  {
    return this.width;
  }

  public int getIndex()
  {
    return this.index;
  }
}
