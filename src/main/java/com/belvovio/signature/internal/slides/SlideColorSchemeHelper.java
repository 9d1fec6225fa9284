/*
 * Moves color schemes between slide record containers and the slide theme model. The apply methods
 * turn a loader's color scheme atoms and deserialized color list into ExtraColorScheme objects and
 * install them on a theme manager or context; applyLayoutColorSchemes and resolveColorScheme go
 * the other way, writing schemes into a node's record group. Scheme identity is decided by
 * equalsKeys, and generated schemes are named from the container text plus a 1-based index.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.ppt.records.ColorSchemeAtom;
import com.belvovio.signature.internal.ppt.records.RecordGroup;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class SlideColorSchemeHelper
{
	/**
	 * Rebuilds the master's extra scheme list from every atom in the container and selects as
	 * current the one matching the loader's deserialized colors. Returns unchanged when the
	 * container isn't a RecordGroup or the slide isn't a MasterSlide.
	 */
	static void applyMasterColorSchemes(SlideLoader slideLoader)
	{
		RecordGroup slideContainer = TypeHelper.tryCast(slideLoader.getSlideContainer(), RecordGroup.class);
		if (slideContainer == null)
		{
			return;
		}
		MasterSlide masterSlide = TypeHelper.tryCast(slideLoader.getSlide(), MasterSlide.class);
		if (masterSlide == null)
		{
			return;
		}
		MasterThemeManager themeManager = TypeHelper.tryCast(masterSlide.getThemeManager(), MasterThemeManager.class);

		ExtraColorSchemeCollection collection = TypeHelper.tryCast(themeManager.getOverrideTheme().getExtraColorSchemes(), ExtraColorSchemeCollection.class);
		// Cleared first so a repeated call does not append a second copy of each scheme.
		collection.clear();
		ExtraColorScheme currentScheme = null;
		int uid = -1;
		int x = 0;
		for (ColorSchemeAtom ch : slideContainer.getBrushes())
		{
			ExtraColorScheme newColorScheme = new ExtraColorScheme(collection);
			newColorScheme.getColorMap().setEnabled(true);
			// Only the first matching atom becomes current and keeps its color order; every other
			// atom has its indices reordered by sortColorSchemeIndices first.
			if ((uid < 0) && (equalsKeys(ch.getColors(), slideLoader.getDeserializedIds())))
			{
				uid = x;
				currentScheme = newColorScheme;
			}
			else
			{
				ColorSchemeHelper.sortColorSchemeIndices(ch.getColors(), newColorScheme);
			}
			// Names use ++x, so they start at 1: with container text "Office" the third atom
			// becomes "Office 3".
			ColorSchemeHelper.setColorSchemeFromList(ch.getColors(), newColorScheme);
			((ColorScheme) newColorScheme.getColorScheme()).setName(StringHelper.concat(new String[]{slideContainer.getText(), " ", Int32Helper.format(++x)}));
			collection.add(newColorScheme);
		}
		// With no match, a standalone scheme is built from the deserialized colors, kept out of
		// the collection, and given the next index, e.g. "Office 4" after three atoms.
		if (uid < 0)
		{
			currentScheme = new ExtraColorScheme(null, true);
			ColorSchemeHelper.setColorSchemeFromList(slideLoader.getDeserializedIds(), currentScheme);
			((ColorScheme) currentScheme.getColorScheme()).setName(StringHelper.concat(new String[]{slideContainer.getText(), " ", Int32Helper.format(++x)}));
		}

		IMasterTheme themeData = themeManager.getOverrideTheme();
		// The chosen scheme is applied before the override theme and its color map are enabled;
		// the format scheme is then reset and the theme and font scheme take the container text as
		// name.
		themeManager.applyColorScheme(currentScheme);
		themeManager.setOverrideThemeEnabled(true);
		themeManager.getColorMap().setEnabled(true);
		if (themeManager.getOverrideTheme().getFormatScheme() != null)
		{
			((FormatScheme) themeData.getFormatScheme()).reset();
		}
		themeData.setName(slideContainer.getText());
		themeData.getFontScheme().setName(slideContainer.getText());
	}

	/**
	 * Installs the deserialized colors as the context's scheme, enables the override and resets
	 * font and format schemes when present; does nothing without a deserialized list.
	 */
	static void applyThemeColorScheme(SlideLoader slideLoader)
	{
		ThemeContext ctx = slideLoader.getTextStyles();
		if (slideLoader.getDeserializedIds() == null)
		{
			return;
		}
		ExtraColorScheme currentScheme = new ExtraColorScheme(null, true);
		ColorSchemeHelper.setColorSchemeFromList(slideLoader.getDeserializedIds(), currentScheme);

		ctx.getThemeManager().applyColorScheme(currentScheme);
		ctx.setOverrideThemeEnabled(true);

		if (ctx.getFontScheme2() != null)
		{
			ctx.getFontScheme2().reset();
		}
		if (ctx.getFormatScheme2() != null)
		{
			ctx.getFormatScheme2().reset();
		}
	}

	static void applyColorSchemeChange(SlideLoader slideLoader)
	{
		ThemeContext themeContext = slideLoader.getTextStyles();
		// Disabled before any check, so each early return leaves the slide on its inherited
		// scheme.
		themeContext.setOverrideThemeEnabled(false);
		if (slideLoader.getDeserializedIds() == null)
		{
			return;
		}
		if (slideLoader.getSourceRef() == null)
		{
			return;
		}
		boolean setColorScheme = true;
		// An overridden source reference keeps the change only when the slide type is 2.
		if (slideLoader.getSourceRef().isOverridden())
		{
			if (slideLoader.getSlideType() != 2)
			{
				setColorScheme = false;
			}
		}

		if (!setColorScheme)
		{
			return;
		}

		ExtraColorScheme currentScheme = new ExtraColorScheme(null, true);
		ColorSchemeHelper.setColorSchemeFromList(slideLoader.getDeserializedIds(), currentScheme);
		SlideLoader originalSlide = slideLoader.getSourceSlide();
		if (originalSlide != null)
		{
			// Colors equal to the source slide's are not applied; otherwise the matching atom in
			// the source container, if any, names the scheme.
			if ((originalSlide.getDeserializedIds() != null) && (equalsKeys(slideLoader.getDeserializedIds(), originalSlide.getDeserializedIds())))
			{
				setColorScheme = false;
			}
			else
			{
				RecordGroup slideContainer = TypeHelper.tryCast(originalSlide.getSlideContainer(), RecordGroup.class);
				if (slideContainer != null)
				{
					int x = 0;
					for (ColorSchemeAtom ch : slideContainer.getBrushes())
					{
						// Incremented before comparing so the index is 1-based, matching the names
						// from applyMasterColorSchemes.
						++x;
						if (equalsKeys(ch.getColors(), slideLoader.getDeserializedIds()))
						{
							((ColorScheme) currentScheme.getColorScheme()).setName(StringHelper.concat(new String[]{slideContainer.getText(), " ", Int32Helper.format(x)}));
							break;
						}
					}
				}
			}
		}

		if (setColorScheme)
		{
			themeContext.getThemeManager().applyColorScheme(currentScheme);
			themeContext.setOverrideThemeEnabled(true);
		}
	}

	// Compares the first eight entries as unsigned 32-bit values.
	private static boolean equalsKeys(List<Long> a, List<Long> b)
	{
		// Masking keeps only the low 32 bits, so -1L and 4294967295L compare equal; entries past
		// index 7 are ignored.
		for (int i = 0; i < 8; i++)
		{
			if ((a.get_Item(i) & 0xFFFFFFFFL) != (b.get_Item(i) & 0xFFFFFFFFL))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes every extra scheme of the owning master into the node's record group; a layout node
	 * uses its master slide's schemes, and any other slide type returns.
	 */
	static void applyLayoutColorSchemes(SlideNode slideIdNode)
	{
		RecordGroup layoutContainer = TypeHelper.tryCast(slideIdNode.getRecords(), RecordGroup.class);
		if (layoutContainer == null)
		{
			return;
		}

		MasterSlide masterSlide = TypeHelper.tryCast(slideIdNode.getSlide(), MasterSlide.class);
		if (masterSlide == null)
		{
			LayoutSlide layoutSlide = TypeHelper.tryCast(slideIdNode.getSlide(), LayoutSlide.class);
			if (layoutSlide == null)
			{
				return;
			}
			masterSlide = (MasterSlide) layoutSlide.getMasterSlide();
		}

		ExtraColorSchemeCollection colorPresets = (ExtraColorSchemeCollection) masterSlide.getThemeManager().getOverrideTheme().getExtraColorSchemes();
		for (int i = 0; i < colorPresets.size(); i++)
		{
			ColorSchemeHelper.writeColorScheme((ExtraColorScheme) colorPresets.get_Item(i), layoutContainer, true);
		}
	}

	/**
	 * Builds one scheme for the node from the first color scheme and the first enabled color map
	 * met from its slide upward, then writes it into the node's records.
	 */
	static void resolveColorScheme(SlideNode slideIdNode)
	{
		ExtraColorScheme finalColorScheme = new ExtraColorScheme(null);
		boolean isTheme = true;
		boolean isColorMap = true;
		BaseSlide slide = slideIdNode.getSlide();
		// Walks up the slide hierarchy until both a color scheme and an enabled color map are found.
		while ((isColorMap) || (isTheme))
		{
			ColorScheme newTheme = null;
			ColorMap2 themeData = null;
			// A null slide means the chain is exhausted: the presentation master theme's scheme is
			// the fallback and its absence throws, and the static default color map is enabled,
			// which changes that shared map for every caller.
			if (slide == null)
			{
				if (isTheme)
				{
					newTheme = TypeHelper.tryCast(slideIdNode.getContext().getPresentation().getMasterTheme().getColorScheme(), ColorScheme.class);
					if (newTheme == null)
					{
						throw new NullReferenceException("Master color scheme not found!");
					}
				}
				if (isColorMap)
				{
					themeData = MasterThemeManager.defaultColorMap;
					themeData.setEnabled(true);
				}
			}

			// The three master kinds end the chain by setting slide to null; notes and handout
			// masters offer a scheme only when their override is enabled, the plain master without
			// that check.
			MasterSlide masterSlide = TypeHelper.tryCast(slide, MasterSlide.class);
			if (masterSlide != null)
			{
				newTheme = TypeHelper.tryCast(masterSlide.getThemeManager().getOverrideTheme().getColorScheme(), ColorScheme.class);
				themeData = ((MasterThemeManager) masterSlide.getThemeManager()).resolveThemeData();
				slide = null;
			}

			MasterNotesSlide masterNotesSlide = TypeHelper.tryCast(slide, MasterNotesSlide.class);
			if (masterNotesSlide != null)
			{
				if (masterNotesSlide.getThemeManager().isOverrideThemeEnabled())
				{
					newTheme = TypeHelper.tryCast(masterNotesSlide.getThemeManager().getOverrideTheme().getColorScheme(), ColorScheme.class);
				}
				themeData = ((MasterThemeManager) masterNotesSlide.getThemeManager()).resolveThemeData();
				slide = null;
			}

			MasterHandoutSlide masterHandoutSlide = TypeHelper.tryCast(slide, MasterHandoutSlide.class);
			if (masterHandoutSlide != null)
			{
				if (masterHandoutSlide.getThemeManager().isOverrideThemeEnabled())
				{
					newTheme = TypeHelper.tryCast(masterHandoutSlide.getThemeManager().getOverrideTheme().getColorScheme(), ColorScheme.class);
				}
				themeData = ((MasterThemeManager) masterHandoutSlide.getThemeManager()).resolveThemeData();
				slide = null;
			}

			// A layout passes to its master, a slide to its layout and a notes slide to the slide
			// tree root, each offering its own color map.
			LayoutSlide layoutSlide = TypeHelper.tryCast(slide, LayoutSlide.class);
			if (layoutSlide != null)
			{
				newTheme = TypeHelper.tryCast(layoutSlide.getThemeManager().getOverrideTheme().getColorScheme(), ColorScheme.class);
				themeData = ((BaseOverrideThemeManager) layoutSlide.getThemeManager()).getColorMap();
				slide = TypeHelper.tryCast(layoutSlide.getMasterSlide(), MasterSlide.class);
			}

			Slide slide2 = TypeHelper.tryCast(slide, Slide.class);
			if (slide2 != null)
			{
				newTheme = TypeHelper.tryCast(slide2.getThemeManager().getOverrideTheme().getColorScheme(), ColorScheme.class);
				themeData = ((BaseOverrideThemeManager) slide2.getThemeManager()).getColorMap();
				slide = slide2.getInternalLayoutSlide();
			}

			NotesSlide notesSlide = TypeHelper.tryCast(slide, NotesSlide.class);
			if (notesSlide != null)
			{
				newTheme = TypeHelper.tryCast(notesSlide.getThemeManager().getOverrideTheme().getColorScheme(), ColorScheme.class);
				themeData = ((BaseOverrideThemeManager) notesSlide.getThemeManager()).getColorMap();
				slide = slideIdNode.getContext().getSlideTree().getRoot();
			}

			// Earlier levels win: a slide with a scheme but a disabled map keeps its scheme and
			// takes the layout's map if enabled, else the master's resolved map if enabled, else
			// the default map.
			if ((isTheme) && (newTheme != null))
			{
				isTheme = false;
				((ColorScheme) finalColorScheme.getColorScheme()).copyFrom(newTheme);
			}
			if ((isColorMap) && (themeData != null) && (themeData.isEnabled()))
			{
				isColorMap = false;
				finalColorScheme.getColorMap().copyFrom(themeData);
			}
		}

		ColorSchemeHelper.writeColorScheme(finalColorScheme, slideIdNode.getRecords(), false);
	}
}
