/*
 * Turns an element's computed style context into a flat map of property names to string values,
 * which can be read back, iterated, printed as attribute text or merged with another declaration.
 * The constructors that take an element fill the map through applyStyle, which walks the context's
 * property ids, drops the ones that do not apply, and dispatches each remaining id to a named
 * setter. Every setter funnels into setProperty, so one rule governs the whole map: an empty or
 * null value removes the key, and any other value inserts or overwrites it. Several branches
 * consult the element's parent, children, siblings or document type, and some resolve percentages
 * against the parent's size.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlrender;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement;
import com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlParagraphElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlSelectElement;
import com.belvovio.signature.internal.c.a.s.internal.html.FormElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlButtonElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlAppletElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.Html401StrictDoctype;
import com.belvovio.signature.internal.c.a.s.internal.dom.DomElement;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;
import com.belvovio.signature.internal.c.a.s.internal.resources3.ItemState;
import com.belvovio.signature.internal.formatting.ColorFormatter;
import com.belvovio.signature.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.formatting.TypeNameFormatter;
import com.belvovio.signature.internal.c.a.s.internal.formatting.TextDecorationFormatter;
import com.belvovio.signature.internal.formatting.FontStyleFormatter;
import com.belvovio.signature.internal.formatting.SizeFormatter;
import com.belvovio.signature.internal.formatting.FamilyNameFormatter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.enums.EnumHelper;
import com.belvovio.signature.internal.css.enums.WhiteSpace;
import com.belvovio.signature.internal.css.enums.FontVariantCaps;
import com.belvovio.signature.internal.css.enums.Visibility;
import com.belvovio.signature.internal.css.enums.Position2;
import com.belvovio.signature.internal.css.enums.WordBreak;
import com.belvovio.signature.internal.css.enums.FontStyle2;
import com.belvovio.signature.internal.css.enums.BackgroundAttachment;
import com.belvovio.signature.internal.css.enums.BaselineAlignment;
import com.belvovio.signature.internal.c.a.s.internal.cssenums.BorderCollapse;
import com.belvovio.signature.internal.c.a.s.internal.cssenums.BorderStyle;
import com.belvovio.signature.internal.c.a.s.internal.cssenums.ClearSide;
import com.belvovio.signature.internal.c.a.s.internal.cssenums.Direction;
import com.belvovio.signature.internal.css.enums.FontStretch;
import com.belvovio.signature.internal.css.enums.VerticalPosition;
import com.belvovio.signature.internal.css.enums.TextAlignment2;
import com.belvovio.signature.internal.css.enums.WritingMode;
import com.belvovio.signature.internal.css.enums.PageBreakMode;
import com.belvovio.signature.internal.css.enums.LineHeightType;
import com.belvovio.signature.internal.css.enums.FloatSide2;
import com.belvovio.signature.internal.css.enums.TextAlign;
import com.belvovio.signature.internal.css.enums.UnicodeBidi;
import com.belvovio.signature.internal.css.enums.DominantBaseline2;
import com.belvovio.signature.internal.c.a.s.internal.cssenums.Overflow;
import com.belvovio.signature.internal.c.a.s.internal.cssenums.PageBreak;
import com.belvovio.signature.internal.c.a.s.internal.cssenums.TableLayout;
import com.belvovio.signature.internal.c.a.s.internal.cssenums.TextTransform;
import com.belvovio.signature.internal.css.enums.Visibility2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.units.UnitValue;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Func;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Holds at most one NameValuePair per property name and exposes them through iteration, so a
 * caller sees only the properties that ended up with a non-empty value.
 */
public class StyleDeclaration implements IGenericEnumerable<NameValuePair> {

    /**
     * Keyed by the property name, with each value being the pair that also carries that name;
     * getProperty, setProperty and iterator all go through this map.
     */
    private Dictionary<String, NameValuePair> properties = new Dictionary<>();
    /**
     * Used by applyStyle to get the element id from its options and passed to ValueFormatter for
     * background images, so it must be set before applyStyle runs.
     */
    private HtmlRenderer sheet;
    /**
     * Shared, stateless predicate handed to hasMatchingAncestor by the background-color branch; it
     * tests an element's display kind against 6.
     */
    private static final Func<HtmlElement> isTableCell = new Func<HtmlElement>() {
        // Reads the display kind from the element's own style context, so a null context on the
        // element would fail here.
        public boolean isTableCell(HtmlElement e) {
            return e.getStyleContext().getDisplay().getKind() == 6;
        }

        // Lets the Func wrapper be passed where a predicate is expected; the answer comes entirely
        // from isTableCell.
        @Override
        public boolean invoke(HtmlElement element) {
            return isTableCell(element);
        }
    };

    /**
     * Creates an empty declaration that is filled later through the setters, applyStyle or merge.
     */
    public StyleDeclaration(HtmlRenderer sheet) {
        this.sheet = sheet;
    }

    /**
     * Uses the element's own style context as the source of values, then hands off to the
     * four-argument constructor.
     */
    public StyleDeclaration(HtmlRenderer sheet, HtmlElement source, ItemState itemState) {
        this(sheet, source, source.getStyleContext(), itemState);
    }

    /**
     * Chaining to the one-argument constructor first stores sheet, which applyStyle reads while
     * setting the id.
     */
    public StyleDeclaration(HtmlRenderer sheet, HtmlElement source, ElementContext context, ItemState itemState) {
        this(sheet);
        applyStyle(source, context, itemState);
    }

    /**
     * Yields the stored pairs rather than the keys, so toString and merge read each property's
     * name and value from the pair itself.
     */
    @Override
    public final IGenericEnumerator<NameValuePair> iterator() {
        return properties.getValues().iterator();
    }

    /**
     * Returns null for an unknown name instead of letting the dictionary lookup run on a missing
     * key.
     */
    private NameValuePair getProperty(String name) {
        if (properties.containsKey(name)) {
            return properties.get_Item(name);
        }
        return null;
    }

    /**
     * Central write path for every setter and for merge: clearing, updating and inserting all
     * happen here, so no other code touches the map directly.
     */
    private void setProperty(String name, String value) {
        // A null or empty value means remove; removing a name that is not present is a no-op, so
        // clearing is safe to repeat.
        if (StringHelper.isNullOrEmpty(value)) {
            if (properties.containsKey(name)) {
                properties.removeItemByKey(name);
            }
        }
        else {
            // On a duplicate name the existing pair is updated in place rather than replaced, so
            // its stored name stays as it was first added.
            if (properties.containsKey(name)) {
                (properties.get_Item(name)).setValue(value);
            }
            else {
                // The pair is built with the same name as its key, which keeps key and pair name
                // in step.
                properties.addItem(name, new NameValuePair(name, value));
            }
        }
    }

    /**
     * Returns null both when the property was never set and when it was cleared, since cleared
     * entries are removed from the map.
     */
    private String getPropertyValue(String name) {
        NameValuePair property = getProperty(name);
        if (property != null) {
            return property.getValue();
        }
        return null;
    }

    /**
     * Each of the setters below stores its value under one fixed property name through
     * setProperty, so passing null or an empty string removes that property instead of storing a
     * blank.
     */
    public final void setAlignmentAdjust(String value) {
        setProperty("alignment-adjust", value);
    }

    public final void setAlignmentBaseline(String value) {
        setProperty("alignment-baseline", value);
    }

    public final void setAzimuth(String value) {
        setProperty("azimuth", value);
    }

    public final void setBackground(String value) {
        setProperty("background", value);
    }

    public final void setBackgroundAttachment(String value) {
        setProperty("background-attachment", value);
    }

    public final void setBackgroundColor(String value) {
        setProperty("background-color", value);
    }

    public final void setBackgroundImage(String value) {
        setProperty("background-image", value);
    }

    public final void setBackgroundPositionHorizontal(String value) {
        setProperty("background-position-horizontal", value);
    }

    public final void setBackgroundPositionVertical(String value) {
        setProperty("background-position-vertical", value);
    }

    public final void setBackgroundRepeat(String value) {
        setProperty("background-repeat", value);
    }

    public final void setBaselineShift(String value) {
        setProperty("baseline-shift", value);
    }

    public final void setBorder(String value) {
        setProperty("border", value);
    }

    public final void setBorderBottom(String value) {
        setProperty("border-bottom", value);
    }

    public final void setBorderBottomColor(String value) {
        setProperty("border-bottom-color", value);
    }

    public final void setBorderBottomStyle(String value) {
        setProperty("border-bottom-style", value);
    }

    public final void setBorderBottomWidth(String value) {
        setProperty("border-bottom-width", value);
    }

    public final void setBorderCollapse(String value) {
        setProperty("border-collapse", value);
    }

    public final void setBorderColor(String value) {
        setProperty("border-color", value);
    }

    public final void setBorderLeftColor(String value) {
        setProperty("border-left-color", value);
    }

    public final void setBorderLeftStyle(String value) {
        setProperty("border-left-style", value);
    }

    public final void setBorderLeftWidth(String value) {
        setProperty("border-left-width", value);
    }

    public final void setBorderRightColor(String value) {
        setProperty("border-right-color", value);
    }

    public final void setBorderRightStyle(String value) {
        setProperty("border-right-style", value);
    }

    /**
     * The radius setters come in H and W pairs; applyStyle fills the H name from a corner's
     * horizontal radius and the W name from its vertical radius.
     */
    public final void setBorderTopLeftRadiusH(String value) {
        setProperty("border-top-left-radius-h", value);
    }

    public final void setBorderTopLeftRadiusW(String value) {
        setProperty("border-top-left-radius-w", value);
    }

    public final void setBorderTopRightRadiusH(String value) {
        setProperty("border-top-right-radius-h", value);
    }

    public final void setBorderTopRightRadiusW(String value) {
        setProperty("border-top-right-radius-w", value);
    }

    public final void setBorderBottomRightRadiusH(String value) {
        setProperty("border-bottom-right-radius-h", value);
    }

    public final void setBorderBottomRightRadiusW(String value) {
        setProperty("border-bottom-right-radius-w", value);
    }

    public final void setBorderBottomLeftRadiusH(String value) {
        setProperty("border-bottom-left-radius-h", value);
    }

    public final void setBorderBottomLeftRadiusW(String value) {
        setProperty("border-bottom-left-radius-w", value);
    }

    public final void setBorderRightWidth(String value) {
        setProperty("border-right-width", value);
    }

    public final void setBorderSpacing(String value) {
        setProperty("border-spacing", value);
    }

    public final void setBorderStyle(String value) {
        setProperty("border-style", value);
    }

    public final void setBorderTopColor(String value) {
        setProperty("border-top-color", value);
    }

    /**
     * Getters such as this one read back the stored string, and return null when the property is
     * absent.
     */
    public final String getBorderTopStyle() {
        return getPropertyValue("border-top-style");
    }

    public final void setBorderTopStyle(String value) {
        setProperty("border-top-style", value);
    }

    public final String getBorderTopWidth() {
        return getPropertyValue("border-top-width");
    }

    public final void setBorderTopWidth(String value) {
        setProperty("border-top-width", value);
    }

    public final void setBorderWidth(String value) {
        setProperty("border-width", value);
    }

    public final void setBottom(String value) {
        setProperty("bottom", value);
    }

    public final void setBreakAfter(String value) {
        setProperty("break-after", value);
    }

    public final void setBreakBefore(String value) {
        setProperty("break-before", value);
    }

    public final void setCaptionSide(String value) {
        setProperty("caption-side", value);
    }

    public final void setClear(String value) {
        setProperty("clear", value);
    }

    public final void setClip(String value) {
        setProperty("clip", value);
    }

    public final String getColor() {
        return getPropertyValue("color");
    }

    public final void setColor(String value) {
        setProperty("color", value);
    }

    public final void setColumnCount(String value) {
        setProperty("column-count", value);
    }

    public final void setColumnGap(String value) {
        setProperty("column-gap", value);
    }

    public final void setColumnWidth(String value) {
        setProperty("column-width", value);
    }

    public final void setContentHeight(String value) {
        setProperty("content-height", value);
    }

    public final void setContentWidth(String value) {
        setProperty("content-width", value);
    }

    /**
     * The control-* names are stored like any other property; nothing in this class reads them
     * except getControlWidth.
     */
    public final void setControlType(String value) {
        setProperty("control-type", value);
    }

    public final void setControlHeight(String value) {
        setProperty("control-height", value);
    }

    public final void setControlValue(String value) {
        setProperty("control-value", value);
    }

    public final void setControlSelected(String value) {
        setProperty("control-selected", value);
    }

    public final String getControlWidth() {
        return getPropertyValue("control-width");
    }

    public final void setControlWidth(String value) {
        setProperty("control-width", value);
    }

    public final void setDirection(String value) {
        setProperty("direction", value);
    }

    public final void setDisplayAlign(String value) {
        setProperty("display-align", value);
    }

    public final void setDominantBaseline(String value) {
        setProperty("dominant-baseline", value);
    }

    public final void setElevation(String value) {
        setProperty("elevation", value);
    }

    public final void setEmptyCells(String value) {
        setProperty("empty-cells", value);
    }

    public final void setEndIndent(String value) {
        setProperty("end-indent", value);
    }

    public final void setExternalDestination(String value) {
        setProperty("external-destination", value);
    }

    public final void setFloat(String value) {
        setProperty("float", value);
    }

    public final void setFlowName(String value) {
        setProperty("flow-name", value);
    }

    public final void setFont(String value) {
        setProperty("font", value);
    }

    public final void setFontFamily(String value) {
        setProperty("font-family", value);
    }

    public final String getFontSize() {
        return getPropertyValue("font-size");
    }

    public final void setFontSize(String value) {
        setProperty("font-size", value);
    }

    public final void setFontSizeAdjust(String value) {
        setProperty("font-size-adjust", value);
    }

    public final void setFontStretch(String value) {
        setProperty("font-stretch", value);
    }

    public final void setFontStyle(String value) {
        setProperty("font-style", value);
    }

    public final void setFontVariant(String value) {
        setProperty("font-variant", value);
    }

    public final void setFontWeight(String value) {
        setProperty("font-weight", value);
    }

    public final String getHeight() {
        return getPropertyValue("height");
    }

    public final void setHeight(String value) {
        setProperty("height", value);
    }

    public final void setId(String value) {
        setProperty("id", value);
    }

    /**
     * The name here is stored in mixed case as written, unlike the hyphenated lowercase names used
     * by most other setters.
     */
    public final void setIsLegend(String value) {
        setProperty("isLegend", value);
    }

    public final void setLeaderLength(String value) {
        setProperty("leader-length", value);
    }

    public final void setLeaderPattern(String value) {
        setProperty("leader-pattern", value);
    }

    public final String getLeft() {
        return getPropertyValue("left");
    }

    public final void setLeft(String value) {
        setProperty("left", value);
    }

    public final void setLetterSpacing(String value) {
        setProperty("letter-spacing", value);
    }

    public final void setLinefeedTreatment(String value) {
        setProperty("linefeed-treatment", value);
    }

    public final void setLineHeight(String value) {
        setProperty("line-height", value);
    }

    public final void setLineStackingStrategy(String value) {
        setProperty("line-stacking-strategy", value);
    }

    public final void setMargin(String value) {
        setProperty("margin", value);
    }

    public final String getMarginBottom() {
        return getPropertyValue("margin-bottom");
    }

    public final void setMarginBottom(String value) {
        setProperty("margin-bottom", value);
    }

    public final String getMarginLeft() {
        return getPropertyValue("margin-left");
    }

    public final void setMarginLeft(String value) {
        setProperty("margin-left", value);
    }

    public final String getMarginRight() {
        return getPropertyValue("margin-right");
    }

    public final void setMarginRight(String value) {
        setProperty("margin-right", value);
    }

    public final String getMarginTop() {
        return getPropertyValue("margin-top");
    }

    public final void setMarginTop(String value) {
        setProperty("margin-top", value);
    }

    public final void setMasterName(String value) {
        setProperty("master-name", value);
    }

    public final void setMasterReference(String value) {
        setProperty("master-reference", value);
    }

    public final void setMaxHeight(String value) {
        setProperty("max-height", value);
    }

    public final void setMaxWidth(String value) {
        setProperty("max-width", value);
    }

    public final void setMinHeight(String value) {
        setProperty("min-height", value);
    }

    public final void setMinWidth(String value) {
        setProperty("min-width", value);
    }

    public final void setNumberColumnsSpanned(String value) {
        setProperty("number-columns-spanned", value);
    }

    public final void setNumberRowsSpanned(String value) {
        setProperty("number-rows-spanned", value);
    }

    public final void setOddOrEven(String value) {
        setProperty("odd-or-even", value);
    }

    public final void setOrphans(String value) {
        setProperty("orphans", value);
    }

    public final void setOverflow(String value) {
        setProperty("overflow", value);
    }


    /**
     * The three outline setters are filled by applyStyle from the outline's width, style and color
     * ids.
     */
    public final void setOutlineWidth(String value)
    {
        setProperty("outline-width", value);
    }

    public final void setOutlineStyle(String value)
    {
        setProperty("outline-style", value);
    }

    public final void setOutlineColor(String value)
    {
        setProperty("outline-color", value);
    }

    public final void setPadding(String value) {
        setProperty("padding", value);
    }

    public final String getPaddingBottom() {
        return getPropertyValue("padding-bottom");
    }

    public final void setPaddingBottom(String value) {
        setProperty("padding-bottom", value);
    }

    public final String getPaddingLeft() {
        return getPropertyValue("padding-left");
    }

    public final void setPaddingLeft(String value) {
        setProperty("padding-left", value);
    }

    public final String getPaddingRight() {
        return getPropertyValue("padding-right");
    }

    public final void setPaddingRight(String value) {
        setProperty("padding-right", value);
    }

    public final String getPaddingTop() {
        return getPropertyValue("padding-top");
    }

    public final void setPaddingTop(String value) {
        setProperty("padding-top", value);
    }

    public final void setPageBreakAfter(String value) {
        setProperty("page-break-after", value);
    }

    public final void setPageBreakBefore(String value) {
        setProperty("page-break-before", value);
    }

    public final void setPageBreakInside(String value) {
        setProperty("page-break-inside", value);
    }

    public final void setPageHeight(String value) {
        setProperty("page-height", value);
    }

    public final void setPagePosition(String value) {
        setProperty("page-position", value);
    }

    public final void setPageWidth(String value) {
        setProperty("page-width", value);
    }

    public final void setPitch(String value) {
        setProperty("pitch", value);
    }

    public final void setPitchRange(String value) {
        setProperty("pitch-range", value);
    }

    public final void setPlayDuring(String value) {
        setProperty("play-during", value);
    }

    public final String getPosition() {
        return getPropertyValue("position");
    }

    public final void setPosition(String value) {
        setProperty("position", value);
    }

    public final void setRichness(String value) {
        setProperty("richness", value);
    }

    public final void setRight(String value) {
        setProperty("right", value);
    }

    public final void setRuleStyle(String value) {
        setProperty("rule-style", value);
    }

    public final void setRuleThickness(String value) {
        setProperty("rule-thickness", value);
    }

    public final void setScaling(String value) {
        setProperty("scaling", value);
    }

    public final void setSrc(String value) {
        setProperty("src", value);
    }

    public final void setStartIndent(String value) {
        setProperty("start-indent", value);
    }

    public final void setTableLayout(String value) {
        setProperty("table-layout", value);
    }

    public final String getTextAlign() {
        return getPropertyValue("text-align");
    }

    public final void setTextAlign(String value) {
        setProperty("text-align", value);
    }

    public final void setTextAlignLast(String value) {
        setProperty("text-align-last", value);
    }

    public final void setTextDecoration(String value) {
        setProperty("text-decoration", value);
    }

    public final void setTextIndent(String value) {
        setProperty("text-indent", value);
    }

    public final void setTextShadow(String value) {
        setProperty("text-shadow", value);
    }

    public final void setTextTransform(String value) {
        setProperty("text-transform", value);
    }

    public final String getTop() {
        return getPropertyValue("top");
    }

    public final void setTop(String value) {
        setProperty("top", value);
    }

    public final void setUnicodeBidi(String value) {
        setProperty("unicode-bidi", value);
    }

    public final void setVerticalAlign(String value) {
        setProperty("vertical-align", value);
    }

    public final void setVisibility(String value) {
        setProperty("visibility", value);
    }

    public final void setWhiteSpace(String value) {
        setProperty("white-space", value);
    }

    public final void setWhiteSpaceCollapse(String value) {
        setProperty("white-space-collapse", value);
    }

    public final void setWhiteSpaceTreatment(String value) {
        setProperty("white-space-treatment", value);
    }

    public final void setWidows(String value) {
        setProperty("widows", value);
    }

    public final String getWidth() {
        return getPropertyValue("width");
    }

    public final void setWidth(String value) {
        setProperty("width", value);
    }

    public final void setWordBreak(String value) {
        setProperty("word-break", value);
    }

    public final void setWordSpacing(String value) {
        setProperty("word-spacing", value);
    }

    public final void setWrapOption(String value) {
        setProperty("wrap-option", value);
    }

    public final void setWritingMode(String value) {
        setProperty("writing-mode", value);
    }

    public final void setZIndex(String value) {
        setProperty("z-index", value);
    }

    /**
     * Stored under its own name like the other setters; no branch of applyStyle in this class
     * calls it.
     */
    public final void setBackgroundAllPage(String value) {
        setProperty("background-all-page", value);
    }

    public final void setHtmlBody(String value) {
        setProperty("html-body", value);
    }

    /**
     * Builds a space-separated list of name="value" entries from the stored pairs; for color=red
     * and width=10px the result is color="red" width="10px".
     */
    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        Iterator<NameValuePair> enumerator = iterator();
        try {
            while (enumerator.hasNext()) {
                NameValuePair pair = enumerator.next();
                // Each entry is followed by one space, which the final substring removes from the
                // last entry.
                sb.append("{0}=\"{1}\" ", new Object[]{pair.getName(), pair.getValue()});
            }
        } finally {
            // The enumerator is disposed only when it implements IDisposable, and this runs even
            // if building the text throws.
            if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
        // With no properties nothing was appended, so this returns the empty string before the
        // substring call, which would otherwise start from a length of minus one.
        if (sb.length() == 0) {
            return StringHelper.Empty;
        }
        // drop the trailing separator space
        return sb.substring(0, (sb.length() - 1));
    }

    /**
     * Fills this declaration from a style context: the id is written first, then each property id
     * in the context is checked for applicability and translated into one or more named
     * properties. Ids that no case handles fall through to the default branch and are ignored.
     * Values go through setProperty, so a branch that produces an empty string leaves that
     * property unset.
     */
    public final void applyStyle(HtmlElement tag, ElementContext styles, ItemState itemState) {
        // The id comes from the renderer's options for this element, so sheet must not be null
        // when this method runs.
        this.setId(this.sheet.getOptions().getElementId(tag));
        // The raw enumerator is used because property ids are converted one at a time to int
        // below.
        Iterator enumerator = styles.getPropertyIds().iterator();
        try {
            while (enumerator.hasNext()) {
                // The switch below compares plain int ids, so each enumerated id is converted
                // first.
                int property = TypeHelper.convert(enumerator.next(), int.class);
                // input elements skip the per-side border styles
                if (!styles.isPropertyApplicable(property, tag) ||
                        (
                                TypeHelper.isInstance(tag, HtmlInputElement.class) && ((62 == property) || (54 == property) || (37 == property) || (49 == property)))
                        ) {
                    continue;
                }

                // Each case reads the value from the context and formats it either with toString,
                // with an enum-name lookup, or with a formatter bound to the element.
                switch (property) {
                    case 3:
                        this.setAlignmentAdjust(styles.getAlignmentAdjust().toString());
                        break;
                    case 4:
                        // EnumHelper.findName turns the numeric enum value into its declared name
                        // in the given enum type, and the other enum-backed cases use the same
                        // pattern.
                        this.setAlignmentBaseline(EnumHelper.findName(TypeHelper.typeOf(BaselineAlignment.class), styles.getBaselineAlignment()));
                        break;
                    case 15:
                        this.setAzimuth(styles.getAzimuth().toString());
                        break;
                    case 17:
                        this.setBackground(styles.getBackground().toString());
                        break;
                    case 18:
                        this.setBackgroundAttachment(EnumHelper.findName(TypeHelper.typeOf(BackgroundAttachment.class), styles.getBackground().getAttachment()));
                        break;
                    case 20:
                        // For an element whose display kind is 0, background color is skipped when
                        // the first-child chain, searched to a depth of 2, reaches an element that
                        // passes the isTableCell predicate.
                        if ((tag.getStyleContext().getDisplay().getKind() == 0) && this.hasMatchingAncestor(tag, isTableCell, 2)) {
                            break;
                        }
                        // ColorFormatter receives the element as well as the color value, so the
                        // text it produces may depend on the element.
                        this.setBackgroundColor((new ColorFormatter(tag, styles.getBackground().getColor().toColorValue())).format());
                        break;
                    case 21:
                        // Unlike the other cases, this value is built by ValueFormatter from the
                        // element, item state and renderer, not from a value read off styles.
                        this.setBackgroundImage((new ValueFormatter(tag, itemState, this.sheet)).format());
                        break;
                    case 23:
                        // One id writes two properties, the horizontal and the vertical background
                        // position.
                        this.setBackgroundPositionHorizontal(styles.getBackground().getPosition().getHorizontal().toString());
                        this.setBackgroundPositionVertical(styles.getBackground().getPosition().getVertical().toString());
                        break;
                    case 24:
                        this.setBackgroundRepeat((new TypeNameFormatter(tag)).format());
                        break;
                    case 26:
                        this.setBaselineShift(styles.getBaselineShift().toString());
                        break;
                    case 32:
                        this.setBorder(styles.getBorder().toString());
                        break;
                    case 33:
                        this.setBorderBottom(styles.getBorder().getBottom().toString());
                        break;
                    case 34:
                        this.setBorderBottomColor((new ColorFormatter(tag, styles.getBorder().getBottom().getColor().toColorValue())).format());
                        break;
                    case 35:
                        // The W name receives the corner's vertical radius, so both halves of a
                        // corner are always written together.
                        this.setBorderBottomLeftRadiusH(styles.getBorder().getRadius().getBottomLeft().getHorizontal().toString());
                        this.setBorderBottomLeftRadiusW(styles.getBorder().getRadius().getBottomLeft().getVertical().toString());
                        break;
                    case 36:
                        this.setBorderBottomRightRadiusH(styles.getBorder().getRadius().getBottomRight().getHorizontal().toString());
                        this.setBorderBottomRightRadiusW(styles.getBorder().getRadius().getBottomRight().getVertical().toString());
                        break;
                    case 37:
                        // The per-side style cases also write that side's color, so a side color
                        // id and a side style id for the same side both end up setting the same
                        // color property.
                        this.setBorderBottomStyle(EnumHelper.findName(TypeHelper.typeOf(BorderStyle.class), styles.getBorder().getBottom().getStyle()));
                        this.setBorderBottomColor((new ColorFormatter(tag, styles.getBorder().getBottom().getColor().toColorValue())).format());
                        break;
                    case 38:
                        this.setBorderBottomWidth(styles.getBorder().getBottom().getWidth().toString());
                        break;
                    case 39:
                        this.setBorderCollapse(EnumHelper.findName(TypeHelper.typeOf(BorderCollapse.class), styles.getBorder().getCollapse()));
                        break;
                    case 48:
                        this.setBorderLeftColor((new ColorFormatter(tag, styles.getBorder().getLeft().getColor().toColorValue())).format());
                        break;
                    case 49:
                        this.setBorderLeftStyle(EnumHelper.findName(TypeHelper.typeOf(BorderStyle.class), styles.getBorder().getLeft().getStyle()));
                        this.setBorderLeftColor((new ColorFormatter(tag, styles.getBorder().getLeft().getColor().toColorValue())).format());
                        break;
                    case 50:
                        this.setBorderLeftWidth(styles.getBorder().getLeft().getWidth().toString());
                        break;
                    case 53:
                        this.setBorderRightColor((new ColorFormatter(tag, styles.getBorder().getRight().getColor().toColorValue())).format());
                        break;
                    case 54:
                        this.setBorderRightStyle(EnumHelper.findName(TypeHelper.typeOf(BorderStyle.class), styles.getBorder().getRight().getStyle()));
                        this.setBorderRightColor((new ColorFormatter(tag, styles.getBorder().getRight().getColor().toColorValue())).format());
                        break;
                    case 55:
                        this.setBorderRightWidth(styles.getBorder().getRight().getWidth().toString());
                        break;
                    case 56:
                        this.setBorderSpacing(styles.getBorder().getSpacing().toString());
                        break;
                    case 59:
                        this.setBorderTopColor((new ColorFormatter(tag, styles.getBorder().getTop().getColor().toColorValue())).format());
                        break;
                    case 60:
                        this.setBorderTopLeftRadiusH(styles.getBorder().getRadius().getTopLeft().getHorizontal().toString());
                        this.setBorderTopLeftRadiusW(styles.getBorder().getRadius().getTopLeft().getVertical().toString());
                        break;
                    case 61:
                        this.setBorderTopRightRadiusH(styles.getBorder().getRadius().getTopRight().getHorizontal().toString());
                        this.setBorderTopRightRadiusW(styles.getBorder().getRadius().getTopRight().getVertical().toString());
                        break;
                    case 62:
                        this.setBorderTopStyle(EnumHelper.findName(TypeHelper.typeOf(BorderStyle.class), styles.getBorder().getTop().getStyle()));
                        this.setBorderTopColor((new ColorFormatter(tag, styles.getBorder().getTop().getColor().toColorValue())).format());
                        break;
                    case 63:
                        this.setBorderTopWidth(styles.getBorder().getTop().getWidth().toString());
                        break;
                    case 65:
                        this.setBottom(styles.getBottom().toString());
                        break;
                    case 69:
                        this.setCaptionSide(EnumHelper.findName(TypeHelper.typeOf(VerticalPosition.class), styles.getCaptionSide()));
                        break;
                    case 70:
                        this.setClear(EnumHelper.findName(TypeHelper.typeOf(ClearSide.class), styles.getClear()));
                        break;
                    case 71:
                        this.setClip(styles.getClip().toString());
                        break;
                    case 72:
                        this.setColor((new ColorFormatter(tag, styles.getColor().toColorValue())).format());
                        break;
                    case 73:
                        this.setColumnCount(styles.getColumns().getCount().toString());
                        break;
                    case 75:
                        this.setColumnGap(styles.getColumns().getGap().toString());
                        break;
                    case 82:
                        this.setColumnWidth(styles.getColumns().getWidth().toString());
                        break;
                    case 91:
                        // Writing direction 0 maps to lr-tb and any other value to rl-tb; case 288
                        // also writes writing-mode, so whichever of the two ids is processed later
                        // decides the stored value.
                        if (styles.getWritingDirection() == 0) {
                            this.setWritingMode("lr-tb");
                        } else {
                            this.setWritingMode("rl-tb");
                        }

                        // The same writing direction value is also looked up by name in the
                        // Direction enum.
                        this.setDirection(EnumHelper.findName(TypeHelper.typeOf(Direction.class), styles.getWritingDirection()));
                        break;
                    case 93:
                        this.setDominantBaseline(EnumHelper.findName(TypeHelper.typeOf(DominantBaseline2.class), styles.getDominantBaseline()));
                        break;
                    case 100:
                        this.setElevation(styles.getElevation().toString());
                        break;
                    case 101:
                        this.setEmptyCells(EnumHelper.findName(TypeHelper.typeOf(Visibility.class), styles.getEmptyCells()));
                        break;
                    case 111:
                        // A float value of 2 is left unwritten, so no float property appears for
                        // it.
                        if (styles.getFloat() != 2) {
                            this.setFloat(EnumHelper.findName(TypeHelper.typeOf(FloatSide2.class), styles.getFloat()));
                        }
                        break;
                    case 113:
                        this.setFont(styles.getFont().toString());
                        break;
                    case 114:
                        this.setFontFamily((new FamilyNameFormatter(tag)).format());
                        break;
                    case 116:
                        this.setFontSize((new SizeFormatter(tag)).format());
                        break;
                    case 117:
                        this.setFontSizeAdjust(styles.getFont().getSizeAdjust().toString());
                        break;
                    case 118:
                        this.setFontStretch(EnumHelper.findName(TypeHelper.typeOf(FontStretch.class), styles.getFont().getStretch()));
                        break;
                    case 119:
                        this.setFontStyle(EnumHelper.findName(TypeHelper.typeOf(FontStyle2.class), styles.getFont().getStyle()));
                        break;
                    case 121:
                        // The variant is formatted first and that result is what the
                        // FontVariantCaps name lookup receives.
                        this.setFontVariant(EnumHelper.findName(TypeHelper.typeOf(FontVariantCaps.class), styles.getFont().getVariant().format()));
                        break;
                    case 127:
                        this.setFontWeight((new FontStyleFormatter(tag)).format());
                        break;
                    case 142:
                        // When the element's own position is 2, the height is written as given
                        // with no percentage resolution and no content height.
                        if (tag.getStyleContext().getPosition() == 2) {
                            this.setHeight(styles.getHeight().toString());
                        } else {
                            // The parent is cast to HtmlElement and may be null, for example when
                            // the parent is not an element; the check below handles that case.
                            HtmlElement parent = TypeHelper.cast(tag.getParentNode(), HtmlElement.class);
                            // a percentage height is resolved against the parent's height
                            if (!styles.getHeight().isAuto() && (styles.getHeight().getValue().getUnit() == 1) && (parent != null)) {
                                // The parent's height is used only if it is neither auto nor a
                                // percentage itself, so the result has an absolute unit.
                                if (!parent.getStyleContext().getHeight().isAuto() && (parent.getStyleContext().getHeight().getValue().getUnit() != 1)) {
                                    // Example: a parent height of 200 and a child height of 50
                                    // percent give 200 / 100 * 50 = 100, stored in the parent's
                                    // unit.
                                    float val = parent.getStyleContext().getHeight().getValue().getNumber() / 100.0F * styles.getHeight().getValue().getNumber();
                                    this.setHeight((new UnitValue(val, parent.getStyleContext().getHeight().getValue().getUnit())).toString());
                                    // getHeight reads back the value just stored, so content
                                    // height always matches the resolved height.
                                    this.setContentHeight(this.getHeight());
                                } else if (StringHelper.matchesTag(parent.getNodeName(), "body", (short) 5)) {
                                    this.setHeight(styles.getHeight().toString());
                                }
                            } else {
                                // Reached when height is auto, is not a percentage, or the element
                                // has no HtmlElement parent; a percentage height whose parent has
                                // no usable height and is not body writes nothing.
                                this.setHeight(styles.getHeight().toString());
                                this.setContentHeight(this.getHeight());
                            }
                        }
                        break;
                    case 150:
                        this.setLeft(styles.getLeft().toString());
                        break;
                    case 151:
                        this.setLetterSpacing(styles.getLetterSpacing().toString());
                        break;
                    case 153:
                        this.setLineHeight(styles.getLineHeight().toString());
                        break;
                    case 157:
                        this.setLineStackingStrategy(EnumHelper.findName(TypeHelper.typeOf(LineHeightType.class), styles.getLineStacking().getStrategy()));
                        break;
                    case 162:
                        this.setMargin(styles.getMargin().toString());
                        break;
                    case 163:
                        // A P element that is not the document tag of its parent document node
                        // gets no margin-bottom at all; the same test guards the other three
                        // margin sides.
                        if ("P".equals(tag.getNodeName()) && !tag.isDocumentTag(tag.getParentDocumentNode())) {
                            break;
                        } else {
                            // The special path applies only to a paragraph element whose bottom
                            // margin is exactly 1.12 in unit 2; any other margin is copied as
                            // given.
                            if (!styles.getMargin().getBottom().isAuto() && (styles.getMargin().getBottom().getValue().getNumber() == 1.12F) && (styles.getMargin().getBottom().getValue().getUnit() == 2) && TypeHelper.isInstance(tag, HtmlParagraphElement.class)) {
                                // The cast yields null when the doctype is not an
                                // Html401StrictDoctype, which the strict check below treats like a
                                // non-strict document.
                                Html401StrictDoctype doctype = TypeHelper.cast(tag.getOwnerDocument().getDoctype(), Html401StrictDoctype.class);
                                // This helper climbs through parents while the current node's end
                                // node is missing or carries no non-blank text, and reports
                                // whether it reaches an element of the given type.
                                if (isTableCell(TableCellElement2.class, tag)) {
                                    if ((doctype != null) && doctype.isHtml401Strict()) {
                                        this.setMarginBottom(styles.getMargin().getBottom().toString());
                                    } else {
                                        // Inside a matching ancestor without a strict doctype, the
                                        // bottom margin is replaced with the keyword auto.
                                        this.setMarginBottom("auto");
                                    }
                                } else {
                                    this.setMarginBottom(styles.getMargin().getBottom().toString());
                                }
                            } else {
                                this.setMarginBottom(styles.getMargin().getBottom().toString());
                            }
                        }
                        break;
                    case 164:
                        if ("P".equals(tag.getNodeName()) && !tag.isDocumentTag(tag.getParentDocumentNode())) {
                            break;
                        }

                        this.setMarginLeft(styles.getMargin().getLeft().toString());
                        break;
                    case 165:
                        if ("P".equals(tag.getNodeName()) && !tag.isDocumentTag(tag.getParentDocumentNode())) {
                            break;
                        }

                        this.setMarginRight(styles.getMargin().getRight().toString());
                        break;
                    case 166:
                        if ("P".equals(tag.getNodeName()) && !tag.isDocumentTag(tag.getParentDocumentNode())) {
                            break;
                        } else {
                            // Mirrors the bottom-margin rule for the top margin with the same 1.12
                            // in unit 2 test.
                            if (!styles.getMargin().getTop().isAuto() && (styles.getMargin().getTop().getValue().getNumber() == 1.12F) && (styles.getMargin().getTop().getValue().getUnit() == 2) && TypeHelper.isInstance(tag, HtmlParagraphElement.class)) {
                                Html401StrictDoctype doctype = TypeHelper.cast(tag.getOwnerDocument().getDoctype(), Html401StrictDoctype.class);
                                // The top margin uses the start-node climb where the bottom margin
                                // uses the end-node climb, so each side checks what lies on its
                                // own side of the paragraph.
                                if (hasAncestorOfTypeStart(TableCellElement2.class, tag)) {
                                    if ((doctype != null) && doctype.isHtml401Strict()) {
                                        this.setMarginTop(styles.getMargin().getTop().toString());
                                    } else {
                                        this.setMarginTop("auto");
                                    }
                                } else {
                                    this.setMarginTop(styles.getMargin().getTop().toString());
                                }
                            } else {
                                this.setMarginTop(styles.getMargin().getTop().toString());
                            }
                        }
                        break;
                    case 173:
                        this.setMaxHeight(styles.getMaxHeight().toString());
                        break;
                    case 174:
                        this.setMaxWidth(styles.getMaxWidth().toString());
                        break;
                    case 175:
                        this.setMinHeight(styles.getMinHeight().toString());
                        break;
                    case 176:
                        this.setMinWidth(styles.getMinWidth().toString());
                        break;
                    case 187:
                        this.setOrphans(Int32Helper.format(styles.getOrphans()));
                        break;
                    case 189:
                        // An explicit outline color is formatted as given; only an automatic one
                        // is derived from the background.
                        if (!styles.getOutline().getColor().isAuto()) {
                            this.setOutlineColor((new ColorFormatter(tag, styles.getOutline().getColor().getValue().toColorValue())).format());
                        } else {
                            // an automatic outline color is the inverse of the background color
                            ColorValue value = styles.getBackground().getColor().toColorValue();
                            // Each channel is masked to 0 to 255 and subtracted from 255; a
                            // background of red 255, green 0, blue 0 yields red 0, green 255, blue
                            // 255.
                            value = ColorValue.fromRgb(0xff - (value.getRed() & 0xff), 0xff - (value.getGreen() & 0xff), 0xff - (value.getBlue() & 0xff));
                            this.setOutlineColor((new ColorFormatter(tag, value.toColorValue())).format());
                        }
                        break;
                    case 191:
                        this.setOutlineStyle(EnumHelper.findName(TypeHelper.typeOf(BorderStyle.class), styles.getOutline().getStyle()));
                        break;
                    case 192:
                        this.setOutlineWidth(styles.getOutline().getWidth().toString());
                        break;
                    case 196:
                        // Both overflow axes write the same overflow property, so when both ids
                        // appear the one processed later wins.
                        this.setOverflow(EnumHelper.findName(TypeHelper.typeOf(Overflow.class), styles.getOverflow().getX()));
                        break;
                    case 197:
                        this.setOverflow(EnumHelper.findName(TypeHelper.typeOf(Overflow.class), styles.getOverflow().getY()));
                        break;
                    case 198:
                        this.setPadding(styles.getPadding().toString());
                        break;
                    case 199:
                        this.setPaddingBottom(styles.getPadding().getBottom().toString());
                        break;
                    case 200:
                        this.setPaddingLeft(styles.getPadding().getLeft().toString());
                        break;
                    case 201:
                        this.setPaddingRight(styles.getPadding().getRight().toString());
                        break;
                    case 202:
                        this.setPaddingTop(styles.getPadding().getTop().toString());
                        break;
                    case 203:
                        this.setPageBreakAfter(EnumHelper.findName(TypeHelper.typeOf(PageBreak.class), styles.getPageBreakAfter()));
                        break;
                    case 204:
                        this.setPageBreakBefore(EnumHelper.findName(TypeHelper.typeOf(PageBreak.class), styles.getPageBreakBefore()));
                        break;
                    case 205:
                        this.setPageBreakInside(EnumHelper.findName(TypeHelper.typeOf(PageBreak.class), styles.getPageBreakInside()));
                        break;
                    case 212:
                        this.setPitch(styles.getPitch().toString());
                        break;
                    case 213:
                        this.setPitchRange(styles.getPitchRange().toString());
                        break;
                    case 214:
                        this.setPlayDuring(styles.getPlayDuring().toString());
                        break;
                    case 215:
                        if (styles.getDisplay().getKind() == 3) {
                        }

                        // Position value 1 is replaced by absolute or relative depending on the
                        // neighbouring nodes, instead of the enum name.
                        if (styles.getPosition() == 1) {
                            // a wrapper around an SVG object keeps absolute positioning
                            if (((tag.getFirstChild() != null) && (tag.getFirstChild().getNodeType() == 3) && (StringHelper.format(tag.getFirstChild().getNodeValue()).length() == 0) && (tag.getPreviousSibling() != null) && (tag.getPreviousSibling().getNodeType() == 1) && TypeHelper.isInstance(tag.getPreviousSibling(), HtmlAppletElement.class) && "image/svg+xml".equals(StringHelper.toLowerInvariant(((HtmlAppletElement) tag.getPreviousSibling()).getType()))) || ((tag.getFirstChild() != null) && (tag.getFirstChild().getNodeType() == 1) && TypeHelper.isInstance(tag.getFirstChild(), HtmlAppletElement.class) && "image/svg+xml".equals(StringHelper.toLowerInvariant(((HtmlAppletElement) tag.getFirstChild()).getType())))) {
                                // Chosen when the element's first child is blank text and its
                                // previous sibling is an applet typed image/svg+xml, or when its
                                // first child is such an applet; the type is compared after
                                // lower-casing.
                                this.setPosition("absolute");
                            } else {
                                this.setPosition("relative");
                            }
                        } else {
                            // Position value 0 writes nothing, so no position property is stored
                            // for it.
                            if (styles.getPosition() == 0) {
                                break;
                            }

                            this.setPosition(EnumHelper.findName(TypeHelper.typeOf(Position2.class), styles.getPosition()));
                        }
                        break;
                    case 221:
                        this.setRichness(styles.getRichness().toString());
                        break;
                    case 222:
                        this.setRight(styles.getRight().toString());
                        break;
                    case 238:
                        this.setTableLayout(EnumHelper.findName(TypeHelper.typeOf(TableLayout.class), styles.getTableLayout()));
                        break;
                    case 240:
                        this.setTextAlign(EnumHelper.findName(TypeHelper.typeOf(TextAlignment2.class), styles.getTextAlign()));
                        break;
                    case 241:
                        this.setTextAlignLast(EnumHelper.findName(TypeHelper.typeOf(TextAlign.class), styles.getTextAlignLast()));
                        break;
                    case 246:
                        this.setTextDecoration((new TextDecorationFormatter(tag, styles)).format());
                        break;
                    case 254:
                        this.setTextIndent(styles.getTextIndent().toString());
                        break;
                    case 258:
                        this.setTextShadow(styles.getTextShadow().toString());
                        break;
                    case 260:
                        this.setTextTransform(EnumHelper.findName(TypeHelper.typeOf(TextTransform.class), styles.getTextTransform()));
                        break;
                    case 262:
                        // fixed children of BODY: top is shifted by the top margin, less 8
                        if ((tag.getStyleContext().getPosition() == 2) && (tag.getParentElement() != null) && "BODY".equals(tag.getParentElement().getNodeName()) && !tag.getStyleContext().getMargin().getTop().isAuto() && !tag.getStyleContext().getTop().isAuto() && (tag.getStyleContext().getMargin().getTop().getValue().getUnit() == tag.getStyleContext().getTop().getValue().getUnit())) {
                            // Example: a top margin of 20 and a top of 10 in the same unit give 20
                            // + 10 - 8 = 22 in that unit; this is used only when both are set and
                            // share a unit.
                            this.setTop((new UnitValue(tag.getStyleContext().getMargin().getTop().getValue().getNumber() + tag.getStyleContext().getTop().getValue().getNumber() - 8.0F, tag.getStyleContext().getMargin().getTop().getValue().getUnit())).toString());
                        } else {
                            this.setTop(styles.getTop().toString());
                        }
                        break;
                    case 271:
                        this.setUnicodeBidi(EnumHelper.findName(TypeHelper.typeOf(UnicodeBidi.class), styles.getUnicodeBidi()));
                        break;
                    case 272:
                        // For display kind 14 with an explicit vertical alignment, values 3, 5 and
                        // 6 also set display-align to before, center and after; other values add
                        // nothing.
                        if (tag.getStyleContext().getDisplay().getKind() == 14 && tag.getStyleContext().getVerticalAlign().isSet()) {
                            switch (tag.getStyleContext().getVerticalAlign().getValue()) {
                                case 3:
                                    setDisplayAlign("before");
                                    break;
                                case 5:
                                    setDisplayAlign("center");
                                    break;
                                case 6:
                                    setDisplayAlign("after");
                                    break;
                                default:
                                    break;
                            }
                        }
                        // vertical-align is written in every case, whether or not display-align
                        // was set above.
                        this.setVerticalAlign(styles.getVerticalAlign().toString());
                        break;
                    case 273:
                        this.setVisibility(EnumHelper.findName(TypeHelper.typeOf(Visibility2.class), styles.getVisibility()));
                        break;
                    case 283:
                        this.setWhiteSpace(EnumHelper.findName(TypeHelper.typeOf(WhiteSpace.class), styles.getWhiteSpace()));
                        // White-space value 1 adds four companion properties after the white-space
                        // name itself.
                        if (styles.getWhiteSpace() == 1) {
                            this.setWhiteSpaceCollapse("false");
                            this.setWrapOption("no-wrap");
                            this.setLinefeedTreatment("preserve");
                            this.setWhiteSpaceTreatment("preserve");
                        }
                        break;
                    case 284:
                        this.setWidows(Int32Helper.format(styles.getWidows()));
                        break;
                    case 285:
                        // Select, input, form and button elements, and elements whose display kind
                        // is 0, skip the general width path; for those only an IMG still receives
                        // a width.
                        if (!TypeHelper.isInstance(tag, HtmlSelectElement.class) && !TypeHelper.isInstance(tag, HtmlInputElement.class) && !TypeHelper.isInstance(tag, FormElement2.class) && !TypeHelper.isInstance(tag, HtmlButtonElement.class) && tag.getStyleContext().getDisplay().getKind() != 0) {
                            HtmlElement parent = TypeHelper.cast(tag.getParentNode(), HtmlElement.class);
                            // a percentage width is resolved against the parent's width
                            if ((parent != null) && (styles.getWidth().getValue().getUnit() == 1) && !parent.getStyleContext().getWidth().isAuto() && (parent.getStyleContext().getWidth().getValue().getUnit() != 1)) {
                                // Example: a parent width of 400 and a child width of 25 percent
                                // give 400 / 100 * 25 = 100 in the parent's unit, copied into
                                // content-width as well.
                                float val = parent.getStyleContext().getWidth().getValue().getNumber() / 100.0F * styles.getWidth().getValue().getNumber();
                                this.setWidth((new UnitValue(val, parent.getStyleContext().getWidth().getValue().getUnit())).toString());
                                this.setContentWidth(this.getWidth());
                            } else {
                                this.setWidth(styles.getWidth().toString());
                            }
                        } else if ("IMG".equals(tag.getNodeName())) {
                            // content-width is set from the width just stored, so for images the
                            // two always match.
                            this.setWidth(styles.getWidth().toString());
                            this.setContentWidth(this.getWidth());
                        }
                        break;
                    case 286:
                        this.setWordBreak(EnumHelper.findName(TypeHelper.typeOf(WordBreak.class), styles.getWordBreak()));
                        break;
                    case 287:
                        this.setWordSpacing(styles.getWordSpacing().toString());
                        break;
                    case 288:
                        // Writes the same property as case 91, so the value kept depends on which
                        // of the two ids comes later.
                        this.setWritingMode(EnumHelper.findName(TypeHelper.typeOf(WritingMode.class), styles.getWritingMode()));
                        break;
                    case 289:
                        this.setZIndex(styles.getZIndex().toString());
                        break;
                    case 291:
                        this.setBreakAfter(EnumHelper.findName(TypeHelper.typeOf(PageBreakMode.class), styles.getBreakAfter()));
                        break;
                    case 292:
                        this.setBreakBefore(EnumHelper.findName(TypeHelper.typeOf(PageBreakMode.class), styles.getBreakBefore()));
                        break;
                    // Ids without a case add nothing, so a new property id needs its own case here
                    // to appear in the declaration.
                    default:
                        break;
                }
            }
        } finally {
            // The enumerator is disposed only when it implements IDisposable, and this runs even
            // if a case throws.
            if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    // Walks down the first-child chain (skipping blank text nodes) up to the given depth.
    private boolean hasMatchingAncestor(HtmlElement tag, Func<HtmlElement> predicate, int depth) {
        // Starts at the first child, not at the element itself, so the element's own display is
        // never tested here.
        Node node = tag.getFirstChild();

        while (node != null) {
            // Only one blank text node is skipped per level; if it was the last child, the walk
            // ends with false.
            if (node.getNodeType() == 3 && StringHelper.format(node.getNodeValue()).length() == 0) {
                node = node.getNextSibling();
                if (node == null) {
                    break;
                }
            }

            // Only element nodes are tested; a non-blank text node falls through and the walk
            // continues into its first child.
            if (node.getNodeType() == 1 && predicate.invoke(TypeHelper.cast(node, HtmlElement.class))) {
                return true;
            }

            // Each step goes one level deeper through the first child and ignores later siblings,
            // so only a single chain is examined.
            node = node.getFirstChild();
            // With depth 2 at most two nodes are tested before the loop stops; a depth of 1 or
            // less stops after the first test.
            --depth;
            if (depth <= 0) {
                break;
            }
        }

        return false;
    }


    /**
     * Climbs from node toward the root while the current node has no start node, or has no start
     * text and its start node is not a non-blank text node. It returns true as soon as a parent is
     * an instance of parentType. The climb stops with false at a node that has a start node with
     * real text or start text, or whose parent is missing or not an element.
     */
    private static <TParent extends DomElement> boolean hasAncestorOfTypeStart(Class<TParent> parentType, DomElement node) {
        while (node != null) {
            // A start node that is a non-blank text node, or any start text, ends the climb right
            // away.
            if ((node.getStartNode() == null) || ((node.getStartText() == null) && ((node.getStartNode().getNodeType() != 3) || (StringHelper.format(node.getStartNode().getNodeValue()).length() == 0)))) {
                if ((node.getParentNode() == null) || (node.getParentNode().getNodeType() != 1)) {
                    break;
                }

                // The parent is cast to DomElement after the check that it is an element node.
                node = (DomElement) node.getParentNode();
                if (TypeHelper.isInstance(node, parentType)) {
                    return true;
                }
                continue;

            }
            // Reached when the current node has leading content, so no ancestor above it is
            // examined.
            break;
        }

        return false;
    }

    /**
     * Same climb as hasAncestorOfTypeStart but judged on the end node and end text, so it looks at
     * what trails each node rather than what leads it; a trailing non-blank text ends the search
     * with false.
     */
    private static <TParent extends DomElement> boolean isTableCell(Class<TParent> type, DomElement node) {
        while (node != null) {
            // Mirrors the start-node test using getEndNode and getEndText.
            if ((node.getEndNode() == null) || ((node.getEndText() == null) && ((node.getEndNode().getNodeType() != 3) || (StringHelper.format(node.getEndNode().getNodeValue()).length() == 0)))) {
                if ((node.getParentNode() == null) || (node.getParentNode().getNodeType() != 1)) {
                    break;
                }

                node = (DomElement) node.getParentNode();
                if (TypeHelper.isInstance(node, type)) {
                    return true;
                }
                continue;

            }
            break;
        }

        return false;
    }

    /**
     * Copies every pair of classStyles into this declaration, adding new names and overwriting
     * existing ones, so the argument's values take precedence.
     */
    public final StyleDeclaration merge(StyleDeclaration classStyles) {
        Iterator<NameValuePair> enumerator = classStyles.iterator();
        try {
            while (enumerator.hasNext()) {
                NameValuePair pair = enumerator.next();
                // Values stored in classStyles are never empty, since setProperty refuses them, so
                // merging only adds or overwrites and never removes.
                setProperty(pair.getName(), pair.getValue());
            }
        } finally {
            if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
        // Returning this lets callers chain several merges onto one declaration.
        return this;
    }

}
