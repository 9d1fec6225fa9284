/*
 * Maps picture image effects between a shape's records and the picture's image transform
 * collection. applyEffects reads optional atoms from the shape's text box root, a fallback tag
 * list and a style record of color-change tables, and adds alpha, grayscale, bi-level,
 * color-change, luminance and duotone operations to the picture. collectEffects goes the other
 * way, turning the first matching operation of each kind into atoms under a text box root.
 * fixedToPercent and percentToFixed convert contrast between fixed values, where 65536 means 0
 * percent, and percentages.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.OptionsRecord;
import com.belvovio.signature.internal.ppt.records.ParagraphFlagsRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.TagsRecord;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class PictureEffectsMapper {

    /**
     * Skips the text box atoms when the text box or its root is absent, but still reads the style
     * record below.
     */
    static void applyEffects(ISlidesPicture picture, SlideComponentHolder holder) {
        ShapeRecordContainer2 shapeData = holder.getShapeData();
        PresetContainer textBox = shapeData.getTextBox();
        if (textBox != null && textBox.getRoot() != null) {
            ExtendedAtomRecord alphaRecord = TypeHelper.tryCast(textBox.getRoot().getChildOfType(390), ExtendedAtomRecord.class);
            ExtendedAtomRecord alphaScaleRecord = TypeHelper.tryCast(textBox.getRoot().getChildOfType(386), ExtendedAtomRecord.class);

            // The alpha record only has to be present; the amount comes from the scale record, so
            // a value of 32768 gives 32768 * 100 / 65536 = 50.
            if (alphaRecord != null && alphaScaleRecord != null) {
                picture.getImageTransform().addAlphaModulateFixedEffect((alphaScaleRecord.getValue() & 0xFFFFFFFFL) * 100.0f / 65536.0f);
            }

            ExtendedAtomRecord grayscaleRecord = TypeHelper.tryCast(textBox.getRoot().getChildOfType(319), ExtendedAtomRecord.class);
            if (grayscaleRecord != null) {
                // Only the bits with values 2 and 4 survive the mask: 4 adds grayscale, 6 adds
                // grayscale then a bi-level effect at 50, and 0 or 2 add nothing.
                switch ((int)((grayscaleRecord.getValue() & 0xFFFFFFFFL & 6 & 0xFFFFFFFFL))) {
                    case 4:
                        picture.getImageTransform().addGrayScaleEffect();
                        break;
                    case 6:
                        picture.getImageTransform().addGrayScaleEffect();
                        picture.getImageTransform().addBiLevelEffect(50.0f);
                        break;
                }
            }

            ExtendedAtomRecord colorChangeRecord = TypeHelper.tryCast(textBox.getRoot().getChildOfType(263), ExtendedAtomRecord.class);
            if (colorChangeRecord != null) {
                ColorValue fromColorValue = PptHelper.toColor(colorChangeRecord.getValue()).copy();
                // The target is the source color with alpha set to 0; collectEffects looks for a
                // change whose to color has alpha 0 and the same long value as its from color.
                ColorValue toColorValue = ColorValue.withAlpha(0, fromColorValue.copy()).copy();
                IColorChange change = picture.getImageTransform().addColorChangeEffect();
                ((ColorFormat) change.getFromColor()).setColorValue(fromColorValue.copy());
                ((ColorFormat) change.getToColor()).setColorValue(toColorValue.copy());
            }

            double brightness = 0;
            ExtendedAtomRecord lumBrightnessRecord = TypeHelper.tryCast(textBox.getRoot().getChildOfType(265), ExtendedAtomRecord.class);
            if (lumBrightnessRecord != null) {
                brightness = MathUtil.roundToEven(ByteUtils2.toDouble(lumBrightnessRecord.getValue()) * 200.0);
            }

            double contrast = 0;
            ExtendedAtomRecord lumContrastRecord = TypeHelper.tryCast(textBox.getRoot().getChildOfType(264), ExtendedAtomRecord.class);
            if (lumContrastRecord != null) {
                contrast = fixedToPercent(lumContrastRecord.getValue());
            }

            // Adds a luminance effect only when at least one of the two values is non-zero; a
            // contrast record holding 65536 counts as 0.
            if (contrast != 0 || brightness != 0) {
                picture.getImageTransform().addLuminanceEffect((float) brightness, (float) contrast);
            }

            ExtendedAtomRecord duotoneColor1Record = TypeHelper.tryCast(textBox.getRoot().getChildOfType(282), ExtendedAtomRecord.class);
            ExtendedAtomRecord duotoneColor2Record = TypeHelper.tryCast(textBox.getRoot().getChildOfType(283), ExtendedAtomRecord.class);

            // If the text box has no first duotone color, both colors come from the shape's tag
            // list instead, but only when its flags record reports the combined flag; a second
            // color found in the text box is then replaced or cleared.
            if (duotoneColor1Record == null) {
                TagsRecord tagsRecord = shapeData.getPresentation();
                if (tagsRecord != null && tagsRecord.getTagList() != null) {
                    ParagraphFlagsRecord flagsRecord = TypeHelper.tryCast(tagsRecord.getTagList().getChildOfType(447), ParagraphFlagsRecord.class);
                    if (flagsRecord != null && flagsRecord.isCombinedFlag()) {
                        duotoneColor1Record = TypeHelper.tryCast(tagsRecord.getTagList().getChildOfType(282), ExtendedAtomRecord.class);
                        duotoneColor2Record = TypeHelper.tryCast(tagsRecord.getTagList().getChildOfType(283), ExtendedAtomRecord.class);
                    }
                }
            }

            // Without a second color record, the second duotone color defaults to black.
            if (duotoneColor1Record != null) {
                IDuotone duotone = picture.getImageTransform().addDuotoneEffect();
                com.belvovio.signature.internal.slides.ColorSerializer.applyColor(duotone.getColor1(), shapeData, null, duotoneColor1Record.getValue(), 386, 8);
                if (duotoneColor2Record != null) {
                    com.belvovio.signature.internal.slides.ColorSerializer.applyColor(duotone.getColor2(), shapeData, null, duotoneColor2Record.getValue(), 386, 8);
                } else {
                    ((ColorFormat) duotone.getColor2()).setColorValue(ColorValue.black().copy());
                }
            }
        }

        if (shapeData.getTextStyle() != null && shapeData.getTextStyle().getStyleRecord() != null) {
            byte[] data = shapeData.getTextStyle().getStyleRecord().getData();
            // The style data must hold at least the 12-byte header before the two counts at
            // offsets 2 and 4 are read.
            if (data != null && data.length >= 12) {
                int cols = ByteUtils2.readUInt16(data, 2);
                int rows = ByteUtils2.readUInt16(data, 4);
                // A 12-byte header followed by two tables of 44-byte color-change entries
                if (cols <= 64 && rows <= 64 && (cols + rows) * 44 + 12 == data.length) {
                    // Example: 1 column entry and 2 row entries pass only if the data is exactly
                    // (1 + 2) * 44 + 12 = 144 bytes; reading starts after the header.
                    int offset = 12;
                    int i = cols;

                    // The first pass reads cols entries and the second reads rows entries, since i
                    // is reloaded with rows after the first pass ends.
                    for (int pass = 0; pass < 2; pass++) {
                        while (i > 0) {
                            final int flags = ByteUtils2.readUInt16(data, offset);
                            offset += 2;
                            // Each entry is 44 bytes: 2 flag bytes, then either 42 skipped bytes
                            // or 6 from-color bytes, 4 index bytes, 6 to-color bytes, 4 skipped
                            // bytes and 22 more skipped bytes (2 + 6 + 4 + 6 + 4 + 22 = 44).
                            if ((flags & 1) != 0) {
                                // Each color channel is the second byte of a two-byte slot, at
                                // offsets 1, 3 and 5 of the six color bytes.
                                byte fromR = data[offset + 1];
                                byte fromG = data[offset + 3];
                                byte fromB = data[offset + 5];
                                offset += 6;
                                final long fromIndex = ByteUtils2.readInt64(data, offset);
                                offset += 4;
                                ColorValue fromValue = ColorValue.defaultColor.copy();
                                int placeholderIndex = -1;
                                // A low 16-bit index below 8 makes the change refer to a
                                // placeholder index and ignores the from RGB bytes; otherwise the
                                // from color is built from those bytes.
                                if ((fromIndex & 0xFFFFL) < 8) {
                                    placeholderIndex = PlaceholderTypes.clampedIndexValue((int)(fromIndex & 0xFFFFL));
                                } else {
                                    ColorValue.fromRgb(fromR & 0xFF, fromG & 0xFF, fromB & 0xFF).assignTo(fromValue);
                                }

                                byte toR = data[offset + 1];
                                byte toG = data[offset + 3];
                                byte toB = data[offset + 5];
                                offset += 6;
                                offset += 4;

                                offset += 22;
                                ColorValue toValue = ColorValue.fromRgb(toR & 0xFF, toG & 0xFF, toB & 0xFF).copy();

                                if (placeholderIndex != -1) {
                                    picture.getImageTransform().addItem(new ColorChange(toValue.copy(), placeholderIndex, false, null));
                                } else {
                                    picture.getImageTransform().addItem(new ColorChange(toValue.copy(), fromValue.copy(), false, null));
                                }
                            } else {
                                offset += 42;
                            }
                            i--;
                        }
                        i = rows;
                    }
                }
            }
        }
    }

    /**
     * Examples, treating the value as unsigned 32-bit: 65536 gives 0, 0 gives -100, 131072 gives
     * 100 - 6553600 / 131072 = 50, and 32768 gives 3276800 / 65536 - 100 = -50.
     */
    private static double fixedToPercent(long value) {
        if ((value & 0xFFFFFFFFL) == 65536L) {
            return 0;
        } else if ((value & 0xFFFFFFFFL) == 0L) {
            return -100;
        } else if ((value & 0xFFFFFFFFL) > 65536L) {
            return MathUtil.roundToEven(100 - 65536.0d * 100.0d / (value & 0xFFFFFFFFL));
        } else {
            return MathUtil.roundToEven((((value & 0xFFFFFFFFL) * 100L & 0xFFFFFFFFL) / 65536.0f) - 100);
        }
    }

    static void collectEffects(IImageTransformOperationCollection collection, PresetContainer textBox, PptxSaveContext saveContext) {
        // Picks the first color change whose to color has alpha 0 and the same long value as its
        // from color, the shape applyEffects builds, and stores that value as the color-change
        // atom.
        int foundIndex = -1;
        for (int i = 0; i < collection.size(); i++) {
            ColorChange change = TypeHelper.tryCast(collection.get_Item(i), ColorChange.class);
            if (change != null) {
                long fromValue = PptHelper.colorToLong(((ColorFormat) change.getFromColor()).getColorValue().copy());
                if (fromValue == PptHelper.colorToLong(((ColorFormat) change.getToColor()).getColorValue().copy())) {
                    if ((((ColorFormat) change.getToColor()).getColorValue().getAlpha() & 0xFF) == 0) {
                        foundIndex = (int) fromValue;
                        break;
                    }
                }
            }
        }

        if (foundIndex > -1) {
            ExtendedAtomRecord colorChangeRecord = new ExtendedAtomRecord(263, false, foundIndex & 0xFFFFFFFFL);
            textBox.getRoot().insertChild(colorChangeRecord);
        }

        // These defaults mean no change; only the first luminance effect is read, and each atom is
        // written only when its value differs from its default.
        long brightnessValue = 0;
        long contrastValue = 65536;

        for (int i = 0; i < collection.size(); i++) {
            Luminance luminance = TypeHelper.tryCast(collection.get_Item(i), Luminance.class);
            if (luminance != null) {
                brightnessValue = ByteUtils2.toFixedBits(luminance.brightness() / 200.0f);
                contrastValue = percentToFixed(luminance.contrast());
                break;
            }
        }

        if ((brightnessValue & 0xFFFFFFFFL) != 0) {
            ExtendedAtomRecord brightnessRecord = new ExtendedAtomRecord(265, false, brightnessValue);
            textBox.getRoot().insertChild(brightnessRecord);
        }

        if ((contrastValue & 0xFFFFFFFFL) != 65536) {
            ExtendedAtomRecord contrastRecord = new ExtendedAtomRecord(264, false, contrastValue);
            textBox.getRoot().insertChild(contrastRecord);
        }

        for (int i = 0; i < collection.size(); i++) {
            IAlphaModulateFixed fixed = TypeHelper.tryCast(collection.get_Item(i), AlphaModulateFixed.class);
            // Only the first alpha effect below 100 percent is written, replacing any existing
            // atom through setAtom; for 50 the scaled amount is 50 * 65536 / 100 = 32768.
            if (fixed != null && fixed.getAmount() < 100) {
                ExtendedAtomRecord alphaRecord = new ExtendedAtomRecord(386, false, (TypeHelper.toFixedPoint(fixed.getAmount() * 65536.0f / 100.0f, 13) & 0xFFFFFFFFL & 0xFFFF) & 0xFFFFFFFFL);
                textBox.getRoot().setAtom(alphaRecord);
                break;
            }
        }

        boolean hasGrayScale = false;
        boolean hasBiLevel = false;
        long duotoneColor1Value = 0x00FFFFFF;
        long duotoneColor2Value = 0x00FFFFFF;

        for (int i = 0; i < collection.size(); i++) {
            IDuotone duotone = TypeHelper.tryCast(collection.get_Item(i), IDuotone.class);
            if (duotone != null) {
                long color1 = com.belvovio.signature.internal.slides.ColorSerializer.serialize(duotone.getColor1(), saveContext);
                long color2 = com.belvovio.signature.internal.slides.ColorSerializer.serialize(duotone.getColor2(), saveContext);

                // A first color equal to 0x00FFFFFF writes neither atom, and the second color is
                // written only alongside the first.
                if ((color1 & 0xFFFFFFFFL) != 0x00FFFFFF) {
                    ExtendedAtomRecord duotoneColor1Record = new ExtendedAtomRecord(282, false, color1);
                    textBox.getRoot().insertChild(duotoneColor1Record);

                    if ((color2 & 0xFFFFFFFFL) != 0x00FFFFFF) {
                        ExtendedAtomRecord duotoneColor2Record = new ExtendedAtomRecord(283, false, color2);
                        textBox.getRoot().insertChild(duotoneColor2Record);
                    }
                }
            }

            if (TypeHelper.isInstance(collection.get_Item(i), GrayScale.class)) {
                hasGrayScale = true;
            }

            if (TypeHelper.isInstance(collection.get_Item(i), BiLevel.class)) {
                hasBiLevel = true;
            }
        }

        // Bi-level alone writes nothing; with grayscale it sets a second flag on the same options
        // record, which is found or created.
        if (hasGrayScale) {
            OptionsRecord optionsRecord = TypeHelper.tryCast(textBox.getRoot().getChildOfType(319), OptionsRecord.class);
            if (optionsRecord == null) {
                optionsRecord = new OptionsRecord();
                textBox.getRoot().insertChild(optionsRecord);
            }
            optionsRecord.setFlagF(true);
            if (hasBiLevel) {
                optionsRecord.setFlagG(true);
            }
        }
    }

    /**
     * The inverse of fixedToPercent before the toFixedPoint step: 0 gives 65536, 100 gives
     * 0x7FFFFFFF where the formula would divide by zero, 50 gives 6553600 / 50 = 131072, and -50
     * gives 50 * 65536 / 100 = 32768.
     */
    private static long percentToFixed(double percent) {
        if (percent == 0) {
            return 65536;
        } else if (percent == 100) {
            return 0x7FFFFFFFL;
        } else if (percent > 0) {
            return TypeHelper.toFixedPoint(MathUtil.roundToEven(65536.0d * 100.0d / (100 - percent)), 14);
        } else {
            return TypeHelper.toFixedPoint(MathUtil.roundToEven((percent + 100) * 65536.0d / 100), 14);
        }
    }
}
