/*
 * Parses and rebuilds the CSS font shorthand. createGroup splits a value list into style, variant,
 * weight, size, line-height and family longhands, and returns null when the list does not fit that
 * shape. wrapGroup does the reverse and combines a style's longhands into one CompoundPath.
 * getChildren names the six longhands in the same order that wrapGroup passes them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.engine.ref.RefInt;

import java.util.ArrayList;

final class FontPropertyHandler extends MergeableRule {
   /**
    * Built on the first getChildren call and returned unchanged after that.
    */
   private NamedHandle[] cachedProperties;

   FontPropertyHandler() {
      super("font", true);
   }

   /**
    * Missing style, variant, weight or line height become null. font-size and font-family are read
    * without a null check, so the style must hold both.
    */
   @Override
   protected final ItemSet wrapGroup(CssStyle style) {
      CssProperty fontStyle = style.getProperty("font-style");
      CssProperty fontSize = style.getProperty("font-size");
      CssProperty fontFamily = style.getProperty("font-family");
      CssProperty fontVariant = style.getProperty("font-variant");
      CssProperty fontWeight = style.getProperty("font-weight");
      CssProperty lineHeight = style.getProperty("line-height");
      return new CompoundPath(fontStyle != null?fontStyle.getValue().first():null, fontVariant != null?fontVariant.getValue().first():null, fontWeight != null?fontWeight.getValue().first():null, fontSize.getValue().first(), lineHeight != null?lineHeight.getValue().first():null, fontFamily.getValue().first());
   }

   @Override
   protected final NamedHandle[] getChildren() {
      if(this.cachedProperties != null) {
         return this.cachedProperties;
      } else {
         // Only font-size and font-family get true, and these are the two longhands that wrapGroup
         // dereferences directly.
         NamedHandle[] properties = new NamedHandle[]{new NamedHandle("font-style", false), new NamedHandle("font-variant", false), new NamedHandle("font-weight", false), new NamedHandle("font-size", true), new NamedHandle("line-height", false), new NamedHandle("font-family", true)};
         this.cachedProperties = properties;
         return properties;
      }
   }

   @Override
   protected final CssStyle createGroup(ValueList values, boolean important, boolean quirks) {
      // An empty list yields no style.
      if(values.getCount() == 0) {
         return null;
      }
      CssStyle keywordStyle;
      // A single system font keyword, such as caption or menu, yields the shared empty style
      // instead of longhands.
      if(values.getCount() == 1 && (keywordStyle = matchFontKeyword(values.get(0))) != null) {
         return keywordStyle;
      }

      ValueList remaining = new ValueList(values);
      StyleCollection2 collection = new StyleCollection2();
      int consumed = 0;
      CssProperty fontSize = null;
      int position = -1;

      // Search from the end for the font size, which is followed by the optional line height and the family.
      for(int index = remaining.getCount() - 1; index >= 0; --index) {
         // A value right after the none marker is skipped, because it would be a line height, and
         // values of type 3 are never tried as the size. Example with six values where the size
         // resolves at index 2 and consumes one value: removing it leaves five values, and
         // position 2 now holds whatever followed the size.
         if((index <= 0 || !remaining.get(index - 1).sameAs(CssValue.noneValue)) && remaining.get(index).getValueType() != 3) {
            FormulaFunction fontSizeFunction = PropertyRegistry.lookup("font-size");
            RefInt consumedRef = new RefInt(consumed);
            fontSize = fontSizeFunction.resolve(remaining, index, important, quirks, consumedRef);
            consumed = consumedRef.get();
            if(fontSize != null) {
               collection.add(fontSize);
               position = index;

               for(int i = 0; i < consumed; ++i) {
                  remaining.removeAt(position);
               }
               break;
            }
         }
      }

      if(fontSize == null) {
         return null;
      }
      // The size was the last value, so no family can follow.
      if(position > remaining.getCount() - 1) {
         return null;
      }

      FormulaFunction lineHeightFunction = PropertyRegistry.lookup("line-height");
      // A none marker after the size introduces a line height: the marker is removed and the line
      // height is resolved at the same position. Without the marker, the default line height is
      // stored.
      if(remaining.get(position).sameAs(CssValue.noneValue)) {
         remaining.removeAt(position);
         if(position > remaining.getCount() - 1) {
            return null;
         }

         RefInt consumedRef = new RefInt(consumed);
         CssProperty lineHeight = lineHeightFunction.resolve(remaining, position, important, quirks, consumedRef);
         consumed = consumedRef.get();
         if(lineHeight == null) {
            return null;
         }

         collection.add(lineHeight);

         for(int i = 0; i < consumed; ++i) {
            remaining.removeAt(position);
         }
      } else {
         collection.setStyle(lineHeightFunction.defaultProperty(important));
      }

      // A family must still remain after the size and the optional line height.
      if(position > remaining.getCount() - 1) {
         return null;
      }

      FormulaFunction fontFamilyFunction = PropertyRegistry.lookup("font-family");
      RefInt consumedRef = new RefInt(consumed);
      CssProperty fontFamily = fontFamilyFunction.resolve(remaining, position, important, quirks, consumedRef);
      consumed = consumedRef.get();
      if(fontFamily == null) {
         return null;
      }

      collection.add(fontFamily);

      for(int i = 0; i < consumed; ++i) {
         remaining.removeAt(position);
      }

      ArrayList optional;
      com.belvovio.signature.internal.document.layout.internal.ListUtil.add(optional = new ArrayList(), PropertyRegistry.lookup("font-style"));
      com.belvovio.signature.internal.document.layout.internal.ListUtil.add(optional, PropertyRegistry.lookup("font-variant"));
      com.belvovio.signature.internal.document.layout.internal.ListUtil.add(optional, PropertyRegistry.lookup("font-weight"));

      // The leading values may be style, variant and weight in any order.
      int index = 0;
      // Each pass tries the unused style, variant and weight parsers against the first value. A
      // match removes both that parser and its values, then restarts from the first parser, so
      // each longhand is taken at most once. Example: if only weight accepts bold in the list
      // [bold, italic], weight takes bold and the restart lets style take italic.
      while(index < optional.size() && remaining.getCount() != 0) {
         FormulaFunction function = (FormulaFunction)optional.get(index);
         // The same RefInt is reused, so it is reset before every resolve.
         consumedRef.set(consumed);
         CssProperty property = function.resolve(remaining, 0, important, quirks, consumedRef);
         consumed = consumedRef.get();
         if(property != null) {
            collection.setStyle(property);
            optional.remove(index);

            for(int i = 0; i < consumed; ++i) {
               remaining.removeAt(0);
            }

            index = 0;
            continue;
         }
         index++;
      }

      // Any value that no parser took makes the whole shorthand invalid.
      if(remaining.getCount() != 0) {
         return null;
      }

      // Longhands that were not given get their default property.
      for(FormulaFunction function : (ArrayList<FormulaFunction>)optional) {
         collection.setStyle(((AbstractValueFilter)function).defaultProperty(important));
      }

      return collection.snapshot();
   }

   /**
    * Returns CssStyle.empty for any of the six system font keywords and null otherwise.
    */
   private static CssStyle matchFontKeyword(CssValue value) {
      return !value.sameAs(CssValue.caption) && !value.sameAs(CssValue.icon) && !value.sameAs(CssValue.menu) && !value.sameAs(CssValue.messageBox) && !value.sameAs(CssValue.smallCaption) && !value.sameAs(CssValue.statusBar)?null:CssStyle.empty;
   }
}
