/*
 * Gathers the converter objects of type CSSValueConverterBase into one list that is built on the
 * first request and handed back unchanged on every later request. Two static arrays hold
 * ready-made instances. getItems walks the fallback array and then the primary array, keys each
 * instance by the value ObjectHelper.getReflectedType returns for it, and skips any key that is
 * already taken. It then wraps the surviving instances in a GenericList kept in cachedItems. All
 * three fields are static and shared by every caller, and the arrays are read only during that
 * single build. Loading the class constructs every converter in both arrays up front, whether or
 * not getItems is ever called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ListStyleImageProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.LineBreakProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ImageRenderingProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.LightingColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.LineStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ImageResolutionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.LineStackingRubyProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.LeftProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.JustifyContentProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.LetterSpacingProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.LineClampProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.LineHeightProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarginTopProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarginInlineStartProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ListStylePositionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarginInlineEndProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarginRightProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ListStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarginShorthand;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarginBlockStart;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ListStyleType;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarginBottom;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarginBlockEnd;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarginLeft;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MaxHeight;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarkerEndProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MaxLinesProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MaskTypeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.Mask;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarkerMid;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarqueeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarkerStart;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarkerOffset;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.Marks;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarkerProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MarqueeSpeedProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OutlineWidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OrphansProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MaxWidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OutlineColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OutlineStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MinHeightProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OutlineProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ObjectPositionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.MinWidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OpacityProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ObjectFitProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OffsetProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PaddingRightProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PaddingInlineEndProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OverflowProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PaddingBottomProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PaddingProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OverflowWrapProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PaddingLeftProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PaddingBlockEndProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OverflowXProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PaddingBlockStartProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.OverflowYProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PaddingInlineStartProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PitchRangeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PauseAfterProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PaddingTop;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PaintOrder;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.Pitch;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PageBreakAfter;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.Pause;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PagePolicy;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PageBreakBefore;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PageProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PageBreakInside;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PauseBefore;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.RubyOverhang;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.Rest;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PlayDuring;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.RestBeforeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.RubyAlignProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PointerEventsProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.RightProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PlayStateProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PositionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.RestAfterProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.QuotesProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.RichnessProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.SrcProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.SpeakNumeralProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.RubyPositionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.SizeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.SpeechRateProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.RxProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.SpeakPunctuationProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PageSizeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.RyProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.SpeakAsProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColorRenderingProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.SpeakProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StrokeWidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StrokeMiterLimitProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StopColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StrokeLinejoinProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StrokeColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StopOpacityProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StrokeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StrokeDashoffsetProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StressProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StrokeLinecapProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StrokeDasharrayProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.StrokeOpacityProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextDecorationProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextAnchorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextCombineProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextAlignProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextDecorationLineProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TargetNameProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextDecorationColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TargetShorthandProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TargetNewProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextAlignLastProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TargetPositionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextUnderlineProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderLeftWidth;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderLeftStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextShadowProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextIndentProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextDecorationSkipProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextHeightProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextRenderingProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextDecorationStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextOrientationProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextEmphasisProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextEmphasisColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextEmphasisStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextEmphasisPositionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextJustifyProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.UnicodeBidiProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TransitionDurationProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextSpaceCollapseProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TransitionDelayProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TransitionTimingFunctionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextTransformProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TransitionPropertyProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TransformOriginProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TextUnderlinePositionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TransformProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TopProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.TransitionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.WordSpacingProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.WhiteSpaceProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.VolumeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.WordBreakProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.VerticalAlignProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.WidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.VoicePitchProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.VisibilityProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.VoiceFamilyProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.VoiceBalanceProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.VoiceDurationProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.WordWrapProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.WritingModeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ZIndexProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.XProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ZoomProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.YProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderTopStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderTopColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderRadiusProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderTopRightRadiusProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderRightColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderTopProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderRightWidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderRightProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderSpacingProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderRightStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderTopLeftRadiusProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ClipProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BreakInsideProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderTopWidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BreakBeforeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ClipPathProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderWidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ClearProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderCollapseProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BottomProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BreakAfterProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BoxShadowProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.CaptionSideProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnRuleWidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnGapProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnFillProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnBreakProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnRuleStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColorInterpolationFiltersProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnRuleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColorRenderingProperty2;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColorAdjustProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnCountProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnRuleColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.CyProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.CueBeforeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnSpanProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.CueAfterProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.CxProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnWidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.CursorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.CounterIncrementProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ColumnsProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.CounterResetProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ContentProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.CueProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.EnableBackgroundProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.DisplayOutsideProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.DirectionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.DropInitialBeforeAlignProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.DropCapProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.DisplayProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ElevationProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.DropInitialAfterAlignProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.DominantBaselineProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.DropInitialBeforeAdjustProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.DropInitialAfterAdjustProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.DropInitialValueProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FloatProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FlexGrowProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FillOpacityProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FlexFlowProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FlexWrapProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FlexShrinkProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FlexBasisProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FillRuleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FlexDirectionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FilterProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FlexProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontVariantCaps;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontStretch;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FloodColor;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontSize;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontVariantAlternates;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FloodOpacity;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontSynthesis;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontShorthandProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontFamilyProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontSizeAdjustProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontLanguageOverrideProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ImageOrientationProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.GlyphOrientationVerticalProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontVariantEastAsianProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.GlyphOrientationHorizontalProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.HyphensProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.HeightProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontVariantProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontVariantNumericProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontWeightProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.FontVariantPositionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.HangingPunctuation;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.AlignContent;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.AlignmentBaseline;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BackgroundImage;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.ContentProperty2;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.AlignItems;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BackgroundAttachment;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.AlignSelf;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BackgroundClip;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.AlignmentAdjust;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BackgroundColor;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BackgroundOrigin;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BaselineShiftProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BackgroundProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BackgroundPositionProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BackgroundRepeatProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BackgroundSizeProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderImageOutset;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderImageRepeat;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderImage;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderBottomColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderLeftColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderBottomStyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderBottomWidthProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderBottomProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderLeftProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderBlockProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderImageSlice;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderBottomRightRadiusProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderBottomLeftRadiusProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderImageSourceProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BorderImageWidth;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BoxSizingProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cssproperties.BackfaceVisibilityProperty;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

/**
 * Every member is static and there is no instance state, so callers use the class without creating
 * an object. To register a converter, add an instance to one of the two arrays. The array you
 * choose matters only when the same type also appears in the other one: a type listed in just one
 * array always reaches the result once, but a type listed in both reaches it through its
 * fallbackItems instance. There is no way to add, remove or reset entries at run time, because
 * nothing here writes to the arrays or clears cachedItems.
 */
public class ItemRegistry {
    /**
     * A null value means the list has not been built yet. In this class only getItems assigns it,
     * and only once, after both loops have finished. The test is against null rather than against
     * an empty list, so an empty result would still count as built. The GenericList object
     * assigned here is non-null even if both arrays were empty, so later calls would return that
     * empty list instead of rebuilding it. Because the field is static, the cached list is shared
     * across the whole class, not held per caller.
     */
    private static IGenericList<CSSValueConverterBase> cachedItems = null;

    /**
     * An instance here reaches the result only when fallbackItems holds no instance of the same
     * type. Many types are listed in both arrays, for example FontShorthandProperty,
     * DisplayProperty, ColorProperty, OpacityProperty and WritingModeProperty, and the copies here
     * are dropped during the build. The instances that survive are the types listed only here,
     * such as CxProperty, RxProperty, FilterProperty, FloodColor, PaintOrder, TextAnchorProperty
     * and the Stroke group. StrokeWidthProperty is the exception in that group, since it sits in
     * fallbackItems. Adding a type here that already appears in fallbackItems therefore has no
     * effect on the result.
     */
    private static CSSValueConverterBase[] primaryItems = new CSSValueConverterBase[]{

            new FontShorthandProperty(), new FontFamilyProperty(), new FontSize(), new FontSizeAdjustProperty(),
            new FontStretch(),
            new FontStyleProperty(), new FontVariantProperty(), new FontWeightProperty(), new DirectionProperty(),
            new LetterSpacingProperty(), new TextDecorationProperty(),
            new UnicodeBidiProperty(), new WordSpacingProperty(),

            new CxProperty(), new CyProperty(), new XProperty(), new YProperty(), new PlayStateProperty(),
            new RxProperty(), new RyProperty(), new ClipProperty(), new ColorProperty(), new CursorProperty(),
            new DisplayProperty(), new OverflowProperty(), new VisibilityProperty(),
            new ClipPathProperty(), new ColumnFillProperty(), new Mask(), new OpacityProperty(),
            new EnableBackgroundProperty(),
            new FilterProperty(), new FloodColor(), new FloodOpacity(), new LightingColorProperty(),
            new StopColorProperty(), new StopOpacityProperty(),
            new PointerEventsProperty(), new ColorAdjustProperty(),
            new ColorInterpolationFiltersProperty(), new ColorRenderingProperty2(), new PixelFormat2(),
            new FillOpacityProperty(), new FillRuleProperty(),
            new ImageRenderingProperty(), new MarkerProperty(), new MaxLinesProperty(), new MarkerMid(),
            new MarkerStart(), new PaintOrder(),
            new ColorRenderingProperty(), new StrokeProperty(), new StrokeDashoffsetProperty(),
            new StrokeLinecapProperty(), new StrokeLinejoinProperty(), new StrokeMiterLimitProperty(),
            new StrokeOpacityProperty(), new StrokeColorProperty(), new StrokeDasharrayProperty(),
            new TextRenderingProperty(),
            new AlignmentBaseline(), new BaselineShiftProperty(),
            new DominantBaselineProperty(), new GlyphOrientationHorizontalProperty(),
            new GlyphOrientationVerticalProperty(), new LineClampProperty(), new TextAnchorProperty(),
            new WritingModeProperty()

    };

    /**
     * Registered before the primary items, so an instance here wins over a primary item of the same type.
     */
    private static CSSValueConverterBase[] fallbackItems = new CSSValueConverterBase[]{
            new BackgroundProperty(), new BackgroundAttachment(), new BackgroundColor(), new BackgroundPositionProperty(),
            new BackgroundRepeatProperty(), new BackgroundImage(), new BackgroundClip(), new BackgroundSizeProperty(),
            new BackgroundOrigin(),
            new BorderImageOutset(), new BorderImageRepeat(), new BorderImage(),
            new BorderProperty(), new BorderColorProperty(), new BorderTopColorProperty(), new BorderRightColorProperty(),
            new BorderBottomColorProperty(), new BorderLeftColorProperty(),
            new BorderStyleProperty(), new BorderTopStyleProperty(), new BorderRightStyleProperty(), new BorderBottomStyleProperty(), new BorderLeftStyle(),
            new BorderWidthProperty(), new BorderTopWidthProperty(), new BorderRightWidthProperty(), new BorderBottomWidthProperty(), new BorderLeftWidth(),
            new BorderTopProperty(), new BorderRightProperty(), new BorderBottomProperty(), new BorderLeftProperty(),
            new BorderBlockProperty(), new BorderSpacingProperty(), new BorderImageSlice(),
            new BorderTopLeftRadiusProperty(), new BorderTopRightRadiusProperty(),
            new BorderBottomRightRadiusProperty(), new BorderBottomLeftRadiusProperty(),
            new BorderRadiusProperty(),
            new BoxShadowProperty(), new BorderImageSourceProperty(),
            new BorderImageWidth(),
            new TopProperty(), new RightProperty(), new BottomProperty(), new LeftProperty(), new ZIndexProperty(),
            new PositionProperty(),
            new DisplayProperty(), new BorderCollapseProperty(), new ClearProperty(), new FloatProperty(),
            new MarginShorthand(), new MarginTopProperty(), new MarginRightProperty(), new MarginBottom(),
            new MarginLeft(), new MarginInlineStartProperty(), new MarginInlineEndProperty(),
            new MarginBlockStart(), new MarginBlockEnd(),
            new PaddingProperty(), new PaddingTop(), new PaddingRightProperty(),
            new PaddingBottomProperty(), new PaddingLeftProperty(), new PaddingInlineStartProperty(), new PaddingInlineEndProperty(),
            new PaddingBlockStartProperty(), new PaddingBlockEndProperty(),
            new HeightProperty(), new WidthProperty(),
            new MaxWidthProperty(), new MaxHeight(), new MinWidthProperty(), new MinHeightProperty(),
            new VisibilityProperty(), new OverflowXProperty(), new OverflowYProperty(), new OverflowProperty(), new ClipProperty(),
            new TransformProperty(), new TransformOriginProperty(),
            new DirectionProperty(), new LetterSpacingProperty(), new LineBreakProperty(), new WordBreakProperty(),
            new WordSpacingProperty(),

            new WhiteSpaceProperty(),
            new TextAlignProperty(), new TextDecorationProperty(), new TextDecorationLineProperty(),
            new TextDecorationStyleProperty(), new TextDecorationColorProperty(), new TextDecorationSkipProperty(),
            new UnicodeBidiProperty(), new TextIndentProperty(),
            new TextTransformProperty(), new TextEmphasisColorProperty(), new TextEmphasisStyleProperty(),
            new TextEmphasisPositionProperty(), new TextEmphasisProperty(),
            new HangingPunctuation(), new WordWrapProperty(), new OverflowWrapProperty(),
            new TextShadowProperty(), new TextSpaceCollapseProperty(),
            new TextUnderlinePositionProperty(),
            new TextOrientationProperty(), new TextAlignLastProperty(),
            new StrokeWidthProperty(), new HyphensProperty(),
            new TextJustifyProperty(), new LineHeightProperty(),
            new VerticalAlignProperty(), new CaptionSideProperty(),
            new DropCapProperty(), new TextCombineProperty(), new AlignItems(), new FlexDirectionProperty(),
            new FlexWrapProperty(),
            new FlexFlowProperty(), new OutlineColorProperty(), new FlexGrowProperty(), new FlexShrinkProperty(),
            new JustifyContentProperty(),
            new AlignSelf(), new FlexProperty(), new FlexBasisProperty(), new AlignContent(),
            new ColorProperty(), new OpacityProperty(), new OrphansProperty(),
            new VoiceDurationProperty(), new PageBreakBefore(), new PageBreakAfter(), new PageBreakInside(),
            new PageSizeProperty(),
            new BreakInsideProperty(), new BreakAfterProperty(), new BreakBeforeProperty(), new ColumnsProperty(),
            new ColumnBreakProperty(), new ColumnGapProperty(), new ColumnCountProperty(), new ColumnSpanProperty(),
            new ColumnWidthProperty(), new ColumnRuleProperty(), new ColumnRuleColorProperty(),
            new ColumnRuleStyleProperty(), new ColumnRuleWidthProperty(),
            new MaskTypeProperty(), new MarqueeStyle(), new MarqueeSpeedProperty(), new MarkerEndProperty(),
            new CursorProperty(), new OffsetProperty(), new OutlineStyleProperty(), new OutlineWidthProperty(),
            new OutlineProperty(),
            new FontWeightProperty(), new FontVariantProperty(), new FontVariantAlternates(), new FontVariantCaps(),
            new FontVariantEastAsianProperty(), new ImageStream(), new FontVariantNumericProperty(),
            new FontVariantPositionProperty(), new FontStyleProperty(), new FontStretch(),
            new FontLanguageOverrideProperty(), new FontSize(), new FontFamilyProperty(), new SrcProperty(),
            new FontSizeAdjustProperty(), new FontShorthandProperty(), new FontSynthesis(),
            new ListStyleImageProperty(), new ListStylePositionProperty(), new ListStyleType(), new ListStyleProperty(),
            new ContentProperty(), new ContentProperty2(), new QuotesProperty(), new CounterIncrementProperty(),
            new CounterResetProperty(), new PagePolicy(),
            new AlignmentAdjust(), new BaselineShiftProperty(), new DropInitialAfterAdjustProperty(),
            new DropInitialBeforeAdjustProperty(),
            new DisplayOutsideProperty(), new DropInitialValueProperty(), new AlignmentBaseline(),
            new DropInitialBeforeAlignProperty(), new DropInitialAfterAlignProperty(),
            new DominantBaselineProperty(), new TextHeightProperty(), new LineStackingRubyProperty(),
            new LineStyleProperty(),
            new WritingModeProperty(), new TextUnderlineProperty(), new ObjectFitProperty(),
            new ImageOrientationProperty(), new ObjectPositionProperty(),
            new ImageResolutionProperty(), new TargetNameProperty(), new TargetNewProperty(),
            new TargetPositionProperty(), new TargetShorthandProperty(),
            new RubyAlignProperty(), new RubyPositionProperty(), new RubyOverhang(), new BoxSizingProperty(),
            new CueProperty(), new CueBeforeProperty(), new CueAfterProperty(), new VolumeProperty(),
            new VoiceFamilyProperty(),
            new ElevationProperty(), new Pause(), new PauseBefore(), new PauseAfterProperty(),
            new PitchRangeProperty(), new PlayDuring(),
            new SpeechRateProperty(), new RichnessProperty(), new StressProperty(), new SpeakNumeralProperty(),
            new Pitch(),
            new SizeProperty(), new SpeakProperty(), new SpeakPunctuationProperty(), new Rest(),
            new RestAfterProperty(), new RestBeforeProperty(), new VoiceBalanceProperty(),
            new SpeakAsProperty(), new VoicePitchProperty(),
            new ZoomProperty(), new BackfaceVisibilityProperty(), new TransitionDurationProperty(),
            new TransitionDelayProperty(),
            new TransitionTimingFunctionProperty(), new TransitionPropertyProperty(), new TransitionProperty(),
            new Marks(), new MarkerOffset(),
            new PageProperty()

    };

    /**
     * Builds the list once, keeping the first instance of each type: fallback items first, then primary items.
     */
    public static IGenericList<CSSValueConverterBase> getItems() {
        // Only the first call does the work inside this block: it fills cachedItems, so later
        // calls skip straight to the return. Nothing resets the field, so the arrays are read at
        // most once per loaded class as long as the build finishes. If the build throws partway,
        // for example from getReflectedType or from a dictionary call, cachedItems is still null
        // because it is assigned only at the end. The next call then starts the whole build again
        // from the beginning.
        if (cachedItems == null) {
            // The dictionary enforces one instance per key: the type key is what makes duplicates
            // collapse, so a second instance of a class adds nothing. The dictionary lives only
            // for this build. After the list is made, only its values are kept, and the keys and
            // the dictionary itself are not stored anywhere. Each build therefore starts from an
            // empty map, so a type that was dropped on one build cannot linger into another.
            Dictionary2<ReflectedType, CSSValueConverterBase> temp =
                    new Dictionary2<ReflectedType, CSSValueConverterBase>();

            // This loop must run before the primary loop, because the first instance stored for a
            // key is the one kept. Take DisplayProperty, which is listed in both arrays. This loop
            // stores the fallback instance, and the primary loop later finds that key taken and
            // skips its own instance. Swapping the two loops would flip every such overlap, so the
            // primary instances of the shared font, colour and display types would win instead.
            // Within this array, the first occurrence of a type also beats any later occurrence in
            // the same array.
            for (CSSValueConverterBase item : fallbackItems) {
                // The key comes from the instance, not from its position in the array. Two
                // separate instances of one class, created by two separate new expressions, are
                // therefore meant to land on the same key and count as one entry. Objects of
                // different classes get different keys even when their class names look alike, so
                // ColorRenderingProperty and ColorRenderingProperty2 are both kept. The same holds
                // for ContentProperty and ContentProperty2. Only the class decides identity here,
                // not any setting an instance may carry.
                ReflectedType type = ObjectHelper.getReflectedType(item);
                // This check makes the first entry for a key final. A later instance with the same
                // key is skipped silently: it is not reported, logged or counted, and it is not
                // compared with the stored one. The check is what lets the same class be listed in
                // both arrays without addItem ever being given a key that is already present.
                // Removing it would hand repeat keys to addItem, whose handling of them is not
                // shown here, so keep the check if the arrays keep repeating types.
                if (!temp.containsKey(type)) {
                    // The object passed in is the instance created when the class loaded, not a
                    // newly made one. The same converter object that sits in the array is the one
                    // callers later receive through the list. Any state held inside a converter is
                    // therefore shared by every caller of getItems for as long as the class stays
                    // loaded. There is no per-call instance, so no caller gets a converter of its
                    // own to change.
                    temp.addItem(type, item);
                }
            }
            // This second pass can only fill keys left open by the first pass. For a type listed
            // in both arrays, nothing from this loop is stored. For a type listed only here, such
            // as MarkerStart or LineClampProperty, its instance is added the first time the loop
            // reaches it. The loop never replaces an entry, so the contents of primaryItems can
            // add types to the result but never change which instance an existing type maps to.
            for (CSSValueConverterBase item : primaryItems) {
                // The key is built the same way as in the fallback loop. That is required for the
                // two loops to collide on shared types: if the two passes derived keys
                // differently, every shared class would appear twice in the result. The method is
                // called once for each array element, including the elements that are about to be
                // skipped, so a failure here can happen even for an instance that would not have
                // been kept.
                ReflectedType type = ObjectHelper.getReflectedType(item);
                // Here the check sees keys left by both passes: those stored by the fallback loop
                // and those already stored earlier in this loop. A class listed twice in
                // primaryItems but absent from fallbackItems would therefore still be stored only
                // once, keeping its first listed instance. When this guard is false, the instance
                // simply goes unused. It is still alive because the static array holds a reference
                // to it, but it never appears in the returned list.
                if (!temp.containsKey(type)) {
                    // Entries stored by this loop are added after all fallback entries. Any
                    // position the dictionary gives them therefore follows from its own rules for
                    // ordering values, which are not defined in this class. Code that needs a
                    // particular converter should look it up by its type rather than count on
                    // where it sits in the list. Whether earlier or later entries have any
                    // priority downstream is decided by whoever reads the list, not here.
                    temp.addItem(type, item);
                }
            }

            // The list is assigned only after both loops are complete, so within a single call
            // cachedItems never points at a partly filled result. Its contents are the
            // dictionary's values in the order getValues returns them, which may differ from the
            // order the instances are listed in the arrays. Once this line runs, the arrays no
            // longer matter for the result: later changes to their elements would not appear in
            // what getItems returns.
            cachedItems = new GenericList<CSSValueConverterBase>(temp.getValues());
        }

        // Every call returns the same list object. The first caller and all later callers
        // therefore hold references to one shared list, never to copies. Nothing here wraps or
        // copies it before returning. The count of entries equals the number of distinct keys
        // found across both arrays, not the combined length of the arrays. For instance, listing
        // DisplayProperty twice still yields only one DisplayProperty converter in the list.
        return cachedItems;
    }
}
