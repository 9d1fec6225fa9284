/*
 * Holds a text style's resolved paragraph formats in ten slots: slot 0 is the default paragraph
 * format, and slots 1 to 9 hold levels 0 to 8. forStyle chooses the base style a text style
 * inherits from, based on its owner: a base placeholder's frame, a master's title, body or other
 * style, a table cell, a chart, a notes master, or the presentation defaults. applyLocalData
 * merges that base with the style's own level formats, slot by slot. Four shared static instances
 * act as fallbacks, and the shared empty paragraph format is tested by reference identity
 * throughout.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

class TextStyleEffectiveData
	extends ShapeStyleBase<TextStyle, TextStyleEffectiveData>
	implements ITextStyleEffectiveData
{
	/**
	 * The levels array already exists here, because field initializers run right after super
	 * returns. Every slot gets the shared empty format, so no slot is ever null.
	 */
	TextStyleEffectiveData(TextStyle parent) {
		super(parent);

		{
			for (int i = 0; i < levels.length; i++)
				levels[i] = EffectiveParagraphFormat.getEmpty();
		}
	}

	/**
	 * Each of the predecessor's slots is copied through copyLevel, re-parented to this instance.
	 * Empty slots stay as the shared empty instance.
	 */
	TextStyleEffectiveData(TextStyle parent, TextStyleEffectiveData predecessor) {
		super(parent);


		if (predecessor != null)
		{
			{
				for (int i = 0; i < levels.length; i++)
					levels[i] = predecessor.copyLevel(i, this);

			}
		}
		else
		{
			for (int i = 0; i < levels.length; i++)
				levels[i] = EffectiveParagraphFormat.getEmpty();
		}
	}

	@Override
	public final IParagraphFormatEffectiveData getLevel(int index) {
		return getLevelStyle(index);
	}

	/**
	 * Public level indexes are shifted by one past the default slot. For example, index 0 reads
	 * levels[1], index 8 reads levels[9], and index 9 or -1 throws.
	 */
	final EffectiveParagraphFormat getLevelStyle(int index) {
		if (index < 0 || index > 8)
			throw new IndexOutOfRangeException("Level index must lay in 0..8 interval.");
		else
			return levels[index + 1];
	}

	@Override
	public final IParagraphFormatEffectiveData getDefaultParagraphFormat() {
		return levels[0];
	}

	private EffectiveParagraphFormat[] levels = new EffectiveParagraphFormat[10];

	/**
	 * Returns a shared or inherited instance, never a new one; the caller must not change the
	 * result.
	 */
	static TextStyleEffectiveData forStyle(TextStyle textStyle) {
		boolean success;
		IPresentationComponent parent = textStyle.getParent_IPresentationComponent();
		if (TypeHelper.isInstance(parent, TextFrame.class)) {
			TextFrame frame = (TextFrame) parent;

			TextStyleEffectiveData parentStyle = null;
			// For a shape, the base placeholder's text frame style is tried first. It is used only
			// when that placeholder is an AutoShape or SmartArtShape with a text frame.
			if (TypeHelper.isInstance(frame.getParent_Immediate(), GeometryShape.class))
			{
				GeometryShape shape = (GeometryShape)frame.getParent_Immediate();

				GeometryShape parentShape = TypeHelper.cast(shape.getBasePlaceholder(), GeometryShape.class);
				if (parentShape != null) {
					TextFrame parentFrame = null;
					if (TypeHelper.isInstance(parentShape, AutoShape.class)) parentFrame = ((AutoShape)parentShape).getTextFrame();
					else if (TypeHelper.isInstance(parentShape, SmartArtShape.class)) parentFrame = ((SmartArtShape)parentShape).getTextFrame();

					parentStyle = parentFrame != null
							? parentFrame.frameFormat.getStyle().getEffectiveData()
							: null;
				}
				// The master style is chosen by the mapped placeholder kind: 1 gives title, 2
				// gives body, 3 gives other. Any other value leaves parentStyle null for the
				// fallback below.
				if (parentStyle == null) {
					BaseSlide parentSlide = (BaseSlide)frame.getSlide();
					MasterSlide master = parentSlide.getMasterSlide();
					if (master != null) {
						IPlaceholder placeholder = shape.getPlaceholder();
						if (placeholder != null)
							switch (TextFrame.placeholderTypes.get(placeholder.getType())) {
								case 1:
									parentStyle = ((TextStyle)master.getTitleStyle()).getEffectiveData();

									break;
								case 2:
									parentStyle = ((TextStyle)master.getBodyStyle()).getEffectiveData();

									break;
								case 3:
									parentStyle = ((TextStyle)master.getOtherStyle()).getEffectiveData();

									break;
							}
					} else if (TypeHelper.isInstance(parentSlide, MasterNotesSlide.class)) {
						if (((MasterNotesSlide)parentSlide).getNotesStyle() != null)
							parentStyle = ((TextStyle)((MasterNotesSlide)parentSlide).getNotesStyle()).getEffectiveData();
					}
				}
			} else if (TypeHelper.isInstance(frame.getParent_Immediate(), Cell.class)) {
				// Text frames in table cells always inherit from the master's other style when a
				// master exists.
				BaseSlide parentSlide = (BaseSlide)frame.getSlide();


				MasterSlide master = parentSlide.getMasterSlide();
				if (master != null) {
					parentStyle = ((TextStyle)master.getOtherStyle()).getEffectiveData();
				}
			} else if (TypeHelper.isInstance(frame.getParent_Immediate(), IOverridableText.class)) {
				IOverridableText chartText = (IOverridableText)frame.getParent_Immediate();
				Chart c = (Chart)chartText.getChart();
				BaseSlide parentSlide = (BaseSlide)c.getSlide();
				MasterSlide master = parentSlide.getMasterSlide();
			}

			// When nothing above matched, a frame inside a chart gets notesStyle, a frame under a
			// notes master gets notesMasterStyle, and anything else gets the presentation's
			// default text styles.
			if (parentStyle == null) {
				Chart[] parentChart = { null };
				success = AncestorSearch.findAncestor(Chart.class, frame, parentChart);
				if (success)
					parentStyle = notesStyle;
				else {
					MasterNotesSlide[] parentSlide = { null };
					success = AncestorSearch.findAncestor(MasterNotesSlide.class, frame, parentSlide);
					if (success)
						parentStyle = notesMasterStyle;
					else
						parentStyle = ((Presentation)frame.getPresentation()).defaultTextStyles.getEffectiveData();
				}
			}

			return parentStyle;
		} else if (TypeHelper.isInstance(parent, IFormattedTextContainer.class)) {
			// parentStyle starts as null here, so a chart text container always resolves to the
			// presentation's default text styles.
			IFormattedTextContainer chartText = (IFormattedTextContainer)parent;
			Chart c = (Chart)chartText.getChart();
			BaseSlide parentSlide = (BaseSlide)c.getSlide();
			MasterSlide master = parentSlide.getMasterSlide();

			TextStyleEffectiveData parentStyle = null;

			if (parentStyle == null)
				parentStyle = ((Presentation)parent.getPresentation()).defaultTextStyles.getEffectiveData();

			return parentStyle;
		}
		// A style owned by a master slide or by the presentation uses masterStyle, and a notes
		// master uses notesMasterStyle; any other owner type throws.
		if (TypeHelper.isInstance(parent, MasterSlide.class))
			return masterStyle;
		else if (TypeHelper.isInstance(parent, MasterNotesSlide.class))
			return notesMasterStyle;
		else if (TypeHelper.isInstance(parent, Presentation.class))
			return masterStyle;
		else
			throw new NotImplementedException();
	}

	/**
	 * All ten slots of masterStyle share the single DEFAULT format instance.
	 */
	private final static TextStyleEffectiveData masterStyle = hasFontSchemeChanged();

	private static TextStyleEffectiveData hasFontSchemeChanged() {
		TextStyleEffectiveData result = new TextStyleEffectiveData(null);
		EffectiveParagraphFormat item = EffectiveParagraphFormat.DEFAULT;

		{
			for (int i = 0; i < result.levels.length; i++)
				result.levels[i] = item;

		}

		return result;
	}

	/**
	 * Used by applyLocalData as the base when no marker is given; every slot of the result is the
	 * shared empty format.
	 */
	final TextStyleEffectiveData hasThemeChanged() {
		return emptyStyle;
	}

	private final static TextStyleEffectiveData emptyStyle = createDefault();

	private static TextStyleEffectiveData createDefault() {
		TextStyleEffectiveData result = new TextStyleEffectiveData(null);

		{
			for (int i = 0; i < result.levels.length; i++)
				result.levels[i] = EffectiveParagraphFormat.getEmpty();
		}

		return result;
	}

	/**
	 * Unlike masterStyle, each slot here gets its own instance from createDefaults.
	 */
	private final static TextStyleEffectiveData notesStyle = createNotesDefault();

	private static TextStyleEffectiveData createNotesDefault() {
		TextStyleEffectiveData result = new TextStyleEffectiveData(null);
		{
			for (int i = 0; i < result.levels.length; i++)
				result.levels[i] = EffectiveParagraphFormat.createDefaults();
		}
		return result;
	}

	private final static TextStyleEffectiveData notesMasterStyle = createTitleDefault();

	private static TextStyleEffectiveData createTitleDefault() {
		TextStyleEffectiveData result = new TextStyleEffectiveData(null);
		{
			for (int i = 0; i < result.levels.length; i++) {
				result.levels[i] = EffectiveParagraphFormat.createSlideDefaults();
				// Slots 0 and 1 get margin 0, and each later slot adds 36; for example, slot 3
				// (level 2) gets 36 × 2 = 72.
				result.levels[i].marginLeft = 36.0F * (i > 0 ? i - 1 : 0);
			}
		}
		return result;
	}

	/**
	 * The reference check keeps the shared empty instance shared, so identity tests elsewhere
	 * still recognize it. Any other format is copied with the new parent.
	 */
	private EffectiveParagraphFormat copyLevel(int index, TextStyleEffectiveData parent) {
		EffectiveParagraphFormat localLevel = levels[index];
		EffectiveParagraphFormat copy = localLevel != EffectiveParagraphFormat.getEmpty()
				? new EffectiveParagraphFormat(parent, localLevel, 0)
				: EffectiveParagraphFormat.getEmpty();
		return copy;
	}

	/**
	 * The base is the marker, or the empty style when there is none. Each slot is then rebuilt:
	 * local plus a non-empty base merges the two, local alone builds from local, a non-empty base
	 * alone is copied, and otherwise the slot stays the shared empty instance.
	 */
	@Override
	void applyLocalData(IMarker baseMarker, TextStyle local) {
		TextStyleEffectiveData baseStyle = baseMarker == null
				? hasThemeChanged()
				: ((TextStyleEffectiveData)baseMarker);

		{
			for (int i = 0; i < levels.length; i++) {
				EffectiveParagraphFormat level;
				// local.getLevelFormats() must have at least ten entries, one per slot, including
				// the default slot 0.
				ParagraphFormat localLevel = local.getLevelFormats()[i];
				EffectiveParagraphFormat baseLevel = baseStyle.levels[i];

				if (localLevel != null)
				{
					if (!ObjectUtils.referenceEquals(baseLevel, EffectiveParagraphFormat.getEmpty()))
						level = new EffectiveParagraphFormat(
								this, baseLevel, localLevel);
					else
						level = new EffectiveParagraphFormat(this, localLevel);
				}
				else
				{
					// copy
					if (!ObjectUtils.referenceEquals(baseLevel, EffectiveParagraphFormat.getEmpty()))
						level = new EffectiveParagraphFormat(
								this, baseLevel, 0);
					else level = EffectiveParagraphFormat.getEmpty();
				}

				levels[i] = level;
			}
		}
	}

	@Override
	void applySlideData(IBaseSlide slide, FillDescriptor bg) {

		{
			// Every slot is forwarded, including slots that hold shared instances, so the slide
			// data reaches every format object these slots refer to.
			for (EffectiveParagraphFormat effectiveParagraphFormat : levels)
				effectiveParagraphFormat.applySlideData(slide, bg);

		}
	}

	@Override
	void applySlide(IBaseSlide slide) {

		{
			for (EffectiveParagraphFormat effectiveParagraphFormat : levels)
				effectiveParagraphFormat.applySlide(slide);

		}
	}

	@Override
	boolean isEqualTo(TextStyleEffectiveData other) {
		// Identical references are equal. Otherwise all ten slots must match under
		// PptHelper.objectEquals; the first mismatch returns false.
		if (ObjectUtils.referenceEquals(this, other))
			return true;
		else if (other == null)
			return false;


		{
			for (int i = 0; i < levels.length; i++)
				if (!PptHelper.objectEquals(levels[i], other.levels[i]))
					return false;

		}

		return true;
	}

	/**
	 * This is the factory form of the copying constructor; a null predecessor gives all-empty
	 * slots.
	 */
	static TextStyleEffectiveData create(TextStyle parent, TextStyleEffectiveData predecessor) {
		return new TextStyleEffectiveData(parent, predecessor);
	}


}
