/*
 * Converts text portion formatting between an IPortionFormat and a collection of numbered property
 * records. applyTextStyle reads line, fill and effect settings through the converter classes, then
 * reads font height, spacing, style flags and Latin font from records looked up by id.
 * copyTextStyle does the reverse and puts new records into the animation's preset container. Both
 * directions share the spacing formula and the flag pairs, so a change on one side has to be
 * mirrored on the other.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.IndexedValue;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

class PortionFormatter2 {
	static void applyTextStyle(com.belvovio.signature.internal.slides.IPortionFormat format, com.belvovio.signature.internal.slides.SlideComponentHolder holder) {
		ShapeRecordContainer2 shape = holder.getShapeData();
		TextFrame textFrame = holder.getAnimation().getTextFrame();
		if (textFrame.getFrameFormat().getThreeDFormat() == null || !((com.belvovio.signature.internal.slides.ThreeDFormat) textFrame.getFrameFormat().getThreeDFormat()).trySetFlag(true)) {
			LineFormatConverter2.readLineFormat(format.getLineFormat(), (byte) -1, false, holder);
		}

		FillWriter.readFill((FillFormat) format.getFillFormat(), holder);
		EffectWriter.readEffects(format.getEffectFormat(), holder);

		com.belvovio.signature.internal.ppt.records.RecordCollection rc = shape.getTextBox().getRecords();

		com.belvovio.signature.internal.slides.internal.records.PptxColorSchemeHolder colorScheme = TypeHelper.as(rc.getRecord(195), com.belvovio.signature.internal.slides.internal.records.PptxColorSchemeHolder.class);
		if (colorScheme != null) {
			format.setFontHeight(colorScheme.getColorScheme().getValue());
		} else {
			// Without the height record the font height falls back to 36, and the spacing below is
			// derived from that value.
			format.setFontHeight(36);
		}

		com.belvovio.signature.internal.ppt.records.DateTimeRecord linearSpacing = TypeHelper.as(rc.getRecord(196), com.belvovio.signature.internal.ppt.records.DateTimeRecord.class);
		if (linearSpacing != null) {
			// A factor above 1 becomes extra space: height times the excess. A factor below 1
			// becomes negative space: half the height times the shortfall. With height 20, factor
			// 1.5 gives 10 and factor 0.8 gives -2. A factor of exactly 1 leaves spacing unset.
			if (linearSpacing.getTimeValue().getValue() > 1) {
				format.setSpacing(format.getFontHeight() * (linearSpacing.getTimeValue().getValue() - 1));
			} else if (linearSpacing.getTimeValue().getValue() < 1) {
				format.setSpacing(-(format.getFontHeight() / 2f * (1 - linearSpacing.getTimeValue().getValue())));
			}
		}

		com.belvovio.signature.internal.ppt.records.PropertyFlagsRecord flagsRecord = TypeHelper.as(rc.getRecord(255), com.belvovio.signature.internal.ppt.records.PropertyFlagsRecord.class);
		if (flagsRecord != null) {
			// Each style is read as a pair of flags and counts only when both flags are set;
			// copyTextStyle sets the same pairs.
			if (flagsRecord.getFlag28() && flagsRecord.getFlag12()) {
				format.setKerningMinimalSize(0.1f);
			}

			if (flagsRecord.getFlag21() && flagsRecord.getFlag5()) {
				format.setFontBold((byte) 1);
			}

			if (flagsRecord.getFlag20() && flagsRecord.getFlag4()) {
				format.setFontItalic((byte) 1);
			}

			if (flagsRecord.getFlag19() && flagsRecord.getFlag3()) {
				format.setFontUnderline((byte) 2);
			}

			// Flags 16 and 0 have no getters, so both bits (mask 0x10001) are tested directly.
			if ((flagsRecord.getFlags() & 0x10001L) == 0x10001L) {
				format.setStrikethroughType((byte) 1);
			}

			if (flagsRecord.getFlag26() && flagsRecord.getFlag10() && TypeHelper.isInstance(format, PortionFormat.class)) {
				if (shape.getLineFormat().getCode() == 144) {
					((PortionFormat) format).setFlagValue(true);
				}
			}
		}

		IndexedValue latinFontRecord = TypeHelper.as(rc.getRecord(0xC5), IndexedValue.class);
		if (latinFontRecord != null) {
			// The record holds the name as bytes, which ShapeConverter3 decodes before the name is
			// wrapped in FontData.
			String fontName = ShapeConverter3.decodeTextFromBytes(latinFontRecord.getBytes());
			format.setLatinFont(new FontData(fontName));
		}
	}

	static void copyTextStyle(com.belvovio.signature.internal.slides.IPortionFormat format, ITextFrameFormat textFrameFormat, AnimatedShapeBase animation) {
		if (textFrameFormat.getThreeDFormat() == null || !((ThreeDFormat) textFrameFormat.getThreeDFormat()).trySetFlag(true)) {
			LineFormatConverter2.writeLineFormat(format.getLineFormat(), animation.getTimeline2(), (byte) -1, animation.getEffectFormat().getOptions());
		}

		FillWriter.writeFill(format.getFillFormat(), animation);
		EffectWriter.writeEffects(animation);

		com.belvovio.signature.internal.ppt.records.PresetContainer presetContainer = animation.getMainSequence2();

		// A NaN height means none is set, so no height record is written. Otherwise the height is
		// stored through toFixedBits.
		if (!SingleUtils.isNaN(format.getFontHeight())) {
			com.belvovio.signature.internal.slides.internal.records.PptxColorSchemeHolder colorScheme = new com.belvovio.signature.internal.slides.internal.records.PptxColorSchemeHolder(com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2.toFixedBits(format.getFontHeight()));
			presetContainer.getRecords().putRecord(colorScheme);
		}

		if (!SingleUtils.isNaN(format.getSpacing())) {
			float linearSpacing = 1f;
			// This inverts the reading formula. With height 20, spacing 10 gives 10/20 + 1 = 1.5,
			// and spacing -2 gives 1 - 2/10 = 0.8. Zero spacing keeps 1, and no record is written
			// for 1.
			if (format.getSpacing() > 0) {
				linearSpacing = format.getSpacing() / format.getFontHeight() + 1;
			} else if (format.getSpacing() < 0) {
				linearSpacing = 1 - -format.getSpacing() / (format.getFontHeight() / 2);
			}

			if (linearSpacing != 1) {
				com.belvovio.signature.internal.ppt.records.DateTimeRecord linearSpacingRecord = new com.belvovio.signature.internal.ppt.records.DateTimeRecord(com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2.toFixedBits(linearSpacing));
				presetContainer.getRecords().putRecord(linearSpacingRecord);
			}
		}

		if (format.getLatinFont() != null) {
			IndexedValue latinFontRecord = new IndexedValue(0xC5, format.getLatinFont().getFontName());
			presetContainer.getRecords().putRecord(latinFontRecord);
		}

		com.belvovio.signature.internal.ppt.records.PropertyFlagsRecord flagsRecord = new com.belvovio.signature.internal.ppt.records.PropertyFlagsRecord();
		// Flags 30 and 14 are set on every written record, whatever the format holds.
		flagsRecord.setFlag30(true);
		flagsRecord.setFlag14(true);

		if (format.getFontBold() == 1) {
			flagsRecord.setFlag21(true);
			flagsRecord.setFlag5(true);
		}

		if (format.getFontItalic() == 1) {
			flagsRecord.setFlag20(true);
			flagsRecord.setFlag4(true);
		}

		// Any set kerning size marks its pair, but applyTextStyle restores only 0.1 from it, not
		// the original value.
		if (!SingleUtils.isNaN(format.getKerningMinimalSize())) {
			flagsRecord.setFlag28(true);
			flagsRecord.setFlag12(true);
		}

		if (format.getFontUnderline() == 2) {
			flagsRecord.setFlag19(true);
			flagsRecord.setFlag3(true);
		}

		if (format.getStrikethroughType() == 1) {
			flagsRecord.setFlag16(true);
			flagsRecord.setFlag0(true);
		}

		// The cast requires format to be a PortionFormat here. The pair is also set whenever the
		// text frame's wrap setting is 0.
		if (((PortionFormat) format).hasEffectiveFlag()
				|| textFrameFormat.getWrapText() == 0) {
			flagsRecord.setFlag26(true);
			flagsRecord.setFlag10(true);
		}

		// The flags record is put even when only the two constant flags are set.
		presetContainer.getRecords().putRecord(flagsRecord);
	}
}
