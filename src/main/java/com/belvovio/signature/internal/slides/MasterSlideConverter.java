/*
 * Moves master-slide data between the document model and PPT records in both directions. On load,
 * applyMasterSlide may clear unreferenced flags and then converts the slide, and applyTextStyles
 * copies the title, body and other styles onto child entries 0, 1 and 4. On save, writeMasterSlide
 * sets the context theme, then writes placeholders, master styles, the slide body, the palette
 * atom, a theme-name record, the transition and six text-style lists, in that order. The helpers
 * all fill the slide node's shared record group and gradient-stop array in place.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.ppt.records.ItemListRecord2;
import com.belvovio.signature.internal.ppt.records.NamedStringAtom;
import com.belvovio.signature.internal.ppt.records.NumberingScheme;
import com.belvovio.signature.internal.ppt.records.PaletteAtom;
import com.belvovio.signature.internal.ppt.records.PersistDirectory2;
import com.belvovio.signature.internal.ppt.records.RecordGroup;
import com.belvovio.signature.internal.slides.ms.System.Nullable;

class MasterSlideConverter {
	public static void applyMasterSlide(SlideLoader slideWrapper) {
		// A non-master slide fails at this cast; a null slide passes the cast and is reported by
		// the check below.
		MasterSlide masterSlide = (MasterSlide) slideWrapper.getSlide();
		if (masterSlide == null) {
			throw new NullReferenceException("Can't create target DOM MasterSlide!");
		}

		// The unreferenced-flag cleanup runs only when the loader reports inheritance, and always
		// before the conversion.
		if (slideWrapper.getInheritMaster()) {
			SlideLayoutUtils.clearUnreferencedFlags(slideWrapper);
		}

		SlideTransformer.convertSlide(slideWrapper);
	}

	static void applyTextStyles(SlideLoader slideWrapper) {
		// Unlike applyMasterSlide, a slide that is not a master is skipped silently here.
		MasterSlide masterSlide = TypeHelper.tryCast(slideWrapper.getSlide(), MasterSlide.class);
		if (masterSlide == null) {
			return;
		}

		// Only entries 0, 1 and 4 are styled, so the array needs at least five entries; a null
		// entry is skipped by applyTextStyle.
		applyTextStyle(slideWrapper.getChildSlideEntries()[0], masterSlide.titleStyle);
		applyTextStyle(slideWrapper.getChildSlideEntries()[1], masterSlide.bodyStyle);
		applyTextStyle(slideWrapper.getChildSlideEntries()[4], masterSlide.otherStyle);
	}

	private static void applyTextStyle(SeriesNode slideWrapper, TextStyle textStyle) {
		if (slideWrapper == null) {
			return;
		}

		slideWrapper.setTextStyle(textStyle);
	}

	/**
	 * Writes master slide to PPT document
	 *
	 * @param slideWrapper Slide to write
	 */
	static void writeMasterSlide(SlideNode slideWrapper) {
		MasterSlide masterSlide = (MasterSlide) slideWrapper.getSlide();
		RecordGroup recordGroup = (RecordGroup) slideWrapper.getRecordGroup();

		// The theme is taken from this master before any placeholder or style record is written.
		slideWrapper.getContext().setThemeFrom(masterSlide);

		MasterSlideConverter.writeMasterPlaceholders(slideWrapper);

		SlideThemeSerializer.saveMasterStyles(slideWrapper);

		SlideTransformer.exportSlide(slideWrapper);

		writeThemeFormat(slideWrapper);
		// Theme
		NamedStringAtom themeName = new NamedStringAtom("Office Theme",
				(short) 2);
		// The version is cleared after construction, leaving the header at version 0 and instance
		// 2.
		themeName.getHeader().setVersion((byte) 0);
		recordGroup.getChildren().addItem(themeName);
		// The record text is the override theme's name, so the theme manager and its override
		// theme must exist at this point.
		recordGroup.setText(masterSlide.getThemeManager().getOverrideTheme().getName());

		SlideTransitionConverter.writeTransition(slideWrapper);
		// Each style is cast to TextStyle; a null style, or one without level indexes, writes
		// nothing in writeTextStyle.
		writeTextStyle(slideWrapper, (TextStyle) masterSlide.getTitleStyle());
		writeTextStyle(slideWrapper, (TextStyle) masterSlide.getBodyStyle());
		writeTextStyle(slideWrapper, (TextStyle) masterSlide.getOtherStyle());
		writeTextStyle(slideWrapper, (TextStyle) masterSlide.getSecondLevelStyle());
		writeTextStyle(slideWrapper, (TextStyle) masterSlide.getThirdLevelStyle());
		writeTextStyle(slideWrapper, (TextStyle) masterSlide.getFirstLevelStyle());
	}

	/**
	 * Write master placeholders to slide wrapper
	 *
	 * @param slideWrapper Slide to write
	 */
	static void writeMasterPlaceholders(SlideNode slideWrapper) {
		PptxSaveContext pptxSaveContext = slideWrapper.getContext();

		MasterSlide masterSlide = TypeHelper.tryCast(slideWrapper.getSlide(), MasterSlide.class);
		// For slide type 2 the node holds a LayoutSlide, so the styles are taken from that
		// layout's master.
		if (slideWrapper.getSlideType() == 2) {
			masterSlide = TypeHelper.tryCast(((LayoutSlide) slideWrapper.getSlide()).getMasterSlide(),
					MasterSlide.class);
		}

		RecordGroup recordGroup = (RecordGroup) slideWrapper.getRecordGroup();
		GradientStopList[] stopArray = slideWrapper.getGradientStops();

		// Builds stop lists for slots 0 to 8 except 3, eight in all, and inserts each list's items
		// into the record group; stopArray must have at least nine slots.
		for (int i = 0; i < 9; i++) {
			if (i != 3) {
				stopArray[i] = new GradientStopList(i, slideWrapper);
				recordGroup.insertChild(stopArray[i].getItems());
			}
		}

		// Slots are fixed: title 0, body 1, other 4, second level 6, third level 5; slots 2, 7 and
		// 8 are created but not refreshed here.
		FormatConversion.refreshListStyle(stopArray[0].getItems(), masterSlide.getTitleStyle(), pptxSaveContext);
		FormatConversion.refreshListStyle(stopArray[1].getItems(), masterSlide.getBodyStyle(), pptxSaveContext);
		// The chain of slot 1 is shifted only after the body style has been written into it.
		stopArray[1].shiftChain();
		FormatConversion.refreshListStyle(stopArray[4].getItems(), masterSlide.getOtherStyle(), pptxSaveContext);
		FormatConversion.refreshListStyle(stopArray[6].getItems(), masterSlide.getSecondLevelStyle(), pptxSaveContext);
		FormatConversion.refreshListStyle(stopArray[5].getItems(), masterSlide.getThirdLevelStyle(), pptxSaveContext);
	}

	/**
	 * Writes text style to PPT document
	 *
	 * @param slideWrapper SlideNode that contains the text style
	 * @param textStyle    Text style to write
	 */
	static void writeTextStyle(SlideNode slideWrapper, TextStyle textStyle) {
		// Exits when there is no style or its level indexes are unset, because the list header's
		// instance is taken from that value.
		if (textStyle == null || !textStyle.getLevelIndexes().getHasValue()) {
			return;
		}

		RecordGroup recordGroup = (RecordGroup) slideWrapper.getRecordGroup();

		boolean isEmpty = true;

		ItemListRecord2 itemList = new ItemListRecord2();
		itemList.getHeader().setInstance((short) (int) textStyle.getLevelIndexes().getValue());

		// Each non-null level among 0 to 4 adds one directory entry, but the list is attached only
		// if some level had a bullet of type 2 or 3; five levels of type 1 build five entries and
		// then drop the whole list.
		for (int i = 0; i < 5; ++i)
		{
			IParagraphFormat paragraphFormat = textStyle.getLevel(i);

			if (paragraphFormat != null) {
				// The bullet must be a BulletFormat or this cast throws.
				BulletFormat bullet = (BulletFormat) paragraphFormat.getBullet();
				PersistDirectory2 persistDirectory = new PersistDirectory2();

				// Type 2 sets flag 1 and stores the numbering style together with its start value.
				if (bullet.getType() == 2) {
					persistDirectory.getPersistDirectoryAtom().setFlag((byte) 1);
					persistDirectory.getPersistDirectoryAtom()
							.setNumbering(new NumberingScheme(bullet.getNumberedBulletStyle(),
									bullet.getNumberedBulletStartWith()));
					isEmpty = false;
				}
				// Type 3 sets flag 0 and stores the index found for the bullet picture's image in
				// the save context, so that lookup must succeed.
				if (bullet.getType() == 3) {
					persistDirectory.getPersistDirectoryAtom().setFlag((byte) 0);
					persistDirectory.getPersistDirectoryAtom().setPicture(new Nullable<Short>((short) slideWrapper
							.getContext().findImageIndex(bullet.getPicture().getImage()).getIndex()));
					isEmpty = false;
				}

				itemList.getItems3().addItem(persistDirectory);
			}
		}

		if (!isEmpty) {
			recordGroup.getListStyles().getItems().addItem(itemList);
		}
	}

	/**
	 * Write theme format
	 * 
	 * @param slideWrapper Slide to write
	 */
	static void writeThemeFormat(SlideNode slideWrapper) {
		// Tag, id and the three flags are reset before sizing, so values left from earlier use do
		// not carry into the written atom.
		PaletteAtom paletteAtom = slideWrapper.getPaletteAtom();

		paletteAtom.setPaletteTag(0L);
		paletteAtom.setAtomId(0L);
		paletteAtom.setFlagA(false);
		paletteAtom.setFlagB(false);
		paletteAtom.setFlagC(false);

		if (!slideWrapper.getContext().hasGeometry(paletteAtom)) {
			paletteAtom.setPaletteSize(16);
		}

		// Five palette slots are then filled, so getPalette() must return at least five elements.
		paletteAtom.setPaletteSize(1);
		paletteAtom.getPalette()[0] = 1;
		paletteAtom.getPalette()[1] = 2;
		paletteAtom.getPalette()[2] = 7;
		paletteAtom.getPalette()[3] = 9;
		paletteAtom.getPalette()[4] = 8;
	}
}
