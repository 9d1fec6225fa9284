/*
 * Works out, for one element, which CSS declarations are worth writing out, by comparing its
 * cascaded style with the style it would get without declarations of its own. An element stack
 * mirrors the element's ancestor chain and drives the StyleStack. resolveStyle syncs that stack to
 * the element's ancestors, then pushes the element twice, once without and once with its
 * declarations, to get a default style and a computed style. It pops the element again before
 * returning. For FormulaFunction properties, values that equal their default are dropped, and
 * "-aw-" keywords are replaced by concrete values. Later passes add zero margins and hr colours,
 * make the font size relative, and clean up borders, while the hyperlink depth and image-map flag
 * follow every push and pop.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;

final class CssStyleResolver {
    /**
     * When set, resolveFontSize rewrites an emitted font-size as a ratio of the parent's font
     * size.
     */
    private boolean exportRelativeFontSize;
    /**
     * Holds one frame per entry in elementStack, so each pushElement and popElement must touch
     * both to keep their depths equal.
     */
    private StyleStack styleStack;
    /**
     * Holds the ancestors pushed so far, root first; syncStack keeps the prefix shared with the
     * next element's ancestors instead of rebuilding from the root.
     */
    private ArrayList<FlagsProvider> elementStack = new ArrayList<>();
    /**
     * Counts the hyperlink anchors currently on the element stack.
     */
    private int hyperlinkDepth;
    /**
     * True while the top of the stack is an img inside a hyperlink or carrying a usemap attribute;
     * recomputed after every push and pop.
     */
    private boolean insideImageMap;
    /**
     * The order matters: the indexes 0, 1 and 2 are the cases handled in resolveValue.
     */
    private static final KeywordTable awKeywords = new KeywordTable("-aw-start", "-aw-match-parent", "-aw-center");

    CssStyleResolver(LayoutContext layoutContext, HtmlSaveOptions htmlSaveOptions) {
        this.exportRelativeFontSize = htmlSaveOptions.getExportRelativeFontSize();
        this.styleStack = (new ColorMatrix2(htmlSaveOptions.getExportFormat() == 0 ? 2 : 0)).apply(layoutContext.getMatrix());
    }

    /**
     * Returns the shared empty list for null declarations; otherwise it leaves the element stack
     * holding only the element's ancestors, ready for the next call.
     */
    final FontPropertyList resolveStyle(Element2 element, CssDeclarations declarations) {
        if (declarations == null) {
            return FontPropertyList.empty;
        } else {
            // The declared block is kept so that an unchanged value can be emitted as the
            // element's own declaration object.
            FontPropertyList declaredStyle = declarations.toBlock();
            element.getAttributes().removeNamed("style");
            this.syncStack(element);
            // This is read before the element is pushed, so it is the parent's cascaded style; it
            // serves -aw-match-parent and the font-size ratio.
            FontPropertyList parentStyle = this.styleStack.getCurrentStyle();
            // Pushing with no style and popping at once gives the style the element gets from
            // defaults and inheritance alone, and leaves the parent on top for the real push.
            pushElement(element, (FontPropertyList) null);
            FontPropertyList defaultStyle = this.styleStack.getCurrentStyle();
            this.popElement();
            pushElement(element, declaredStyle);
            FontPropertyList computedStyle = this.styleStack.getCurrentStyle();
            StyleCollection2 result = new StyleCollection2();

            // The loop covers every computed property, including inherited ones, not only those
            // the element declares.
            for (Declaration declaration : computedStyle) {
                AbstractNamedItem property = PropertyRegistry.lookup(declaration.getName());
                boolean unchanged = false;
                // Only FormulaFunction properties are compared with a default; every other
                // property goes straight to the output step.
                if (property instanceof FormulaFunction) {
                    ItemSet defaultValue;
                    Declaration defaultDeclaration = defaultStyle.getProperty(declaration.getName());
                    if (defaultDeclaration != null) {
                        defaultValue = defaultDeclaration.getValue();
                    } else {
                        // When the default style lacks the property, the registry's fallback value
                        // serves as the default.
                        defaultValue = property.getFallback();
                    }

                    // A font-size or font-family that equals its default is still kept when the
                    // default style marks it important.
                    if ((unchanged = valuesEqual(declaration.getValue(), defaultValue, parentStyle, computedStyle)) && ("font-size".equals(declaration.getName()) || "font-family".equals(declaration.getName())) && defaultStyle.isImportant(declaration.getName())) {
                        unchanged = false;
                    }
                }

                if (!unchanged) {
                    ItemSet resolvedValue = resolveValue(declaration.getValue(), parentStyle, computedStyle);
                    Declaration output;
                    // When resolution changed nothing, the element's own declaration is used, or
                    // null for a value that came only from the cascade, so plain inherited values
                    // are not emitted; a resolved -aw- keyword always yields a new entry.
                    if (resolvedValue.sameAs(declaration.getValue())) {
                        output = declaredStyle.getProperty(declaration.getName());
                    } else {
                        output = new NamedEntry(declaration.getName(), resolvedValue);
                    }

                    if (output != null) {
                        result.add(output);
                    }
                }
            }

            Declaration textDecoration;
            // For ins and del, a text-decoration that equals TextDecorationValue.singleton is
            // re-added when the loop dropped it, for example because it matched the default.
            if (("ins".equals(element.getName()) || "del".equals(element.getName())) && (textDecoration = computedStyle.getProperty("text-decoration")) != null && textDecoration.getValue().sameAs(TextDecorationValue.singleton) && result.get("text-decoration") == null) {
                result.add(new NamedEntry("text-decoration", TextDecorationValue.singleton));
            }

            if ("table".equals(element.getName())) {
                // Tables carry all four computed border colours, unless the result already has
                // them.
                result.addIfMissing(computedStyle.getProperty("border-top-color"));
                result.addIfMissing(computedStyle.getProperty("border-right-color"));
                result.addIfMissing(computedStyle.getProperty("border-bottom-color"));
                result.addIfMissing(computedStyle.getProperty("border-left-color"));
            }

            // resolveBorders runs last, so a side whose style is missing or none loses again any
            // table border colour added above.
            addDefaultMargins(element, result, defaultStyle);
            addHrDefaults(element, result, computedStyle);
            this.resolveFontSize(result, computedStyle, parentStyle);
            this.resolveBorders(result, computedStyle);
            element.getAttributes().removeNamed("style");
            // This pops the push made after the default-style probe; the ancestors stay on the
            // stack for the next syncStack.
            this.popElement();
            return result.snapshot();
        }
    }

    private void resolveBorders(StyleCollection2 result, FontPropertyList computedStyle) {
        this.resolveBorderSide(result, computedStyle, "border-top-style", "border-top-width", "border-top-color");
        this.resolveBorderSide(result, computedStyle, "border-right-style", "border-right-width", "border-right-color");
        this.resolveBorderSide(result, computedStyle, "border-bottom-style", "border-bottom-width", "border-bottom-color");
        this.resolveBorderSide(result, computedStyle, "border-left-style", "border-left-width", "border-left-color");
    }

    /**
     * For a side whose style is missing or none, drops its width and colour. In an image map or
     * linked image it also writes border-style none, creating that entry when the cascade had
     * none.
     */
    private void resolveBorderSide(StyleCollection2 result, FontPropertyList computedStyle, String styleName, String widthName, String colorName) {
        Declaration borderStyle;
        if ((borderStyle = computedStyle.getProperty(styleName)) == null || borderStyle.getValue().first().matchesKeyword(CssValue.none)) {
            result.remove(widthName);
            result.remove(colorName);
            if (this.insideImageMap) {
                if (borderStyle == null) {
                    borderStyle = new NamedEntry(styleName, CssValue.none);
                }

                result.setStyle(borderStyle);
            }
        }

    }

    /**
     * Adds a zero margin, built as UnitValue(0, 4), only where neither the result nor the default
     * style already has that margin.
     */
    private static void addDefaultMargins(Element2 element, StyleCollection2 result, FontPropertyList defaultStyle) {
        if (HtmlFontScale.isVisibleBlock(element) && !"hr".equals(element.getName())) {
            boolean vertical = false;
            Declaration writingMode = defaultStyle.getProperty("writing-mode");
            // The writing mode is taken from the default style, not the computed one: vertical-lr
            // or vertical-rl zero the left and right margins, any other mode zeroes top and
            // bottom.
            if (writingMode != null && (writingMode.getValue().containsOnly(CssValue.verticalLr) || writingMode.getValue().containsOnly(CssValue.verticalRl))) {
                vertical = true;
            }

            UnitValue zeroMargin = new UnitValue(0.0D, 4);
            if (vertical) {
                if (result.get("margin-left") == null && defaultStyle.getProperty("margin-left") == null) {
                    result.add(new NamedEntry("margin-left", zeroMargin));
                }

                if (result.get("margin-right") == null && defaultStyle.getProperty("margin-right") == null) {
                    result.add(new NamedEntry("margin-right", zeroMargin));
                }
            } else {
                if (result.get("margin-top") == null && defaultStyle.getProperty("margin-top") == null) {
                    result.add(new NamedEntry("margin-top", zeroMargin));
                }

                if (result.get("margin-bottom") == null && defaultStyle.getProperty("margin-bottom") == null) {
                    result.add(new NamedEntry("margin-bottom", zeroMargin));
                }
            }
        }

        // This check is separate from the block check, so an ol or ul that is also a visible block
        // in horizontal mode gets all four margins.
        if ("ol".equals(element.getName()) || "ul".equals(element.getName())) {
            UnitValue zeroMargin = new UnitValue(0.0D, 4);
            if (result.get("margin-left") == null && defaultStyle.getProperty("margin-left") == null) {
                result.add(new NamedEntry("margin-left", zeroMargin));
            }

            if (result.get("margin-right") == null && defaultStyle.getProperty("margin-right") == null) {
                result.add(new NamedEntry("margin-right", zeroMargin));
            }
        }

    }

    /**
     * For hr, copies the computed text-align unless it is one of the -aw- alignment keywords. A
     * solid top border also brings color and background-color, with Color2.DEFAULT_COLOR used
     * where the computed style lacks them.
     */
    private static void addHrDefaults(Element2 element, StyleCollection2 result, FontPropertyList computedStyle) {
        if ("hr".equals(element.getName())) {
            Declaration textAlign;
            boolean skipAlign;
            if ((textAlign = computedStyle.getProperty("text-align")) != null && result.get("text-align") == null) {
                skipAlign = textAlign.getValue().containsOnly(CssValue.awStart) || textAlign.getValue().containsOnly(CssValue.awLeft) || textAlign.getValue().containsOnly(CssValue.awRight) || textAlign.getValue().containsOnly(CssValue.awCenter) || textAlign.getValue().containsOnly(CssValue.awMatchParent);
                if (!skipAlign) {
                    result.add(textAlign);
                }
            }

            // The computed style must define border-top-style for hr, since its value is read
            // without a null check.
            boolean solid = computedStyle.getProperty("border-top-style").getValue().containsOnly(CssValue.solid);
            if (solid) {
                if (result.get("color") == null) {
                    Declaration color;
                    if ((color = computedStyle.getProperty("color")) == null) {
                        color = new NamedEntry("color", new ColorValue(Color2.DEFAULT_COLOR));
                    }

                    result.add(color);
                }

                if (result.get("background-color") == null) {
                    Declaration backgroundColor;
                    if ((backgroundColor = computedStyle.getProperty("background-color")) == null) {
                        backgroundColor = new NamedEntry("background-color", new ColorValue(Color2.DEFAULT_COLOR));
                    }

                    result.add(backgroundColor);
                }
            }
        }

    }

    /**
     * Example: a computed 18 under a parent 12 gives 1.5, emitted as UnitValue(1.5, 7); 12.1 over
     * 12 gives about 1.008, within 0.01 of 1, so font-size is removed. A non-finite ratio leaves
     * the result unchanged.
     */
    private void resolveFontSize(StyleCollection2 result, FontPropertyList computedStyle, FontPropertyList parentStyle) {
        if (this.exportRelativeFontSize && result.get("font-size") != null) {
            double ratio = fontSizeRatio(computedStyle.getProperty("font-size"), parentStyle.getProperty("font-size"));
            if (MathUtils.isNonFinite(ratio)) {
                return;
            }

            if (MathUtils.isApproxEqual(ratio, 1.0D, 0.01D)) {
                result.remove("font-size");
            } else {
                ItemSet relativeSize = new ItemSet(new UnitValue(ratio, 7));
                result.setStyle(new NamedEntry("font-size", relativeSize));
            }
        }

    }

    /**
     * Returns size over parent size, or -Double.MAX_VALUE when either size is non-finite or the
     * parent size fails MathUtils.isInvalid.
     */
    private static double fontSizeRatio(Declaration fontSize, Declaration parentFontSize) {
        if (fontSize != null) {
            fontSize.getName();
        }

        if (parentFontSize != null) {
            parentFontSize.getName();
        }

        double size = fontSizeOf(fontSize);
        double parentSize = fontSizeOf(parentFontSize);
        return !MathUtils.isNonFinite(size) && !MathUtils.isNonFinite(parentSize) && !MathUtils.isInvalid(parentSize) ? size / parentSize : -1.7976931348623157E308D;
    }

    /**
     * A missing declaration counts as 12, so a child of 18 under a parent with no font-size gives
     * a ratio of 1.5.
     */
    private static double fontSizeOf(Declaration fontSize) {
        if (fontSize != null) {
            fontSize.getName();
        }

        if (fontSize != null) {
            fontSize.getValue().first().getValueType();
        }

        return fontSize != null ? CssLength.fontSizeOfValue(fontSize.getValue().first()) : 12.0D;
    }

    /**
     * Both sides are resolved against the same parent and computed styles first, so -aw-start
     * compares equal to the direction it stands for.
     */
    private static boolean valuesEqual(ItemSet first, ItemSet second, FontPropertyList parentStyle, FontPropertyList computedStyle) {
        ItemSet resolvedFirst = resolveValue(first, parentStyle, computedStyle);
        ItemSet resolvedSecond = resolveValue(second, parentStyle, computedStyle);
        return resolvedFirst.sameAs(resolvedSecond) || (isInvalidNumber(resolvedFirst) && isInvalidNumber(resolvedSecond));
    }

    /**
     * Null gives false. An empty set, or a first value whose type is not 3, 4 or 5, keeps the
     * sentinel -Double.MAX_VALUE, and the answer is then whatever MathUtils.isInvalid says of that
     * sentinel.
     */
    private static boolean isInvalidNumber(ItemSet values) {
        if (values == null) {
            return false;
        } else {
            double number = -1.7976931348623157E308D;
            if (values.getCount() > 0) {
                switch(values.first().getValueType()) {
                    case 3:
                        number = ((ValueAccessorBase)values.first()).getDoubleValue();
                        break;
                    case 4:
                        number = ((UnitValue)values.first()).getDoubleValue();
                        break;
                    case 5:
                        number = ((PercentValue)values.first()).getDoubleValue();
                }
            }

            return MathUtils.isInvalid(number);
        }
    }

    // Replaces the "-aw-start", "-aw-match-parent" and "-aw-center" keywords with concrete values.
    private static ItemSet resolveValue(ItemSet value, FontPropertyList parentStyle, FontPropertyList computedStyle) {
        // Only a single value of type 0 is looked up as a keyword; sets of several values pass
        // through unchanged.
        if (value != null && value.getCount() == 1 && value.first().getValueType() == 0) {
            String keyword = (String)value.first().getValue();
            switch(awKeywords.indexOf(keyword)) {
                case 0:
                    // -aw-start takes the element's own direction, while -aw-match-parent below
                    // takes the parent's.
                    int direction = CssLength.readDirection(computedStyle);
                    return CssLength.createDirectionValue(direction);
                case 1:
                    int parentDirection = CssLength.readDirection(parentStyle);
                    return CssLength.createDirectionValue(parentDirection);
                case 2:
                    return new ItemSet(new ValueList(new CssValue[]{CssValue.center}));
                default:
                    return value;
            }
        } else {
            return value;
        }
    }

    /**
     * Example: with the stack at html, body, div and ancestors html, body, p, the common prefix is
     * 2, so div is popped and p is pushed with no style of its own.
     */
    private void syncStack(Element2 element) {
        Element2[] ancestors = element.getAncestors();

        int common;
        for(common = 0; common < ancestors.length && common < this.elementStack.size() && ObjectUtil.equal(ancestors[common], this.elementStack.get(common)); ++common) {
        }

        while(this.elementStack.size() > common) {
            this.popElement();
        }

        for(int index = common; index < ancestors.length; ++index) {
            Element2 ancestor = ancestors[index];
            pushElement(ancestor, (FontPropertyList)null);
        }

    }

    /**
     * The node is listed before StyleStack processes it, and the hyperlink count is updated before
     * the image-map flag, which reads it.
     */
    private void pushElement(FlagsProvider node, FontPropertyList style) {
        ListUtil.add(this.elementStack, node);
        this.styleStack.processNode(node, style);
        if (isHyperlink(node)) {
            ++this.hyperlinkDepth;
        }

        this.updateImageMapState();
    }

    /**
     * The stack must not be empty. The hyperlink count drops before the node is removed, and the
     * image-map flag is recomputed for the new top.
     */
    private void popElement() {
        this.elementStack.size();
        int last = this.elementStack.size() - 1;
        FlagsProvider node = this.elementStack.get(last);
        if (isHyperlink(node)) {
            --this.hyperlinkDepth;
        }

        this.elementStack.remove(last);
        this.styleStack.popFrame();
        this.updateImageMapState();
    }

    private static boolean isHyperlink(FlagsProvider node) {
        // A node counts as a link only when its prefix is "a" and StringUtil2.hasText holds for
        // its href.
        return "a".equals(node.getPrefix()) && StringUtil2.hasText(node.getAttribute("href"));
    }

    private void updateImageMapState() {
        FlagsProvider top = this.elementStack.size() > 0 ? this.elementStack.get(this.elementStack.size() - 1) : null;
        // Only the top of the stack matters, so the flag clears as soon as anything is pushed
        // above the img.
        this.insideImageMap = top != null && "img".equals(top.getPrefix()) && (this.hyperlinkDepth > 0 || top.getAttribute("usemap") != null);
    }
}
