/*
 * Maps keyword flag types to the converter objects that parse their keywords, and hands out a
 * converter by type. getHandler turns the requested Class into a RuntimeType with TypeUtils.typeOf
 * and looks it up in a static Hashtable that getHandlers fills on first use. Both methods lock the
 * class, so the table is built once and no caller sees it half-filled through them. Each type gets
 * one converter instance, created at build time, and that same instance is returned on every later
 * request for the type. Types not put in the table yield null.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.cache2.ChoiceEnum;
import com.belvovio.signature.internal.c.a.a.g.cache2.OptionEnum;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Alignment;
import com.belvovio.signature.internal.css.cssenum.AlignmentBaseline;
import com.belvovio.signature.internal.css.cssenum.AlignmentBaselineKeyword;
import com.belvovio.signature.internal.css.cssenum.AlignItems;
import com.belvovio.signature.internal.c.a.a.g.cssenum.AlignMode;
import com.belvovio.signature.internal.css.cssenum.AnimationDirection;
import com.belvovio.signature.internal.css.cssenum.AnimationFillMode;
import com.belvovio.signature.internal.css.cssenum.AnimationPlayState;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Anchor;
import com.belvovio.signature.internal.c.a.a.g.cssenum.ArrowStyle;
import com.belvovio.signature.internal.css.cssenum.AutoState;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Baseline;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BaselineValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BackgroundAttachmentValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BackgroundClipValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BackgroundPositionValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BackgroundRepeatValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BorderCollapseValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BorderStyle2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BorderStyle3;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BorderStyleValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BorderWidthValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BoxAlign;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BlendMode2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BreakValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.CaptionSideValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Clipping;
import com.belvovio.signature.internal.c.a.a.g.cssenum.ClearValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.ColumnSpanValue;
import com.belvovio.signature.internal.css.CssEscapeKind;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Cursor;
import com.belvovio.signature.internal.css.cssenum.CursorKeyword;
import com.belvovio.signature.internal.c.a.a.g.cssenum.CursorValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Decoration;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Direction2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Direction3;
import com.belvovio.signature.internal.c.a.a.g.cssenum.DirectionValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.DisplayValue;
import com.belvovio.signature.internal.css.cssenum.DominantBaseline;
import com.belvovio.signature.internal.css.cssenum.DominantBaselineKeyword;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Emphasis;
import com.belvovio.signature.internal.c.a.a.g.cssenum.FillRule;
import com.belvovio.signature.internal.c.a.a.g.cssenum.FlagSet;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Float;
import com.belvovio.signature.internal.css.cssenum.Float2;
import com.belvovio.signature.internal.css.cssenum.FlexWrap;
import com.belvovio.signature.internal.css.cssenum.FontStretch;
import com.belvovio.signature.internal.css.cssenum.FontStyle;
import com.belvovio.signature.internal.c.a.a.g.cssenum.FontStyle2;
import com.belvovio.signature.internal.css.cssenum.FontVariantAlternates;
import com.belvovio.signature.internal.css.cssenum.FontVariantCaps;
import com.belvovio.signature.internal.css.cssenum.FontVariantEastAsian;
import com.belvovio.signature.internal.css.cssenum.FontVariantSmallCaps;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Gradient;
import com.belvovio.signature.internal.css.cssenum.Hyphens;
import com.belvovio.signature.internal.c.a.a.g.cssenum.JustifyContent;
import com.belvovio.signature.internal.css.cssenum.JustifyContent2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Justification;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Kerning;
import com.belvovio.signature.internal.css.cssenum.LengthUnit;
import com.belvovio.signature.internal.css.cssenum.LineBreak;
import com.belvovio.signature.internal.c.a.a.g.cssenum.LineCap;
import com.belvovio.signature.internal.c.a.a.g.cssenum.LineJoin;
import com.belvovio.signature.internal.css.cssenum.LineSnap;
import com.belvovio.signature.internal.css.cssenum.Ligature;
import com.belvovio.signature.internal.c.a.a.g.cssenum.ListStyle;
import com.belvovio.signature.internal.css.cssenum.ListStylePosition;
import com.belvovio.signature.internal.css.cssenum.ListStyleType;
import com.belvovio.signature.internal.css.cssenum.MarqueeStyle;
import com.belvovio.signature.internal.css.cssenum.MediaType;
import com.belvovio.signature.internal.css.cssenum.ObjectFit;
import com.belvovio.signature.internal.css.cssenum.ObjectFitMode;
import com.belvovio.signature.internal.c.a.a.g.cssenum.OpenCloseValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Overflow;
import com.belvovio.signature.internal.css.cssenum.OverflowEnd;
import com.belvovio.signature.internal.css.cssenum.OverflowKeyword;
import com.belvovio.signature.internal.css.cssenum.OverflowWrap;
import com.belvovio.signature.internal.css.cssenum.PageMarginBox;
import com.belvovio.signature.internal.css.cssenum.PlaybackDirection;
import com.belvovio.signature.internal.css.cssenum.Position;
import com.belvovio.signature.internal.c.a.a.g.cssenum.PositionSideValue;
import com.belvovio.signature.internal.css.cssenum.RelativeBaseline;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Rendering;
import com.belvovio.signature.internal.css.cssenum.RubyPosition;
import com.belvovio.signature.internal.css.cssenum.ScrollBehavior;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Script;
import com.belvovio.signature.internal.css.cssenum.ShiftMode;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Shadow;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Sizing;
import com.belvovio.signature.internal.c.a.a.g.cssenum.SizeMode;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Spacing;
import com.belvovio.signature.internal.css.cssenum.SpeakNumeral;
import com.belvovio.signature.internal.css.cssenum.Speed;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Stacking;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Transform;
import com.belvovio.signature.internal.c.a.a.g.cssenum.TableRules;
import com.belvovio.signature.internal.c.a.a.g.cssenum.TextAlignLast;
import com.belvovio.signature.internal.c.a.a.g.cssenum.TextDirection;
import com.belvovio.signature.internal.css.cssenum.TextOrientation;
import com.belvovio.signature.internal.css.cssenum.TextTransform;
import com.belvovio.signature.internal.css.cssenum.TextUnderlinePosition;
import com.belvovio.signature.internal.css.cssenum.TimingFunction;
import com.belvovio.signature.internal.c.a.a.g.cssenum.TransformStyle;
import com.belvovio.signature.internal.c.a.a.g.cssenum.UnicodeBidi;
import com.belvovio.signature.internal.c.a.a.g.cssenum.UnitKind;
import com.belvovio.signature.internal.c.a.a.g.cssenum.VerticalAlign;
import com.belvovio.signature.internal.c.a.a.g.cssenum.VerticalAlignValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Visibility;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Visibility2;
import com.belvovio.signature.internal.css.cssenum.Visibility3;
import com.belvovio.signature.internal.c.a.a.g.cssenum.VisibilityValue;
import com.belvovio.signature.internal.c.a.a.g.cssenum.VoiceGender;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Volume;
import com.belvovio.signature.internal.c.a.a.g.cssenum.WhiteSpace;
import com.belvovio.signature.internal.css.cssenum.WhiteSpaceKeyword;
import com.belvovio.signature.internal.css.cssenum.WordBreak;
import com.belvovio.signature.internal.c.a.a.g.cssenum.WrapMode;
import com.belvovio.signature.internal.c.a.a.g.cssenum.WritingMode;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Weight;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BackgroundOriginValue;
import com.belvovio.signature.internal.css.layout.FlexDirection;
import com.belvovio.signature.internal.layout.core.model.css.units.Mode;
import com.belvovio.signature.internal.css.CssValueType;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Orientation;

import java.util.Hashtable;

public final class HandlerRegistry {

    /**
     * Null until the first getHandlers call, then assigned once and never replaced or cleared.
     * Values are raw KeywordConverter so converters for different flag types fit one map, and the
     * type link is restored only by the unchecked return in getHandler.
     */
    private static Hashtable<RuntimeType, KeywordConverter> handlers;

    /**
     * Returns null when the type was never put in the table, since Hashtable.get gives null for an
     * absent key. For example, getHandler(FlexWrap.class) computes typeOf(FlexWrap.class), finds
     * the entry put for FlexWrap, and returns that FlexWrapConverter instance, the same object on
     * every call. The cast to KeywordConverter<T> is unchecked: the map is keyed by the type, and
     * nothing here compares the key with the converter's own generic argument.
     */
    public static synchronized <T extends BitFlags> KeywordConverter<T> getHandler(Class<T> type) {
        // The lookup succeeds only if typeOf yields a key equal, by RuntimeType equals and
        // hashCode, to the one made for the same class during the build.
        RuntimeType enumType = TypeUtils.typeOf(type);
        return getHandlers().get(enumType);
    }

    // Lazily builds the map from each keyword type to its converter.
    private static synchronized Hashtable<RuntimeType, KeywordConverter> getHandlers() {
        // Both methods synchronize on HandlerRegistry.class, so concurrent first calls cannot both
        // see null and build two tables; this check runs under that lock.
        if (handlers == null) {
            // The field is assigned before any put. If a put throws, for instance because
            // Hashtable rejects a null key or value, the field stays non-null and only partly
            // filled, and every later call skips the build.
            handlers = new Hashtable<RuntimeType, KeywordConverter>();

            // Each put keys a flag type by its RuntimeType and stores one new converter. The
            // converter is fixed only by this pairing, not by matching names, so ListStyle is
            // served by FontSizeConverter2 here.
            handlers.put(TypeUtils.typeOf(ListStyle.class), new FontSizeConverter2());
            // Each class appears once in this table. With Hashtable, a repeated key would replace
            // the earlier converter, so a type registered twice would end with its last put.
            handlers.put(TypeUtils.typeOf(BackgroundPositionValue.class), new BackgroundPositionConverter());
            handlers.put(TypeUtils.typeOf(BackgroundAttachmentValue.class),
                    new BackgroundAttachmentConverter());
            handlers.put(TypeUtils.typeOf(PositionSideValue.class), new PositionSideConverter());
            handlers.put(TypeUtils.typeOf(BorderCollapseValue.class), new BorderCollapseConverter());
            handlers.put(TypeUtils.typeOf(BorderStyleValue.class), new BorderStyleConverter2());
            // CaptionSideValue, ClearValue and DirectionValue use converters named with Keywords
            // rather than Converter; getHandler treats both kinds the same, as any
            // KeywordConverter.
            handlers.put(TypeUtils.typeOf(CaptionSideValue.class), new CaptionSideKeywords());
            handlers.put(TypeUtils.typeOf(ClearValue.class), new ClearKeywords());
            handlers.put(TypeUtils.typeOf(DirectionValue.class), new DirectionKeywords());
            // Visibility3 here, and Visibility2, Visibility and VisibilityValue below, are four
            // separate keys with four different converters; asking for one never returns another's
            // converter.
            handlers.put(TypeUtils.typeOf(Visibility3.class), new VisibilityConverter3());
            // Float2 here and the Float registered near the end of the table likewise map to
            // FloatConverter2 and FloatConverter respectively.
            handlers.put(TypeUtils.typeOf(Float2.class), new FloatConverter2());
            handlers.put(TypeUtils.typeOf(FontStyle.class), new FontStyleConverter());
            handlers.put(TypeUtils.typeOf(ListStylePosition.class), new ListStylePositionConverter());
            handlers.put(TypeUtils.typeOf(OverflowKeyword.class), new OverflowConverter());
            // SizeMode maps to PageBreakConverter, while BreakValue later maps to
            // PageBreakKeywords; these are unrelated entries.
            handlers.put(TypeUtils.typeOf(SizeMode.class), new PageBreakConverter());
            // LineCap is served by PositionConverter, and Position, from another package, by
            // PositionKeywords further down.
            handlers.put(TypeUtils.typeOf(LineCap.class), new PositionConverter());
            handlers.put(TypeUtils.typeOf(Weight.class), new AutoFixedConverter());
            handlers.put(TypeUtils.typeOf(Clipping.class), new TextAlignConverter2());
            handlers.put(TypeUtils.typeOf(TextTransform.class), new TextTransformConverter());
            handlers.put(TypeUtils.typeOf(Visibility2.class), new VisibilityConverter());
            // LengthUnit comes from the css.cssenum package, while many neighbouring keys come
            // from c.a.a.g.cssenum. The table mixes flag types from several packages, and typeOf
            // is applied the same way to all of them.
            handlers.put(TypeUtils.typeOf(LengthUnit.class), new LengthUnitKeywords());
            // ArrowStyle takes BackgroundRepeatConverter, and BackgroundRepeatValue further on
            // takes BackgroundRepeatConverter2; each key keeps its own instance.
            handlers.put(TypeUtils.typeOf(ArrowStyle.class), new BackgroundRepeatConverter());
            handlers.put(TypeUtils.typeOf(CursorValue.class), new CursorKeywords());
            handlers.put(TypeUtils.typeOf(DisplayValue.class), new DisplayKeywords());
            handlers.put(TypeUtils.typeOf(FillRule.class), new RelativeSizeConverter());
            handlers.put(TypeUtils.typeOf(FontVariantSmallCaps.class),
                    new FontVariantSmallCapsConverter());
            handlers.put(TypeUtils.typeOf(Sizing.class), new FontWeightConverter());
            handlers.put(TypeUtils.typeOf(LineJoin.class), new SystemFontConverter());
            handlers.put(TypeUtils.typeOf(ListStyleType.class), new ListStyleTypeConverter());
            handlers.put(TypeUtils.typeOf(FlagSet.class), new TextDecorationConverter());
            handlers.put(TypeUtils.typeOf(UnicodeBidi.class), new UnicodeBidiConverter());
            handlers.put(TypeUtils.typeOf(VerticalAlign.class), new VerticalAlignConverter());
            // WhiteSpace maps to WhiteSpaceConverter2 and WhiteSpaceKeyword, later, to
            // WhiteSpaceConverter. The numeric suffixes do not follow the key names, so go by this
            // table when tracing a lookup.
            handlers.put(TypeUtils.typeOf(WhiteSpace.class), new WhiteSpaceConverter2());
            handlers.put(TypeUtils.typeOf(MediaType.class), new MediaTypeConverter());
            handlers.put(TypeUtils.typeOf(RelativeBaseline.class), new RelativeBaselineConverter());
            // TextDirection is paired with FontSizeConverter, the unsuffixed counterpart of the
            // converter given to ListStyle at the top.
            handlers.put(TypeUtils.typeOf(TextDirection.class), new FontSizeConverter());
            // Mode comes from the layout.core.model.css.units package; being a key here is all
            // getHandler needs to return ImageRepeatConverter for it.
            handlers.put(TypeUtils.typeOf(Mode.class), new ImageRepeatConverter());
            handlers.put(TypeUtils.typeOf(WrapMode.class), new WrapModeConverter());
            handlers.put(TypeUtils.typeOf(SpeakNumeral.class), new SpeakNumeralConverter());
            // SpeakNumeral, Cursor, Anchor, UnitKind, Volume and VoiceGender key the speech-named
            // converters in this run. Volume takes VolumeConverter2, while Justification, later,
            // takes VolumeConverter.
            handlers.put(TypeUtils.typeOf(Cursor.class), new CodeSpeakConverter());
            handlers.put(TypeUtils.typeOf(Anchor.class), new SpeakMathConverter());
            handlers.put(TypeUtils.typeOf(UnitKind.class), new SpeechRateConverter());
            handlers.put(TypeUtils.typeOf(Volume.class), new VolumeConverter2());
            handlers.put(TypeUtils.typeOf(VoiceGender.class), new VoiceGenderConverter());
            handlers.put(TypeUtils.typeOf(BorderWidthValue.class), new BorderWidthConverter());
            // CssValueType is from the css package itself and is served by PseudoClassConverter.
            handlers.put(TypeUtils.typeOf(CssValueType.class), new PseudoClassConverter());
            handlers.put(TypeUtils.typeOf(Kerning.class), new TextDecorationStyleConverter());
            handlers.put(TypeUtils.typeOf(Rendering.class), new TextDecorationSkipConverter());
            handlers.put(TypeUtils.typeOf(Transform.class), new TextEmphasisPositionConverter());
            handlers.put(TypeUtils.typeOf(Gradient.class), new TextEmphasisStyleConverter());
            handlers.put(TypeUtils.typeOf(OverflowEnd.class), new OverflowEndConverter());
            // Direction3 maps to WordBreakConverter, whereas WordBreak a few entries later maps to
            // WordBreakKeywords; the two converters are separate instances.
            handlers.put(TypeUtils.typeOf(Direction3.class), new WordBreakConverter());
            handlers.put(TypeUtils.typeOf(Hyphens.class), new HyphensConverter());
            handlers.put(TypeUtils.typeOf(LineBreak.class), new LineBreakConverter());
            handlers.put(TypeUtils.typeOf(TextAlignLast.class), new TextAlignLastConverter2());
            handlers.put(TypeUtils.typeOf(Baseline.class), new TextJustifyConverter());
            handlers.put(TypeUtils.typeOf(WhiteSpaceKeyword.class), new WhiteSpaceConverter());
            handlers.put(TypeUtils.typeOf(TextUnderlinePosition.class),
                    new TextUnderlinePositionConverter());
            // The order of the puts has no effect on lookups because each class is put once. A new
            // entry can go anywhere in this block, but it must be here when the first getHandler
            // call builds the table, since the build never runs again.
            handlers.put(TypeUtils.typeOf(TimingFunction.class), new TimingFunctionConverter());
            handlers.put(TypeUtils.typeOf(WordBreak.class), new WordBreakKeywords());
            handlers.put(TypeUtils.typeOf(WritingMode.class), new WritingModeConverter());
            handlers.put(TypeUtils.typeOf(TextOrientation.class), new TextOrientationConverter());
            handlers.put(TypeUtils.typeOf(Script.class), new ScriptConverter());
            handlers.put(TypeUtils.typeOf(Emphasis.class), new FontFeatureConverter());
            handlers.put(TypeUtils.typeOf(BackgroundClipValue.class), new BackgroundClipConverter());
            handlers.put(TypeUtils.typeOf(BackgroundRepeatValue.class),
                    new BackgroundRepeatConverter2());
            handlers.put(TypeUtils.typeOf(MarqueeStyle.class), new MarqueeStyleConverter());
            handlers.put(TypeUtils.typeOf(BoxAlign.class), new BoxAlignConverter());
            handlers.put(TypeUtils.typeOf(TableRules.class), new TableRulesConverter());
            handlers.put(TypeUtils.typeOf(CursorKeyword.class), new CursorKeywordConverter());
            handlers.put(TypeUtils.typeOf(PlaybackDirection.class), new PlaybackDirectionConverter());
            handlers.put(TypeUtils.typeOf(Speed.class), new SpeedConverter());
            handlers.put(TypeUtils.typeOf(ScrollBehavior.class), new ScrollBehaviorConverter());
            // AnimationDirection maps to AnimationDirectionKeywords, and PlaybackDirection above
            // maps to its own PlaybackDirectionConverter; a caller needs the exact key class to
            // get the intended one.
            handlers.put(TypeUtils.typeOf(AnimationDirection.class), new AnimationDirectionKeywords());
            handlers.put(TypeUtils.typeOf(TransformStyle.class), new TransformStyleConverter());
            handlers.put(TypeUtils.typeOf(BackgroundOriginValue.class),
                    new BackgroundOriginConverter());
            // FlexDirection is the only key from the css.layout package.
            handlers.put(TypeUtils.typeOf(FlexDirection.class), new FlexDirectionConverter());
            handlers.put(TypeUtils.typeOf(FlexWrap.class), new FlexWrapConverter());
            // JustifyContent2 from css.cssenum and JustifyContent from c.a.a.g.cssenum are
            // different classes, so both entries exist side by side with different converters.
            handlers.put(TypeUtils.typeOf(JustifyContent2.class), new JustifyContentConverter2());
            handlers.put(TypeUtils.typeOf(JustifyContent.class), new JustifyContentConverter());
            handlers.put(TypeUtils.typeOf(AlignItems.class), new AlignItemsKeywords());
            handlers.put(TypeUtils.typeOf(ObjectFitMode.class), new ObjectFitModeConverter());
            // BorderStyle2 takes PageNumberAlignConverter; BorderStyleValue and BorderStyle3
            // elsewhere in the table take BorderStyleConverter2 and NumericConverter.
            handlers.put(TypeUtils.typeOf(BorderStyle2.class), new PageNumberAlignConverter());
            handlers.put(TypeUtils.typeOf(ColorSpace2.class), new TextAlignConverter());
            handlers.put(TypeUtils.typeOf(BlendMode2.class), new TextAlignLastConverter());
            // Visibility takes RubyPositionConverter, while RubyPosition itself, a few lines down,
            // takes RubyPositionConverter2.
            handlers.put(TypeUtils.typeOf(Visibility.class), new RubyPositionConverter());
            handlers.put(TypeUtils.typeOf(ObjectFit.class), new ObjectFitConverter());
            handlers.put(TypeUtils.typeOf(ColumnSpanValue.class), new ColumnSpanKeywords());
            handlers.put(TypeUtils.typeOf(Direction2.class), new ColumnFillKeywords());
            handlers.put(TypeUtils.typeOf(BaselineValue.class), new BaselineKeywords());
            handlers.put(TypeUtils.typeOf(LineSnap.class), new LineSnapConverter());
            handlers.put(TypeUtils.typeOf(ShiftMode.class), new ShiftModeConverter());
            handlers.put(TypeUtils.typeOf(RubyPosition.class), new RubyPositionConverter2());
            handlers.put(TypeUtils.typeOf(PageMarginBox.class), new PageMarginBoxConverter());
            handlers.put(TypeUtils.typeOf(OpenCloseValue.class), new OpenCloseConverter());
            handlers.put(TypeUtils.typeOf(VisibilityValue.class), new VisibilityConverter2());
            handlers.put(TypeUtils.typeOf(Position.class), new PositionKeywords());
            handlers.put(TypeUtils.typeOf(Justification.class), new VolumeConverter());
            // Overflow, served by SpeakPunctuationConverter, is distinct from OverflowKeyword and
            // OverflowEnd, which have their own converters above.
            handlers.put(TypeUtils.typeOf(Overflow.class), new SpeakPunctuationConverter());
            handlers.put(TypeUtils.typeOf(AlignmentBaseline.class), new AlignmentBaselineConverter());
            handlers.put(TypeUtils.typeOf(DominantBaseline.class), new DominantBaselineConverter());
            handlers.put(TypeUtils.typeOf(FontStretch.class), new FontStretchConverter());
            handlers.put(TypeUtils.typeOf(FontVariantAlternates.class),
                    new FontVariantAlternatesConverter());
            handlers.put(TypeUtils.typeOf(FontVariantCaps.class), new FontVariantCapsConverter());
            handlers.put(TypeUtils.typeOf(FontVariantEastAsian.class),
                    new FontVariantEastAsianConverter());
            handlers.put(TypeUtils.typeOf(Ligature.class), new LigatureConverter());
            // BorderStyle3 goes to NumericConverter, Alignment to ScriptPositionConverter,
            // FontStyle2 to PageSizeConverter and AlignMode to PageOrientationConverter; as
            // elsewhere, only these pairings decide which parser a type gets.
            handlers.put(TypeUtils.typeOf(BorderStyle3.class), new NumericConverter());
            handlers.put(TypeUtils.typeOf(Alignment.class), new ScriptPositionConverter());
            handlers.put(TypeUtils.typeOf(FontStyle2.class), new PageSizeConverter());
            handlers.put(TypeUtils.typeOf(AlignMode.class), new PageOrientationConverter());
            handlers.put(TypeUtils.typeOf(OverflowWrap.class), new OverflowWrapKeywords());
            handlers.put(TypeUtils.typeOf(BreakValue.class), new PageBreakKeywords());
            handlers.put(TypeUtils.typeOf(Float.class), new FloatConverter());
            // Shadow, Stacking, Decoration and Spacing each get a single converter, and that one
            // instance is shared by every caller that requests the type.
            handlers.put(TypeUtils.typeOf(Shadow.class), new TextSizeAdjustConverter());
            handlers.put(TypeUtils.typeOf(Stacking.class), new ZOrderConverter());
            handlers.put(TypeUtils.typeOf(Decoration.class), new WindowTabModeConverter());
            handlers.put(TypeUtils.typeOf(Spacing.class), new WindowTargetConverter());
            handlers.put(TypeUtils.typeOf(Orientation.class), new OrientationConverter());
            handlers.put(TypeUtils.typeOf(AutoState.class), new AutoStateConverter());
            // AlignmentBaselineKeyword and DominantBaselineKeyword are keys separate from
            // AlignmentBaseline and DominantBaseline above, with converters named with Keywords.
            handlers.put(TypeUtils.typeOf(AlignmentBaselineKeyword.class),
                    new AlignmentBaselineKeywords());
            handlers.put(TypeUtils.typeOf(AnimationFillMode.class), new AnimationFillModeKeywords());
            handlers.put(TypeUtils.typeOf(AnimationPlayState.class),
                    new AnimationPlayStateKeywords());
            handlers.put(TypeUtils.typeOf(DominantBaselineKeyword.class),
                    new DominantBaselineKeywords());
            handlers.put(TypeUtils.typeOf(VerticalAlignValue.class), new VerticalAlignConverter2());
            // OptionEnum and ChoiceEnum come from the cache2 package and CssEscapeKind from the
            // css package. They are the last keys, and any type not put by the end of this block
            // stays unregistered for the life of the process.
            handlers.put(TypeUtils.typeOf(OptionEnum.class), new OptionEnumConverter());
            handlers.put(TypeUtils.typeOf(ChoiceEnum.class), new InterlaceConverter());
            handlers.put(TypeUtils.typeOf(CssEscapeKind.class), new NumberingSystemConverter());
        }
        // Returns the same table object on every call. Only getHandler uses it, so outside code
        // reaches converters one at a time and never the map itself.
        return handlers;
    }
}
