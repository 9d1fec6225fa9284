/*
 * Base class for parameter objects built from a layout definition. create picks a concrete
 * subclass from the definition's type code. Subclasses can turn keyword text into alignment codes
 * with the protected parse helpers and store them through the protected setters. All three
 * alignment parsers look names up in one shared keyword table, so each parser maps table positions
 * rather than strings.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter;

abstract class AlgorithmParameter
{
  private int horizontalAlign = 0;
  private int verticalAlign = 0;
  /**
   * The parse methods switch on the position this table returns for a name, so inserting or
   * reordering entries silently changes every mapping.
   */
  private static final KeywordTable alignmentNames = new KeywordTable(new String[] { "l", "ctr", "r", "none", "b", "mid", "t", "fromB", "fromL", "fromR", "fromT" });
  
  public final int getHorizontalAlign()
  {
    return this.horizontalAlign;
  }
  
  protected final void setHorizontalAlign(int value)
  {
    this.horizontalAlign = value;
  }
  
  public final int getVerticalAlign()
  {
    return this.verticalAlign;
  }
  
  protected final void setVerticalAlign(int value)
  {
    this.verticalAlign = value;
  }
  
  /**
   * Type codes 0 through 9 each map to one subclass, and any other code throws ArgumentException.
   */
  public static AlgorithmParameter create(LayoutDefinition2 definition)
  {
    switch (definition.getType())
    {
    case 0: 
      return new ScaleTransform(definition);
    case 1: 
      return new TextBodyProperties(definition);
    case 2: 
      return new LayoutOptions(definition);
    case 3: 
      return new TextBodyInsets(definition);
    case 4: 
      return new TextLabelPlacement(definition);
    case 5: 
      return new ChartGroupSettings(definition);
    case 6: 
      return new AnimationTimingSettings(definition);
    case 7: 
      return new ArrowSettings(definition);
    case 8: 
      return new ChartFormatReader(definition);
    case 9: 
      return new ShapeLineStyle(definition);
    }
    throw new ArgumentException("Unknown algorithm parameter", "element");
  }
  
  /**
   * Maps l, ctr and r to 1, 2 and 3, and none to 0. Any other name, including vertical keywords
   * such as t, falls back to 1. For example, "r" sits at position 2 and yields 3.
   */
  protected static int parseHorizontalAlign(String name)
  {
    switch (alignmentNames.indexOf(name))
    {
    case 0: 
      return 1;
    case 1: 
      return 2;
    case 2: 
      return 3;
    case 3: 
      return 0;
    }
    return 1;
  }
  
  /**
   * Maps b to 3, mid to 2, t to 1 and none to 0, and anything else defaults to 1, so "none" is the
   * only way to get 0.
   */
  protected static int parseVerticalAlign(String name)
  {
    switch (alignmentNames.indexOf(name))
    {
    case 4: 
      return 3;
    case 5: 
      return 2;
    case 6: 
      return 1;
    case 3: 
      return 0;
    }
    return 1;
  }
  
  /**
   * Maps fromB, fromL, fromR and fromT (positions 7 to 10) to 1 through 4. Every other name,
   * including none, yields 0.
   */
  protected static int parseFromSide(String name)
  {
    switch (alignmentNames.indexOf(name))
    {
    case 7: 
      return 1;
    case 8: 
      return 2;
    case 9: 
      return 3;
    case 10: 
      return 4;
    }
    return 0;
  }
  
  /**
   * Only FormatException is caught and turned into defaultValue; other exceptions still propagate.
   */
  protected static double tryParseDouble(String text, double defaultValue)
  {
    try
    {
      return LongFormatter.parseDouble(text);
    }
    catch (FormatException e)
    {
      PptHelper.ignore(e);
    }
    return defaultValue;
  }
}
