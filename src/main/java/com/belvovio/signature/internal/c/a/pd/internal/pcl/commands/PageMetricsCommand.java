/*
 * Parses a combined command whose number-letter pairs set size, index and copies, then on execute
 * forwards them to the composer as width, height and color type, using the same range checks as
 * ShadingSourceCommand, ImageAdvanceCommand and ColorTypeCommand. Each field starts at -1, which
 * both execute and toString treat as unset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PageMetricsCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "&p"; // command prefix
  private int copies = -1;
  private int index = -1;
  private int size = -1;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
    // Skips the two-character lead, then collects digits and dots and flushes them at each letter;
    // other characters such as '-' are dropped, so "&p-5s" stores 5, and digits after the last
    // letter are ignored.
    String source = code.substring(2);
    StringBuilder s = new StringBuilder();
    for (char c : source.toCharArray())
    {
      if (Character.isLetter(c))
      {
        parseSegment(c, s);
        s = new StringBuilder();
      }
      else if (Character.isDigit(c) || c == '.')
      {
        s.append(c);
      }
    }

    return 0;
  }

  /**
   * Executes command
   * 
   * @param state state
   */
  @Override
  public void execute(PclComposer state)
  {
    if (size > -1 && size < 32768)
    {
      state.setWidth(size);
    }

    if (index > -1 && index < 32768)
    {
      state.setHeight(index);
    }

    if (copies > -1 && copies < 3 || copies == 6)
    {
      state.setColorType(copies);
    }
  }

  private void parseSegment(char type, StringBuilder s)
  {
    // Two letters in a row leave the field as it was; an unknown letter discards the collected
    // digits, and a '.' makes Integer.parseInt throw NumberFormatException.
    if (s.length() == 0) return;

    switch (type)
    {
      case 'c':
      case 'C':
        copies = Integer.parseInt(s.toString());
        break;
      case 'i':
      case 'I':
        index = Integer.parseInt(s.toString());
        break;
      case 's':
      case 'S':
        size = Integer.parseInt(s.toString());
        break;
    }
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder(com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException.PREFIX);
    sb.append(PREFIX);
    if (size != -1)
    {
      sb.append(size);
      sb.append("s");
    }

    if (index != -1)
    {
      sb.append(index);
      sb.append("i");
    }

    if (copies != -1)
    {
      sb.append(copies);
      sb.append("c");
    }

    // Uppercases the final letter, so size 640 and copies 1 give "&p640s1C"; with nothing set, the
    // lead's own letter is raised instead, giving "&P".
    char s = sb.charAt(sb.length() - 1);
    sb.replace(sb.length() - 1, sb.length(), String.valueOf(Character.toUpperCase(s)));
    return sb.toString();
  }

  /**
   * Returns PCL code.
   * 
   * @return PCL code string.
   */
  @Override
  public String getCode()
  {
    return PREFIX;
  }

  public int getCopies()
  {
    return this.copies;
  }

  public void setCopies(int value)
  {
    this.copies = value;
  }

  public int getIndex()
  {
    return this.index;
  }

  public void setIndex(int value)
  {
    this.index = value;
  }

  public int getSize()
  {
    return this.size;
  }

  public void setSize(int value)
  {
    this.size = value;
  }
}
