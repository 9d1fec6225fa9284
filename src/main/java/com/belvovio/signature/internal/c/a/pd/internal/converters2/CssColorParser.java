/*
 * Turns one parsed CSS component value into a color value, and replaces the currentcolor keyword
 * during cascading. convert dispatches on the component's type. Function-style values go to
 * parseRgb, parseRgba, parseHsl or parseHsla, which walk the argument chain, clamp or scale each
 * channel and build a ColorValue. Keyword values are checked against the table from getKeywords
 * and then answered from a second table. resolveOrDefault later swaps the currentcolor constant
 * for a computed color property value and hands every other value to the superclass. Both keyword
 * tables are static, filled once in the static initializer and shared by all instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters2;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Abstract, so concrete converters extend it and inherit getKeywords, convert and
 * resolveOrDefault. getKeywords is public and not final, so a subclass can change which keywords
 * convert accepts without touching the table the returned values come from.
 */
public abstract class CssColorParser extends IdentConverter {
   /**
    * The positions of these names drive the inner switch in convert: rgb is 0, rgba 1, hsl 2 and
    * hsla 3. Reordering or inserting names here shifts those indices and sends arguments to a
    * different parser.
    */
   private static final ElementTagIndex colorFunctions = new ElementTagIndex("rgb", "rgba", "hsl", "hsla");
   /**
    * Keyword table returned by getKeywords; convert uses it only to decide whether a lowercased
    * keyword is known. Its keys are all lowercase, matching the StringHelper.toLowerCase call in
    * convert.
    */
   private static ValueMap<CSSValue> namedColors = new ValueMap<>(CSSValue.class);
   /**
    * Holds the values convert actually returns for a known keyword. It is created in the static
    * initializer after namedColors is filled, and its keys are the same list as namedColors, so a
    * keyword that passes validation also finds a value here.
    */
   private static ValueMap<CSSValue> systemColors;

   /**
    * Reads three channels from the argument chain, starting at the first argument. After each
    * channel it steps to the next node and, if that node has type 0, steps once more. Channels may
    * therefore be separated by one type-0 node or follow one another directly. If the chain ends
    * after the red or green channel, it throws the error built by ofType with type 0.
    */
   private static CSSValue parseRgb(ComponentValue value) {
      // type 23 marks a percentage component
      int red = toRgbComponent(value.getNumericValue(), value.getType() == 23);
      // The step to the next node must come before the null test, because that test guards the
      // read of the green channel. A chain holding only the red value stops here with the ofType
      // error.
      value = value.getNext();
      if(value == null) {
         throw ofType((short)0);
      } else {
         // Only a single type-0 node is skipped. If two appear in a row, the second one is the
         // node read as green.
         if(value.getType() == 0) {
            value = value.getNext();
         }

         int green = toRgbComponent(value.getNumericValue(), value.getType() == 23);
         value = value.getNext();
         if(value == null) {
            throw ofType((short)0);
         } else {
            if(value.getType() == 0) {
               value = value.getNext();
            }

            // Nodes after blue are not visited, so extra arguments do not change the result.
            int blue = toRgbComponent(value.getNumericValue(), value.getType() == 23);
            // The channels are ints already clamped to 0..255 by toRgbComponent. For example,
            // rgb(300, 50%, -4) reaches ColorValue.create with red 255, green the rounded 127.5
            // and blue 0.
            return ColorValue.create(red, green, blue);
         }
      }
   }

   /**
    * Expects exactly one node between consecutive values, consumed by skipToNextValue, and reads
    * four values. Red, green and blue go through toRgbComponent and alpha through clampComponent.
    * A null first argument, or a chain that ends early, throws the error built by ofIdent with
    * "rgba". Alpha is passed to createWithAlpha first, ahead of the three channels.
    */
   private static CSSValue parseRgba(ComponentValue value) {
      if(value == null) {
         throw ofIdent("rgba");
      } else {
         int red = toRgbComponent(value.getNumericValue(), value.getType() == 23);
         value = skipToNextValue(value);
         int green = toRgbComponent(value.getNumericValue(), value.getType() == 23);
         value = skipToNextValue(value);
         int blue = toRgbComponent(value.getNumericValue(), value.getType() == 23);
         value = skipToNextValue(value);
         // Alpha uses the same percentage test as the channels. A plain 0.5 stays 0.5, 50 with the
         // percentage type becomes 0.5, and a plain 2 is capped at 1.0.
         float alpha = clampComponent(value.getNumericValue(), value.getType() == 23);
         return ColorValue.createWithAlpha(alpha, red, green, blue);
      }
   }

   /**
    * Advances two nodes: first the node after the current value, whose type is never inspected,
    * then the next value. It throws at either step if the chain ends, so it never returns null.
    */
   private static ComponentValue skipToNextValue(ComponentValue value) {
      value = value.getNext();
      if(value == null) {
         throw ofIdent("rgba");
      } else {
         value = value.getNext();
         if(value == null) {
            throw ofIdent("rgba");
         } else {
            return value;
         }
      }
   }

   /**
    * Maps an alpha component into 0..1. A percentage is clamped to 0..100 and then divided by 100,
    * so 150 gives 1.0 and 25 gives 0.25. A plain number is clamped directly, so -0.3 gives 0.0 and
    * 1.7 gives 1.0.
    */
   private static float clampComponent(float component, boolean isPercentage) {
      if(isPercentage) {
         if(component < 0.0F) {
            component = 0.0F;
         }

         if(component > 100.0F) {
            component = 100.0F;
         }

         // The division happens after clamping, so the result stays inside 0..1 whichever branch
         // ran.
         return component / 100.0F;
      } else if(component < 0.0F) {
         return 0.0F;
      } else {
         return component > 1.0F?1.0F:component;
      }
   }

   /**
    * Maps one color channel to an int from 0 to 255. A percentage is clamped to 0..100 and scaled
    * by 255/100 before rounding. A plain number below zero yields 0 and one above 255 yields 255.
    * Anything else is rounded by TypeConverter.round with the same second argument, 13, that the
    * percentage branch uses.
    */
   private static int toRgbComponent(float component, boolean isPercentage) {
      if(isPercentage) {
         if(component < 0.0F) {
            component = 0.0F;
         }

         if(component > 100.0F) {
            component = 100.0F;
         }

         // 50 percent gives 50 * 255 / 100 = 127.5, which TypeConverter.round turns into the int
         // channel. 100 percent gives exactly 255.
         return TypeConverter.round(component * 255.0F / 100.0F, 13);
      } else if(component < 0.0F) {
         return 0;
      } else {
         // The upper cap returns 255 without rounding, so 255.4 and 1000 both map to 255, while
         // 254.6 goes through TypeConverter.round.
         return component > 255.0F?255:TypeConverter.round(component, 13);
      }
   }

   /**
    * Reads hue, saturation and lightness, stepping over one node between values with
    * getNext().getNext(), and turns them into fractions: hue divided by 360, saturation and
    * lightness by 100. For hsl(120, 50%, 25%) it passes 0.3333, 0.5 and 0.25 to hslToColor, with
    * alpha fixed at 1.0.
    */
   private static CSSValue parseHsl(ComponentValue value) {
      float hue = value.getNumericValue() / 360.0F;
      value = value.getNext().getNext();
      float saturation = value.getNumericValue() / 100.0F;
      value = value.getNext().getNext();
      float lightness = value.getNumericValue() / 100.0F;
      return hslToColor(hue, saturation, lightness, 1.0F);
   }

   /**
    * Uses the same walk and scaling as parseHsl, plus a fourth value. That value is passed on as
    * alpha exactly as the node's numeric value. The percentage type is not consulted for any of
    * the four values.
    */
   private static CSSValue parseHsla(ComponentValue value) {
      float hue = value.getNumericValue() / 360.0F;
      value = value.getNext().getNext();
      float saturation = value.getNumericValue() / 100.0F;
      value = value.getNext().getNext();
      float lightness = value.getNumericValue() / 100.0F;
      value = value.getNext().getNext();
      float alpha = value.getNumericValue();
      return hslToColor(hue, saturation, lightness, alpha);
   }

   /**
    * Converts fractional hue, saturation and lightness into a ColorValue. upper and lower bound
    * the channel values, with their mean equal to the lightness. Each channel samples hueToChannel
    * at the hue shifted by +1/3 for red, 0 for green and -1/3 for blue, then scales by 255.
    */
   private static ColorValue hslToColor(float hue, float saturation, float lightness, float alpha) {
      // Lightness 0.5 with saturation 1 is not below 0.5, so upper = 0.5 + 1 - 0.5 = 1.0 and lower
      // = 2 * 0.5 - 1.0 = 0. Lightness 0.25 with saturation 0.5 gives upper = 0.25 * 1.5 = 0.375
      // and lower = 0.125.
      float upper = (double)lightness < 0.5D?lightness * (1.0F + saturation):lightness + saturation - lightness * saturation;
      float lower = 2.0F * lightness - upper;
      // Alpha goes first, then red, green and blue. hsl(0, 100%, 50%) yields red 1 * 255 = 255
      // from hue 1/3, green 0 from hue 0, and blue 0 from hue -1/3 wrapped to 2/3.
      return ColorValue.createWithAlpha(alpha, hueToChannel(lower, upper, hue + 0.33333334F) * 255.0F, hueToChannel(lower, upper, hue) * 255.0F, hueToChannel(lower, upper, hue - 0.33333334F) * 255.0F);
   }

   /**
    * Interpolates one channel from a hue position. The hue is wrapped once into 0..1 by adding or
    * subtracting 1, which covers offsets of 1/3 either way around a hue in 0..1. The value rises
    * linearly from lower to upper over the first sixth, stays at upper until one half, falls back
    * to lower by two thirds, and stays at lower after that. For example, lower 0, upper 1 and hue
    * 0.1 give 0 + 1 * 0.1 * 6 = 0.6.
    */
   private static float hueToChannel(float lower, float upper, float hue) {
      if(hue < 0.0F) {
         hue += 1.0F;
      }

      if(hue > 1.0F) {
         hue -= 1.0F;
      }

      // Hue 0.5 with lower 0 and upper 1 fails the first two tests, because 3.0 and 1.0 are not
      // below 1. It meets the third, so the result is (0.6667 - 0.5) * 6 = 1.0, which matches the
      // plateau value where the segments join.
      return 6.0F * hue < 1.0F?lower + (upper - lower) * hue * 6.0F:(2.0F * hue < 1.0F?upper:(3.0F * hue < 2.0F?lower + (upper - lower) * (0.6666667F - hue) * 6.0F:lower));
   }

   /**
    * Returns the shared static table itself, so a change made through it alters keyword validation
    * for every instance.
    */
   @Override
   public ValueMap<CSSValue> getKeywords() {
      return namedColors;
   }

   /**
    * Converts one component value by dispatching on its numeric type. Two types go straight to a
    * parser with the value's first argument. One type is treated as a keyword. One is a function
    * whose lowercased name picks the parser. Any other type throws the error from ofType, and the
    * parsers raise their own errors for argument chains that end too early.
    */
   @Override
   public CSSValue convert(ComponentValue value, StyleResolver resolver) {
      switch(value.getType()) {
      case 27:
         return parseRgb(value.getFirstArgument());
      case 35:
         // The keyword is lowercased before lookup, so "Red" and "RED" both find the "red" entry.
         // The error path below still reports the original spelling.
         String keyword = StringHelper.toLowerCase(value.getStringValue());
         // the keyword table decides validity, the value comes from the second table
         if(this.getKeywords().get(keyword) != null) {
            return systemColors.get(keyword);
         } else if(!"currentcolor".equals(keyword)) {
            throw ofKeyword(value.getStringValue());
         }

         return CssConstants.Colors.CURRENTCOLOR;
      case 41:
         // The lowercased function name is looked up in colorFunctions, and each case number
         // matches a position there. Any result outside 0..3 ends in the default branch, which
         // reports the value's type rather than the function name.
         switch(colorFunctions.indexOf(StringHelper.toLowerCase(value.getFunctionName()))) {
         case 0:
            return parseRgb(value.getFirstArgument());
         case 1:
            return parseRgba(value.getFirstArgument());
         case 2:
            return parseHsl(value.getFirstArgument());
         case 3:
            return parseHsla(value.getFirstArgument());
         default:
            throw ofType(value.getType());
         }
      // This type skips the name lookup and goes to parseRgba, so its arguments need the
      // four-value layout with one node between values that parseRgba expects.
      case 50:
         return parseRgba(value.getFirstArgument());
      default:
         throw ofType(value.getType());
      }
   }

   @Override
   public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String propertyName, ComputedStyle computedStyle, CSSValue value, int propertyIndex) {
      if(CSSValue.op_Equality(CssConstants.Colors.CURRENTCOLOR, value)) {
         // The color property's index is fetched from the resolver on each call and compared with
         // propertyIndex.
         int colorIndex = resolver.getPropertyIndexFor(PropertyId.COLOR);
         // currentcolor on the color property itself refers to the parent's color
         if(propertyIndex == colorIndex) {
            Element parentElement = element.getParentElement();
            // A root element has no parent to take a color from, so it falls back to this
            // converter's initial value.
            if(parentElement == null) {
               return this.getInitialValue();
            } else {
               // propertyName is passed through, paired with the color index. Reading the parent
               // rather than the element keeps color: currentcolor from depending on itself.
               return resolver.computeValue(parentElement, propertyName, colorIndex);
            }
         } else {
            // For any other property, currentcolor takes the element's own computed color,
            // requested with the same propertyName but the color index.
            return resolver.computeValue(element, propertyName, colorIndex);
         }
      } else {
         // Every value other than currentcolor, including named and functional colors from
         // convert, is resolved by the inherited logic.
         return super.resolveOrDefault(element, resolver, propertyName, computedStyle, value, propertyIndex);
      }
   }

   static {
      // The static initializer runs once, when the class is first initialized. Static initializers
      // run in textual order, so namedColors already exists when this runs, and both tables are
      // filled before convert or getKeywords can use them.
      namedColors.put("aliceblue", CssConstants.Colors.ALICEBLUE);
      namedColors.put("antiquewhite", CssConstants.Colors.ANTIQUEWHITE);
      namedColors.put("aqua", CssConstants.Colors.AQUA);
      namedColors.put("aquamarine", CssConstants.Colors.AQUAMARINE);
      namedColors.put("azure", CssConstants.Colors.AZURE);
      namedColors.put("beige", CssConstants.Colors.BEIGE);
      namedColors.put("bisque", CssConstants.Colors.BISQUE);
      namedColors.put("black", CssConstants.Colors.BLACK);
      namedColors.put("blanchedalmond", CssConstants.Colors.BLANCHEDALMOND);
      namedColors.put("blue", CssConstants.Colors.BLUE);
      namedColors.put("blueviolet", CssConstants.Colors.BLUEVIOLET);
      namedColors.put("brown", CssConstants.Colors.BROWN);
      namedColors.put("burlywood", CssConstants.Colors.BURLYWOOD);
      namedColors.put("cadetblue", CssConstants.Colors.CADETBLUE);
      namedColors.put("chartreuse", CssConstants.Colors.CHARTREUSE);
      namedColors.put("chocolate", CssConstants.Colors.CHOCOLATE);
      namedColors.put("coral", CssConstants.Colors.CORAL);
      namedColors.put("cornflowerblue", CssConstants.Colors.CORNFLOWERBLUE);
      namedColors.put("cornsilk", CssConstants.Colors.CORNSILK);
      namedColors.put("crimson", CssConstants.Colors.CRIMSON);
      namedColors.put("cyan", CssConstants.Colors.CYAN);
      namedColors.put("darkblue", CssConstants.Colors.DARKBLUE);
      namedColors.put("darkcyan", CssConstants.Colors.DARKCYAN);
      namedColors.put("darkgoldenrod", CssConstants.Colors.DARKGOLDENROD);
      namedColors.put("darkgray", CssConstants.Colors.DARKGRAY);
      namedColors.put("darkgreen", CssConstants.Colors.DARKGREEN);
      namedColors.put("darkgrey", CssConstants.Colors.DARKGREY);
      namedColors.put("darkkhaki", CssConstants.Colors.DARKKHAKI);
      namedColors.put("darkmagenta", CssConstants.Colors.DARKMAGENTA);
      namedColors.put("darkolivegreen", CssConstants.Colors.DARKOLIVEGREEN);
      namedColors.put("darkorange", CssConstants.Colors.DARKORANGE);
      namedColors.put("darkorchid", CssConstants.Colors.DARKORCHID);
      namedColors.put("darkred", CssConstants.Colors.DARKRED);
      namedColors.put("darksalmon", CssConstants.Colors.DARKSALMON);
      namedColors.put("darkseagreen", CssConstants.Colors.DARKSEAGREEN);
      namedColors.put("darkslateblue", CssConstants.Colors.DARKSLATEBLUE);
      namedColors.put("darkslategray", CssConstants.Colors.DARKSLATEGRAY);
      namedColors.put("darkslategrey", CssConstants.Colors.DARKSLATEGREY);
      namedColors.put("darkturquoise", CssConstants.Colors.DARKTURQUOISE);
      namedColors.put("darkviolet", CssConstants.Colors.DARKVIOLET);
      namedColors.put("deeppink", CssConstants.Colors.DEEPPINK);
      namedColors.put("deepskyblue", CssConstants.Colors.DEEPSKYBLUE);
      namedColors.put("dimgray", CssConstants.Colors.DIMGRAY);
      namedColors.put("dimgrey", CssConstants.Colors.DIMGREY);
      namedColors.put("dodgerblue", CssConstants.Colors.DODGERBLUE);
      namedColors.put("firebrick", CssConstants.Colors.FIREBRICK);
      namedColors.put("floralwhite", CssConstants.Colors.FLORALWHITE);
      namedColors.put("forestgreen", CssConstants.Colors.FORESTGREEN);
      namedColors.put("fuchsia", CssConstants.Colors.FUCHSIA);
      namedColors.put("gainsboro", CssConstants.Colors.GAINSBORO);
      namedColors.put("ghostwhite", CssConstants.Colors.GHOSTWHITE);
      namedColors.put("gold", CssConstants.Colors.GOLD);
      namedColors.put("goldenrod", CssConstants.Colors.GOLDENROD);
      namedColors.put("gray", CssConstants.Colors.GRAY);
      namedColors.put("green", CssConstants.Colors.GREEN);
      namedColors.put("greenyellow", CssConstants.Colors.GREENYELLOW);
      namedColors.put("grey", CssConstants.Colors.GREY);
      namedColors.put("honeydew", CssConstants.Colors.HONEYDEW);
      namedColors.put("hotpink", CssConstants.Colors.HOTPINK);
      namedColors.put("indianred", CssConstants.Colors.INDIANRED);
      namedColors.put("indigo", CssConstants.Colors.INDIGO);
      namedColors.put("ivory", CssConstants.Colors.IVORY);
      namedColors.put("khaki", CssConstants.Colors.KHAKI);
      namedColors.put("lavender", CssConstants.Colors.LAVENDER);
      namedColors.put("lavenderblush", CssConstants.Colors.LAVENDERBLUSH);
      namedColors.put("lawngreen", CssConstants.Colors.LAWNGREEN);
      namedColors.put("lemonchiffon", CssConstants.Colors.LEMONCHIFFON);
      namedColors.put("lightblue", CssConstants.Colors.LIGHTBLUE);
      namedColors.put("lightcoral", CssConstants.Colors.LIGHTCORAL);
      namedColors.put("lightcyan", CssConstants.Colors.LIGHTCYAN);
      namedColors.put("lightgoldenrodyellow", CssConstants.Colors.LIGHTGOLDENRODYELLOW);
      namedColors.put("lightgray", CssConstants.Colors.LIGHTGRAY);
      namedColors.put("lightgreen", CssConstants.Colors.LIGHTGREEN);
      namedColors.put("lightgrey", CssConstants.Colors.LIGHTGREY);
      namedColors.put("lightpink", CssConstants.Colors.LIGHTPINK);
      namedColors.put("lightsalmon", CssConstants.Colors.LIGHTSALMON);
      namedColors.put("lightseagreen", CssConstants.Colors.LIGHTSEAGREEN);
      namedColors.put("lightskyblue", CssConstants.Colors.LIGHTSKYBLUE);
      namedColors.put("lightslategray", CssConstants.Colors.LIGHTSLATEGRAY);
      namedColors.put("lightslategrey", CssConstants.Colors.LIGHTSLATEGREY);
      namedColors.put("lightsteelblue", CssConstants.Colors.LIGHTSTEELBLUE);
      namedColors.put("lightyellow", CssConstants.Colors.LIGHTYELLOW);
      namedColors.put("lime", CssConstants.Colors.LIME);
      namedColors.put("limegreen", CssConstants.Colors.LIMEGREEN);
      namedColors.put("linen", CssConstants.Colors.LINEN);
      namedColors.put("magenta", CssConstants.Colors.MAGENTA);
      namedColors.put("maroon", CssConstants.Colors.MAROON);
      namedColors.put("mediumaquamarine", CssConstants.Colors.MEDIUMAQUAMARINE);
      namedColors.put("mediumblue", CssConstants.Colors.MEDIUMBLUE);
      namedColors.put("mediumorchid", CssConstants.Colors.MEDIUMORCHID);
      namedColors.put("mediumpurple", CssConstants.Colors.MEDIUMPURPLE);
      namedColors.put("mediumseagreen", CssConstants.Colors.MEDIUMSEAGREEN);
      namedColors.put("mediumslateblue", CssConstants.Colors.MEDIUMSLATEBLUE);
      namedColors.put("mediumspringgreen", CssConstants.Colors.MEDIUMSPRINGGREEN);
      namedColors.put("mediumturquoise", CssConstants.Colors.MEDIUMTURQUOISE);
      namedColors.put("mediumvioletred", CssConstants.Colors.MEDIUMVIOLETRED);
      namedColors.put("midnightblue", CssConstants.Colors.MIDNIGHTBLUE);
      namedColors.put("mintcream", CssConstants.Colors.MINTCREAM);
      namedColors.put("mistyrose", CssConstants.Colors.MISTYROSE);
      namedColors.put("moccasin", CssConstants.Colors.MOCCASIN);
      namedColors.put("navajowhite", CssConstants.Colors.NAVAJOWHITE);
      namedColors.put("navy", CssConstants.Colors.NAVY);
      namedColors.put("oldlace", CssConstants.Colors.OLDLACE);
      namedColors.put("olive", CssConstants.Colors.OLIVE);
      namedColors.put("olivedrab", CssConstants.Colors.OLIVEDRAB);
      namedColors.put("orange", CssConstants.Colors.ORANGE);
      namedColors.put("orangered", CssConstants.Colors.ORANGERED);
      namedColors.put("orchid", CssConstants.Colors.ORCHID);
      namedColors.put("palegoldenrod", CssConstants.Colors.PALEGOLDENROD);
      namedColors.put("palegreen", CssConstants.Colors.PALEGREEN);
      namedColors.put("paleturquoise", CssConstants.Colors.PALETURQUOISE);
      namedColors.put("palevioletred", CssConstants.Colors.PALEVIOLETRED);
      namedColors.put("papayawhip", CssConstants.Colors.PAPAYAWHIP);
      namedColors.put("peachpuff", CssConstants.Colors.PEACHPUFF);
      namedColors.put("peru", CssConstants.Colors.PERU);
      namedColors.put("pink", CssConstants.Colors.PINK);
      namedColors.put("plum", CssConstants.Colors.PLUM);
      namedColors.put("powderblue", CssConstants.Colors.POWDERBLUE);
      namedColors.put("purple", CssConstants.Colors.PURPLE);
      namedColors.put("red", CssConstants.Colors.RED);
      namedColors.put("rosybrown", CssConstants.Colors.ROSYBROWN);
      namedColors.put("royalblue", CssConstants.Colors.ROYALBLUE);
      namedColors.put("saddlebrown", CssConstants.Colors.SADDLEBROWN);
      namedColors.put("salmon", CssConstants.Colors.SALMON);
      namedColors.put("sandybrown", CssConstants.Colors.SANDYBROWN);
      namedColors.put("seagreen", CssConstants.Colors.SEAGREEN);
      namedColors.put("seashell", CssConstants.Colors.SEASHELL);
      namedColors.put("sienna", CssConstants.Colors.SIENNA);
      namedColors.put("silver", CssConstants.Colors.SILVER);
      namedColors.put("skyblue", CssConstants.Colors.SKYBLUE);
      namedColors.put("slateblue", CssConstants.Colors.SLATEBLUE);
      namedColors.put("slategray", CssConstants.Colors.SLATEGRAY);
      namedColors.put("slategrey", CssConstants.Colors.SLATEGREY);
      namedColors.put("snow", CssConstants.Colors.SNOW);
      namedColors.put("springgreen", CssConstants.Colors.SPRINGGREEN);
      namedColors.put("steelblue", CssConstants.Colors.STEELBLUE);
      namedColors.put("tan", CssConstants.Colors.TAN);
      namedColors.put("teal", CssConstants.Colors.TEAL);
      namedColors.put("thistle", CssConstants.Colors.THISTLE);
      namedColors.put("tomato", CssConstants.Colors.TOMATO);
      namedColors.put("turquoise", CssConstants.Colors.TURQUOISE);
      namedColors.put("violet", CssConstants.Colors.VIOLET);
      namedColors.put("wheat", CssConstants.Colors.WHEAT);
      namedColors.put("white", CssConstants.Colors.WHITE);
      namedColors.put("whitesmoke", CssConstants.Colors.WHITESMOKE);
      namedColors.put("yellow", CssConstants.Colors.YELLOW);
      namedColors.put("yellowgreen", CssConstants.Colors.YELLOWGREEN);
      // transparent is stored as an ordinary keyword, so convert accepts it through the same
      // lookup as the named colors.
      namedColors.put("transparent", CssConstants.Colors.TRANSPARENT);
      // From here the keys are user-interface color keywords. They share the table and the lookup
      // path with the named colors, and convert gives them no separate handling.
      namedColors.put("activeborder", CssConstants.Colors.ACTIVEBORDER);
      namedColors.put("activecaption", CssConstants.Colors.ACTIVECAPTION);
      namedColors.put("appworkspace", CssConstants.Colors.APPWORKSPACE);
      namedColors.put("background", CssConstants.Colors.BACKGROUND);
      namedColors.put("buttonface", CssConstants.Colors.BUTTONFACE);
      namedColors.put("buttonhighlight", CssConstants.Colors.BUTTONHIGHLIGHT);
      namedColors.put("buttonshadow", CssConstants.Colors.BUTTONSHADOW);
      namedColors.put("buttontext", CssConstants.Colors.BUTTONTEXT);
      namedColors.put("captiontext", CssConstants.Colors.CAPTIONTEXT);
      namedColors.put("graytext", CssConstants.Colors.GRAYTEXT);
      namedColors.put("highlight", CssConstants.Colors.HIGHLIGHT);
      namedColors.put("highlighttext", CssConstants.Colors.HIGHLIGHTTEXT);
      namedColors.put("inactiveborder", CssConstants.Colors.INACTIVEBORDER);
      namedColors.put("inactivecaption", CssConstants.Colors.INACTIVECAPTION);
      namedColors.put("inactivecaptiontext", CssConstants.Colors.INACTIVECAPTIONTEXT);
      namedColors.put("infobackground", CssConstants.Colors.INFOBACKGROUND);
      namedColors.put("infotext", CssConstants.Colors.INFOTEXT);
      namedColors.put("menu", CssConstants.Colors.MENU);
      namedColors.put("menutext", CssConstants.Colors.MENUTEXT);
      namedColors.put("scrollbar", CssConstants.Colors.SCROLLBAR);
      namedColors.put("threeddarkshadow", CssConstants.Colors.THREEDDARKSHADOW);
      namedColors.put("threedface", CssConstants.Colors.THREEDFACE);
      namedColors.put("threedhighlight", CssConstants.Colors.THREEDHIGHLIGHT);
      namedColors.put("threedlightshadow", CssConstants.Colors.THREEDLIGHTSHADOW);
      namedColors.put("threedshadow", CssConstants.Colors.THREEDSHADOW);
      namedColors.put("window", CssConstants.Colors.WINDOW);
      namedColors.put("windowframe", CssConstants.Colors.WINDOWFRAME);
      namedColors.put("windowtext", CssConstants.Colors.WINDOWTEXT);
      // systemColors is created only here, so the field stays null until this line runs. It then
      // receives the same keys as namedColors, each mapped to the matching _ALT constant from
      // CssConstants.Colors.
      systemColors = new ValueMap<>(CSSValue.class);
      // This key list must stay in step with namedColors. A key accepted through getKeywords but
      // missing here would leave convert returning whatever ValueMap.get gives for an absent key.
      systemColors.put("aliceblue", CssConstants.Colors.ALICEBLUE_ALT);
      systemColors.put("antiquewhite", CssConstants.Colors.ANTIQUEWHITE_ALT);
      systemColors.put("aqua", CssConstants.Colors.AQUA_ALT);
      systemColors.put("aquamarine", CssConstants.Colors.AQUAMARINE_ALT);
      systemColors.put("azure", CssConstants.Colors.AZURE_ALT);
      systemColors.put("beige", CssConstants.Colors.BEIGE_ALT);
      systemColors.put("bisque", CssConstants.Colors.BISQUE_ALT);
      systemColors.put("black", CssConstants.Colors.BLACK_ALT);
      systemColors.put("blanchedalmond", CssConstants.Colors.BLANCHEDALMOND_ALT);
      systemColors.put("blue", CssConstants.Colors.BLUE_ALT);
      systemColors.put("blueviolet", CssConstants.Colors.BLUEVIOLET_ALT);
      systemColors.put("brown", CssConstants.Colors.BROWN_ALT);
      systemColors.put("burlywood", CssConstants.Colors.BURLYWOOD_ALT);
      systemColors.put("cadetblue", CssConstants.Colors.CADETBLUE_ALT);
      systemColors.put("chartreuse", CssConstants.Colors.CHARTREUSE_ALT);
      systemColors.put("chocolate", CssConstants.Colors.CHOCOLATE_ALT);
      systemColors.put("coral", CssConstants.Colors.CORAL_ALT);
      systemColors.put("cornflowerblue", CssConstants.Colors.CORNFLOWERBLUE_ALT);
      systemColors.put("cornsilk", CssConstants.Colors.CORNSILK_ALT);
      systemColors.put("crimson", CssConstants.Colors.CRIMSON_ALT);
      systemColors.put("cyan", CssConstants.Colors.CYAN_ALT);
      systemColors.put("darkblue", CssConstants.Colors.DARKBLUE_ALT);
      systemColors.put("darkcyan", CssConstants.Colors.DARKCYAN_ALT);
      systemColors.put("darkgoldenrod", CssConstants.Colors.DARKGOLDENROD_ALT);
      systemColors.put("darkgray", CssConstants.Colors.DARKGRAY_ALT);
      systemColors.put("darkgreen", CssConstants.Colors.DARKGREEN_ALT);
      systemColors.put("darkgrey", CssConstants.Colors.DARKGREY_ALT);
      systemColors.put("darkkhaki", CssConstants.Colors.DARKKHAKI_ALT);
      systemColors.put("darkmagenta", CssConstants.Colors.DARKMAGENTA_ALT);
      systemColors.put("darkolivegreen", CssConstants.Colors.DARKOLIVEGREEN_ALT);
      systemColors.put("darkorange", CssConstants.Colors.DARKORANGE_ALT);
      systemColors.put("darkorchid", CssConstants.Colors.DARKORCHID_ALT);
      systemColors.put("darkred", CssConstants.Colors.DARKRED_ALT);
      systemColors.put("darksalmon", CssConstants.Colors.DARKSALMON_ALT);
      systemColors.put("darkseagreen", CssConstants.Colors.DARKSEAGREEN_ALT);
      systemColors.put("darkslateblue", CssConstants.Colors.DARKSLATEBLUE_ALT);
      systemColors.put("darkslategray", CssConstants.Colors.DARKSLATEGRAY_ALT);
      systemColors.put("darkslategrey", CssConstants.Colors.DARKSLATEGREY_ALT);
      systemColors.put("darkturquoise", CssConstants.Colors.DARKTURQUOISE_ALT);
      systemColors.put("darkviolet", CssConstants.Colors.DARKVIOLET_ALT);
      systemColors.put("deeppink", CssConstants.Colors.DEEPPINK_ALT);
      systemColors.put("deepskyblue", CssConstants.Colors.DEEPSKYBLUE_ALT);
      systemColors.put("dimgray", CssConstants.Colors.DIMGRAY_ALT);
      systemColors.put("dimgrey", CssConstants.Colors.DIMGREY_ALT);
      systemColors.put("dodgerblue", CssConstants.Colors.DODGERBLUE_ALT);
      systemColors.put("firebrick", CssConstants.Colors.FIREBRICK_ALT);
      systemColors.put("floralwhite", CssConstants.Colors.FLORALWHITE_ALT);
      systemColors.put("forestgreen", CssConstants.Colors.FORESTGREEN_ALT);
      systemColors.put("fuchsia", CssConstants.Colors.FUCHSIA_ALT);
      systemColors.put("gainsboro", CssConstants.Colors.GAINSBORO_ALT);
      systemColors.put("ghostwhite", CssConstants.Colors.GHOSTWHITE_ALT);
      systemColors.put("gold", CssConstants.Colors.GOLD_ALT);
      systemColors.put("goldenrod", CssConstants.Colors.GOLDENROD_ALT);
      systemColors.put("gray", CssConstants.Colors.GRAY_ALT);
      systemColors.put("green", CssConstants.Colors.GREEN_ALT);
      systemColors.put("greenyellow", CssConstants.Colors.GREENYELLOW_ALT);
      systemColors.put("grey", CssConstants.Colors.GREY_ALT);
      systemColors.put("honeydew", CssConstants.Colors.HONEYDEW_ALT);
      systemColors.put("hotpink", CssConstants.Colors.HOTPINK_ALT);
      systemColors.put("indianred", CssConstants.Colors.INDIANRED_ALT);
      systemColors.put("indigo", CssConstants.Colors.INDIGO_ALT);
      systemColors.put("ivory", CssConstants.Colors.IVORY_ALT);
      systemColors.put("khaki", CssConstants.Colors.KHAKI_ALT);
      systemColors.put("lavender", CssConstants.Colors.LAVENDER_ALT);
      systemColors.put("lavenderblush", CssConstants.Colors.LAVENDERBLUSH_ALT);
      systemColors.put("lawngreen", CssConstants.Colors.LAWNGREEN_ALT);
      systemColors.put("lemonchiffon", CssConstants.Colors.LEMONCHIFFON_ALT);
      systemColors.put("lightblue", CssConstants.Colors.LIGHTBLUE_ALT);
      systemColors.put("lightcoral", CssConstants.Colors.LIGHTCORAL_ALT);
      systemColors.put("lightcyan", CssConstants.Colors.LIGHTCYAN_ALT);
      systemColors.put("lightgoldenrodyellow", CssConstants.Colors.LIGHTGOLDENRODYELLOW_ALT);
      systemColors.put("lightgray", CssConstants.Colors.LIGHTGRAY_ALT);
      systemColors.put("lightgreen", CssConstants.Colors.LIGHTGREEN_ALT);
      systemColors.put("lightgrey", CssConstants.Colors.LIGHTGREY_ALT);
      systemColors.put("lightpink", CssConstants.Colors.LIGHTPINK_ALT);
      systemColors.put("lightsalmon", CssConstants.Colors.LIGHTSALMON_ALT);
      systemColors.put("lightseagreen", CssConstants.Colors.LIGHTSEAGREEN_ALT);
      systemColors.put("lightskyblue", CssConstants.Colors.LIGHTSKYBLUE_ALT);
      systemColors.put("lightslategray", CssConstants.Colors.LIGHTSLATEGRAY_ALT);
      systemColors.put("lightslategrey", CssConstants.Colors.LIGHTSLATEGREY_ALT);
      systemColors.put("lightsteelblue", CssConstants.Colors.LIGHTSTEELBLUE_ALT);
      systemColors.put("lightyellow", CssConstants.Colors.LIGHTYELLOW_ALT);
      systemColors.put("lime", CssConstants.Colors.LIME_ALT);
      systemColors.put("limegreen", CssConstants.Colors.LIMEGREEN_ALT);
      systemColors.put("linen", CssConstants.Colors.LINEN_ALT);
      systemColors.put("magenta", CssConstants.Colors.MAGENTA_ALT);
      systemColors.put("maroon", CssConstants.Colors.MAROON_ALT);
      systemColors.put("mediumaquamarine", CssConstants.Colors.MEDIUMAQUAMARINE_ALT);
      systemColors.put("mediumblue", CssConstants.Colors.MEDIUMBLUE_ALT);
      systemColors.put("mediumorchid", CssConstants.Colors.MEDIUMORCHID_ALT);
      systemColors.put("mediumpurple", CssConstants.Colors.MEDIUMPURPLE_ALT);
      systemColors.put("mediumseagreen", CssConstants.Colors.MEDIUMSEAGREEN_ALT);
      systemColors.put("mediumslateblue", CssConstants.Colors.MEDIUMSLATEBLUE_ALT);
      systemColors.put("mediumspringgreen", CssConstants.Colors.MEDIUMSPRINGGREEN_ALT);
      systemColors.put("mediumturquoise", CssConstants.Colors.MEDIUMTURQUOISE_ALT);
      systemColors.put("mediumvioletred", CssConstants.Colors.MEDIUMVIOLETRED_ALT);
      systemColors.put("midnightblue", CssConstants.Colors.MIDNIGHTBLUE_ALT);
      systemColors.put("mintcream", CssConstants.Colors.MINTCREAM_ALT);
      systemColors.put("mistyrose", CssConstants.Colors.MISTYROSE_ALT);
      systemColors.put("moccasin", CssConstants.Colors.MOCCASIN_ALT);
      systemColors.put("navajowhite", CssConstants.Colors.NAVAJOWHITE_ALT);
      systemColors.put("navy", CssConstants.Colors.NAVY_ALT);
      systemColors.put("oldlace", CssConstants.Colors.OLDLACE_ALT);
      systemColors.put("olive", CssConstants.Colors.OLIVE_ALT);
      systemColors.put("olivedrab", CssConstants.Colors.OLIVEDRAB_ALT);
      systemColors.put("orange", CssConstants.Colors.ORANGE_ALT);
      systemColors.put("orangered", CssConstants.Colors.ORANGERED_ALT);
      systemColors.put("orchid", CssConstants.Colors.ORCHID_ALT);
      systemColors.put("palegoldenrod", CssConstants.Colors.PALEGOLDENROD_ALT);
      systemColors.put("palegreen", CssConstants.Colors.PALEGREEN_ALT);
      systemColors.put("paleturquoise", CssConstants.Colors.PALETURQUOISE_ALT);
      systemColors.put("palevioletred", CssConstants.Colors.PALEVIOLETRED_ALT);
      systemColors.put("papayawhip", CssConstants.Colors.PAPAYAWHIP_ALT);
      systemColors.put("peachpuff", CssConstants.Colors.PEACHPUFF_ALT);
      systemColors.put("peru", CssConstants.Colors.PERU_ALT);
      systemColors.put("pink", CssConstants.Colors.PINK_ALT);
      systemColors.put("plum", CssConstants.Colors.PLUM_ALT);
      systemColors.put("powderblue", CssConstants.Colors.POWDERBLUE_ALT);
      systemColors.put("purple", CssConstants.Colors.PURPLE_ALT);
      systemColors.put("red", CssConstants.Colors.RED_ALT);
      systemColors.put("rosybrown", CssConstants.Colors.ROSYBROWN_ALT);
      systemColors.put("royalblue", CssConstants.Colors.ROYALBLUE_ALT);
      systemColors.put("saddlebrown", CssConstants.Colors.SADDLEBROWN_ALT);
      systemColors.put("salmon", CssConstants.Colors.SALMON_ALT);
      systemColors.put("sandybrown", CssConstants.Colors.SANDYBROWN_ALT);
      systemColors.put("seagreen", CssConstants.Colors.SEAGREEN_ALT);
      systemColors.put("seashell", CssConstants.Colors.SEASHELL_ALT);
      systemColors.put("sienna", CssConstants.Colors.SIENNA_ALT);
      systemColors.put("silver", CssConstants.Colors.SILVER_ALT);
      systemColors.put("skyblue", CssConstants.Colors.SKYBLUE_ALT);
      systemColors.put("slateblue", CssConstants.Colors.SLATEBLUE_ALT);
      systemColors.put("slategray", CssConstants.Colors.SLATEGRAY_ALT);
      systemColors.put("slategrey", CssConstants.Colors.SLATEGREY_ALT);
      systemColors.put("snow", CssConstants.Colors.SNOW_ALT);
      systemColors.put("springgreen", CssConstants.Colors.SPRINGGREEN_ALT);
      systemColors.put("steelblue", CssConstants.Colors.STEELBLUE_ALT);
      systemColors.put("tan", CssConstants.Colors.TAN_ALT);
      systemColors.put("teal", CssConstants.Colors.TEAL_ALT);
      systemColors.put("thistle", CssConstants.Colors.THISTLE_ALT);
      systemColors.put("tomato", CssConstants.Colors.TOMATO_ALT);
      systemColors.put("turquoise", CssConstants.Colors.TURQUOISE_ALT);
      systemColors.put("violet", CssConstants.Colors.VIOLET_ALT);
      systemColors.put("wheat", CssConstants.Colors.WHEAT_ALT);
      systemColors.put("white", CssConstants.Colors.WHITE_ALT);
      systemColors.put("whitesmoke", CssConstants.Colors.WHITESMOKE_ALT);
      systemColors.put("yellow", CssConstants.Colors.YELLOW_ALT);
      systemColors.put("yellowgreen", CssConstants.Colors.YELLOWGREEN_ALT);
      // transparent holds the same place in both tables, so its validation entry and its returned
      // value line up.
      systemColors.put("transparent", CssConstants.Colors.TRANSPARENT_ALT);
      systemColors.put("activeborder", CssConstants.Colors.ACTIVEBORDER_ALT);
      systemColors.put("activecaption", CssConstants.Colors.ACTIVECAPTION_ALT);
      systemColors.put("appworkspace", CssConstants.Colors.APPWORKSPACE_ALT);
      systemColors.put("background", CssConstants.Colors.BACKGROUND_ALT);
      systemColors.put("buttonface", CssConstants.Colors.BUTTONFACE_ALT);
      systemColors.put("buttonhighlight", CssConstants.Colors.BUTTONHIGHLIGHT_ALT);
      systemColors.put("buttonshadow", CssConstants.Colors.BUTTONSHADOW_ALT);
      systemColors.put("buttontext", CssConstants.Colors.BUTTONTEXT_ALT);
      systemColors.put("captiontext", CssConstants.Colors.CAPTIONTEXT_ALT);
      systemColors.put("graytext", CssConstants.Colors.GRAYTEXT_ALT);
      systemColors.put("highlight", CssConstants.Colors.HIGHLIGHT_ALT);
      systemColors.put("highlighttext", CssConstants.Colors.HIGHLIGHTTEXT_ALT);
      systemColors.put("inactiveborder", CssConstants.Colors.INACTIVEBORDER_ALT);
      systemColors.put("inactivecaption", CssConstants.Colors.INACTIVECAPTION_ALT);
      systemColors.put("inactivecaptiontext", CssConstants.Colors.INACTIVECAPTIONTEXT_ALT);
      systemColors.put("infobackground", CssConstants.Colors.INFOBACKGROUND_ALT);
      systemColors.put("infotext", CssConstants.Colors.INFOTEXT_ALT);
      systemColors.put("menu", CssConstants.Colors.MENU_ALT);
      systemColors.put("menutext", CssConstants.Colors.MENUTEXT_ALT);
      systemColors.put("scrollbar", CssConstants.Colors.SCROLLBAR_ALT);
      systemColors.put("threeddarkshadow", CssConstants.Colors.THREEDDARKSHADOW_ALT);
      systemColors.put("threedface", CssConstants.Colors.THREEDFACE_ALT);
      systemColors.put("threedhighlight", CssConstants.Colors.THREEDHIGHLIGHT_ALT);
      systemColors.put("threedlightshadow", CssConstants.Colors.THREEDLIGHTSHADOW_ALT);
      systemColors.put("threedshadow", CssConstants.Colors.THREEDSHADOW_ALT);
      systemColors.put("window", CssConstants.Colors.WINDOW_ALT);
      systemColors.put("windowframe", CssConstants.Colors.WINDOWFRAME_ALT);
      // This last entry matches the last namedColors entry; a new keyword belongs in both tables.
      systemColors.put("windowtext", CssConstants.Colors.WINDOWTEXT_ALT);
   }
}
