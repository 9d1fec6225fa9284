/*
 * Splits a font-variant shorthand into its six longhands. Each unit of the term is sorted into one
 * of six lists by matching it against the keyword table of the matching longhand property, and
 * each list is then written under its longhand name. The tables are fetched from the resolver by
 * id on every call, so those six ids must resolve to KeywordTermParser instances or the casts
 * fail. Units come from AbstractCssUnit.unlinkUnits, and nothing is written until every unit has
 * been sorted.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class FontVariantProperty extends PropertyWriterBase
{
  @Override
  public String getName()
  {
    return "font-variant";
  }

  @Override
  public int getKind()
  {
    return 120;
  }

  @Override
  public boolean isTerminal()
  {
    return true;
  }

  @Override
  public void writeProperty(StyleResolver resolver, PropertyHandler handler, CssTerm term, boolean inherit)
  {
    // keyword tables of the six longhand font-variant properties
    KeywordMap<CssValue> alternatesKeywords = ((KeywordTermParser)resolver.getItemById(126)).getLookup();
    KeywordMap<CssValue> capsKeywords = ((KeywordTermParser)resolver.getItemById(121)).getLookup();
    KeywordMap<CssValue> eastAsianKeywords = ((KeywordTermParser)resolver.getItemById(122)).getLookup();
    KeywordMap<CssValue> ligaturesKeywords = ((KeywordTermParser)resolver.getItemById(123)).getLookup();
    KeywordMap<CssValue> numericKeywords = ((KeywordTermParser)resolver.getItemById(124)).getLookup();
    KeywordMap<CssValue> positionKeywords = ((KeywordTermParser)resolver.getItemById(125)).getLookup();

    List alternatesValues = new List();
    List capsValues = new List();
    List eastAsianValues = new List();
    List ligaturesValues = new List();
    List numericValues = new List();
    List positionValues = new List();

    // The loop sits inside try so that the finally block disposes the iterator whether sorting
    // finishes or throws.
    Iterator iterator = AbstractCssUnit.unlinkUnits(term).iterator(); 
    
    	try { while (iterator.hasNext())
      {
        CssTerm unit = (CssTerm)iterator.next();
        switch (unit.getType())
        {
        // A type 12 unit is copied into all six lists, so every longhand receives the same value.
        case 12:
          alternatesValues.addItem(unit);
          capsValues.addItem(unit);
          eastAsianValues.addItem(unit);
          ligaturesValues.addItem(unit);
          numericValues.addItem(unit);
          positionValues.addItem(unit);
          break;
        case 35:
          String text = StringHelper.toLowerInvariant(unit.getText());
          // Both words are matched after lowercasing, so NORMAL or Initial also reset all six
          // longhands. Each list gets one newly created normal identifier instead of the original
          // unit, which means initial is written out as normal.
          if (("normal".equals(text)) || ("initial".equals(text))) {
            CssTerm normal = AbstractCssUnit.createIdentifier(null, "normal");
            alternatesValues.addItem(normal);
            capsValues.addItem(normal);
            eastAsianValues.addItem(normal);
            ligaturesValues.addItem(normal);
            numericValues.addItem(normal);
            positionValues.addItem(normal);
          } else if (alternatesKeywords.get(text) != null) {
            alternatesValues.addItem(unit);
          } else if (capsKeywords.get(text) != null) {
            capsValues.addItem(unit);
          } else if (eastAsianKeywords.get(text) != null) {
            eastAsianValues.addItem(unit);
          } else if (ligaturesKeywords.get(text) != null) {
            ligaturesValues.addItem(unit);
          } else if (numericKeywords.get(text) != null) {
            numericValues.addItem(unit);
          } else if (positionKeywords.get(text) != null) {
            positionValues.addItem(unit);
          } else {
            // An identifier that no table knows aborts the whole shorthand; the finally block
            // still runs, but no longhand is written.
            throw wrapIdentifier(text);
          }
          break;
        default:
          throw unexpectedType(unit.getType());
        }
      }
    }
    finally
    {
      if (TypeHelper.isInstance(iterator, IDisposable.class)) {
        ((IDisposable)iterator).dispose();
      }
    }

    // Lists that received no unit are still passed to writeTermList, and the longhands are written
    // in this fixed order.
    writeTermList(handler, "font-variant-alternates", alternatesValues, inherit);
    writeTermList(handler, "font-variant-caps", capsValues, inherit);
    writeTermList(handler, "font-variant-east-asian", eastAsianValues, inherit);
    writeTermList(handler, "font-variant-ligatures", ligaturesValues, inherit);
    writeTermList(handler, "font-variant-numeric", numericValues, inherit);
    writeTermList(handler, "font-variant-position", positionValues, inherit);
  }
}
