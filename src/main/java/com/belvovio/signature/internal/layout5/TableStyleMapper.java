/*
 * Maps numeric property ids to and from fields of a DataLabelList. getPropertyValue reads a field
 * into a value object, setPropertyValue writes such a value back, hasProperty tests the flag the
 * id maps to, and clearProperty removes that flag. collectProperties walks propertyIds and gathers
 * each non-null value into an AttrSet. Ids 825, 810, 815 and 820 can be read but not set here, and
 * clearProperty leaves 210 and 830 untouched.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.core.document.layout.internal.ColorComponent;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.core.document.layout.internal.MetricsBuilder2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TableStyleMapper
{
    // Property ids collected by collectProperties, in this order.
    private static int[] propertyIds;
    
    static {
        // Twenty-five ids that leave out 350, 250 and 260. Those share flags and getters with 190,
        // 60 and 70, so each shared value is collected only once.
        TableStyleMapper.propertyIds = new int[] { 190, 220, 150, 230, 270, 235, 240, 60, 70, 140, 300, 80, 120, 110, 210, 160, 830, 20, 825, 810, 815, 820, 340, 390, 380 };
    }
    
    /**
     * Passes b as false, so fills go through prepareFill and exactly one of 340, 380 and 390
     * yields the language id. hasProperty is not consulted, so a property without its flag still
     * contributes whatever non-null value its getter returns.
     */
    static AttrSet collectProperties(final DataLabelList props, final Theme theme) {
        final AttrSet result = new AttrSet();
        for (final int id : TableStyleMapper.propertyIds) {
            final Object value;
            if ((value = getPropertyValue(props, id, theme, false)) != null) {
                result.set(id, value);
            }
        }
        return result;
    }
    
    /**
     * Pairs 190/350, 60/250 and 70/260 share a flag, and so do 300/80 (flag 16), 120/110 (flag 4)
     * and 160/830 (flag 19). A true result for one member of a pair therefore does not say which
     * value is set. Ids 810, 815 and 820 instead test effect slots 5, 6 and 7, and ids not listed
     * give false.
     */
    static boolean hasProperty(final DataLabelList props, final int n) {
        switch (n) {
            case 190:
            case 350: {
                return props.hasFlag(17);
            }
            case 150: {
                return props.hasFlag(15);
            }
            case 230: {
                return props.hasFlag(22);
            }
            case 235: {
                return props.hasFlag(23);
            }
            case 240: {
                return props.hasFlag(24);
            }
            case 60:
            case 250: {
                return props.hasFlag(1);
            }
            case 270: {
                return props.hasFlag(25);
            }
            case 70:
            case 260: {
                return props.hasFlag(7);
            }
            case 140: {
                return props.hasFlag(18);
            }
            case 300: {
                return props.hasFlag(16);
            }
            case 80: {
                return props.hasFlag(16);
            }
            case 120:
            case 110: {
                return props.hasFlag(4);
            }
            case 220: {
                return props.hasFlag(8);
            }
            case 210: {
                return props.hasFlag(2);
            }
            case 830: {
                return props.hasFlag(19);
            }
            case 160: {
                return props.hasFlag(19);
            }
            case 20: {
                return props.hasFlag(21);
            }
            case 825: {
                return props.hasFlag(20);
            }
            case 815: {
                return props.getEffects() != null && props.getEffects().getEffect(6) != null;
            }
            case 810: {
                return props.getEffects() != null && props.getEffects().getEffect(5) != null;
            }
            case 820: {
                return props.getEffects() != null && props.getEffects().getEffect(7) != null;
            }
            case 390:
            case 380:
            case 340: {
                return props.hasFlag(10);
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * True for exactly the 28 ids hasProperty maps: propertyIds plus 350, 250 and 260. Ids that
     * getPropertyValue answers with a fixed null, such as 265 or 440, count as unknown.
     */
    static boolean isKnownProperty(final int n) {
        switch (n) {
            case 190:
            case 350:
            case 220:
            case 150:
            case 230:
            case 270:
            case 235:
            case 240:
            case 60:
            case 250:
            case 70:
            case 260:
            case 140:
            case 300:
            case 80:
            case 120:
            case 110:
            case 210:
            case 160:
            case 830:
            case 20:
            case 825:
            case 810:
            case 815:
            case 820:
            case 340:
            case 390:
            case 380: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * With b true the raw data comes back: the language id for all three language ids, and the
     * stored fill for 830 without prepareFill. A missing color, fill or effect gives null, as do
     * the explicitly listed ids such as 265 and all unlisted ids.
     */
    static Object getPropertyValue(final DataLabelList props, final int n, final Theme theme, final boolean b) {
        switch (n) {
            case 190:
            case 350: {
                // Doubles and truncates, so an indent of 12.5 becomes 25; setPropertyValue halves
                // it again with integer division.
                return (int)(props.getIndent().toDouble() * 2.0);
            }
            case 220: {
                return (int)(props.getSpacingAfter().toDouble() * 2.0);
            }
            case 150: {
                return MetricsBuilder2.ofDouble(props.getSize().toDouble());
            }
            case 230: {
                // Fonts never yield null: when there is no font or its name resolves to empty,
                // resolveThemeValue returns a theme font built from the given code.
                return resolveThemeValue(props.getAsciiFont(), 131076, theme);
            }
            case 235: {
                return resolveThemeValue(props.getHighAnsiFont(), 131075, theme);
            }
            case 240: {
                // The East Asian value falls back to the ASCII font object when none is set, and
                // uses the same fallback code as 230.
                final ColumnAttributes column = (props.getEastAsiaFont() != null) ? props.getEastAsiaFont() : props.getAsciiFont();
                return resolveThemeValue(column, 131076, theme);
            }
            case 270: {
                return resolveThemeValue(props.getComplexScriptFont(), 131074, theme);
            }
            case 60:
            case 250: {
                return AttrResolver.ofBool(props.getBold());
            }
            case 70:
            case 260: {
                return AttrResolver.ofBool(props.isItalic());
            }
            case 140: {
                return props.getUnderline();
            }
            case 300: {
                // Ids 300 and 80 read one script-type field as two booleans: type 2 is true for
                // 300, type 1 is true for 80, and type 0 is false for both.
                return AttrResolver.ofBool(props.getScriptType() == 2);
            }
            case 80: {
                return AttrResolver.ofBool(props.getScriptType() == 1);
            }
            case 120: {
                // Same pattern as 300 and 80, applied to underline types 2 and 1.
                return AttrResolver.ofBool(props.getUnderlineType() == 2);
            }
            case 110: {
                return AttrResolver.ofBool(props.getUnderlineType() == 1);
            }
            case 340:
            case 380:
            case 390: {
                // With b false, only the id that getPropertyGroup assigns to the language id
                // returns it. For example, an id of MergeUtil's first kind answers under 340, and
                // 380 and 390 give null.
                return (b || getPropertyGroup(props.getLanguageId()) == n) ? props.getLanguageId() : null;
            }
            case 210: {
                return getFirstLineType(props);
            }
            case 160: {
                return getFillColorValue(props, theme);
            }
            case 830: {
                if (props.getFill() != null) {
                    // b false returns the result of ShapeTextRenderer.prepareFill; b true returns
                    // the stored fill object itself.
                    return (b ? props.getFill() : ShapeTextRenderer.prepareFill(props.getFill()));
                }
                return null;
            }
            case 20: {
                return (props.getColor() != null) ? props.getColor().resolveColor(theme, null) : null;
            }
            case 825: {
                return getOutlineValue(props);
            }
            case 810: {
                return getEffectValue(props);
            }
            case 815: {
                return getSpacingValue(props);
            }
            case 820: {
                return getFillValue(props);
            }
            case 265:
            case 268:
            case 440:
            case 130:
            case 90:
            case 100:
            case 170:
            case 180:
            case 290:
            case 310:
            case 200: {
                return null;
            }
            default: {
                return null;
            }
        }
    }
    
    private static Object getFirstLineType(final DataLabelList props) {
        // Reduces the angle to a sign code: a value MathUtils.isEqual treats as 0.0 gives 0,
        // negative gives 2 and positive gives 1. A setter round trip turns 0.1 into code 1 and
        // then into angle 0.3.
        return MathUtils.isEqual(props.getAngle(), 0.0) ? 0 : ((props.getAngle() < 0.0) ? 2 : 1);
    }
    
    private static Object getFillColorValue(final DataLabelList props, final Theme theme) {
        // Only fill type 5 is read as a ShadingHolder; other fill types give null here, even
        // though 160 and 830 share flag 19.
        if (props.getFill() != null && props.getFill().getType6() == 5) {
            final ShadingHolder shadingHolder = (ShadingHolder)props.getFill();
            ColorComponent color = shadingHolder.getSource().resolveColor(theme, null);
            // A fully transparent color without a modifier is made opaque.
            if (color.getAlpha() == 0 && shadingHolder.getSource().getValueModifier() == null) {
                color = new ColorComponent(255, color);
            }
            return color;
        }
        return null;
    }
    
    private static Object getOutlineValue(final DataLabelList props) {
        final LineFormat3 scaleOutline = ShapeTextRenderer.scaleOutline(props.getOutline(), false);
        // A width MathUtils.isZero treats as zero becomes 9525 EMU, which is 0.75 point at 12700
        // EMU per point.
        if (MathUtils.isZero(scaleOutline.getWidthEmu())) {
            scaleOutline.setWidthEmu(9525.0);
        }
        return scaleOutline;
    }
    
    private static Object getEffectValue(final DataLabelList props) {
        if (props.getEffects() == null) {
            return null;
        }
        final AbstractEffect effect;
        if ((effect = props.getEffects().getEffect(5)) == null) {
            return null;
        }
        // Works on the result of deepClone rather than the stored effect, and the cast assumes
        // slot 5 holds a ShapeAttribute.
        final ShapeAttribute shapeAttribute = (ShapeAttribute)effect.deepClone();
        shapeAttribute.setBrush(ShapeTextRenderer.prepareFont(shapeAttribute.getBrush()));
        return shapeAttribute;
    }
    
    private static Object getSpacingValue(final DataLabelList props) {
        if (props.getEffects() == null) {
            return null;
        }
        final AbstractEffect effect;
        if ((effect = props.getEffects().getEffect(6)) == null) {
            return null;
        }
        final LineFormat4 lineFormat4;
        (lineFormat4 = (LineFormat4)effect.deepClone()).setColor(ShapeTextRenderer.prepareFont(lineFormat4.getColor()));
        return lineFormat4;
    }
    
    private static AbstractEffect getFillValue(final DataLabelList props) {
        if (props.getEffects() == null) {
            return null;
        }
        final AbstractEffect effect;
        if ((effect = props.getEffects().getEffect(7)) != null) {
            // Slot 7 is returned as cloned, with no prepareFont step.
            return effect.deepClone();
        }
        return null;
    }
    
    /**
     * Each case casts o to the type its getter produces (Integer, AttrResolver, ColorComponent or
     * FillFormat2); a value of another type throws ClassCastException. Ids 825, 810, 815 and 820
     * and unlisted ids change nothing.
     */
    static void setPropertyValue(final DataLabelList props, final int n, final Object o, final Theme theme) {
        switch (n) {
            case 190:
            case 350: {
                // Integer division drops odd halves: 25 becomes 25 / 2 * 100 = 1200, the same as
                // 24 would give.
                props.setIndent(new HundredthValue(((Integer)o).intValue() / 2 * 100));
                break;
            }
            case 220: {
                props.setSpacingAfter(new HundredthValue(((Integer)o).intValue() / 2 * 100));
                break;
            }
            case 150: {
                // Divides by 20 and truncates: 230 gives 11.5, then 11, stored as
                // HundredthValue(1100).
                final int intValue = (int)(((Integer)o).intValue() / 20.0);
                props.setSize(new HundredthValue(intValue * 100));
                break;
            }
            case 230: {
                // Each font case installs a new ColumnAttributes and replaces the previous one, so
                // only the display name carries over.
                props.setAsciiFont(new ColumnAttributes());
                props.getAsciiFont().setDisplayName(FontValue.resolveName(o, theme));
                break;
            }
            case 235: {
                props.setHighAnsiFont(new ColumnAttributes());
                props.getHighAnsiFont().setDisplayName(FontValue.resolveName(o, theme));
                break;
            }
            case 240: {
                props.setEastAsiaFont(new ColumnAttributes());
                props.getEastAsiaFont().setDisplayName(FontValue.resolveName(o, theme));
                break;
            }
            case 270: {
                props.setComplexScriptFont(new ColumnAttributes());
                props.getComplexScriptFont().setDisplayName(FontValue.resolveName(o, theme));
                break;
            }
            case 60:
            case 250: {
                props.setBold(((AttrResolver)o).toBool());
                break;
            }
            case 70:
            case 260: {
                props.setItalic(((AttrResolver)o).toBool());
                break;
            }
            case 140: {
                props.setUnderline((Integer)o);
                break;
            }
            case 300: {
                final boolean bool;
                // The field is written only when the requested state differs. With type 1, setting
                // 300 to false leaves 1 in place, because type 1 already reads as false for 300.
                // With type 2 it resets to 0, and setting it to true over type 1 replaces 1 with
                // 2.
                if ((bool = ((AttrResolver)o).toBool()) != (props.getScriptType() == 2)) {
                    props.setScriptType(bool ? 2 : 0);
                }
                break;
            }
            case 80: {
                final boolean bool;
                if ((bool = ((AttrResolver)o).toBool()) != (props.getScriptType() == 1)) {
                    props.setScriptType(bool ? 1 : 0);
                }
                break;
            }
            case 120: {
                final boolean bool;
                if ((bool = ((AttrResolver)o).toBool()) != (props.getUnderlineType() == 2)) {
                    props.setUnderlineType(bool ? 2 : 0);
                }
                break;
            }
            case 110: {
                final boolean bool;
                if ((bool = ((AttrResolver)o).toBool()) != (props.getUnderlineType() == 1)) {
                    props.setUnderlineType(bool ? 1 : 0);
                }
                break;
            }
            case 340:
            case 380:
            case 390: {
                props.setLanguageId((Integer)o);
                break;
            }
            case 210: {
                // Casting to int unboxes an Integer. Code 1 maps to angle 0.3, code 2 to -0.25,
                // and any other value to 0.0.
                switch ((int)o) {
                    default: {
                        props.setAngle(0.0);
                        break;
                    }
                    case 1: {
                        props.setAngle(0.3);
                        break;
                    }
                    case 2: {
                        props.setAngle(-0.25);
                        break;
                    }
                }
                break;
            }
            case 160: {
                // The color is wrapped via ColorName.fromColorValue in a ShadingHolder, which
                // getFillColorValue reads back only when its fill type is 5.
                props.setFill(new ShadingHolder(ColorName.fromColorValue((ColorComponent)o)));
                break;
            }
            case 830: {
                props.setFill((FillFormat2)o);
                break;
            }
            case 20: {
                props.setColor(ColorSpec.fromColor((ColorComponent)o));
                break;
            }
            default: {}
        }
    }
    
    /**
     * Removes the flag hasProperty tests for the id. Flags 16 and 4 are removed only when the
     * current type matches the id, so clearing 300 while the script type is 1 keeps flag 16.
     * Clearing 160 removes flag 19, which also makes hasProperty report false for 830.
     */
    static void clearProperty(final DataLabelList props, final int n) {
        switch (n) {
            case 190:
            case 350: {
                props.remove(17);
                break;
            }
            case 220: {
                props.remove(8);
                break;
            }
            case 150: {
                props.remove(15);
                break;
            }
            case 230: {
                props.remove(22);
                break;
            }
            case 235: {
                props.remove(23);
                break;
            }
            case 240: {
                props.remove(24);
                break;
            }
            case 60:
            case 250: {
                props.remove(1);
                break;
            }
            case 270: {
                props.remove(25);
                break;
            }
            case 70:
            case 260: {
                props.remove(7);
                break;
            }
            case 300: {
                if (props.getScriptType() == 2) {
                    props.remove(16);
                    break;
                }
                break;
            }
            case 80: {
                if (props.getScriptType() == 1) {
                    props.remove(16);
                    break;
                }
                break;
            }
            case 120: {
                if (props.getUnderlineType() == 2) {
                    props.remove(4);
                    break;
                }
                break;
            }
            case 110: {
                if (props.getUnderlineType() == 1) {
                    props.remove(4);
                    break;
                }
                break;
            }
            case 140: {
                props.remove(18);
                break;
            }
            case 340:
            case 380:
            case 390: {
                props.remove(10);
                break;
            }
            case 160: {
                props.remove(19);
                break;
            }
            case 20: {
                props.remove(21);
                break;
            }
            case 200:
            case 265:
            case 268:
            case 440:
            case 130:
            case 90:
            case 100:
            case 170:
            case 180:
            case 290:
            case 310:
            case 210:
            case 830:
            case 825:
            case 810:
            case 815:
            case 820: {}
        }
    }
    
    private static int getPropertyGroup(final int n) {
        final int n2 = n;
        // Sorts a language id into one of the three ids: MergeUtil's first kind gives 340, its
        // second kind 390, and anything else 380.
        return MergeUtil.isFirstKind(n) ? 340 : (MergeUtil.isSecondKind(n2) ? 390 : 380);
    }
    
    private static FontValue resolveThemeValue(final ColumnAttributes font, final int n, final Theme theme) {
        String resolveThemeFontName;
        // A null font becomes an empty string that fails isNotEmpty, so FontValue.ofThemeFont(n)
        // is used. Any non-empty name from ThemeFontResolver wins instead.
        if (StringUtil2.isNotEmpty(resolveThemeFontName = ((font != null) ? ThemeFontResolver.resolveThemeFontName(font.getDisplayName(), theme) : ""))) {
            return FontValue.ofName(resolveThemeFontName);
        }
        return FontValue.ofThemeFont(n);
    }
}
