package com.belvovio.signature.internal.c.a.pd.internal.positioning;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclIndexedCommand extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand
{
  /// <summary>
  /// Prefix used to detect the command.
  /// </summary>
  public final static String Prefix = "&kG";
  /// <summary>
  /// Template for the command.
  /// </summary>
  public final static String Template = "&k#G";

  /**
	 Index of element
	 */
  private int index;

  public PclIndexedCommand()
  {
    // -1 marks "not set". apply ignores it, and toString writes "&k-1G".
    this.index = -1;
  }

  /**
	 Gets the command's PCL code.
	 */
  @Override
  public String getCode()
  {
    return PclIndexedCommand.Prefix;
  }
  
  public int getIndex()
  {
    return index;
  }

  public void setIndex(int x)
  {
    this.index = x;
  }
  /**
	 Parses the parameter string and updates the object accordingly.
	 @param parameter Command parameter string.
	 @returns Always 0.
	 */
  @Override
  public int parse(String parameter)
  {
    // The third argument is length minus 3. For "&k2G" the call receives 2 and 1, covering the
    // single digit before the final letter.
    String digits = StringHelper.substring(parameter, 2, parameter.length()-1-2);

    index = IntParser.parse(digits);

    return 0;
  }

  /**
	 Applies the command.
	 @param composer The PclComposer to apply it to.
	 */
  @Override
  public void apply(PclComposer composer)
  {
    // Only 0 to 3 reach setLineTermination. Other values are kept for toString only.
    if (index > -1 && index < 4)
    {
      composer.setLineTermination(index);
    }
  }

  /**
	 Returns the PCL command string.
	 @returns A PCL command string.
	 */
  @Override
  public String toString()
  {
    return StringHelper.concat(new String[]{ com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand.Escape, StringHelper.replace(PclIndexedCommand.Template, "#", IntParser.toString(index))});
  }

}
