/*
 * Looks up, for a given type, the shared handler object that turns a name string into an int
 * through getValue and an int back into a name string through getName. A static initializer fills
 * one Dictionary, keyed by the int hash code of the TypeInfo2 that TypeResolver.getType returns
 * for each class literal, and only then stores it in the private final handlers field. getHandler
 * looks a caller's TypeInfo2 up in that table by its hash code, and findIndex and findName both go
 * through getHandler before calling the handler, so all three share a single lookup path. The
 * table is filled once, during class initialization, and the shown methods only read it
 * afterwards; nothing here adds, replaces or removes an entry at run time.
 */
package com.belvovio.signature.internal.typeregistry;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.ms.System.TypeInfo2;
import com.belvovio.signature.internal.slides.internal.interop.TypeResolver;
import com.belvovio.signature.internal.slides.internal.selectors.PseudoSelector;
import com.belvovio.signature.internal.css.enums.FontSize;
import com.belvovio.signature.internal.css.enums.HorizontalPosition;
import com.belvovio.signature.internal.css.enums.BackgroundAttachment;
import com.belvovio.signature.internal.css.enums.PositionSide;
import com.belvovio.signature.internal.slides.internal.css.enums.BorderCollapseMode;
import com.belvovio.signature.internal.slides.internal.css.enums.BorderStyle;
import com.belvovio.signature.internal.css.enums.VerticalPosition;
import com.belvovio.signature.internal.slides.internal.css.enums.FloatSide2;
import com.belvovio.signature.internal.slides.internal.css.enums.DataPoint2;
import com.belvovio.signature.internal.slides.internal.css.enums.Visibility;
import com.belvovio.signature.internal.slides.internal.css.enums.FloatSide;
import com.belvovio.signature.internal.css.enums.FontStyle2;
import com.belvovio.signature.internal.css.enums.ListStylePosition;
import com.belvovio.signature.internal.slides.internal.css.enums.HtmlTokenKind;
import com.belvovio.signature.internal.slides.internal.css.enums.PageBreak;
import com.belvovio.signature.internal.css.enums.Position2;
import com.belvovio.signature.internal.slides.internal.css.enums.TableLayoutMode;
import com.belvovio.signature.internal.slides.internal.css.enums.TextAlignment2;
import com.belvovio.signature.internal.slides.internal.css.enums.RectangleF3;
import com.belvovio.signature.internal.css.enums.Visibility2;
import com.belvovio.signature.internal.css.enums.CssUnit;
import com.belvovio.signature.internal.css.enums.BackgroundRepeat;
import com.belvovio.signature.internal.css.enums.Cursor;
import com.belvovio.signature.internal.css.enums.Display;
import com.belvovio.signature.internal.css.enums.RelativeSize;
import com.belvovio.signature.internal.slides.internal.css.enums.RenderOptions;
import com.belvovio.signature.internal.css.enums.FontWeight;
import com.belvovio.signature.internal.slides.internal.css.enums.PingPongTimeline;
import com.belvovio.signature.internal.slides.internal.css.enums.ListStyleKind;
import com.belvovio.signature.internal.css.enums.FontStyleFlags;
import com.belvovio.signature.internal.slides.internal.css.enums.UnicodeBidi;
import com.belvovio.signature.internal.css.enums.VerticalAlign;
import com.belvovio.signature.internal.css.enums.WhiteSpace;
import com.belvovio.signature.internal.css.enums.MediaType;
import com.belvovio.signature.internal.slides.internal.css.enums.BaselineShiftMode;
import com.belvovio.signature.internal.css.enums.QualityLevel;
import com.belvovio.signature.internal.slides.internal.css.enums.MixRepeat;
import com.belvovio.signature.internal.css.enums.IterationMode;
import com.belvovio.signature.internal.css.enums.DigitMode;
import com.belvovio.signature.internal.css.enums.CodeMode;
import com.belvovio.signature.internal.css.enums.SpellOutMode;
import com.belvovio.signature.internal.slides.internal.css.enums.SpeechRateLevel;
import com.belvovio.signature.internal.slides.internal.css.enums.VolumeLevel;
import com.belvovio.signature.internal.slides.internal.css.enums.SpeechStyle;
import com.belvovio.signature.internal.slides.internal.css.enums.BorderWidth;
import com.belvovio.signature.internal.slides.internal.css.enums.StyleMode;
import com.belvovio.signature.internal.slides.internal.css.enums.ColorAdjust;
import com.belvovio.signature.internal.css.enums.TextPosition;
import com.belvovio.signature.internal.css.enums.TextEmphasisStyle;
import com.belvovio.signature.internal.css.enums.ColumnBreakMode;
import com.belvovio.signature.internal.slides.internal.css.enums.WordWrapMode;
import com.belvovio.signature.internal.css.enums.ResizeMode;
import com.belvovio.signature.internal.css.enums.LineBreakStyle;
import com.belvovio.signature.internal.slides.internal.css.enums.TextAlign;
import com.belvovio.signature.internal.css.enums.TextJustify;
import com.belvovio.signature.internal.slides.internal.css.enums.WhiteSpaceHandling;
import com.belvovio.signature.internal.css.enums.CaptionPosition2;
import com.belvovio.signature.internal.slides.internal.css.enums.WordBreak;
import com.belvovio.signature.internal.css.enums.WritingMode;
import com.belvovio.signature.internal.slides.internal.css.enums.AlignParser;
import com.belvovio.signature.internal.slides.internal.css.enums.CounterStyleKind;
import com.belvovio.signature.internal.slides.internal.css.enums.TextAlign3;
import com.belvovio.signature.internal.css.enums.BoxSizing2;
import com.belvovio.signature.internal.css.enums.BorderImageRepeat;
import com.belvovio.signature.internal.slides.internal.css.enums.HtmlTokenizer;
import com.belvovio.signature.internal.slides.internal.css.enums.ContentAlignment;
import com.belvovio.signature.internal.slides.internal.css.enums.UnitConverter;
import com.belvovio.signature.internal.slides.internal.css.enums.Color3;
import com.belvovio.signature.internal.slides.internal.css.enums.SpeedLevel;
import com.belvovio.signature.internal.slides.internal.css.enums.Grouper;
import com.belvovio.signature.internal.slides.internal.css.enums.AnimationDirection;
import com.belvovio.signature.internal.css.enums.TransitionTimingFunction;
import com.belvovio.signature.internal.slides.internal.css.enums.AnimationFillMode;
import com.belvovio.signature.internal.css.enums.AnimationPlayState;
import com.belvovio.signature.internal.css.enums.ClipStyle;
import com.belvovio.signature.internal.slides.internal.css.enums.OpenClosedState;
import com.belvovio.signature.internal.slides.internal.css.enums.ElementSizeProvider;
import com.belvovio.signature.internal.css.enums.ImagePosition;
import com.belvovio.signature.internal.slides.internal.css.enums.TransformStyle;
import com.belvovio.signature.internal.css.enums.BoxSizing;
import com.belvovio.signature.internal.slides.internal.css.enums.XmlElementBase;
import com.belvovio.signature.internal.slides.internal.css.enums.FlexWrap;
import com.belvovio.signature.internal.slides.internal.css.enums.ContentJustification;
import com.belvovio.signature.internal.css.enums.JustifyContent;
import com.belvovio.signature.internal.slides.internal.css.enums.FlexAlignment;
import com.belvovio.signature.internal.slides.internal.css.enums.AspectRatioMode;
import com.belvovio.signature.internal.css.enums.ContinuationPosition;
import com.belvovio.signature.internal.slides.internal.css.enums.GeometryPath;
import com.belvovio.signature.internal.css.enums.ClearMode;
import com.belvovio.signature.internal.slides.internal.css.enums.ValueRange;
import com.belvovio.signature.internal.slides.internal.css.enums.Token;
import com.belvovio.signature.internal.css.enums.ApplyScope;
import com.belvovio.signature.internal.css.enums.ColumnFill;
import com.belvovio.signature.internal.slides.internal.css.enums.DominantBaseline2;
import com.belvovio.signature.internal.slides.internal.css.enums.EventNameSet;
import com.belvovio.signature.internal.slides.internal.css.enums.ChartAxis;
import com.belvovio.signature.internal.css.enums.ShiftHandling;
import com.belvovio.signature.internal.css.enums.BaselineAlignment;
import com.belvovio.signature.internal.slides.internal.css.enums.ScriptPosition;
import com.belvovio.signature.internal.slides.internal.css.enums.DominantBaselineKind;
import com.belvovio.signature.internal.css.enums.StrengthLevel;
import com.belvovio.signature.internal.css.enums.NumberingMode;
import com.belvovio.signature.internal.slides.internal.css.enums.BaselineMode;
import com.belvovio.signature.internal.slides.internal.css.enums.BaselineKind;
import com.belvovio.signature.internal.slides.internal.css.enums.FontStretch;
import com.belvovio.signature.internal.slides.internal.css.enums.RenderMode;
import com.belvovio.signature.internal.slides.internal.css.enums.PageMarginArea;
import com.belvovio.signature.internal.css.enums.FontVariantCaps;
import com.belvovio.signature.internal.css.enums.EastAsianVariant;
import com.belvovio.signature.internal.slides.internal.css.enums.header;
import com.belvovio.signature.internal.slides.internal.css.enums.FontVariantNumeric;
import com.belvovio.signature.internal.css.enums.BaselineShift;
import com.belvovio.signature.internal.slides.internal.css.enums.PageSize;
import com.belvovio.signature.internal.slides.internal.css.enums.PageOrientation;
import com.belvovio.signature.internal.css.enums.CounterStyleType;
import com.belvovio.signature.internal.css.enums.WordWrap;
import com.belvovio.signature.internal.slides.internal.css.enums.PageBreakMode;
import com.belvovio.signature.internal.slides.internal.css.enums.Alignment;
import com.belvovio.signature.internal.css.enums.TextFitMode;
import com.belvovio.signature.internal.css.enums.ZOrder;
import com.belvovio.signature.internal.css.enums.FocusScope;
import com.belvovio.signature.internal.css.enums.OpenTarget;
import com.belvovio.signature.internal.slides.internal.css.enums.V4Header;
import com.belvovio.signature.internal.css.enums.ScrollAxis;
import com.belvovio.signature.internal.slides.internal.css3.FontSizeConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.StereoPosition;
import com.belvovio.signature.internal.c.a.s.internal.css3.BackgroundAttachmentKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.PositionKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.BorderCollapse;
import com.belvovio.signature.internal.c.a.s.internal.css3.BorderStyle2;
import com.belvovio.signature.internal.c.a.s.internal.css3.CaptionSide;
import com.belvovio.signature.internal.slides.internal.css3.FloatSide2Converter;
import com.belvovio.signature.internal.c.a.s.internal.css3.TextDirection;
import com.belvovio.signature.internal.c.a.s.internal.css3.VisibilityKeyword2;
import com.belvovio.signature.internal.slides.internal.css3.FloatSideConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.FontStyleKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.ListPositionKeyword;
import com.belvovio.signature.internal.slides.internal.css3.HtmlTokenizerConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.PageBreakKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.PositionType;
import com.belvovio.signature.internal.c.a.s.internal.css3.TableLayout;
import com.belvovio.signature.internal.slides.internal.css3.TextAlignConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.TextTransformConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.VisibilityKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.LengthUnit;
import com.belvovio.signature.internal.slides.internal.css3.GeometryPathConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.CursorType;
import com.belvovio.signature.internal.c.a.s.internal.css3.DisplayKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.RelativeSizeKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.FontVariantKeyword;
import com.belvovio.signature.internal.slides.internal.css3.FontWeightConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.SystemFont;
import com.belvovio.signature.internal.c.a.s.internal.css3.ListStyleType;
import com.belvovio.signature.internal.slides.internal.css3.FontStyleFlagsConverter;
import com.belvovio.signature.internal.slides.internal.css3.UnicodeBidiConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.VerticalAlignment2;
import com.belvovio.signature.internal.c.a.s.internal.css3.WhiteSpaceMode;
import com.belvovio.signature.internal.slides.internal.css3.StartTagToken;
import com.belvovio.signature.internal.c.a.s.internal.css3.BaselineShiftConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.QualityLevelKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.MixRepeatConverter;
import com.belvovio.signature.internal.slides.internal.css3.WoffGlyfWriter;
import com.belvovio.signature.internal.c.a.s.internal.css3.ContinuousDigitsConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.CodeOrNoneKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.SpellMode;
import com.belvovio.signature.internal.c.a.s.internal.css3.SpeechRate;
import com.belvovio.signature.internal.slides.internal.css3.VolumeLevelConverter;
import com.belvovio.signature.internal.slides.internal.css3.SpeechStyleConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.BorderWidthConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.PseudoSelectorKeyword;
import com.belvovio.signature.internal.slides.internal.css3.StyleModeConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.ColorAdjustKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.RubyPosition;
import com.belvovio.signature.internal.c.a.s.internal.css3.MarkerStyle;
import com.belvovio.signature.internal.c.a.s.internal.css3.ContinuationMode;
import com.belvovio.signature.internal.c.a.s.internal.css3.WordWrapConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.HyphenationMode;
import com.belvovio.signature.internal.c.a.s.internal.css3.LineBreakMode;
import com.belvovio.signature.internal.slides.internal.css3.TextAlignKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.TextJustifyConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.WhiteSpaceKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.AutoSideAlignment;
import com.belvovio.signature.internal.slides.internal.css3.WordBreakConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.WritingModeConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.GlyphOrientation;
import com.belvovio.signature.internal.c.a.s.internal.css3.CounterStyle;
import com.belvovio.signature.internal.c.a.s.internal.css3.CompressionMode;
import com.belvovio.signature.internal.c.a.s.internal.css3.BackgroundClip2;
import com.belvovio.signature.internal.c.a.s.internal.css3.ImageRepeatKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.ScrollBehaviorConverter;
import com.belvovio.signature.internal.slides.internal.css3.FlexAlignmentConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.TableRules;
import com.belvovio.signature.internal.c.a.s.internal.css3.AnimationDirection2;
import com.belvovio.signature.internal.slides.internal.css3.SpeedLevelConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.MarqueeBehavior;
import com.belvovio.signature.internal.slides.internal.css3.AnimationDirectionConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.TimingFunctionConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.AnimationFillModeConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.PlayState;
import com.belvovio.signature.internal.c.a.s.internal.css3.OrientationConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.ScanType;
import com.belvovio.signature.internal.c.a.s.internal.css3.ClipMode;
import com.belvovio.signature.internal.c.a.s.internal.css3.OpenClosedConverter;
import com.belvovio.signature.internal.slides.internal.css3.VisibilityConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.EdgeAlignment;
import com.belvovio.signature.internal.c.a.s.internal.css3.TransformStyleKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.BackgroundClip;
import com.belvovio.signature.internal.c.a.s.internal.css3.FlexDirection;
import com.belvovio.signature.internal.c.a.s.internal.css3.FlexWrapConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.JustifyContentConverter;
import com.belvovio.signature.internal.slides.internal.css3.ContentAlignmentConverter;
import com.belvovio.signature.internal.slides.internal.css3.CharacterTokenConverter;
import com.belvovio.signature.internal.slides.internal.css3.AspectRatioModeConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.BoxAlignConverter;
import com.belvovio.signature.internal.slides.internal.css3.TextAlignment2Converter;
import com.belvovio.signature.internal.slides.internal.css3.ClearModeConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.PositionMode;
import com.belvovio.signature.internal.slides.internal.css3.TokenConverter;
import com.belvovio.signature.internal.slides.internal.css3.ApplyScopeConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.ColumnBalance;
import com.belvovio.signature.internal.slides.internal.css3.DominantBaseline;
import com.belvovio.signature.internal.slides.internal.css3.EventNameSetConverter;
import com.belvovio.signature.internal.slides.internal.css3.ChartAxisConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.ShiftMode;
import com.belvovio.signature.internal.c.a.s.internal.css3.BaselineKeyword2;
import com.belvovio.signature.internal.slides.internal.css3.ChartGeometry;
import com.belvovio.signature.internal.slides.internal.css3.DominantBaseline2Converter;
import com.belvovio.signature.internal.c.a.s.internal.css3.EmphasisStrengthConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.SpeakNumerals;
import com.belvovio.signature.internal.c.a.s.internal.css3.DominantBaselineConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.BaselineKeyword;
import com.belvovio.signature.internal.slides.internal.css3.FontStretchConverter;
import com.belvovio.signature.internal.slides.internal.css3.RenderOptionsConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.PageMarginBox;
import com.belvovio.signature.internal.c.a.s.internal.css3.FontVariantCapsConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.FontVariantEastAsian;
import com.belvovio.signature.internal.slides.internal.css3.HeaderConverter;
import com.belvovio.signature.internal.slides.internal.css3.FontVariantNumericConverter;
import com.belvovio.signature.internal.slides.internal.css3.ScriptPositionConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.PageSizeName;
import com.belvovio.signature.internal.slides.internal.css3.PageOrientationConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.CounterSystem;
import com.belvovio.signature.internal.slides.internal.css3.WordBreakKeyword;
import com.belvovio.signature.internal.slides.internal.css3.PageBreakModeConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.AlignmentKeyword;
import com.belvovio.signature.internal.c.a.s.internal.css3.TextSizeAdjustConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.ZIndexPosition;
import com.belvovio.signature.internal.c.a.s.internal.css3.TargetContext;
import com.belvovio.signature.internal.c.a.s.internal.css3.LinkTarget;
import com.belvovio.signature.internal.slides.internal.css3.V4HeaderConverter;
import com.belvovio.signature.internal.c.a.s.internal.css3.ResizeKeyword;

/**
 * Everything in this class is static, so callers use it through the class name and never need an
 * instance; the implicit default constructor exists but touches no state. The one piece of shared
 * state is the handlers table, which the static block writes and the three methods below only
 * read.
 */
public class TypeHandlerRegistry {

    // Keyed by the hash of each enum's type, holding the converter between its names and values.
    private static final Dictionary<Integer, CharacterToken> handlers;

    static {
        // The table is filled in a local variable and assigned to handlers only at the end,
        // because a static final field may be assigned just once. If any call in this block
        // throws, whether from TypeResolver.getType, a hashCode call or a converter's constructor,
        // the Java runtime aborts class initialization: the first use of the class reports an
        // ExceptionInInitializerError, and every later use reports NoClassDefFoundError. In that
        // case no method of this class can run at all, so one faulty registration disables every
        // lookup, not only the one for its own type.
        Dictionary<Integer, CharacterToken> tmp_handlers = new Dictionary<>();

        // Every registration from here to the end of the block follows one pattern: resolve a
        // class literal with TypeResolver.getType, take the int hashCode of the result as the key,
        // and pair it with a newly built handler. That single handler instance is then shared by
        // every later lookup for its type for as long as the class is loaded. Traced for this
        // first line, FontSize.class gives a TypeInfo2, its hashCode becomes the key, and a later
        // getHandler call with a TypeInfo2 of equal hash code gets back this FontSizeConverter.
        // There are 127 such registrations, ending at the ScrollAxis line.
        tmp_handlers.addItem(TypeResolver.getType(FontSize.class).hashCode(), new FontSizeConverter());
        // The handler's class name need not echo the key type's name: HorizontalPosition is served
        // by StereoPosition. Here and throughout the block, the key on the left decides which
        // handler a lookup returns, so a maintainer must search for the key type rather than for a
        // similarly named handler when tracing or changing a mapping.
        tmp_handlers.addItem(TypeResolver.getType(HorizontalPosition.class).hashCode(), new StereoPosition());
        tmp_handlers.addItem(TypeResolver.getType(BackgroundAttachment.class).hashCode(), new BackgroundAttachmentKeyword());
        tmp_handlers.addItem(TypeResolver.getType(PositionSide.class).hashCode(), new PositionKeyword());
        tmp_handlers.addItem(TypeResolver.getType(BorderCollapseMode.class).hashCode(), new BorderCollapse());
        // The handler named BorderStyle2 is the one registered for the key type BorderStyle. No
        // line in this block uses a type called BorderStyle2 as a key, so the trailing digit says
        // nothing about which key a handler belongs to.
        tmp_handlers.addItem(TypeResolver.getType(BorderStyle.class).hashCode(), new BorderStyle2());
        tmp_handlers.addItem(TypeResolver.getType(VerticalPosition.class).hashCode(), new CaptionSide());
        // FloatSide2 and FloatSide, registered three lines apart, are two separate keys, each with
        // its own handler. Each class literal resolves to its own TypeInfo2 and hash code, so a
        // lookup made with one type reaches only the handler registered for that exact type, never
        // the handler of the other.
        tmp_handlers.addItem(TypeResolver.getType(FloatSide2.class).hashCode(), new FloatSide2Converter());
        tmp_handlers.addItem(TypeResolver.getType(DataPoint2.class).hashCode(), new TextDirection());
        // Three handlers with "Visibility" in their names sit under three different keys:
        // VisibilityKeyword2 for Visibility here, VisibilityKeyword for Visibility2 a few lines
        // down, and VisibilityConverter for ElementSizeProvider further on. The two key types
        // named Visibility and Visibility2 are also imported from different packages.
        tmp_handlers.addItem(TypeResolver.getType(Visibility.class).hashCode(), new VisibilityKeyword2());
        tmp_handlers.addItem(TypeResolver.getType(FloatSide.class).hashCode(), new FloatSideConverter());
        tmp_handlers.addItem(TypeResolver.getType(FontStyle2.class).hashCode(), new FontStyleKeyword());
        tmp_handlers.addItem(TypeResolver.getType(ListStylePosition.class).hashCode(), new ListPositionKeyword());
        // The handler named HtmlTokenizerConverter is keyed by HtmlTokenKind. The type
        // HtmlTokenizer is a different key, registered further down with ScrollBehaviorConverter,
        // so a lookup made with HtmlTokenizer does not return this handler.
        tmp_handlers.addItem(TypeResolver.getType(HtmlTokenKind.class).hashCode(), new HtmlTokenizerConverter());
        tmp_handlers.addItem(TypeResolver.getType(PageBreak.class).hashCode(), new PageBreakKeyword());
        tmp_handlers.addItem(TypeResolver.getType(Position2.class).hashCode(), new PositionType());
        tmp_handlers.addItem(TypeResolver.getType(TableLayoutMode.class).hashCode(), new TableLayout());
        // TextAlignment2 gets TextAlignConverter. The other text-align names do not line up
        // either: TextAlign gets TextAlignKeyword, TextAlign3 gets CompressionMode, and the
        // handler named TextAlignment2Converter is keyed by GeometryPath.
        tmp_handlers.addItem(TypeResolver.getType(TextAlignment2.class).hashCode(), new TextAlignConverter());
        tmp_handlers.addItem(TypeResolver.getType(RectangleF3.class).hashCode(), new TextTransformConverter());
        tmp_handlers.addItem(TypeResolver.getType(Visibility2.class).hashCode(), new VisibilityKeyword());
        tmp_handlers.addItem(TypeResolver.getType(CssUnit.class).hashCode(), new LengthUnit());
        // BackgroundRepeat is served by GeometryPathConverter. The type GeometryPath is a separate
        // key registered further down with a different handler, so GeometryPathConverter is
        // reached only through BackgroundRepeat.
        tmp_handlers.addItem(TypeResolver.getType(BackgroundRepeat.class).hashCode(), new GeometryPathConverter());
        tmp_handlers.addItem(TypeResolver.getType(Cursor.class).hashCode(), new CursorType());
        tmp_handlers.addItem(TypeResolver.getType(Display.class).hashCode(), new DisplayKeyword());
        tmp_handlers.addItem(TypeResolver.getType(RelativeSize.class).hashCode(), new RelativeSizeKeyword());
        tmp_handlers.addItem(TypeResolver.getType(RenderOptions.class).hashCode(), new FontVariantKeyword());
        tmp_handlers.addItem(TypeResolver.getType(FontWeight.class).hashCode(), new FontWeightConverter());
        tmp_handlers.addItem(TypeResolver.getType(PingPongTimeline.class).hashCode(), new SystemFont());
        tmp_handlers.addItem(TypeResolver.getType(ListStyleKind.class).hashCode(), new ListStyleType());
        tmp_handlers.addItem(TypeResolver.getType(FontStyleFlags.class).hashCode(), new FontStyleFlagsConverter());
        tmp_handlers.addItem(TypeResolver.getType(UnicodeBidi.class).hashCode(), new UnicodeBidiConverter());
        tmp_handlers.addItem(TypeResolver.getType(VerticalAlign.class).hashCode(), new VerticalAlignment2());
        tmp_handlers.addItem(TypeResolver.getType(WhiteSpace.class).hashCode(), new WhiteSpaceMode());
        // MediaType is keyed to StartTagToken, which is built with a no-argument constructor like
        // every other handler in this block and then stored as a CharacterToken, the value type of
        // the table.
        tmp_handlers.addItem(TypeResolver.getType(MediaType.class).hashCode(), new StartTagToken());
        // BaselineShiftMode gets BaselineShiftConverter. The type BaselineShift is a different
        // key, registered near the end of the block with ScriptPositionConverter.
        tmp_handlers.addItem(TypeResolver.getType(BaselineShiftMode.class).hashCode(), new BaselineShiftConverter());
        tmp_handlers.addItem(TypeResolver.getType(QualityLevel.class).hashCode(), new QualityLevelKeyword());
        tmp_handlers.addItem(TypeResolver.getType(MixRepeat.class).hashCode(), new MixRepeatConverter());
        tmp_handlers.addItem(TypeResolver.getType(IterationMode.class).hashCode(), new WoffGlyfWriter());
        tmp_handlers.addItem(TypeResolver.getType(DigitMode.class).hashCode(), new ContinuousDigitsConverter());
        tmp_handlers.addItem(TypeResolver.getType(CodeMode.class).hashCode(), new CodeOrNoneKeyword());
        tmp_handlers.addItem(TypeResolver.getType(SpellOutMode.class).hashCode(), new SpellMode());
        tmp_handlers.addItem(TypeResolver.getType(SpeechRateLevel.class).hashCode(), new SpeechRate());
        tmp_handlers.addItem(TypeResolver.getType(VolumeLevel.class).hashCode(), new VolumeLevelConverter());
        tmp_handlers.addItem(TypeResolver.getType(SpeechStyle.class).hashCode(), new SpeechStyleConverter());
        tmp_handlers.addItem(TypeResolver.getType(BorderWidth.class).hashCode(), new BorderWidthConverter());
        // Key types are not limited to a single package: PseudoSelector is imported from a
        // selectors package, whereas most keys come from the css.enums packages. Any class literal
        // that TypeResolver.getType accepts can serve as a key, as long as its hash code is what
        // callers later pass in.
        tmp_handlers.addItem(TypeResolver.getType(PseudoSelector.class).hashCode(), new PseudoSelectorKeyword());
        tmp_handlers.addItem(TypeResolver.getType(StyleMode.class).hashCode(), new StyleModeConverter());
        tmp_handlers.addItem(TypeResolver.getType(ColorAdjust.class).hashCode(), new ColorAdjustKeyword());
        tmp_handlers.addItem(TypeResolver.getType(TextPosition.class).hashCode(), new RubyPosition());
        tmp_handlers.addItem(TypeResolver.getType(TextEmphasisStyle.class).hashCode(), new MarkerStyle());
        tmp_handlers.addItem(TypeResolver.getType(ColumnBreakMode.class).hashCode(), new ContinuationMode());
        // Three key types with similar names keep separate handlers: WordWrapMode gets
        // WordWrapConverter here, WordBreak gets WordBreakConverter, and WordWrap gets
        // WordBreakKeyword near the end of the block.
        tmp_handlers.addItem(TypeResolver.getType(WordWrapMode.class).hashCode(), new WordWrapConverter());
        // ResizeMode is mapped to HyphenationMode. The handler named ResizeKeyword is keyed by
        // ScrollAxis in the final registration, not by ResizeMode.
        tmp_handlers.addItem(TypeResolver.getType(ResizeMode.class).hashCode(), new HyphenationMode());
        tmp_handlers.addItem(TypeResolver.getType(LineBreakStyle.class).hashCode(), new LineBreakMode());
        tmp_handlers.addItem(TypeResolver.getType(TextAlign.class).hashCode(), new TextAlignKeyword());
        tmp_handlers.addItem(TypeResolver.getType(TextJustify.class).hashCode(), new TextJustifyConverter());
        tmp_handlers.addItem(TypeResolver.getType(WhiteSpaceHandling.class).hashCode(), new WhiteSpaceKeyword());
        tmp_handlers.addItem(TypeResolver.getType(CaptionPosition2.class).hashCode(), new AutoSideAlignment());
        tmp_handlers.addItem(TypeResolver.getType(WordBreak.class).hashCode(), new WordBreakConverter());
        tmp_handlers.addItem(TypeResolver.getType(WritingMode.class).hashCode(), new WritingModeConverter());
        tmp_handlers.addItem(TypeResolver.getType(AlignParser.class).hashCode(), new GlyphOrientation());
        tmp_handlers.addItem(TypeResolver.getType(CounterStyleKind.class).hashCode(), new CounterStyle());
        tmp_handlers.addItem(TypeResolver.getType(TextAlign3.class).hashCode(), new CompressionMode());
        // BoxSizing2 gets BackgroundClip2 and, further down, BoxSizing gets BackgroundClip. The
        // digit on each key matches the digit on its handler only in this pair, not as a rule for
        // the block.
        tmp_handlers.addItem(TypeResolver.getType(BoxSizing2.class).hashCode(), new BackgroundClip2());
        tmp_handlers.addItem(TypeResolver.getType(BorderImageRepeat.class).hashCode(), new ImageRepeatKeyword());
        tmp_handlers.addItem(TypeResolver.getType(HtmlTokenizer.class).hashCode(), new ScrollBehaviorConverter());
        // The flex and justify names map across one another: ContentAlignment gets
        // FlexAlignmentConverter here, FlexAlignment gets CharacterTokenConverter,
        // ContentJustification gets JustifyContentConverter, and JustifyContent gets
        // ContentAlignmentConverter. A lookup therefore has to be traced by its key type, not by
        // matching the handler's name.
        tmp_handlers.addItem(TypeResolver.getType(ContentAlignment.class).hashCode(), new FlexAlignmentConverter());
        tmp_handlers.addItem(TypeResolver.getType(UnitConverter.class).hashCode(), new TableRules());
        tmp_handlers.addItem(TypeResolver.getType(Color3.class).hashCode(), new AnimationDirection2());
        tmp_handlers.addItem(TypeResolver.getType(SpeedLevel.class).hashCode(), new SpeedLevelConverter());
        tmp_handlers.addItem(TypeResolver.getType(Grouper.class).hashCode(), new MarqueeBehavior());
        tmp_handlers.addItem(TypeResolver.getType(AnimationDirection.class).hashCode(), new AnimationDirectionConverter());
        tmp_handlers.addItem(TypeResolver.getType(TransitionTimingFunction.class).hashCode(), new TimingFunctionConverter());
        tmp_handlers.addItem(TypeResolver.getType(AnimationFillMode.class).hashCode(), new AnimationFillModeConverter());
        tmp_handlers.addItem(TypeResolver.getType(AnimationPlayState.class).hashCode(), new PlayState());
        // CssCallback and ScanMode, the keys on this line and the next, are registered the same
        // way as every other entry. Their handlers, OrientationConverter and ScanType, are shared
        // in the same way.
        tmp_handlers.addItem(TypeResolver.getType(CssCallback.class).hashCode(), new OrientationConverter());
        tmp_handlers.addItem(TypeResolver.getType(ScanMode.class).hashCode(), new ScanType());
        tmp_handlers.addItem(TypeResolver.getType(ClipStyle.class).hashCode(), new ClipMode());
        tmp_handlers.addItem(TypeResolver.getType(OpenClosedState.class).hashCode(), new OpenClosedConverter());
        tmp_handlers.addItem(TypeResolver.getType(ElementSizeProvider.class).hashCode(), new VisibilityConverter());
        tmp_handlers.addItem(TypeResolver.getType(ImagePosition.class).hashCode(), new EdgeAlignment());
        tmp_handlers.addItem(TypeResolver.getType(TransformStyle.class).hashCode(), new TransformStyleKeyword());
        tmp_handlers.addItem(TypeResolver.getType(BoxSizing.class).hashCode(), new BackgroundClip());
        tmp_handlers.addItem(TypeResolver.getType(XmlElementBase.class).hashCode(), new FlexDirection());
        tmp_handlers.addItem(TypeResolver.getType(FlexWrap.class).hashCode(), new FlexWrapConverter());
        tmp_handlers.addItem(TypeResolver.getType(ContentJustification.class).hashCode(), new JustifyContentConverter());
        tmp_handlers.addItem(TypeResolver.getType(JustifyContent.class).hashCode(), new ContentAlignmentConverter());
        tmp_handlers.addItem(TypeResolver.getType(FlexAlignment.class).hashCode(), new CharacterTokenConverter());
        tmp_handlers.addItem(TypeResolver.getType(AspectRatioMode.class).hashCode(), new AspectRatioModeConverter());
        tmp_handlers.addItem(TypeResolver.getType(ContinuationPosition.class).hashCode(), new BoxAlignConverter());
        // The handler named TextAlignment2Converter belongs to the GeometryPath key. Lookups made
        // with TextAlignment2 return TextAlignConverter instead, as registered earlier in the
        // block.
        tmp_handlers.addItem(TypeResolver.getType(GeometryPath.class).hashCode(), new TextAlignment2Converter());
        tmp_handlers.addItem(TypeResolver.getType(ClearMode.class).hashCode(), new ClearModeConverter());
        tmp_handlers.addItem(TypeResolver.getType(ValueRange.class).hashCode(), new PositionMode());
        tmp_handlers.addItem(TypeResolver.getType(Token.class).hashCode(), new TokenConverter());
        tmp_handlers.addItem(TypeResolver.getType(ApplyScope.class).hashCode(), new ApplyScopeConverter());
        tmp_handlers.addItem(TypeResolver.getType(ColumnFill.class).hashCode(), new ColumnBalance());
        // DominantBaseline on this line is a handler class imported from the css3 package, and its
        // key is DominantBaseline2. Further down, DominantBaselineKind gets
        // DominantBaseline2Converter and BaselineMode gets DominantBaselineConverter, so none of
        // the three dominant-baseline handlers is keyed by the type its name points to.
        tmp_handlers.addItem(TypeResolver.getType(DominantBaseline2.class).hashCode(), new DominantBaseline());
        tmp_handlers.addItem(TypeResolver.getType(EventNameSet.class).hashCode(), new EventNameSetConverter());
        tmp_handlers.addItem(TypeResolver.getType(ChartAxis.class).hashCode(), new ChartAxisConverter());
        tmp_handlers.addItem(TypeResolver.getType(ShiftHandling.class).hashCode(), new ShiftMode());
        // BaselineAlignment gets BaselineKeyword2, and BaselineKind gets the unnumbered
        // BaselineKeyword a few lines below. These two keys and handlers are independent entries.
        tmp_handlers.addItem(TypeResolver.getType(BaselineAlignment.class).hashCode(), new BaselineKeyword2());
        // ScriptPosition is mapped to ChartGeometry, and the handler named ScriptPositionConverter
        // is keyed by BaselineShift further down. Each pair is reached only through its own key
        // type.
        tmp_handlers.addItem(TypeResolver.getType(ScriptPosition.class).hashCode(), new ChartGeometry());
        tmp_handlers.addItem(TypeResolver.getType(DominantBaselineKind.class).hashCode(), new DominantBaseline2Converter());
        tmp_handlers.addItem(TypeResolver.getType(StrengthLevel.class).hashCode(), new EmphasisStrengthConverter());
        tmp_handlers.addItem(TypeResolver.getType(NumberingMode.class).hashCode(), new SpeakNumerals());
        tmp_handlers.addItem(TypeResolver.getType(BaselineMode.class).hashCode(), new DominantBaselineConverter());
        tmp_handlers.addItem(TypeResolver.getType(BaselineKind.class).hashCode(), new BaselineKeyword());
        tmp_handlers.addItem(TypeResolver.getType(FontStretch.class).hashCode(), new FontStretchConverter());
        tmp_handlers.addItem(TypeResolver.getType(RenderMode.class).hashCode(), new RenderOptionsConverter());
        tmp_handlers.addItem(TypeResolver.getType(PageMarginArea.class).hashCode(), new PageMarginBox());
        tmp_handlers.addItem(TypeResolver.getType(FontVariantCaps.class).hashCode(), new FontVariantCapsConverter());
        tmp_handlers.addItem(TypeResolver.getType(EastAsianVariant.class).hashCode(), new FontVariantEastAsian());
        // The lower-case class header is used as a key in the same way as the other types; its
        // handler is HeaderConverter. V4Header is a separate key near the end of the block with
        // its own V4HeaderConverter.
        tmp_handlers.addItem(TypeResolver.getType(header.class).hashCode(), new HeaderConverter());
        tmp_handlers.addItem(TypeResolver.getType(FontVariantNumeric.class).hashCode(), new FontVariantNumericConverter());
        tmp_handlers.addItem(TypeResolver.getType(BaselineShift.class).hashCode(), new ScriptPositionConverter());
        tmp_handlers.addItem(TypeResolver.getType(PageSize.class).hashCode(), new PageSizeName());
        tmp_handlers.addItem(TypeResolver.getType(PageOrientation.class).hashCode(), new PageOrientationConverter());
        tmp_handlers.addItem(TypeResolver.getType(CounterStyleType.class).hashCode(), new CounterSystem());
        tmp_handlers.addItem(TypeResolver.getType(WordWrap.class).hashCode(), new WordBreakKeyword());
        tmp_handlers.addItem(TypeResolver.getType(PageBreakMode.class).hashCode(), new PageBreakModeConverter());
        tmp_handlers.addItem(TypeResolver.getType(Alignment.class).hashCode(), new AlignmentKeyword());
        tmp_handlers.addItem(TypeResolver.getType(TextFitMode.class).hashCode(), new TextSizeAdjustConverter());
        tmp_handlers.addItem(TypeResolver.getType(ZOrder.class).hashCode(), new ZIndexPosition());
        tmp_handlers.addItem(TypeResolver.getType(FocusScope.class).hashCode(), new TargetContext());
        tmp_handlers.addItem(TypeResolver.getType(OpenTarget.class).hashCode(), new LinkTarget());
        tmp_handlers.addItem(TypeResolver.getType(V4Header.class).hashCode(), new V4HeaderConverter());
        // Final registration. New type-to-handler pairs belong in this block, because no method of
        // the class adds entries later; a type with no line here cannot be looked up through
        // getHandler, findIndex or findName.
        tmp_handlers.addItem(TypeResolver.getType(ScrollAxis.class).hashCode(), new ResizeKeyword());

        // Assigning the filled local to the final field publishes the table. Class initialization
        // completes only after this assignment, so every call into getHandler, findIndex or
        // findName sees all 127 entries.
        handlers = tmp_handlers;
    }


    /**
     * Returns the shared handler registered for type, found by the int hash code of the argument.
     * A match therefore depends on type.hashCode() equalling the hash code of the TypeInfo2 that
     * TypeResolver.getType produced for the registered class; passing the result of
     * TypeResolver.getType for that same class meets this requirement. A null type throws
     * NullPointerException at the hashCode call. The same object is handed to every caller, so any
     * state it holds is shared by all of them.
     */
    public static CharacterToken getHandler(TypeInfo2 type) {
        // This method adds no check of its own. What a caller receives for a type that was never
        // registered is whatever Dictionary.get_Item yields for an absent key.
        return handlers.get_Item(type.hashCode());
    }

    /**
     * Converts a name to an int for the given type by delegating to that type's handler. For
     * example, findIndex(TypeResolver.getType(FontWeight.class), name) hashes the TypeInfo2, finds
     * the FontWeightConverter entry and returns that handler's getValue(name). The handler alone
     * decides which names are valid and what is returned for an unknown, empty or null name; this
     * method passes name through unchanged.
     */
    public static int findIndex(TypeInfo2 type, String name) {
        // If getHandler yields null for an unregistered type, calling getValue here throws
        // NullPointerException.
        return getHandler(type).getValue(name);
    }

    /**
     * The reverse direction of findIndex: looks up the handler for type the same way and returns
     * its getName(index). The handler alone decides what comes back for an index outside its
     * range. Whether findName(t, findIndex(t, n)) gives back n depends entirely on the handler's
     * getValue and getName agreeing with each other.
     */
    public static String findName(TypeInfo2 type, int index) {
        // As in findIndex, a null result from getHandler makes this call throw
        // NullPointerException; index is passed to the handler without any range check.
        return getHandler(type).getName(index);
    }

}
