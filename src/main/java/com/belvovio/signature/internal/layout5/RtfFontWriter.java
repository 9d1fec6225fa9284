/*
 * Writes a run's font attributes as RTF control words through the writer taken from a font table
 * writer. writeRuns stores the runs, then uses the two flip values to pick which attribute list
 * goes out in associated (a-prefixed) form, which in plain form, and which direction and font-set
 * controls come before each. writeToggle emits a control, the associated attributes, a second
 * control and the plain attributes, in that order. writeAttributes maps each attribute id to its
 * control word.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class RtfFontWriter
{
    /**
     * Runs from the current writeRuns call. writeAttributes reads this field, so it must be set
     * first, and each call replaces it.
     */
    private ShapeProperties7 fontRuns;
    /**
     * Source of the writer and of the font ids used by the associated font control.
     */
    private FontTableWriter context;
    private RtfWriter writer;
    
    RtfFontWriter(final FontTableWriter context) {
        ObjectUtil.ensureLoaded(RtfContentWriter.class);
        this.context = context;
        this.writer = context.getWriter();
    }
    
    /**
     * When b is set, only the secondary list is written, in plain form, whatever the flips.
     * Otherwise nothing is written when both lists are empty.
     */
    final void writeRuns(final ShapeProperties7 fontRuns, final boolean b) throws Exception {
        this.fontRuns = fontRuns;
        if (b) {
            this.writeAttributes(false, false);
            return;
        }
        if (this.fontRuns.getSecondaryProps().size() == 0 && this.fontRuns.getTertiaryProps().size() == 0) {
            return;
        }
        // The nine flip pairs over -1, 0 and 1 each reach one of the branches below, so only
        // values outside that range get the plain fallback at the end. Example: flips 0 and 0
        // write \rtlch\fcs1, the tertiary list in associated form, then \ltrch\fcs0 and the
        // secondary list in plain form.
        if (this.fontRuns.getFlipH() == 1 && this.fontRuns.getFlipV() == -1) {
            this.writeToggle("\\ltrch", false, "\\rtlch", true);
            return;
        }
        if ((this.fontRuns.getFlipH() == -1 && this.fontRuns.getFlipV() == -1) || (this.fontRuns.getFlipH() == 0 && this.fontRuns.getFlipV() == -1)) {
            this.writeToggle("\\rtlch", true, "\\ltrch", false);
            return;
        }
        if (this.fontRuns.getFlipH() == -1 && this.fontRuns.getFlipV() == 1) {
            this.writeToggle("\\fcs0", false, "\\fcs1", true);
            return;
        }
        if (this.fontRuns.getFlipH() == -1 && this.fontRuns.getFlipV() == 0) {
            this.writeToggle("\\fcs1", true, "\\fcs0", false);
            return;
        }
        if (this.fontRuns.getFlipH() == 0 && this.fontRuns.getFlipV() == 0) {
            this.writeToggle("\\rtlch\\fcs1", true, "\\ltrch\\fcs0", false);
            return;
        }
        if (this.fontRuns.getFlipH() == 0 && this.fontRuns.getFlipV() == 1) {
            this.writeToggle("\\rtlch\\fcs0", false, "\\ltrch\\fcs1", true);
            return;
        }
        if (this.fontRuns.getFlipH() == 1 && this.fontRuns.getFlipV() == 0) {
            this.writeToggle("\\ltrch\\fcs1", false, "\\rtlch\\fcs0", true);
            return;
        }
        if (this.fontRuns.getFlipH() == 1 && this.fontRuns.getFlipV() == 1) {
            this.writeToggle("\\ltrch\\fcs0", false, "\\rtlch\\fcs1", true);
            return;
        }
        this.writeAttributes(false, false);
    }
    
    /**
     * s and s2 are control words. b picks the list for the associated half and b2 the list for the
     * plain half, where true means tertiary and false means secondary.
     */
    private void writeToggle(final String s, final boolean b, final String s2, final boolean b2) throws Exception {
        this.writer.writeControl(s);
        this.writeAttributes(true, b);
        this.writer.writeControl(s2);
        this.writeAttributes(false, b2);
    }
    
    /**
     * b selects the associated control words, and b2 selects the tertiary list over the secondary
     * one. Ids come in pairs that map to the same word; for example, 60 and 250 both give bold.
     */
    private void writeAttributes(final boolean b, final boolean b2) throws Exception {
        final Iterable<FontAttribute> iterable = b2 ? this.fontRuns.getTertiaryProps() : this.fontRuns.getSecondaryProps();
        for (final FontAttribute fontAttribute : iterable) {
            final FontAttribute fontAttribute2 = fontAttribute;
            final Object value = fontAttribute.getValue();
            switch (fontAttribute2.getAttributeId()) {
                case 60:
                case 250: {
                    this.writer.writeFlag(b ? "\\ab" : "\\b", ((AttrResolver)value).toBool());
                    continue;
                }
                case 70:
                case 260: {
                    this.writer.writeFlag(b ? "\\ai" : "\\i", ((AttrResolver)value).toBool());
                    continue;
                }
                case 190:
                case 350: {
                    this.writer.writeValue(b ? "\\afs" : "\\fs", (Integer)value);
                    continue;
                }
                // Font ids are written only in associated form; the plain form drops them.
                case 230:
                case 270: {
                    if (b) {
                        this.writer.writeValue("\\af", this.context.getFontId((FontValue)value));
                        continue;
                    }
                    continue;
                }
                // The associated form writes the value as it is. The plain form writes \lang with
                // 1024 in place of the value when the runs are hidden, then \langnp with the real
                // value.
                case 340:
                case 380: {
                    if (b) {
                        this.writer.writeValue("\\alang", (Integer)value);
                        continue;
                    }
                    this.writer.writeValue("\\lang", this.fontRuns.isHidden() ? 1024 : ((Integer)value).intValue());
                    this.writer.writeValue("\\langnp", (Integer)value);
                    continue;
                }
                // Written only in plain form, with the same substitution for hidden runs as above.
                case 390: {
                    if (b) {
                        continue;
                    }
                    this.writer.writeValue("\\langfe", this.fontRuns.isHidden() ? 1024 : ((Integer)value).intValue());
                    this.writer.writeValue("\\langfenp", (Integer)value);
                    continue;
                }
                default: {
                    StringUtil.format("Unhandled font attribute: {0}", Integer.valueOf(fontAttribute2.getAttributeId()));
                    continue;
                }
            }
        }
    }
}
