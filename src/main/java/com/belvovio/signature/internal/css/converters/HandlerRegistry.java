/*
 * Keeps a single static table that maps CSS value types to converter objects, so callers can turn
 * a keyword string into a typed value and format it back. Every lookup first turns the Java class
 * into an AbstractType key through TypeHelper.getType, then reads the table. The table is built
 * lazily on the first call to getHandlers, under the class lock. parse and format both go through
 * findHandler and hand the work to the converter it returns. The constructor is private and every
 * member is static, so the class is never instantiated.
 */
package com.belvovio.signature.internal.css.converters;

import java.util.Hashtable;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.core.html.css.internal.imaging.InterlaceMode;
import com.belvovio.signature.internal.core.html.css.internal.imaging.Orientation;
import com.belvovio.signature.internal.c.a.i.internal.flags.PseudoSelector;
import com.belvovio.signature.internal.core.html.css.internal.flags.counters.CounterStyle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.html.css.internal.drawing.brushes.TileMode;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontSize;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AuralPosition;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundAttachment;
import com.belvovio.signature.internal.c.a.i.internal.enums2.OriginPosition;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BorderCollapse;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Choice4;
import com.belvovio.signature.internal.core.html.css.internal.enums2.Direction;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssVisibility;
import com.belvovio.signature.internal.core.html.css.internal.enums2.CssFloat;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontStyle;
import com.belvovio.signature.internal.c.a.i.internal.enums2.MarkerPosition;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Overflow;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PageBreak;
import com.belvovio.signature.internal.core.html.css.internal.enums2.PositionType;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TableLayout;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextAlign2;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TextTransform;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Visibility;
import com.belvovio.signature.internal.core.html.css.internal.enums2.LengthUnit;
import com.belvovio.signature.internal.core.html.css.internal.enums2.BackgroundRepeat2;
import com.belvovio.signature.internal.core.html.css.internal.enums2.Cursor;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssDisplay;
import com.belvovio.signature.internal.core.html.css.internal.enums2.RelativeSize;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontVariantSmallCaps;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontWeight;
import com.belvovio.signature.internal.core.html.css.internal.enums2.SystemFont;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ListStyleType;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextDecorationLine;
import com.belvovio.signature.internal.c.a.i.internal.enums2.UnicodeBidi;
import com.belvovio.signature.internal.c.a.i.internal.enums2.VerticalAlign;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WhiteSpace;
import com.belvovio.signature.internal.c.a.i.internal.enums2.MediaType;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssRelativePosition;
import com.belvovio.signature.internal.core.html.css.internal.enums2.VolumeLevel;
import com.belvovio.signature.internal.core.html.css.internal.enums2.SpeakHeader;
import com.belvovio.signature.internal.core.html.css.internal.enums2.SpeakNumeral;
import com.belvovio.signature.internal.core.html.css.internal.enums2.Content;
import com.belvovio.signature.internal.core.html.css.internal.enums2.SpeakAs;
import com.belvovio.signature.internal.core.html.css.internal.enums2.SpeechRate;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Volume;
import com.belvovio.signature.internal.core.html.css.internal.enums2.Gender;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BorderWidth;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextDecorationStyle;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextDecorationSkip;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextUnderlinePosition2;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextEmphasisMark;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BreakPolicy;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WordWrap;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Hyphenation;
import com.belvovio.signature.internal.c.a.i.internal.enums2.LineBreak;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextAlignLast2;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextJustify;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WhiteSpaceCollapse;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TextUnderlinePosition;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WordBreak;
import com.belvovio.signature.internal.core.html.css.internal.enums2.WritingMode;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TextOrientation;
import com.belvovio.signature.internal.core.html.css.internal.enums2.NumberingStyle;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextCompression;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundClip;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundRepeat;
import com.belvovio.signature.internal.c.a.i.internal.enums2.MarqueeBehavior;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Alignment;
import com.belvovio.signature.internal.c.a.i.internal.enums2.RowColumn;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PlayDirection;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AnimationSpeed;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AnimationBehavior;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AnimationDirection;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TimingFunction;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AnimationFillMode;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AnimationPlayState;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PrintMarks;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Overflow2;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Visibility2;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PositionKeyword;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TransformStyle;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundOrigin;
import com.belvovio.signature.internal.c.a.i.internal.enums2.FlexDirection;
import com.belvovio.signature.internal.c.a.i.internal.enums2.FlexWrap;
import com.belvovio.signature.internal.c.a.i.internal.enums2.FlexAlignment;
import com.belvovio.signature.internal.core.html.css.internal.enums2.AlignContent;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AlignItems;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ObjectFit;
import com.belvovio.signature.internal.core.html.css.internal.enums2.PositionKeyword2;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextAlign;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextAlignLast;
import com.belvovio.signature.internal.core.html.css.internal.enums2.RubyPosition;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ObjectFit2;
import com.belvovio.signature.internal.c.a.i.internal.enums2.NoneAll;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2B;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssDominantBaseline;
import com.belvovio.signature.internal.c.a.i.internal.enums2.LineGrid;
import com.belvovio.signature.internal.c.a.i.internal.enums2.RubyContent;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ShiftHandling;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AlignmentBaseline;
import com.belvovio.signature.internal.c.a.i.internal.enums2.VerticalAlign2;
import com.belvovio.signature.internal.c.a.i.internal.enums2.DominantBaseline;
import com.belvovio.signature.internal.core.html.css.internal.enums2.Strength;
import com.belvovio.signature.internal.core.html.css.internal.enums2.SpeakPunctuation;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssAlignmentBaseline;
import com.belvovio.signature.internal.c.a.i.internal.enums2.CssBeforeEdge;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontStretch;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontVariantAlternates;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PageMarginBox;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontVariantCaps;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontVariantEastAsian;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontVariantLigatures;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontVariantNumeric;
import com.belvovio.signature.internal.core.html.css.internal.enums2.FontVariantPosition;
import com.belvovio.signature.internal.core.html.css.internal.enums2.PaperSize;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PageOrientation;
import com.belvovio.signature.internal.c.a.i.internal.enums2.OverflowWrap;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Float;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TextSizeAdjust;
import com.belvovio.signature.internal.core.html.css.internal.enums2.ZPlacement;
import com.belvovio.signature.internal.core.html.css.internal.enums2.Target;
import com.belvovio.signature.internal.core.html.css.internal.enums2.TargetContext;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ControlState;
import com.belvovio.signature.internal.core.html.css.internal.enums2.Resize;

/**
 * Converter registry
 * Consists of converters for CSS value types
 */
public final class HandlerRegistry
{
	
	/* #region Fields */


	private static Hashtable<AbstractType, Converter> handlers;


	/* #endregion */
	


	/* #region Public methods */

	/**
	 * Get CSS value converter
	 * 
	 * @param type Object type
	 */
	public static <T extends CloneableBase<T>> Converter<T> getHandler(Class<T> type)
    {
		// The key is the AbstractType returned by TypeHelper.getType, not the Class itself, so a
		// lookup only matches if this call gives the same key that getHandlers stored for that
		// class; both sides use the same helper. This method is not synchronized, but getHandlers
		// is, so concurrent first calls still build the table only once.
		AbstractType base = TypeHelper.getType(type);
		// Hashtable.get returns null when no entry matches, so an unregistered type yields null
		// rather than an exception. Because of generic erasure the cast to Converter<T> is
		// unchecked at runtime, so a converter registered under the wrong key would only fail
		// later, where its result is used. This method (bound CloneableBase) and findHandler
		// (bound KeywordValue) read the same table.
		return (Converter<T>) getHandlers().get(base);
    }

	/**
	 * Finds converter
	 * @param <T> CSS value type
	 * @param type Value type
	 * @return Converter for type
	 */
	public synchronized static <T extends KeywordValue> Converter<T> findHandler(Class<T> type)
	{
		// Same key derivation as getHandler. This method holds the class lock and then calls the
		// synchronized getHandlers; Java monitors are reentrant, so the nested call on the same
		// lock does not block.
		AbstractType base = TypeHelper.getType(type);
		// Returns null for a type with no registered converter; the unchecked cast cannot catch a
		// converter stored under the wrong key.
		return (Converter<T>)getHandlers().get(base);
	}

	/**
	 * Parses the specified value
	 * @param <T> {@code KeywordValue}
	 * @param value String to parse
	 * @param type CSS value type
	 * @return Parsed value
	 */
	public static <T extends KeywordValue<T>> T parse(String value, Class<T> type)
	{
		// findHandler resolves the converter and its parse result is cast to T without a runtime
		// check. If the type has no entry, findHandler returns null and this call throws
		// NullPointerException before any parsing happens.
		return (T)findHandler(type).parse(value);
	}

	/**
	 * Converts the value to string
	 * @param <T> {@code KeywordValue}
	 * @param value Value to format
	 * @param type CSS value type
	 * @return Formatted value
	 */
	public static <T extends KeywordValue<T>> String format(T value, Class<T> type)
	{
		// Same chain as parse but in the other direction: the converter found for type produces
		// the string. An unregistered type makes this throw NullPointerException, because
		// findHandler returned null.
		return findHandler(type).format(value);
	}

	/* #endregion */









	/* #region Private methods */

	/**
	 * Gets the handlers.
	 *
	 * @return the handlers
	 */
	private synchronized static Hashtable<AbstractType, Converter> getHandlers()
    {
		// The field is null only before the first call. Because the method is static synchronized,
		// two threads cannot both see null and build two tables. Nothing in this class sets the
		// field back to null, so later calls skip straight to the return.
		if (handlers == null)
		{
			// The fully qualified name is the same java.util.Hashtable that is imported.
			// Hashtable.put throws NullPointerException on a null key or value, so every getType
			// result and converter below must be non-null or the build stops partway.
			java.util.Hashtable<AbstractType, Converter> hash = new java.util.Hashtable<AbstractType, Converter>();
			// The field is assigned before any entry is added. A reentrant call on the same thread
			// during construction, for example from inside a converter constructor, therefore sees
			// a non-null, partly filled table and does not start a second build; other threads
			// wait on the lock. If a constructor below throws, the field stays set to the partial
			// table and later calls do not retry the build.
			handlers = hash;
			
			// Each put creates one converter instance that every later caller of every lookup
			// shares for the life of the table. If two classes ever produce the same key, the
			// later put replaces the earlier one, so the order of these lines matters only in that
			// case.
			hash.put(TypeHelper.getType(FontSize.class), new FontSizeConverter());
			hash.put(TypeHelper.getType(AuralPosition.class), new AuralPositionConverter());
			hash.put(TypeHelper.getType(BackgroundAttachment.class), new BackgroundAttachmentConverter());
			hash.put(TypeHelper.getType(OriginPosition.class), new OriginPositionConverter());
			hash.put(TypeHelper.getType(BorderCollapse.class), new BorderCollapseConverter());
			hash.put(TypeHelper.getType(BorderStyle2.class), new BorderStyleConverter2());
			// The pairing of a key class with a converter is fixed by this line alone and does not
			// follow the names: Choice2 is served by CaptionSideConverter. To find a type's
			// converter, search for its key class here.
			hash.put(TypeHelper.getType(Choice2.class), new CaptionSideConverter());
			// Three separate key classes use float-named converters: Choice4 goes to
			// FloatConverter3, CssFloat to FloatConverter, and Float to FloatConverter2. Each must
			// stay on its own line, or lookups for one of them return null.
			hash.put(TypeHelper.getType(Choice4.class), new FloatConverter3());
			hash.put(TypeHelper.getType(Direction.class), new DirectionConverter());
			hash.put(TypeHelper.getType(CssVisibility.class), new VisibilityConverter());
			hash.put(TypeHelper.getType(CssFloat.class), new FloatConverter());
			hash.put(TypeHelper.getType(FontStyle.class), new FontStyleConverter());
			hash.put(TypeHelper.getType(MarkerPosition.class), new MarkerPositionConverter());
			// Overflow maps to OverflowConverter, and the separate Overflow2 class further down
			// maps to OverflowConverter2.
			hash.put(TypeHelper.getType(Overflow.class), new OverflowConverter());
			// PageBreak uses PageBreakConverter, while Choice9 further down is registered with
			// PageBreakConverter2.
			hash.put(TypeHelper.getType(PageBreak.class), new PageBreakConverter());
			hash.put(TypeHelper.getType(PositionType.class), new PositionTypeConverter());
			hash.put(TypeHelper.getType(TableLayout.class), new TableLayoutConverter());
			// The numeric suffixes of key and converter happen to agree here, since TextAlign2
			// goes to TextAlignConverter2 and TextAlign goes to TextAlignConverter, but elsewhere
			// they do not, so check each line.
			hash.put(TypeHelper.getType(TextAlign2.class), new TextAlignConverter2());
			hash.put(TypeHelper.getType(TextTransform.class), new TextTransformConverter());
			// Three visibility-named keys each get their own converter: CssVisibility goes to
			// VisibilityConverter, Visibility to VisibilityConverter2, and Visibility2 to
			// VisibilityConverter3.
			hash.put(TypeHelper.getType(Visibility.class), new VisibilityConverter2());
			hash.put(TypeHelper.getType(LengthUnit.class), new LengthUnitConverter());
			// The suffixes are crossed here: BackgroundRepeat2 is served by
			// BackgroundRepeatConverter, while the BackgroundRepeat class further down is served
			// by ImageRepeatConverter.
			hash.put(TypeHelper.getType(BackgroundRepeat2.class), new BackgroundRepeatConverter());
			hash.put(TypeHelper.getType(Cursor.class), new CursorConverter());
			hash.put(TypeHelper.getType(CssDisplay.class), new DisplayConverter());
			hash.put(TypeHelper.getType(RelativeSize.class), new RelativeSizeConverter());
			hash.put(TypeHelper.getType(FontVariantSmallCaps.class), new FontVariantSmallCapsConverter());
			hash.put(TypeHelper.getType(FontWeight.class), new FontWeightConverter());
			hash.put(TypeHelper.getType(SystemFont.class), new SystemFontConverter());
			hash.put(TypeHelper.getType(ListStyleType.class), new ListStyleTypeConverter());
			hash.put(TypeHelper.getType(TextDecorationLine.class), new TextDecorationLineConverter());
			hash.put(TypeHelper.getType(UnicodeBidi.class), new UnicodeBidiConverter());
			hash.put(TypeHelper.getType(VerticalAlign.class), new VerticalAlignConverter());
			hash.put(TypeHelper.getType(WhiteSpace.class), new WhiteSpaceConverter());
			hash.put(TypeHelper.getType(MediaType.class), new MediaTypeConverter());
			hash.put(TypeHelper.getType(CssRelativePosition.class), new RelativePositionConverter());
			hash.put(TypeHelper.getType(VolumeLevel.class), new VolumeLevelConverter());
			// TileMode is imported from the drawing.brushes package rather than enums2, so the
			// table is not limited to one package of value types.
			hash.put(TypeHelper.getType(TileMode.class), new TileModeConverter());
			hash.put(TypeHelper.getType(SpeakHeader.class), new SpeakHeaderConverter());
			hash.put(TypeHelper.getType(SpeakNumeral.class), new SpeakNumeralConverter());
			hash.put(TypeHelper.getType(Content.class), new ContentConverter());
			hash.put(TypeHelper.getType(SpeakAs.class), new SpeakAsConverter());
			hash.put(TypeHelper.getType(SpeechRate.class), new SpeechRateConverter());
			hash.put(TypeHelper.getType(Volume.class), new VolumeConverter());
			hash.put(TypeHelper.getType(Gender.class), new GenderConverter());
			hash.put(TypeHelper.getType(BorderWidth.class), new BorderWidthConverter());
			// PseudoSelector comes from the flags package and is looked up through the same key
			// scheme as the enumerated value types.
			hash.put(TypeHelper.getType(PseudoSelector.class), new PseudoSelectorConverter());
			hash.put(TypeHelper.getType(TextDecorationStyle.class), new TextDecorationStyleConverter());
			hash.put(TypeHelper.getType(TextDecorationSkip.class), new TextDecorationSkipConverter());
			// The suffixes are crossed: TextUnderlinePosition2 goes to
			// TextUnderlinePositionConverter, and TextUnderlinePosition below goes to
			// TextUnderlinePositionConverter2.
			hash.put(TypeHelper.getType(TextUnderlinePosition2.class), new TextUnderlinePositionConverter());
			hash.put(TypeHelper.getType(TextEmphasisMark.class), new TextEmphasisMarkConverter());
			hash.put(TypeHelper.getType(BreakPolicy.class), new BreakPolicyConverter());
			hash.put(TypeHelper.getType(WordWrap.class), new WordWrapConverter());
			hash.put(TypeHelper.getType(Hyphenation.class), new HyphenationConverter());
			hash.put(TypeHelper.getType(LineBreak.class), new LineBreakConverter());
			hash.put(TypeHelper.getType(TextAlignLast2.class), new TextAlignLastConverter2());
			hash.put(TypeHelper.getType(TextJustify.class), new TextJustifyConverter());
			hash.put(TypeHelper.getType(WhiteSpaceCollapse.class), new WhiteSpaceCollapseConverter());
			hash.put(TypeHelper.getType(TextUnderlinePosition.class), new TextUnderlinePositionConverter2());
			hash.put(TypeHelper.getType(WordBreak.class), new WordBreakConverter());
			hash.put(TypeHelper.getType(WritingMode.class), new WritingModeConverter());
			hash.put(TypeHelper.getType(TextOrientation.class), new TextOrientationConverter());
			hash.put(TypeHelper.getType(NumberingStyle.class), new NumberingStyleConverter());
			hash.put(TypeHelper.getType(TextCompression.class), new TextCompressionConverter());
			hash.put(TypeHelper.getType(BackgroundClip.class), new BackgroundClipConverter());
			hash.put(TypeHelper.getType(BackgroundRepeat.class), new ImageRepeatConverter());
			hash.put(TypeHelper.getType(MarqueeBehavior.class), new MarqueeBehaviorConverter());
			hash.put(TypeHelper.getType(Alignment.class), new AlignmentConverter());
			hash.put(TypeHelper.getType(RowColumn.class), new RowColumnConverter());
			hash.put(TypeHelper.getType(PlayDirection.class), new PlayDirectionConverter());
			hash.put(TypeHelper.getType(AnimationSpeed.class), new AnimationSpeedConverter());
			hash.put(TypeHelper.getType(AnimationBehavior.class), new AnimationBehaviorConverter());
			hash.put(TypeHelper.getType(AnimationDirection.class), new AnimationDirectionConverter());
			hash.put(TypeHelper.getType(TimingFunction.class), new TimingFunctionConverter());
			hash.put(TypeHelper.getType(AnimationFillMode.class), new AnimationFillModeConverter());
			hash.put(TypeHelper.getType(AnimationPlayState.class), new AnimationPlayStateConverter());
			// Orientation and InterlaceMode are imported from the imaging package; they are keyed
			// in the same way as the rest.
			hash.put(TypeHelper.getType(Orientation.class), new OrientationConverter());
			hash.put(TypeHelper.getType(InterlaceMode.class), new InterlaceModeConverter());
			hash.put(TypeHelper.getType(PrintMarks.class), new PrintMarksConverter());
			hash.put(TypeHelper.getType(Overflow2.class), new OverflowConverter2());
			hash.put(TypeHelper.getType(Visibility2.class), new VisibilityConverter3());
			// The suffixes are crossed: PositionKeyword uses PositionKeywordConverter2, while
			// PositionKeyword2 further down uses PositionKeywordConverter.
			hash.put(TypeHelper.getType(PositionKeyword.class), new PositionKeywordConverter2());
			hash.put(TypeHelper.getType(TransformStyle.class), new TransformStyleConverter());
			hash.put(TypeHelper.getType(BackgroundOrigin.class), new BackgroundOriginConverter());
			hash.put(TypeHelper.getType(FlexDirection.class), new FlexDirectionConverter());
			hash.put(TypeHelper.getType(FlexWrap.class), new FlexWrapConverter());
			hash.put(TypeHelper.getType(FlexAlignment.class), new FlexAlignmentConverter());
			hash.put(TypeHelper.getType(AlignContent.class), new AlignContentConverter());
			hash.put(TypeHelper.getType(AlignItems.class), new AlignItemsConverter());
			hash.put(TypeHelper.getType(ObjectFit.class), new ObjectFitConverter());
			hash.put(TypeHelper.getType(PositionKeyword2.class), new PositionKeywordConverter());
			hash.put(TypeHelper.getType(TextAlign.class), new TextAlignConverter());
			hash.put(TypeHelper.getType(TextAlignLast.class), new TextAlignLastConverter());
			hash.put(TypeHelper.getType(RubyPosition.class), new RubyPositionConverter());
			hash.put(TypeHelper.getType(ObjectFit2.class), new ObjectFitConverter2());
			hash.put(TypeHelper.getType(NoneAll.class), new NoneAllConverter());
			// Choice2B is served by ColumnFillConverter; the key name gives no hint of the
			// converter, so search by key class.
			hash.put(TypeHelper.getType(Choice2B.class), new ColumnFillConverter());
			// CssDominantBaseline goes to DominantBaselineConverter, and DominantBaseline below
			// goes to DominantBaselineConverter2.
			hash.put(TypeHelper.getType(CssDominantBaseline.class), new DominantBaselineConverter());
			hash.put(TypeHelper.getType(LineGrid.class), new LineGridConverter());
			hash.put(TypeHelper.getType(RubyContent.class), new RubyContentConverter());
			hash.put(TypeHelper.getType(ShiftHandling.class), new ShiftHandlingConverter());
			// The suffixes are crossed: AlignmentBaseline uses AlignmentBaselineConverter2, while
			// CssAlignmentBaseline further down uses AlignmentBaselineConverter.
			hash.put(TypeHelper.getType(AlignmentBaseline.class), new AlignmentBaselineConverter2());
			hash.put(TypeHelper.getType(VerticalAlign2.class), new VerticalAlignConverter2());
			hash.put(TypeHelper.getType(DominantBaseline.class), new DominantBaselineConverter2());
			hash.put(TypeHelper.getType(Strength.class), new StrengthConverter());
			hash.put(TypeHelper.getType(SpeakPunctuation.class), new SpeakPunctuationConverter());
			hash.put(TypeHelper.getType(CssAlignmentBaseline.class), new AlignmentBaselineConverter());
			hash.put(TypeHelper.getType(CssBeforeEdge.class), new BeforeEdgeConverter());
			hash.put(TypeHelper.getType(FontStretch.class), new FontStretchConverter());
			hash.put(TypeHelper.getType(FontVariantAlternates.class), new FontVariantAlternatesConverter());
			// The key class is PageMarginBox, but the converter name carries an extra Type,
			// PageMarginBoxTypeConverter.
			hash.put(TypeHelper.getType(PageMarginBox.class), new PageMarginBoxTypeConverter());
			hash.put(TypeHelper.getType(FontVariantCaps.class), new FontVariantCapsConverter());
			hash.put(TypeHelper.getType(FontVariantEastAsian.class), new FontVariantEastAsianConverter());
			hash.put(TypeHelper.getType(FontVariantLigatures.class), new FontVariantLigaturesConverter());
			hash.put(TypeHelper.getType(FontVariantNumeric.class), new FontVariantNumericConverter());
			hash.put(TypeHelper.getType(FontVariantPosition.class), new FontVariantPositionConverter());
			hash.put(TypeHelper.getType(PaperSize.class), new PaperSizeConverter());
			hash.put(TypeHelper.getType(PageOrientation.class), new PageOrientationConverter());
			// CounterStyle is imported from the flags.counters package.
			hash.put(TypeHelper.getType(CounterStyle.class), new CounterStyleConverter());
			hash.put(TypeHelper.getType(OverflowWrap.class), new OverflowWrapConverter());
			// Choice9 is paired with PageBreakConverter2, separate from the PageBreak entry above.
			hash.put(TypeHelper.getType(Choice9.class), new PageBreakConverter2());
			// Here Float is the imported enums2 class. A single-type import shadows
			// java.lang.Float inside this file, so the key is that CSS type, not the boxed number
			// type.
			hash.put(TypeHelper.getType(Float.class), new FloatConverter2());
			hash.put(TypeHelper.getType(TextSizeAdjust.class), new TextSizeAdjustConverter());
			hash.put(TypeHelper.getType(ZPlacement.class), new ZPlacementConverter());
			hash.put(TypeHelper.getType(Target.class), new TargetConverter());
			hash.put(TypeHelper.getType(TargetContext.class), new TargetContextConverter());
			hash.put(TypeHelper.getType(ControlState.class), new ControlStateConverter());
			// This is the last registration. A new value type needs an import and a put in this
			// block. Lookups for classes not listed return null, and parse and format then throw
			// NullPointerException.
			hash.put(TypeHelper.getType(Resize.class), new ResizeConverter());
		}

		// After the first call, every call returns the same table instance.
		return handlers;
    }

	

	
	/**
	 * Prevents a default instance of the {@code HandlerRegistry} class from being created.
	 */
	private HandlerRegistry()
    {
    }
	/* #endregion */
}
