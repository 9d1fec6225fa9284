/*
 * Maps device metadata between an InkDeviceElement and a ShapeInfo in both directions.
 * applyProperties copies from the element into the shape, parsing numeric text with the invariant
 * culture. extractProperties builds element children from the shape, formatting numbers the same
 * way and skipping values equal to zero. Nested parts go to InkLineCopier, InkDataSerializer and
 * ElementDataCopier, whose paired methods run in opposite directions. Per-channel properties
 * travel as name/value/units DataChannel entries matched to FontFamilyItem objects in the shape's
 * layout, and source property lists throw NotImplementedException in both directions.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChannelPropertiesElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataChannel;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkChannelsElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkDeviceElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SizeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.UniformValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement5;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

import java.util.Iterator;

class PropertyListMapper {
    /**
     * A name's position in this table is its switch case number in applyProperties (threshold is
     * 0, distortion is 9), so reordering or inserting names changes which setter each name
     * reaches. extractProperties writes the same strings literally.
     */
    private static final KeywordTable propertyNames = new KeywordTable(
            "threshold", "resolution", "quantization", "noise", "accuracy",
            "crossCoupling", "skew", "minBandwidth", "peakRate", "distortion");

    /**
     * Expects a non-null shapeInfo; a null inkDeviceElement returns at once and leaves shapeInfo
     * untouched.
     */
    public static void applyProperties(Ink ink, ShapeInfo shapeInfo,
                                       InkDeviceElement inkDeviceElement) {
        if (inkDeviceElement == null) {
            return;
        }
        // These six string pairs mirror the ones in extractProperties, so a change on one side
        // needs the matching change on the other to keep a round trip intact.
        shapeInfo.setName(inkDeviceElement.getXmlId());
        shapeInfo.setTitle(inkDeviceElement.getManufacturer());
        shapeInfo.setDescription(inkDeviceElement.getModel());
        shapeInfo.setAltText(inkDeviceElement.getSerialNo());
        shapeInfo.setSubject(inkDeviceElement.getSpecificationRef());
        shapeInfo.setKeywords(inkDeviceElement.getDescription());
        // The layout is only created from a trace format, and the channel loop below looks up
        // items in it, so this step must come first. Without a trace format every channel property
        // is skipped.
        if (inkDeviceElement.getTraceFormat() != null) {
            FontFamilyGroup channels = new FontFamilyGroup();
            InkLineCopier.exportLines(ink, channels, inkDeviceElement.getTraceFormat());
            shapeInfo.setLayout(channels);
        }
        if (inkDeviceElement.getSampleRate() != null) {
            FlagAndValue style = new FlagAndValue();
            InkDataSerializer.write(ink, style, inkDeviceElement.getSampleRate());
            shapeInfo.setStyle(style);
        }
        if (inkDeviceElement.getLatency() != null) {
            // Parsed with the invariant culture, so text such as "0.25" reads as 0.25 whatever the
            // machine locale.
            shapeInfo.setScale(DoubleUtils.parse(inkDeviceElement.getLatency().getValue(), CultureInfo2.getInvariant()));
        }
        if (inkDeviceElement.getActiveArea() != null) {
            FillFormat fill = new FillFormat();
            ElementDataCopier.writeElementData(ink, fill, inkDeviceElement.getActiveArea());
            shapeInfo.setFill(fill);
        }
        // This is reached after the fields above have already been written, so a non-empty source
        // property list leaves shapeInfo partly updated when the exception escapes.
        if (inkDeviceElement.getSourceProperties() != null && inkDeviceElement.getSourceProperties().length > 0) {
            throw new NotImplementedException("SourcePropertyList");
        }
        if (inkDeviceElement.getChannelProperties() != null && inkDeviceElement.getChannelProperties().getChannels().length > 0) {
            for (DataChannel channel
                    : inkDeviceElement.getChannelProperties().getChannels()) {
                // Items are found by the entry's channel id, not by its property name. An entry
                // whose channel has no matching item is ignored, and so is every entry when there
                // is no layout.
                FontFamilyItem item = (((shapeInfo.getLayout() != null) ? (shapeInfo.getLayout().findItem(channel.getChannel())) : null));
                if (item != null) {
                    // The property name picks the case by its position in propertyNames; for
                    // example, "skew" gives 6. A name outside the table falls to the default case
                    // and throws.
                    switch (propertyNames.indexOf(channel.getName())) {
                        case 0: {
                            // Only threshold, resolution, accuracy and distortion carry units.
                            // Quantization and minBandwidth are parsed as int, and the rest as
                            // long.
                            item.setThreshold(LongFormatter.parse(channel.getValue()));

                            item.setThresholdUnits(channel.getUnits());
                            break;
                        }
                        case 1: {
                            item.setResolution(LongFormatter.parse(channel.getValue()));

                            item.setResolutionUnits(channel.getUnits());
                            break;
                        }
                        case 2: {
                            item.setQuantization(Int32Helper.parse(channel.getValue()));
                            break;
                        }
                        case 3: {
                            item.setNoise(LongFormatter.parse(channel.getValue()));
                            break;
                        }
                        case 4: {
                            item.setAccuracy(LongFormatter.parse(channel.getValue()));

                            item.setAccuracyUnits(channel.getUnits());
                            break;
                        }
                        case 5: {
                            item.setCrossCoupling(LongFormatter.parse(channel.getValue()));
                            break;
                        }
                        case 6: {
                            item.setSkew(LongFormatter.parse(channel.getValue()));
                            break;
                        }
                        case 7: {
                            item.setMinBandwidth(Int32Helper.parse(channel.getValue()));
                            break;
                        }
                        case 8: {
                            item.setPeakRate(LongFormatter.parse(channel.getValue()));
                            break;
                        }
                        case 9: {
                            item.setDistortion(LongFormatter.parse(channel.getValue()));

                            item.setDistortionUnits(channel.getUnits());
                            break;
                        }
                        default: {
                            throw new NotImplementedException();
                        }
                    }
                }
            }
        }
    }

    /**
     * Neither argument may be null, since both are dereferenced at once. Values left at zero or
     * null on the shape produce no element, so a zero scale or zero style value does not survive a
     * round trip.
     */
    public static void extractProperties(ShapeInfo shape, InkDeviceElement inkDeviceElement) {
        inkDeviceElement.setXmlId(shape.getName());
        inkDeviceElement.setManufacturer(shape.getTitle());
        inkDeviceElement.setModel(shape.getDescription());
        inkDeviceElement.setSerialNo(shape.getAltText());
        inkDeviceElement.setSpecificationRef(shape.getSubject());
        inkDeviceElement.setDescription(shape.getKeywords());
        // The layout feeds both the trace format here and the channel properties below; without it
        // neither is written.
        if (shape.getLayout() != null) {
            InkChannelsElement traceFormat = new InkChannelsElement();
            InkLineCopier.importLines(shape.getLayout(), traceFormat);
            inkDeviceElement.setTraceFormat(traceFormat);
        }
        // A style whose value is 0 counts as absent, so no sample rate element is written for it.
        if (shape.getStyle() != null && shape.getStyle().getValue() != 0) {
            UniformValue uniformValue = new UniformValue();
            InkDataSerializer.read(shape.getStyle(), uniformValue);
            inkDeviceElement.setSampleRate(uniformValue);
        }
        if (shape.getScale() != 0) {
            ValueElement5 valueElement = new ValueElement5();
            // Formatted with the invariant culture, so 0.25 becomes "0.25", matching the parse in
            // applyProperties.
            valueElement.setValue(DoubleUtils.format(shape.getScale(), CultureInfo2.getInvariant()));
            inkDeviceElement.setLatency(valueElement);
        }
        if (shape.getFill() != null) {
            SizeElement activeArea = new SizeElement();
            ElementDataCopier.readElementData(shape.getFill(), activeArea);
            inkDeviceElement.setActiveArea(activeArea);
        }
        // Thrown after the element has already received the fields above, so a shape with items
        // leaves the element partly filled.
        if (shape.getItems() != null && shape.getItems()
                .size() > 0) {
            throw new NotImplementedException("WriteSourcePropertyList");
        }
        // Built in every case, but attached only if at least one channel was added, as checked
        // after the loop.
        ChannelPropertiesElement channelProperties = new ChannelPropertiesElement();
        if (shape.getLayout() != null && shape.getLayout()
                .getItems()
                .size() > 0) {
            {
                Iterator<FontFamilyItem> tempVar = shape.getLayout()
                        .getItems()
                        .iterator();
                try {
                    while (tempVar.hasNext()) {
                        FontFamilyItem item = tempVar.next();
                        {
                            DataChannel resolutionChannel = new DataChannel();
                            // Each non-zero property of an item becomes one DataChannel keyed by
                            // the item's name. For example, an item named "X" with resolution 1000
                            // in units "cm" yields channel "X", name "resolution", the value 1000
                            // formatted by LongFormatter, and units "cm". Zero stands for unset
                            // here, so a real zero value is never written.
                            if (item.getResolution() != 0) {
                                resolutionChannel.setChannel(item.getName());
                                resolutionChannel.setName("resolution");
                                resolutionChannel.setValue(LongFormatter.format(item.getResolution()));
                                resolutionChannel.setUnits(item.getResolutionUnits());
                                channelProperties.addChannel(resolutionChannel);
                            }
                            if (item.getThreshold() != 0) {
                                DataChannel thresholdChannel = new DataChannel();
                                thresholdChannel.setChannel(item.getName());
                                thresholdChannel.setName("threshold");
                                thresholdChannel.setValue(LongFormatter.format(item.getThreshold()));
                                thresholdChannel.setUnits(item.getThresholdUnits());
                                channelProperties.addChannel(thresholdChannel);
                            }
                            if (item.getQuantization() != 0) {
                                DataChannel quantizationChannel = new DataChannel();
                                quantizationChannel.setChannel(item.getName());
                                quantizationChannel.setName("quantization");
                                // Quantization and minBandwidth are ints formatted with the
                                // invariant culture, while the long properties go through
                                // LongFormatter, mirroring the parse methods used in
                                // applyProperties.
                                quantizationChannel.setValue(Int32Helper.format(item.getQuantization(), CultureInfo2.getInvariant()));
                                channelProperties.addChannel(quantizationChannel);
                            }
                            if (item.getNoise() != 0) {
                                DataChannel noiseChannel = new DataChannel();
                                noiseChannel.setChannel(item.getName());
                                noiseChannel.setName("noise");
                                noiseChannel.setValue(LongFormatter.format(item.getNoise()));
                                channelProperties.addChannel(noiseChannel);
                            }
                            if (item.getAccuracy() != 0) {
                                DataChannel accuracyChannel = new DataChannel();
                                accuracyChannel.setChannel(item.getName());
                                accuracyChannel.setName("accuracy");
                                accuracyChannel.setValue(LongFormatter.format(item.getAccuracy()));
                                accuracyChannel.setUnits(item.getAccuracyUnits());
                                channelProperties.addChannel(accuracyChannel);
                            }
                            if (item.getCrossCoupling() != 0) {
                                DataChannel crossCouplingChannel = new DataChannel();
                                crossCouplingChannel.setChannel(item.getName());
                                crossCouplingChannel.setName("crossCoupling");
                                crossCouplingChannel.setValue(LongFormatter.format(item.getCrossCoupling()));
                                channelProperties.addChannel(crossCouplingChannel);
                            }
                            if (item.getSkew() != 0) {
                                DataChannel skewChannel = new DataChannel();
                                skewChannel.setChannel(item.getName());
                                skewChannel.setName("skew");
                                skewChannel.setValue(LongFormatter.format(item.getSkew()));
                                channelProperties.addChannel(skewChannel);
                            }
                            if (item.getMinBandwidth() != 0) {
                                DataChannel minBandwidthChannel = new DataChannel();
                                minBandwidthChannel.setChannel(item.getName());
                                minBandwidthChannel.setName("minBandwidth");
                                minBandwidthChannel.setValue(Int32Helper.format(item.getMinBandwidth(), CultureInfo2.getInvariant()));
                                channelProperties.addChannel(minBandwidthChannel);
                            }
                            if (item.getPeakRate() != 0) {
                                DataChannel peakRateChannel = new DataChannel();
                                peakRateChannel.setChannel(item.getName());
                                peakRateChannel.setName("peakRate");
                                peakRateChannel.setValue(LongFormatter.format(item.getPeakRate()));
                                channelProperties.addChannel(peakRateChannel);
                            }
                            if (item.getDistortion() != 0) {
                                DataChannel distortionChannel = new DataChannel();
                                distortionChannel.setChannel(item.getName());
                                distortionChannel.setName("distortion");
                                distortionChannel.setValue(LongFormatter.format(item.getDistortion()));
                                // Units are written only for the four properties whose units
                                // applyProperties reads back.
                                distortionChannel.setUnits(item.getDistortionUnits());
                                channelProperties.addChannel(distortionChannel);
                            }
                        }
                    }
                } finally {
                    // Runs even if a getter throws partway through the loop, and disposes the
                    // iterator only when it also implements IDisposable.
                    if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                        ((IDisposable) tempVar).dispose();
                    }
                }
            }
        }
        // Leaving channel properties unset when no item has a non-zero value keeps an empty
        // element out of the output, in line with applyProperties skipping empty channel arrays.
        if (channelProperties.getChannels().length > 0) {
            inkDeviceElement.setChannelProperties(channelProperties);
        }
    }
}
