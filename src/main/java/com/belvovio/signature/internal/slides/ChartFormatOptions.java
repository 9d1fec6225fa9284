/*
 * Holds chart formatting settings as plain mutable state: a lock flag and a hidden flag, a byte
 * alignment, three text values and nine format element references. Each field has its own getter
 * and setter, with no checks, defaults or copying. The setters store the exact reference they are
 * given, so changing a returned element changes what this holder reports.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.AutoUpdateLinkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultElement4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FormatOverrides;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SimpleElement3;

class ChartFormatOptions extends ShapeFormatData2 {
    /**
     * Accessed as isLocked2 and setLocked2; like hidden, it starts false, as any Java boolean
     * field does, until a caller sets it.
     */
    private boolean locked;
    /**
     * Label, caption and description start null and accept null, since their setters store
     * whatever they are given.
     */
    private String label;
    private DefaultElement4 titleFormat;
    private ContentElement2 axisFormat;
    private DefaultElement2 dataFormat;
    private SimpleElement3 borderFormat;
    /**
     * Read through getFillFormat3 but written through setFillFormat2, so the two accessors of this
     * one field carry different suffixes.
     */
    private CopyableElement fillFormat;
    private ExtensionList textFormat;
    private FormatOverrides markerFormat;
    /**
     * Same element type as fillFormat but a separate field; it is read with getShadowFormat2 and
     * written with setShadowFormat.
     */
    private CopyableElement shadowFormat;
    private AutoUpdateLinkElement glowFormat;
    /**
     * Stored as a raw byte with no range check; it stays 0 until setAlignment is called.
     */
    private byte alignment;
    private String caption;
    private String description;
    /**
     * Only stored here; nothing in this class reacts to the flag.
     */
    private boolean hidden;

    public final boolean isLocked2() {
        return this.locked;
    }

    public final void setLocked2(boolean value) {
        this.locked = value;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String value) {
        this.label = value;
    }

    public final DefaultElement4 getTitleFormat() {
        return this.titleFormat;
    }

    public final void setTitleFormat(DefaultElement4 value) {
        this.titleFormat = value;
    }

    public final ContentElement2 getAxisFormat() {
        return this.axisFormat;
    }

    public final void setAxisFormat(ContentElement2 value) {
        this.axisFormat = value;
    }

    public final DefaultElement2 getDataFormat() {
        return this.dataFormat;
    }

    public final void setDataFormat(DefaultElement2 value) {
        this.dataFormat = value;
    }

    public final SimpleElement3 getBorderFormat() {
        return this.borderFormat;
    }

    public final void setBorderFormat(SimpleElement3 value) {
        this.borderFormat = value;
    }

    public final CopyableElement getFillFormat3() {
        return this.fillFormat;
    }

    public final void setFillFormat2(CopyableElement value) {
        this.fillFormat = value;
    }

    public final ExtensionList getTextFormat() {
        return this.textFormat;
    }

    public final void setTextFormat(ExtensionList value) {
        this.textFormat = value;
    }

    public final FormatOverrides getMarkerFormat() {
        return this.markerFormat;
    }

    public final void setMarkerFormat(FormatOverrides value) {
        this.markerFormat = value;
    }

    public final CopyableElement getShadowFormat2() {
        return this.shadowFormat;
    }

    public final void setShadowFormat(CopyableElement value) {
        this.shadowFormat = value;
    }

    public final AutoUpdateLinkElement getGlowFormat() {
        return this.glowFormat;
    }

    public final void setGlowFormat(AutoUpdateLinkElement value) {
        this.glowFormat = value;
    }

    public final byte getAlignment() {
        return this.alignment;
    }

    public final void setAlignment(byte value) {
        this.alignment = value;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final void setCaption(String value) {
        this.caption = value;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean value) {
        this.hidden = value;
    }
}
