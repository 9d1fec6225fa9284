/*
 * Parses one combined rectangle command whose number-letter pairs give x, y, k, l and t, and on
 * execute applies each given value to the composer's rectangle: x and y through
 * PCLCalculator.toPixels, k and l through toPoints, and a t of 0 resets Y to the page state's
 * default Y. It covers the same rectangle fields as CursorXCommand, CursorYCommand, ShadeCommand
 * and LineWidthCommand in a single code. toString rebuilds a code from the fields that are set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rectcommands;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class RectangleAttributesCommand extends com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException
{
  public static final String PREFIX = "*c"; // command prefix
  /**
   * Each field starts at -1, meaning not given; execute and toString both skip values at or below
   * -1.
   */
  private float xValue = -1;
  private float yValue = -1;
  private float kValue = -1;
  private float lValue = -1;
  private float tValue = -1;

  /**
   * parse a code.
   * 
   * @param code a code string.
   */
  @Override
  public int parse(String code)
  {
    // Same tokenizer as PageMetricsCommand: skip the two-character lead, collect digits and dots,
    // and flush at each letter; for "*c100x200y0T" this stores x 100, y 200 and t 0.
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
    if (xValue > -1 && xValue < 32768)
    {
      state.getRectangle().setX(PCLCalculator.toPixels(xValue));
    }
    if (yValue > -1 && yValue < 32768)
    {
      state.getRectangle().setY(PCLCalculator.toPixels(yValue));
    }

    if (kValue > -1 && kValue < 32768)
    {
      state.getRectangle().setK(PCLCalculator.toPoints(kValue));
    }

    if (lValue > -1 && lValue < 32768)
    {
      state.getRectangle().setL(PCLCalculator.toPoints(lValue));
    }

    // Runs after the y step, so in the example above Y is first set from 200 and then replaced by
    // the page default.
    if (tValue == 0)
    {
      state.getRectangle().setY(state.getPageState().getDefaultY());
    }
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder(com.belvovio.signature.internal.c.a.pd.internal.commandbase.BitmapException.PREFIX);
    sb.append(PREFIX);
    if (xValue > -1)
    {
      sb.append(fixedFormat.format(xValue));
      sb.append("x");
    }
    if (yValue > -1)
    {
      sb.append(fixedFormat.format(yValue));
      sb.append("y");
    }
    if (kValue > -1)
    {
      sb.append(fixedFormat.format(kValue));
      sb.append("k");
    }
    if (lValue > -1)
    {
      sb.append(fixedFormat.format(lValue));
      sb.append("l");
    }
    // Writes 0t whenever tValue is set, whatever number it holds.
    if (tValue > -1)
    {
      sb.append(0);
      sb.append("t");
    }
    // Only a trailing lowercase letter is raised, so the last pair ends the code in uppercase;
    // with no fields set, the lead's 'c' becomes "*C".
    char type = sb.charAt(sb.length() - 1);
    if (Character.isLowerCase(type))
    {
      sb.replace(sb.length() - 1, sb.length(), String.valueOf(Character.toUpperCase(type)));
    }
    return sb.toString();
  }

  private void parseSegment(char type, StringBuilder s)
  {
    if (s.length() == 0)
    {
      return;
    }

    String value = s.toString();
    switch (type)
    {
      case 'x':
      case 'X':
        xValue = Float.parseFloat(value);
        break;
      case 'y':
      case 'Y':
        yValue = Float.parseFloat(value);
        break;
      case 'k':
      case 'K':
        kValue = Float.parseFloat(value);
        break;
      case 'l':
      case 'L':
        lValue = Float.parseFloat(value);
        break;
      case 't':
      case 'T':
        // t is read as an integer, so "1.5t" throws NumberFormatException, while the other letters
        // accept decimals.
        tValue = Integer.parseInt(value);
        break;
    }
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

  public float getXValue()
  {
    return this.xValue;
  }

  public void setXValue(float value)
  {
    this.xValue = value;
  }

  public float getYValue()
  {
    return this.yValue;
  }

  public void setYValue(float value)
  {
    this.yValue = value;
  }

  public float getKValue()
  {
    return this.kValue;
  }

  public void setKValue(float value)
  {
    this.kValue = value;
  }

  public float getLValue()
  {
    return this.lValue;
  }

  public void setLValue(float value)
  {
    this.lValue = value;
  }

  public float getTValue()
  {
    return this.tValue;
  }

  public void setTValue(float value)
  {
    this.tValue = value;
  }
}
