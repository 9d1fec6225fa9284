/*
 * Copies ink trace attributes between an InkTraceTiming markup element and an InkTrace model, in
 * both directions. loadTraceElement reads the element into the model, and saveTraceElement writes
 * the model back using the same field pairs: xml id and name, prior ref and text, context ref and
 * path data, brush ref and unit, duration and scaleX, time offset and scaleY, content and marker.
 * The two numeric values are parsed and formatted with the invariant culture, so their text form
 * does not depend on the host locale.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkTraceTiming;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Handles Ink Trace serialization operations.
 */
class InkTraceConverter {
    /**
     * Loads info from the trace element.
     *
     * @param presentation Ink.
     * @param model        Model.
     * @param element      Element.
     */
    public static void loadTraceElement(Ink presentation, InkTrace model, InkTraceTiming element) {
        // A null element returns at once and leaves the model untouched.
        if (element == null) {
            return;
        }

        model.setName(element.getXmlId());

        // A trace type of zero leaves the model's point index as it was; 2 and 3 carry over
        // unchanged, and any other nonzero value, such as 5, becomes 1.
        if (element.getTraceType() != 0) {
            switch (element.getTraceType()) {
                case 2:
                    model.setPointIndex(2);
                    break;
                case 3:
                    model.setPointIndex(3);
                    break;
                default:
                    model.setPointIndex(1);
                    break;
            }
        }

        // A continuation of zero leaves the segment index as it was, and 1 to 3 are copied. Any
        // other value throws NotImplementedException after the name and point index have already
        // been set, so the model can be left partly loaded.
        if (element.getContinuation() != 0) {
            switch (element.getContinuation()) {
                case 1:
                    model.setSegmentIndex(1);
                    break;
                case 2:
                    model.setSegmentIndex(2);
                    break;
                case 3:
                    model.setSegmentIndex(3);
                    break;
                default:
                    throw new NotImplementedException("LoadTraceElementData: Continuation - unknown element.");
            }
        }

        model.setText(element.getPriorRef());
        model.setPathData(element.getContextRef());
        model.setUnit(element.getBrushRef());
        // Null or empty duration text leaves scaleX unchanged; otherwise it is parsed with the
        // invariant culture, so "1.5" gives 1.5 on any locale.
        if (!StringHelper.isNullOrEmpty(element.getDuration())) {
            model.setScaleX(DoubleUtils.parseWithCulture(element.getDuration(), CultureInfo2.getInvariantCulture()));
        }

        // Same rule as duration: null or empty time offset text leaves scaleY unchanged.
        if (!StringHelper.isNullOrEmpty(element.getTimeOffset())) {
            model.setScaleY(DoubleUtils.parseWithCulture(element.getTimeOffset(), CultureInfo2.getInvariantCulture()));
        }

        model.setMarker(element.getContent());
    }

    /**
     * Saves the trace element.
     *
     * @param model   Model.
     * @param element Element.
     */
    public static void saveTraceElement(InkTrace model, InkTraceTiming element) {
        element.setXmlId(model.getName());

        element.setPriorRef(model.getText());

        element.setContextRef(model.getPathData());

        element.setBrushRef(model.getUnit());

        // A zero scaleX writes nothing, so any duration already on the element stays. This pairs
        // with load, where an empty duration leaves the scale untouched.
        if (model.getScaleX() != 0.0) {
            element.setDuration(DoubleUtils.formatWithCulture(model.getScaleX(), CultureInfo2.getInvariantCulture()));
        }

        if (model.getScaleY() != 0.0) {
            element.setTimeOffset(DoubleUtils.formatWithCulture(model.getScaleY(), CultureInfo2.getInvariantCulture()));
        }

        element.setContent(model.getMarker());

        // Mirrors the load mapping: 2 and 3 stay as they are, any other nonzero point index (for
        // example 7 or -1) is written as trace type 1, and 0 writes nothing.
        if (model.getPointIndex() != 0) {
            switch (model.getPointIndex()) {
                case 2:
                    element.setTraceType(2);
                    break;
                case 3:
                    element.setTraceType(3);
                    break;
                default:
                    element.setTraceType(1);
                    break;
            }
        }

        // Segment indices outside 1 to 3 are skipped silently here. Load, by contrast, throws on
        // an unknown continuation.
        if (model.getSegmentIndex() != 0) {
            switch (model.getSegmentIndex()) {
                case 1:
                    element.setContinuation(1);
                    break;
                case 2:
                    element.setContinuation(2);
                    break;
                case 3:
                    element.setContinuation(3);
                    break;
                default:
                    break;
            }
        }
    }

}
