/*
 * Parses box-shadow into a flat CssValueList with one entry per term, mixing comma markers, shadow
 * keywords and values parsed by another property. Terms are visited from the given one back
 * through getPrevious. The default is a one-item list holding NONE.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BoxShadowProperty extends InitialValueParser
{
  private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

  @Override
  public String getName()
  {
    return "box-shadow";
  }

  @Override
  public int getKind()
  {
    return 67;
  }

  @Override
  public boolean isTerminal()
  {
    return false;
  }

  @Override
  public CssValue getDefaultValue()
  {
    return new CssValueList(CssConstants.CssValues.NONE);
  }

  @Override
  public KeywordMap<CssValue> getLookup()
  {
    return keywords;
  }

  @Override
  public CssValue parseTerm(CssTerm term, StyleResolver resolver)
  {
    CssTerm currentTerm = term;
    CssValueList resultList = new CssValueList();

    // Each term type takes its own path: type 0 becomes a COMMA marker, type 12 stops at once and
    // returns INHERIT alone instead of a list, type 35 is lowercased and checked against none and
    // inset, and every other type goes to the inherited parser.
    while (currentTerm != null)
    {
      CssValue value = null;
      switch (currentTerm.getType())
      {
      case 0:
        value = CssConstants.CssValues.COMMA;
        break;
      case 12:
        return CssConstants.CssValues.INHERIT;
      case 35:
        // Lowercasing before the lookup lets INSET or Inset find the lowercase inset key.
        String identifier = StringHelper.toLowerInvariant(currentTerm.getText());
        CssValue textValue = (CssValue)getLookup().get(identifier);
        if (textValue != null)
          value = textValue;
        else
          // identifiers that are not shadow keywords are parsed by the property with id 72
          value = resolver.getItemById(72).parseTerm(currentTerm, resolver);
        break;
      default:
        value = super.parseTerm(currentTerm, resolver);
      }

      resultList.add(value);
      currentTerm = currentTerm.getPrevious();
    }

    // A null starting term skips the loop and returns an empty list.
    return resultList;
  }

  static
  {
    keywords.put("none", CssConstants.CssValues.NONE);
    keywords.put("inset", CssConstants.CssValues.INSET);
  }
}
