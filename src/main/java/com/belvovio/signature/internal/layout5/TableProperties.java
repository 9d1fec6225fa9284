/*
 * Builds a table-property snapshot by walking the key/value pairs of a RowPropertyList and
 * switching on each numeric key. Each recognised value is cast or converted to a string or object
 * field. The ChartWriter reader supplies the legacy-layout flag, the compliance level and style-id
 * lookup. Two counters record how many entries were stored: propertyCount for some keys and
 * setCount for others, with a few keys adding to both. After the loop, an auto-fit fallback
 * adjusts setCount when rtl2 is false.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class TableProperties {
    boolean visible;
    boolean locked;
    boolean pictureBullets;
    String caption;
    String description;
    String tag;
    String altText;
    String tableDescription;
    String backgroundColor;
    String foregroundColor;
    String lineColor;
    String fillColor;
    String horizontalAlignment;
    String verticalAlignment;
    String textDirection;
    String fontFamily;
    String tableLayout;
    String fontSize;
    PreferredWidth cellSpacing;
    String styleName;
    PreferredWidth indent;
    PreferredWidth rightMargin;
    Border bottomBorder;
    Border insideHBorder;
    Border leftBorder;
    Border rightBorder;
    Border topBorder;
    Border insideVBorder;
    Shading shading;
    PreferredWidth topMargin;
    PreferredWidth preferredWidth;
    PreferredWidth bottomMargin;
    PreferredWidth leftMargin;
    String justification;
    String tableName;
    String heightRule;
    Object hidden2;
    Object allowAutoFit2;
    Object keepTogether2;
    String alignment;
    String referenceId;
    int propertyCount;
    int setCount;
    int leftIndent;
    int spacingBefore;
    int rightIndent;
    int spacingAfter;
    String styleId;
    boolean useLegacyLayout;
    int compliance;
    
    TableProperties(final RowPropertyList tableProps, final boolean rtl2, final ChartWriter reader) {
        // visible defaults to true; only key 4350 can turn it off.
        this.visible = true;
        this.referenceId = null;
        // Captured before the loop because cases 4230, 4010 and 4120 consult it.
        this.useLegacyLayout = reader.isLegacyLayout();
        this.compliance = reader.getCompliance();
        // Entries are handled in list order, and keys missing from the switch are ignored. A
        // repeated key overwrites the earlier field but bumps its counters again.
        for (int i = 0; i < tableProps.getCount(); ++i) {
            final int item = tableProps.getKey(i);
            final Object value = tableProps.getValue(i);
            switch (item) {
                case 4005: {
                    // A style index of 0 leaves styleId null.
                    if ((int)value != 0) {
                        this.styleId = reader.getStyleId((int)value);
                        break;
                    }
                    break;
                }
                // The border keys 4050 to 4100, the four margins, 4020, 4140 and shading each add
                // exactly one to setCount and leave propertyCount alone.
                case 4080: {
                    this.rightBorder = (Border)value;
                    ++this.setCount;
                    break;
                }
                case 4070: {
                    this.bottomBorder = (Border)value;
                    ++this.setCount;
                    break;
                }
                case 4060: {
                    this.leftBorder = (Border)value;
                    ++this.setCount;
                    break;
                }
                case 4050: {
                    this.topBorder = (Border)value;
                    ++this.setCount;
                    break;
                }
                case 4140: {
                    // The raw value's flags are first passed through RowPropertyList.toggleFlags
                    // and then formatted by NumberParser.formatFlags.
                    this.justification = NumberParser.formatFlags(RowPropertyList.toggleFlags((int)value));
                    ++this.setCount;
                    break;
                }
                case 4100: {
                    this.insideVBorder = (Border)value;
                    ++this.setCount;
                    break;
                }
                case 4090: {
                    this.insideHBorder = (Border)value;
                    ++this.setCount;
                    break;
                }
                case 4340: {
                    // Margins and preferredWidth arrive as ints and are converted with
                    // PreferredWidth.zzZMX, while cellSpacing and indent are cast directly from
                    // PreferredWidth values.
                    this.rightMargin = PreferredWidth.zzZMX((int)value);
                    ++this.setCount;
                    break;
                }
                case 4320: {
                    this.leftMargin = PreferredWidth.zzZMX((int)value);
                    ++this.setCount;
                    break;
                }
                case 4310: {
                    this.bottomMargin = PreferredWidth.zzZMX((int)value);
                    ++this.setCount;
                    break;
                }
                case 4300: {
                    this.topMargin = PreferredWidth.zzZMX((int)value);
                    ++this.setCount;
                    break;
                }
                case 4230: {
                    this.cellSpacing = (PreferredWidth)value;
                    // cellSpacing is always stored but counts towards setCount only in legacy
                    // layout.
                    if (this.useLegacyLayout) {
                        ++this.setCount;
                        break;
                    }
                    break;
                }
                case 4010: {
                    // One of the few keys that bumps both counters.
                    this.styleName = LayoutKeywordConverter.formatHorizontalAlignment((int)value, this.useLegacyLayout, reader.getCompliance());
                    ++this.propertyCount;
                    ++this.setCount;
                    break;
                }
                case 4020: {
                    this.preferredWidth = PreferredWidth.zzZMX((int)value);
                    ++this.setCount;
                    break;
                }
                case 4330: {
                    this.shading = (Shading)value;
                    ++this.setCount;
                    break;
                }
                case 4290: {
                    this.indent = (PreferredWidth)value;
                    ++this.propertyCount;
                    ++this.setCount;
                    break;
                }
                case 4400: {
                    // Stored without touching either counter.
                    this.alignment = RtfFormatUtil.integerToString((int)value);
                    break;
                }
                case 4180: {
                    final int direction = (int)value;
                    // Zero leaves textDirection null; 4200 and 4160 below use the same
                    // zero-means-unset rule.
                    if (direction != 0) {
                        this.textDirection = StyleNameUtil.toTextDirection(direction);
                        break;
                    }
                    break;
                }
                case 4200: {
                    final int tableLayout = (int)value;
                    if (tableLayout != 0) {
                        this.tableLayout = StyleNameUtil.toTableLayout(tableLayout);
                        break;
                    }
                    break;
                }
                case 4160: {
                    final int align = (int)value;
                    if (align != 0) {
                        this.horizontalAlignment = StyleNameUtil.toHorizontalAlignment(align);
                        break;
                    }
                    break;
                }
                case 4150: {
                    final int align = (int)value;
                    // Unlike its neighbours, this key skips the value 2 rather than 0, so 0 is
                    // still converted and a value of 2 leaves verticalAlignment null.
                    if (align != 2) {
                        this.verticalAlignment = StyleNameUtil.toVerticalAlignment(align);
                        break;
                    }
                    break;
                }
                case 4170: {
                    // fontFamily and fontSize are formatted from value + 1, so a stored 3 is
                    // formatted as 4. The colour and text keys that follow are formatted
                    // unchanged.
                    this.fontFamily = NumberParser.formatInt((int)value + 1);
                    break;
                }
                case 4190: {
                    this.fontSize = NumberParser.formatInt((int)value + 1);
                    break;
                }
                case 4280: {
                    this.lineColor = NumberParser.formatInt((int)value);
                    break;
                }
                case 4270: {
                    this.fillColor = NumberParser.formatInt((int)value);
                    break;
                }
                case 4210: {
                    this.foregroundColor = NumberParser.formatInt((int)value);
                    break;
                }
                case 4220: {
                    this.backgroundColor = NumberParser.formatInt((int)value);
                    break;
                }
                case 4500: {
                    this.altText = NumberParser.formatInt((int)value);
                    break;
                }
                case 4510: {
                    this.tableDescription = NumberParser.formatInt((int)value);
                    break;
                }
                case 5015: {
                    // Among the formatted-int keys, only caption adds to propertyCount.
                    this.caption = NumberParser.formatInt((int)value);
                    ++this.propertyCount;
                    break;
                }
                case 5000: {
                    // Description and tag are cast directly, so a non-String value fails with
                    // ClassCastException.
                    this.description = (String)value;
                    break;
                }
                case 5010: {
                    this.tag = (String)value;
                    break;
                }
                case 4520: {
                    // Outside legacy layout, key 4520 is ignored completely.
                    if (reader.isLegacyLayout()) {
                        this.pictureBullets = true;
                        ++this.propertyCount;
                        break;
                    }
                    break;
                }
                case 5104: {
                    // Both indents are kept as raw ints and are not counted.
                    this.leftIndent = (int)value;
                    break;
                }
                case 5105: {
                    this.rightIndent = (int)value;
                    break;
                }
                case 4250: {
                    this.spacingBefore = (int)value;
                    // Spacing is always stored, but only a positive value is counted; 0 or a
                    // negative value leaves propertyCount unchanged. The same holds for 4260.
                    if (this.spacingBefore > 0) {
                        ++this.propertyCount;
                        break;
                    }
                    break;
                }
                case 4260: {
                    this.spacingAfter = (int)value;
                    if (this.spacingAfter > 0) {
                        ++this.propertyCount;
                        break;
                    }
                    break;
                }
                case 4040: {
                    // Counted whatever the boolean says, so an explicit false still adds to
                    // propertyCount.
                    this.hidden2 = (Boolean)value;
                    ++this.propertyCount;
                    break;
                }
                case 4360: {
                    this.keepTogether2 = (Boolean)value;
                    ++this.propertyCount;
                    break;
                }
                case 4240: {
                    // With rtl2 set, the key is ignored here and the fallback after the loop is
                    // also skipped.
                    if (!rtl2) {
                        this.allowAutoFit2 = value;
                        ++this.setCount;
                        break;
                    }
                    break;
                }
                case 4350: {
                    // The unboxing cast means a null or non-Boolean value throws instead of
                    // keeping the default.
                    this.visible = (boolean)value;
                    break;
                }
                case 4380: {
                    this.locked = (boolean)value;
                    break;
                }
                case 4120: {
                    // Key 4120 ignores its own value and reads the height value and height rule
                    // from the list itself. A rule of 0 leaves heightRule null.
                    ++this.propertyCount;
                    this.tableName = NumberParser.formatInt(tableProps.getHeightValue());
                    final int rule = tableProps.getHeightRule();
                    if (rule != 0) {
                        this.heightRule = LayoutKeywordConverter.formatLineSpacingRule(rule, this.useLegacyLayout);
                        break;
                    }
                    break;
                }
            }
        }
        if (!rtl2) {
            // Fall back to the row's own setting; an enabled auto-fit is not counted
            if (this.allowAutoFit2 == null) {
                this.allowAutoFit2 = tableProps.getAllowAutoFit();
                ++this.setCount;
            }
            // Trace: an explicit 4240 of true gives +1 then -1, a net 0. An explicit false, or a
            // missing key whose fallback is false, nets +1. A missing key whose fallback is true
            // nets 0.
            if ((Boolean)this.allowAutoFit2) {
                --this.setCount;
            }
        }
    }
}
