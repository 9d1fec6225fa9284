/*
 * Parses text-emphasis-position as a list of positional keywords. parseTerm walks the whole term
 * chain and parses each term with the inherited keyword parser, using the four-word table, and
 * collects the results in source order. When nothing is declared, the default is a list of over
 * followed by right.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class TextEmphasisPositionProperty extends KeywordTermParser {
   private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

   static {
      keywords.add("over", CssValues.OVER);
      keywords.add("under", CssValues.UNDER);
      keywords.add("right", CssValues.RIGHT);
      keywords.add("left", CssValues.LEFT);
   }

   public TextEmphasisPositionProperty() {
   }

   @Override
   public String getName() {
      return "text-emphasis-position";
   }

   @Override
   public int getKind() {
      return 251;
   }

   @Override
   public boolean isTerminal() {
      return true;
   }

   @Override
   public CssValue getDefaultValue() {
      // A new list is built on every call, so each caller gets its own default object.
      return new CssValueList(CssValues.OVER, CssValues.RIGHT);
   }

   @Override
   public KeywordMap<CssValue> getLookup() {
      return keywords;
   }

   // Each term of the chain is parsed as a keyword and collected into one list value.
   @Override
   public CssValue parseTerm(CssTerm term, StyleResolver styleResolver) {
      CssValueList list = new CssValueList();

      // A failing term throws out of the loop, so no partial list is returned; the loop itself
      // puts no limit on how many terms are collected.
      for(CssTerm x = term; x != null; x = x.getNext()) {
         list.add(super.parseTerm(x, styleResolver));
      }

      return list;
   }
}
