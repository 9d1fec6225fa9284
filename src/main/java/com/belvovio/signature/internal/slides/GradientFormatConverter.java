/*
 * Converts gradient fills between shape property records and a GradientFormat. readGradient passes
 * both the holder's shape data and its parent item's container to each property lookup. It
 * rebuilds the stops from the packed array in 0x197 or from the first and last color properties,
 * sets shape, angle or fill rectangle from 0x180, then reshapes the stops by the percentage in
 * 0x18C. writeGradient removes old properties before adding new ones, and always writes 0x18C as
 * 100, which reads back as a ratio of 1 that leaves stops unchanged.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.PropertyLookup;
import com.belvovio.signature.internal.ppt.records.RecordArray;
import com.belvovio.signature.internal.ppt.records.RecordArrayBase;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.slides.internal.drawing.Color;
import com.belvovio.signature.internal.util2.TypeHelper;

class GradientFormatConverter {
    /**
     * Stops come from 0x197 when it holds more than 6 entries. Otherwise 0x19C decides: 0x4000000B
     * derives the second stop from the first, 0x40000003 or a missing 0x19C gives two stops from
     * the color properties, and any other value adds no stops. Shape fields and the ratio are
     * applied afterwards only when 0x180 is present.
     */
    static void readGradient(GradientFormat fillFormat, SlideComponentHolder holder) {
        //Read gradient stops 0x197
        ShapeRecordContainer2 container = holder.getShapeData();
        ShapeRecordContainer2 master = null;
        if (holder.getParentItem() != null) {
            master = (ShapeRecordContainer2)holder.getParentItem().getValue();
        }

        RecordArrayBase gradientStops = PropertyLookup.getComplexPropertyWithFallback(container, master, 0x197);
        ExtendedAtomRecord fillType = PropertyLookup.getIntegerPropertyWithFallback(container, master, 0x19C);
        if (gradientStops != null && gradientStops.getCount() > 6) {
            // 0x184 and 0x182 are unsigned 16.16 values defaulting to 65536 (1.0); after the
            // subtraction endPos is the span above startPos. Example: 16384 and 49152 give
            // startPos 0.25 and span 0.5.
            float startPos = (PropertyLookup.getLongPropertyWithFallback(container, master, 0x184, 65536L)
                    & 0xFFFFFFFFl) / 65536.0f;
            float endPos = (PropertyLookup.getLongPropertyWithFallback(container, master, 0x182, 65536L)
                    & 0xFFFFFFFFl) / 65536.0f;

            endPos -= startPos;
            byte[] data = gradientStops.getData();

            int offset = 0;
            // The header has a 16-bit count at offset 0, two skipped bytes and a 16-bit entry size
            // at offset 4. Entries start at byte 6, each with the color first and a 16.16 position
            // four bytes later.
            short count = ByteUtils2.readInt16(data, offset);
            offset += 2;
            offset += 2;
            // Only 8-byte entries are accepted, and getCount must reach 6 + size * count, e.g. 30
            // for three stops; otherwise PptReadException is thrown.
            short size = ByteUtils2.readInt16(data, offset);
            //int32 - color
            //int32 - position

            if (gradientStops.getCount() < 6 + size * count || size != 8)
                throw new PptReadException("Error reading gradient stops.");

            for (int i = 0; i < count; i++) {
                int shift = 6 + i * size;
                float position = ByteUtils2.readInt32(data, shift + 4) / 65536.0f;

                if (position < 0 || position > 1)
                    continue;

                // The stop keeps its raw position; only setRgbColor receives the scaled one, which
                // is startPos plus position times the span, clamped to 0..1. Example: position 1
                // with startPos 0.25 and span 0.5 gives 0.75. The color is the low 32 bits of the
                // 64-bit read.
                float scaledPosition = startPos + position * endPos;

                if (scaledPosition > 1)
                    scaledPosition = 1;
                if (scaledPosition < 0)
                    scaledPosition = 0;
                long rawcolor = ByteUtils2.readInt64(data, shift) & 0xFFFFFFFFl;
                IGradientStop stop = ((GradientStopCollection)fillFormat.getGradientStops()).addStop();
                stop.setPosition(position);
                ColorSerializer.setRgbColor(stop.getColor(), rawcolor, scaledPosition);
            }

            // Missing end stops are added from 0x181/0x182 for position 0 and from 0x183/0x184 for
            // position 1, with 0xFFFFFF as default, so stops at 0.3 and 0.7 become four.
            if (((GradientStopCollection)fillFormat.getGradientStops()).findStopAt(0) == null) {
                IGradientStop stop = ((GradientStopCollection)fillFormat.getGradientStops()).addStop();
                stop.setPosition(0);
                ColorSerializer.applyColorProperties(stop.getColor(), container, master, 0x181, 0x182, 0xFFFFFFL);
            }
            if (((GradientStopCollection)fillFormat.getGradientStops()).findStopAt(1) == null) {
                IGradientStop stop = ((GradientStopCollection)fillFormat.getGradientStops()).addStop();
                stop.setPosition(1);
                ColorSerializer.applyColorProperties(stop.getColor(), container, master, 0x183, 0x184, 0xFFFFFFL);
            }
        } else if (fillType != null && ((fillType.getValue() & 0xFFFFFFFFl) != 0x40000003L)) {
            // The first stop's color comes from 0x181/0x182 and the second starts as a copy of it;
            // the black and white values only hold the slots.
            if (((fillType.getValue() & 0xFFFFFFFFl) == 0x4000000BL)) {
                ((GradientStopCollection)fillFormat.getGradientStops()).addStopAt(0, Color.getBlack().ToArgb());
                ((GradientStopCollection)fillFormat.getGradientStops()).addStopAt(1, Color.getWhite().ToArgb());

                ColorSerializer.applyColorProperties((ColorFormat)fillFormat.getGradientStops().get_Item(0).getColor(), container, master, 0x181, 0x182, 0xFFFFFFL);
                ExtendedAtomRecord position2 = PropertyLookup.getIntegerPropertyWithFallback(container, master, 0x183);
                ColorFormat colorSecond = (ColorFormat)fillFormat.getGradientStops().get_Item(1).getColor();
                colorSecond.assignFormat(fillFormat.getGradientStops().get_Item(0).getColor());

                // i steps back after each removal so the element shifted into that slot is also
                // checked.
                for (int i = 0; i < colorSecond.getColorTransform().size(); i++) {
                    if (((ColorOperation)colorSecond.getColorTransform().get_Item(i)).shouldRemove()) {
                        colorSecond.getColorTransform().removeAt(i);
                        i--;
                    }
                }
                // A 0x184 below 65536 adds transform 5 with that fraction, e.g. 32768 adds 0.5.
                long size = PropertyLookup.getLongPropertyWithFallback(container, master, 0x184, 65536L);


                if ((size & 0xFFFFFFFFl) < 65536L) {
                    colorSecond.getColorTransform().add(5, (size & 0xFFFFFFFFl) / 65536.0f);
                }

                // Only the low 16 bits of 0x183 choose the case, and bits 16 to 23 give a byte
                // scaled to 0..1. Example: 0x008001F0 adds transform 1 with 128/255, about 0.502,
                // between transforms 26 and 27, and a low value of 0x2F0 uses transform 0 instead.
                // Other values read the second color from 0x183/0x184, and with 0x183 absent the
                // copy is kept.
                if (position2 != null) {
                    boolean isXL1 = ((position2.getValue() & 0xFFFFFFFFl & 0xFFFF) & 0xFFFFFFFFl) == 0x1F0;
                    boolean isXL2 = ((position2.getValue() & 0xFFFFFFFFl & 0xFFFF) & 0xFFFFFFFFl) == 0x2F0;

                    if (isXL1 || isXL2) {
                        colorSecond.getColorTransform().add(26, 0);
                        int gradient = (int)(((position2.getValue() & 0xFFFFFFFFl) >> 16) & 0xFFFFFFFFl & 0xFF);

                        if (isXL1)
                            colorSecond.getColorTransform().add(1, gradient / (float)0xff);
                        else if (isXL2)
                            colorSecond.getColorTransform().add(0, gradient / (float)0xff);

                        colorSecond.getColorTransform().add(27, 0);
                    } else
                        ColorSerializer.applyColorProperties(colorSecond, container, master, 0x183, 0x184, 0xFFFFFFL);
                }
            }
        } else {
            ((GradientStopCollection)fillFormat.getGradientStops()).addStopAt(0, Color.getBlack().ToArgb());
            ((GradientStopCollection)fillFormat.getGradientStops()).addStopAt(1, Color.getWhite().ToArgb());

            ColorSerializer.applyColorProperties((ColorFormat)fillFormat.getGradientStops().get_Item(0).getColor(), container, master, 0x181, 0x182, 0xFFFFFFL);
            ColorSerializer.applyColorProperties((ColorFormat)fillFormat.getGradientStops().get_Item(1).getColor(), container, master, 0x183, 0x184, 0xFFFFFFL);
        }

        // 0x180 is looked up in the holder's own shape data only; when it is absent, no shape,
        // angle, rectangle or ratio is applied.
        ExtendedAtomRecord shapeType = TypeHelper.cast(PropertyLookup.getProperty(container, 0x180), ExtendedAtomRecord.class);

        RecordCollection masterContainer = PropertyLookup.getMainPropertySet(container);
        // 0x18C is a percentage defaulting to 0: 50 gives 0.5, and a missing value gives 0, which
        // reverses the stops below.
        float ratio = (int)PropertyLookup.getLongPropertyWithFallback(container, master, 0x18C, 0L) / (float)100.0;
        if (shapeType != null) {
            switch ((int)shapeType.getValue()) {
                case 4:
                case 7:
                    fillFormat.setGradientShape((byte)0);

                    float angle = PropertyLookup.getIntPropertyWithFallback(container, master, 0x18B, 0) / 65536.0f;

                    // A negative angle gains 180. When the ratio is neither 0 nor 1 and there are
                    // at least two stops, the stops are also reversed, with each position p
                    // mirrored to 1 - p.
                    if (angle < 0) {
                        angle += 180f;
                        if (ratio != 0 && ratio != 1 && fillFormat.getGradientStops().size() > 1) {
                            GradientStopCollection buffer = new GradientStopCollection(fillFormat);

                            for (int i = fillFormat.getGradientStops().size() - 1; i >= 0; i--) {
                                IGradientStop gs = buffer.addStop();
                                gs.setPosition(1.0f - fillFormat.getGradientStops().get_Item(i).getPosition());
                                gs.getColor().copyFrom(fillFormat.getGradientStops().get_Item(i).getColor());
                            }

                            fillFormat.setGradientStops(buffer);
                        }
                    }

                    // Stored angle a becomes 90 - a, wrapped to non-negative: 30 gives 60, and -45
                    // (135 after the step above) gives 315.
                    fillFormat.setLinearGradientAngle(90f - angle);

                    if (fillFormat.getLinearGradientAngle() < 0)
                        fillFormat.setLinearGradientAngle(fillFormat.getLinearGradientAngle() + 360f);

                    if ((shapeType.getValue() & 0xFFFFFFFFl) == 7)
                        fillFormat.setLinearGradientScaled((byte)1);

                    break;

                // Width and height are right minus left and bottom minus top, all read as 16.16.
                case 5:
                    fillFormat.setGradientShape((byte)1);

                    ExtendedAtomRecord pathLeft = TypeHelper.cast(masterContainer.getRecord(0x18D), ExtendedAtomRecord.class);
                    ExtendedAtomRecord pathTop = TypeHelper.cast(masterContainer.getRecord(0x18E), ExtendedAtomRecord.class);
                    ExtendedAtomRecord pathRight = TypeHelper.cast(masterContainer.getRecord(0x18F), ExtendedAtomRecord.class);
                    ExtendedAtomRecord pathBottom = TypeHelper.cast(masterContainer.getRecord(0x190), ExtendedAtomRecord.class);
                    // Missing records count as zero
                    float left = ((pathLeft != null ? pathLeft.getValue() : 0L) & 0xFFFFFFFFl) / 65536.0f;
                    float top = ((pathTop != null ? pathTop.getValue() : 0L) & 0xFFFFFFFFl) / 65536.0f;

                    fillFormat.setFillRectangle(left
                            , top
                            , ((pathRight != null ? pathRight.getValue() : 0L) & 0xFFFFFFFFl) / 65536.0f - left
                            , ((pathBottom != null ? pathBottom.getValue() : 0L) & 0xFFFFFFFFl) / 65536.0f - top);
                    break;
                case 6:
                    fillFormat.setGradientShape((byte)3);
                    fillFormat.setFillRectangle(0.5f, 0.5f, 0f, 0f);
                    fillFormat.setGradientDirection(4);
                    break;
            }

            if (ratio != 1) {
                // For r >= 0, all stops but the last are copied at p * r (none when r is 0), then
                // every stop is appended in reverse at 1 - p * (1 - r). Stops A 0, B 1 with r =
                // 0.5 give A 0, B 0.5, A 1; r = 0 gives B 0, A 1.
                if (ratio >= 0) {
                    GradientStopCollection buffer = new GradientStopCollection(fillFormat);

                    if (ratio > 0) {
                        for (int i = 0; i < fillFormat.getGradientStops().size() - 1; i++) {
                            IGradientStop gs = buffer.addStop();
                            gs.setPosition(fillFormat.getGradientStops().get_Item(i).getPosition() * ratio);
                            gs.getColor().copyFrom(fillFormat.getGradientStops().get_Item(i).getColor());
                        }
                    }
                    for (int i = fillFormat.getGradientStops().size() - 1; i >= 0; i--) {
                        IGradientStop gs = buffer.addStop();
                        gs.setPosition(1 - fillFormat.getGradientStops().get_Item(i).getPosition() * (1 - ratio));
                        gs.getColor().copyFrom(fillFormat.getGradientStops().get_Item(i).getColor());
                    }

                    fillFormat.setGradientStops(buffer);
                } else if (ratio < 0) {
                    // For r < 0, stops after the first are copied in reverse at (1 - p) * (1 + r)
                    // when r > -1, then every stop is appended in order at 1 - (1 - p) * -r. A 0,
                    // B 1 with r = -0.5 give B 0, A 0.5, B 1; r = -1 keeps A 0, B 1.
                    GradientStopCollection buffer = new GradientStopCollection(fillFormat);

                    if (ratio > -1) {
                        for (int i = fillFormat.getGradientStops().size() - 1; i > 0; i--) {
                            IGradientStop gs = buffer.addStop();
                            gs.setPosition((1 - fillFormat.getGradientStops().get_Item(i).getPosition()) * (1 + ratio));
                            gs.getColor().copyFrom(fillFormat.getGradientStops().get_Item(i).getColor());
                        }
                    }
                    for (int i = 0; i < fillFormat.getGradientStops().size(); i++) {
                        IGradientStop gs = buffer.addStop();
                        gs.setPosition(1 - (1 - fillFormat.getGradientStops().get_Item(i).getPosition()) * -ratio);
                        gs.getColor().copyFrom(fillFormat.getGradientStops().get_Item(i).getColor());
                    }

                    fillFormat.setGradientStops(buffer);
                }
            }
        }
    }

    /**
     * The 0x180 codes written (4 or 7, 5, 6) are those readGradient maps to shapes 0, 1 and 3.
     * Shape -1 writes no 0x180, shape 2 only sends a warning, and any other shape throws.
     */
    static void writeGradient(GradientFormat gradient, PresetContainer shapeContainer, PptxSaveContext context) {

        RecordCollection properties = shapeContainer.getRecords();

        properties.removeRecord(0x180);
        properties.removeRecord(0x18B);
        switch (gradient.getGradientShape()) {
            case -1:
                break;
            case 0:
                //Write to 0x0180
                if (gradient.getLinearGradientScaled() == 1)
                    properties.addRecord(new ExtendedAtomRecord(0x180, 0x07));
                else
                    properties.addRecord(new ExtendedAtomRecord(0x180, 0x04));

                // Linear angle 90 writes no 0x18B, which reads back as 0 and so as 90 again. Other
                // angles store the inverse of the read conversion: 60 gives 30, and 315 gives
                // -225, wrapped to 135.
                if (gradient.getLinearGradientAngle() != 90.0f) {
                    float angle = 90f - gradient.getLinearGradientAngle();

                    if (angle < 0)
                        angle = angle + 360f;

                    if (angle != 0)
                        properties.addRecord(new ExtendedAtomRecord(0x18B, TypeHelper.toFixed(Float.valueOf(angle * 65536.0f), 13)));
                }

                break;
            case 2:
                context.sendWarning2("Radial gradient is not implemented for saving to PPT yet.", 2);
                break;
            case 1:
                properties.addRecord(new ExtendedAtomRecord(0x180, 0x05));
                break;
            case 3:
                properties.addRecord(new ExtendedAtomRecord(0x180, 0x06));
                break;
            default:
                throw new com.belvovio.signature.internal.slides.exceptions.Exception();
        }

        properties.removeRecord(0x181);
        properties.removeRecord(0x182);
        properties.removeRecord(0x183);
        properties.removeRecord(0x184);
        properties.removeRecord(0x197);

        int lastStop = gradient.getGradientStops().size();
        boolean bFirstPositionZero = false;
        boolean bLastPositionOne = false;
        if (lastStop > 0) {
            // Endpoint colors with more than one transform are written as a fresh ColorFormat
            // holding only the color value, so their transforms are not saved; the stop array
            // below does the same.
            IColorFormat first = new ColorFormat(null);
            if (gradient.getGradientStops().get_Item(0).getColor().getColorTransform().size() > 1) {
                ((ColorFormat)first).setColorValue(((ColorFormat)gradient.getGradientStops().get_Item(0).getColor()).getColorValue().getValue());
            } else {
                first = gradient.getGradientStops().get_Item(0).getColor();
            }
            ColorSerializer.writeColorRecords(first, properties, 0x181, 0x182, context);
            IColorFormat last = new ColorFormat(null);
            if (gradient.getGradientStops().get_Item(lastStop - 1).getColor().getColorTransform().size() > 1) {
                ((ColorFormat)last).setColorValue(((ColorFormat)gradient.getGradientStops().get_Item(lastStop - 1).getColor()).getColorValue().getValue());
            } else {
                last = gradient.getGradientStops().get_Item(lastStop - 1).getColor();
            }
            ColorSerializer.writeColorRecords(last, properties, 0x183, 0x184, context);
            bFirstPositionZero = gradient.getGradientStops().get_Item(0).getPosition() == 0f;
            bLastPositionOne = gradient.getGradientStops().get_Item(lastStop - 1).getPosition() == 1f;
        }
        //Write to 0x197
        if (!bFirstPositionZero || !bLastPositionOne || lastStop != 2) {
            int first = 0;
            int last = lastStop;
            if (bLastPositionOne)
                last--;
            RecordArray stops = new RecordArray(0x197, (last - first) & 0xFFFF, 8);

            for (int i = first; i < last; i++) {
                IGradientStop stop = gradient.getGradientStops().get_Item(i - first);
                IColorFormat color = new ColorFormat(null);
                if (stop.getColor().getColorTransform().size() > 1) {
                    ((ColorFormat)color).setColorValue(((ColorFormat)stop.getColor()).getColorValue().getValue());
                } else {
                    color = stop.getColor();
                }
                // Color bits fill the low 32 bits, and the position times 65536 is shifted into
                // the high 32.
                stops.setElement(i - first, TypeHelper.packBits(TypeHelper.packBits(ColorSerializer.toColorBits(color, context), 0x0A)
                        | TypeHelper.packBits(stop.getPosition() * 65536.0f, 13) << 32, 0x0C));
            }
            properties.addRecord(stops);
        }
        //End gradient stops
        //RATIO 0x18C
        properties.putRecord(new ExtendedAtomRecord(0x18C, 100));

        // Rectangle records are cleared for every shape and rewritten only for shapes 1 and 3,
        // from the copied rectangle's start and end values.
        properties.removeRecord(0x18D);
        properties.removeRecord(0x18E);
        properties.removeRecord(0x18F);
        properties.removeRecord(0x190);

        if (gradient.getGradientShape() == 1 || gradient.getGradientShape() == 3) {
            PointPair rect = gradient.getRectangle().copy();
            properties.addRecord(new ExtendedAtomRecord(0x18D, TypeHelper.toFixed(Float.valueOf(rect.start.min * 65536.0f), 13)));
            properties.addRecord(new ExtendedAtomRecord(0x18E, TypeHelper.toFixed(Float.valueOf(rect.start.max * 65536.0f), 13)));
            properties.addRecord(new ExtendedAtomRecord(0x18F, TypeHelper.toFixed(Float.valueOf(rect.getEnd().min * 65536.0f), 13)));
            properties.addRecord(new ExtendedAtomRecord(0x190, TypeHelper.toFixed(Float.valueOf(rect.getEnd().max * 65536.0f), 13)));
        }

        if (gradient.getTileFlip() != 0 && gradient.getTileFlip() != -1)
            context.sendWarning2("Non default GradientFormat.TileFlip is not implemented for saving to PPT yet.", 2);

    }

}
