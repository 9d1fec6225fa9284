/*
 * Handles combined "*p" sequences that can carry a row count and horizontal and vertical offsets,
 * each number followed by its letter. parse splits the text into number-letter pairs and fills the
 * fields. apply converts the offsets from the page's unit of measure to dots and moves the cursor,
 * vertical first. toString writes the set fields back with a lowercase letter each and an
 * uppercase final letter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.positioning;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclPatternCommand extends PositionCommandBase
{
  public final static String Prefix = "*p";


  /**
   * -10 marks rows as unset and -32768 marks an offset as unset; apply and toString both test for
   * these values.
   */
  private int rows = (int)-10;
  private int yOffset = (int)-32768;
  private int xOffset = (int)-32768;

  /**
   * Set when the matching offset was written without a sign and is not negative, which makes the
   * move absolute. parse only ever sets these to true, so a "+" value or a negative one leaves
   * them as they were.
   */
  boolean xExplicit = false;
  boolean yExplicit = false;
  /**
	 Parses the parameter string and updates the object accordingly.
	 @param parameter Command parameter string.
	 @returns Always 0.
	 */
  @Override
  public int parse(String parameter)
  {
    String digits = parameter.substring(2);

    StringBuilder sb = new StringBuilder();

    // Digits and signs build up until a letter ends the token. Other characters, such as '.', are
    // dropped, and text after the last letter is never parsed. For example, "*p+30x-20Y" gives a
    // relative xOffset of 30 and a relative yOffset of -20.
    for (char ch : digits.toCharArray())
    {
      if (Character.isLetter(ch))
      {
        parseToken(ch, sb);
        sb = new StringBuilder();
      }
      else if (Character.isDigit(ch) || ch == '-' || ch == '+')
        sb.append(ch);
    }

    return 0;
  }

  /**
	 Applies the command.
	 @param composer The PclComposer to apply it to.
	 */
  @Override
  public void apply(PclComposer composer)
  {
    if (rows > -1)
    {
    }

    // The vertical offset must lie strictly between -32768 and 32768, which also excludes the
    // unset value. Zero moves only when explicit, so "0y" goes to position 0 while "+0y" does
    // nothing.
    if ((yOffset > (int)-32768) && (yOffset < (int)32768) && ((yOffset != 0) || yExplicit))
      composer.moveVertical(PCLCalculator.unitsToDots((float)yOffset, (int)composer.getPageSettings().getUnitOfMeasure()), yExplicit);
    if ((xOffset > (int)-32768) && ((xOffset != 0) || xExplicit))
      composer.moveHorizontal(PCLCalculator.unitsToDots((float)xOffset, (int)composer.getPageSettings().getUnitOfMeasure()), xExplicit);
  }

  /**
	 Returns the PCL command string.
	 @returns A PCL command string.
	 */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder(com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand.Escape);

    sb.append(Prefix);

    if (rows != (int)-10)
    {
      sb.append(rows);
      sb.append("r");
    }

    if (xOffset != (int)-32768)
    {
      if (!xExplicit && (xOffset > 0))
        sb.append('+');

      sb.append(xOffset);
      sb.append("x");
    }

    if (yOffset > (int)-32768)
    {
      if (!yExplicit && (yOffset > 0))
        sb.append('+');

      sb.append(yOffset);
      sb.append("y");
    }

    // Uppercases the final letter: a relative x of 30 and an absolute y of 100 render as the
    // escape followed by "*p+30x100Y".
    char code = sb.charAt(sb.length() - 1);

    if (Character.isLowerCase(code))
      sb.replace(sb.length() - 1, sb.length(), String.valueOf(Character.toUpperCase(code)));

    return sb.toString();
  }

  private void parseToken(char token, StringBuilder builder)
  {
    // A letter with no digits before it leaves its field unchanged.
    if (builder.length() == 0)
      return;

    String val = builder.toString();

    switch (token)
    {
      case 'R':
      case 'r':
        rows = Integer.parseInt(val);
        break;
      case 'X':
      case 'x':

        // indexOf finds a '+' anywhere in the token, and substring(1) then drops the first
        // character, which is the sign in a well-formed value.
        if (val.indexOf('+') > -1)
          xOffset = Integer.parseInt(val.substring(1));
        else
        {
          xOffset = Integer.parseInt(val);

          if (xOffset >= 0)
            xExplicit = true;
        }

        break;
      case 'Y':
      case 'y':

        if (val.indexOf('+') > -1)
          yOffset = Integer.parseInt(val.substring(1));
        else
        {
          yOffset = Integer.parseInt(val);

          if (yOffset >= 0)
            yExplicit = true;
        }

        break;
    }
  }

  /**
	 Gets the command's PCL code.
	 */
  @Override
  public String getCode()
  {
    return PclPatternCommand.Prefix;
  }

  public int getRows()
  {
    return rows;
  }

  public void setRows(int x)
  {
    this.rows = x;
  }

  public int getYOffset()
  {
    return yOffset;
  }

  public void setYOffset(int x)
  {
    this.yOffset = x;
  }
  
  public int getXOffset()
  {
    return xOffset;
  }

  public void setXOffset(int x)
  {
    this.xOffset = x;
  }
  
  public boolean isXExplicit()
  {
    return xExplicit;
  }

  public void setXExplicit(boolean x)
  {
    this.xExplicit = x;
  }

  public boolean isYExplicit()
  {
    return yExplicit;
  }

  public void setYExplicit(boolean x)
  {
    this.yExplicit = x;
  }
}
