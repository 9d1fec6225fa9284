/*
 * Converts between the ink element tree and the StyleSettings model in both directions.
 * copyFromBase fills a StyleSettings from an InkElement, and copyToBase fills an InkElement from a
 * StyleSettings. Both use the same pairing: eight reference strings copied one to one, then six
 * optional child objects, each created fresh and filled by its own helper class. The Ink argument
 * is passed to every loading helper in the inbound direction only, since writing back takes no
 * such context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.InkChannelsElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkContext;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkDeviceElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimedElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Trace;

class ColorSchemeConverter {
    /**
     * A null base leaves esTemplate untouched. The eight references are copied whether or not they
     * are null, so a missing reference on base overwrites any value already held in esTemplate.
     */
    public static void copyFromBase(Ink bind, StyleSettings esTemplate, InkElement base) {
        if (base == null)
            return;

        esTemplate.setName(base.getXmlId());
        esTemplate.setLabel(base.getContextRef());
        esTemplate.setKind(base.getCanvasRef());
        esTemplate.setUri(base.getCanvasTransformRef());
        esTemplate.setPath(base.getTraceFormatRef());
        esTemplate.setFormat(base.getInkSourceRef());
        esTemplate.setVersion(base.getBrushRef());
        esTemplate.setComment(base.getTimestampRef());

        // Each child is converted only when present, and when it is absent the matching setter on
        // esTemplate is never called, so an earlier value survives; for example, a base that has
        // only a brush sets just the text style.
        if (base.getCanvas() != null) {
            CanvasContext ventroCTTimeConditionBindings = new CanvasContext();
            CanvasDataConverter.loadCanvasElementData(bind, ventroCTTimeConditionBindings, base.getCanvas());
            esTemplate.setLayout(ventroCTTimeConditionBindings);
        }

        if (base.getCanvasTransform() != null) {
            CanvasTransformData ventroSBindingBaseBindings = new CanvasTransformData();
            CanvasTransformHelper.loadCanvasTransform(bind, ventroSBindingBaseBindings, base.getCanvasTransform());
            esTemplate.setBorderSettings(ventroSBindingBaseBindings);
        }

        if (base.getTraceFormat() != null) {
            FontFamilyGroup baseBindings = new FontFamilyGroup();
            InkLineCopier.exportLines(bind, baseBindings, base.getTraceFormat());
            esTemplate.setShadow(baseBindings);
        }

        if (base.getInkSource() != null) {
            ShapeInfo basePrgOptions = new ShapeInfo();
            PropertyListMapper.applyProperties(bind, basePrgOptions, base.getInkSource());
            esTemplate.setEffects(basePrgOptions);
        }

        if (base.getBrush() != null) {
            DataLabelData ventroTextBindings = new DataLabelData();
            BrushDataConverter.loadBrushData(bind, ventroTextBindings, base.getBrush());
            esTemplate.setTextStyle(ventroTextBindings);
        }

        if (base.getTimestamp() != null) {
            FileEntryInfo ventroBindings = new FileEntryInfo();
            InkSerializer.loadInkProperties(bind, ventroBindings, base.getTimestamp());
            esTemplate.setGeometry(ventroBindings);
        }
    }

    /**
     * Unlike copyFromBase, there is no null guard: both arguments are dereferenced at once, so
     * either one being null throws NullPointerException. The property pairs mirror copyFromBase,
     * so a round trip maps name back to the XML id, label back to the context ref, and so on.
     */
    public static void copyToBase(StyleSettings esTemplate, InkElement base) {
        base.setXmlId(esTemplate.getName());
        base.setContextRef(esTemplate.getLabel());
        base.setCanvasRef(esTemplate.getKind());
        base.setCanvasTransformRef(esTemplate.getUri());
        base.setTraceFormatRef(esTemplate.getPath());
        base.setInkSourceRef(esTemplate.getFormat());
        base.setBrushRef(esTemplate.getVersion());
        base.setTimestampRef(esTemplate.getComment());

        // Each non-null model part is written into a newly created element before it is attached,
        // so base receives a new object rather than one held by esTemplate; a null part leaves the
        // existing child on base in place.
        if (esTemplate.getLayout() != null) {
            Trace trace = new Trace();
            CanvasDataConverter.writeCanvasData(esTemplate.getLayout(), trace);
            base.setCanvas(trace);
        }

        if (esTemplate.getBorderSettings() != null) {
            InkContext brush = new InkContext();
            CanvasTransformHelper.writeCanvasTransform(esTemplate.getBorderSettings(), brush);
            base.setCanvasTransform(brush);
        }

        if (esTemplate.getShadow() != null) {
            InkChannelsElement traceFormat = new InkChannelsElement();
            InkLineCopier.importLines(esTemplate.getShadow(), traceFormat);
            base.setTraceFormat(traceFormat);
        }

        if (esTemplate.getEffects() != null) {
            InkDeviceElement inkSource = new InkDeviceElement();
            PropertyListMapper.extractProperties(esTemplate.getEffects(), inkSource);
            base.setInkSource(inkSource);
        }

        if (esTemplate.getTextStyle() != null) {
            InkContainer brush = new InkContainer();
            BrushDataConverter.writeBrushData(esTemplate.getTextStyle(), brush);
            base.setBrush(brush);
        }

        if (esTemplate.getGeometry() != null) {
            TimedElement timestamp = new TimedElement();
            InkSerializer.saveInkProperties(esTemplate.getGeometry(), timestamp);
            base.setTimestamp(timestamp);
        }
    }
}
