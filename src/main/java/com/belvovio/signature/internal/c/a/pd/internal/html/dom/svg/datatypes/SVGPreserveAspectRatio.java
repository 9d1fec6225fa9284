package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Pairs an align constant with a meet-or-slice constant. The constructor stores both without the
 * range checks the setters apply, so it can hold values the setters would ignore.
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "SVGPreserveAspectRatio")
public class SVGPreserveAspectRatio extends SVGValueType {

    /**
     * The value is not one of predefined unit types. It is invalid to attempt to define a new value of this type or to attempt to switch an existing value to this type.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_UNKNOWN")
    public static final int SVG_PRESERVEASPECTRATIO_UNKNOWN = 0;

    /**
     * Do not force uniform scaling. Scale the graphic content of the given element non-uniformly if necessary such that the element's bounding box exactly matches the viewport rectangle.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_NONE")
    public static final int SVG_PRESERVEASPECTRATIO_NONE = 1;

    /**
     * Force uniform scaling.
     * Align the &lt;min-x&gt; of the element's viewBox with the smallest X value of the viewport.
     * Align the &lt;min-y&gt; of the element's viewBox with the smallest Y value of the viewport.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMINYMIN")
    public static final int SVG_PRESERVEASPECTRATIO_XMINYMIN = 2;

    /**
     * Force uniform scaling.
     * Align the midpoint X value of the element's viewBox with the midpoint X value of the viewport.
     * Align the &lt;min-y&gt; of the element's viewBox with the smallest Y value of the viewport.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMIDYMIN")
    public static final int SVG_PRESERVEASPECTRATIO_XMIDYMIN = 3;

    /**
     * Force uniform scaling.
     * Align the &lt;min-x&gt;+&lt;width&gt; of the element's viewBox with the maximum X value of the viewport.
     * Align the &lt;min-y&gt; of the element's viewBox with the smallest Y value of the viewport.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMAXYMIN")
    public static final int SVG_PRESERVEASPECTRATIO_XMAXYMIN = 4;

    /**
     * Force uniform scaling.
     * Align the &lt;min-x&gt; of the element's viewBox with the smallest X value of the viewport.
     * Align the midpoint Y value of the element's viewBox with the midpoint Y value of the viewport.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMINYMID")
    public static final int SVG_PRESERVEASPECTRATIO_XMINYMID = 5;

    /**
     * Force uniform scaling.
     * Align the midpoint X value of the element's viewBox with the midpoint X value of the viewport.
     * Align the midpoint Y value of the element's viewBox with the midpoint Y value of the viewport.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMIDYMID")
    public static final int SVG_PRESERVEASPECTRATIO_XMIDYMID = 6;

    /**
     * Force uniform scaling.
     * Align the &lt;min-x&gt;+&lt;width&gt; of the element's viewBox with the maximum X value of the viewport.
     * Align the midpoint Y value of the element's viewBox with the midpoint Y value of the viewport.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMAXYMID")
    public static final int SVG_PRESERVEASPECTRATIO_XMAXYMID = 7;

    /**
     * Force uniform scaling.
     * Align the &lt;min-x&gt; of the element's viewBox with the smallest X value of the viewport.
     * Align the &lt;min-y&gt;+&lt;height&gt; of the element's viewBox with the maximum Y value of the viewport.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMINYMAX")
    public static final int SVG_PRESERVEASPECTRATIO_XMINYMAX = 8;

    /**
     * Force uniform scaling.
     * Align the midpoint X value of the element's viewBox with the midpoint X value of the viewport.
     * Align the &lt;min-y&gt;+&lt;height&gt; of the element's viewBox with the maximum Y value of the viewport.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMIDYMAX")
    public static final int SVG_PRESERVEASPECTRATIO_XMIDYMAX = 9;

    /**
     * Force uniform scaling.
     * Align the &lt;min-x&gt;+&lt;width&gt; of the element's viewBox with the maximum X value of the viewport.
     * Align the &lt;min-y&gt;+&lt;height&gt; of the element's viewBox with the maximum Y value of the viewport.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMAXYMAX")
    public static final int SVG_PRESERVEASPECTRATIO_XMAXYMAX = 10;

    /**
     * Unknown value.
     */
    @DOMNameAttribute(name = "SVG_MEETORSLICE_UNKNOWN")
    public static final int SVG_MEETORSLICE_UNKNOWN = 0;

    /**
     * The entire viewBox is visible within the viewport. This involves adjusting one of the actual values of the &lt;align&gt; parameters, specifically the &lt;min-x&gt; or &lt;min-y&gt; value, if necessary.
     */
    @DOMNameAttribute(name = "SVG_MEETORSLICE_MEET")
    public static final int SVG_MEETORSLICE_MEET = 1;

    /**
     * The entire viewport is covered by the viewBox. This involves adjusting one of the actual values of the &lt;align&gt; parameters, specifically the &lt;min-x&gt; or &lt;min-y&gt; value, if necessary.
     */
    @DOMNameAttribute(name = "SVG_MEETORSLICE_SLICE")
    public static final int SVG_MEETORSLICE_SLICE = 2;

    private int meetOrSlice;
    private int align;

    public SVGPreserveAspectRatio(int align, int meetOrSlice) {
        this.align = align;
        this.meetOrSlice = meetOrSlice;
    }

    /**
     * The type of alignment.
     */
    @DOMNameAttribute(name = "align")
    public int getAlign() {
        return this.align;
    }

    /**
     * The type of alignment.
     */
    @DOMNameAttribute(name = "align")
    public void setAlign(int value) {
        // The read-only check comes before validation, so a read-only object throws even for a
        // value that would otherwise be ignored.
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        // Zero, and any value whose low 16 bits exceed 10, is dropped silently with no exception
        // and no notification. For example, -1 masks to 65535 and is ignored, while 6 (XMIDYMID)
        // is stored.
        if (value == SVGPreserveAspectRatio.SVG_PRESERVEASPECTRATIO_UNKNOWN ||
                (value & 0xFFFF) > SVGPreserveAspectRatio.SVG_PRESERVEASPECTRATIO_XMAXYMAX) {
            // Unknown or out-of-range values are ignored.
            return;
        }

        // setField runs only when the alignment actually changes.
        if (!ObjectHelper.areEqual(this.align, value)) {
            this.align = value;
            this.setField("Align");
        }
    }

    /**
     * The type of meet-or-slice.
     */
    @DOMNameAttribute(name = "meetOrSlice")
    public int getMeetOrSlice() {
        return this.meetOrSlice;
    }

    /**
     * The type of meet-or-slice.
     */
    @DOMNameAttribute(name = "meetOrSlice")
    public void setMeetOrSlice(int value) {
        // As in setAlign, a read-only object throws before the value is checked.
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }

        // Zero, and values whose low 16 bits exceed 2, such as 3, are ignored without error,
        // leaving the current setting in place.
        if (value == SVGPreserveAspectRatio.SVG_MEETORSLICE_UNKNOWN ||
                (value & 0xFFFF) > SVGPreserveAspectRatio.SVG_MEETORSLICE_SLICE) {
            // Unknown or out-of-range values are ignored.
            return;
        }

        // setField runs only when the meet-or-slice setting actually changes.
        if (!ObjectHelper.areEqual(this.meetOrSlice, value)) {
            this.meetOrSlice = value;
            this.setField("MeetOrSlice");
        }
    }

    @Override
    public Object deepClone() {
        // Copies both integers exactly as stored, including any value set through the constructor
        // that the setters would have rejected.
        return new SVGPreserveAspectRatio(this.align, this.meetOrSlice);
    }
}
