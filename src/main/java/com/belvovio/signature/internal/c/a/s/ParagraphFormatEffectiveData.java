/*
 * Holds a resolved snapshot of paragraph formatting that copyFrom fills from any
 * IParagraphFormatEffectiveData and the interface getters read back. The package-private
 * constructor leaves every scalar at its Java default, creates an empty tab list and an empty
 * portion format, and leaves the bullet format null until copyFrom runs. copyFrom copies the
 * scalars, stores four booleans as bytes, builds new bullet and tab objects owned by this
 * instance, and hands character formatting to the nested portion format. Slide and presentation
 * lookups are passed on to the parent component and return null while no parent is set.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.Collections.Generic.SortedList;

public class ParagraphFormatEffectiveData implements IParagraphFormatEffectiveData, ISlideComponent {
    private short indentLevel;
    private int alignment;
    private float spacingBefore;
    private float spacingAfter;
    private float lineSpacing;
    /**
     * The four flag fields hold 1 for true and 0 for false, and their getters test for exactly 1.
     */
    private byte rightToLeft;
    private byte latinLineBreak;
    private byte hangingPunctuation;
    private byte snapToGrid;
    private float leftIndent;
    private float rightIndent;
    private float firstLineIndent;
    private BulletFormatEffectiveData bulletFormat;
    private PortionFormatEffectiveData portionFormat;
    private float defaultTabSize;
    /**
     * Tab stops keyed by each tab's Se() position; only copyFrom adds entries.
     */
    private SortedList<Double, TabEffectiveData> tabs;
    private int level;
    private ISlideComponent parent;

    @Override
    public final short gNu() {
        // A negative stored level such as -1 is reported as 0, while copyFrom stores the source
        // value unclamped.
        return this.indentLevel < 0 ? 0 : this.indentLevel;
    }

    @Override
    public final IBulletFormatEffectiveData gNw() {
        return this.bulletFormat;
    }

    @Override
    public final int getAlignment() {
        return this.alignment;
    }

    @Override
    public final float gLp() {
        return this.spacingBefore;
    }

    @Override
    public final float bzU() {
        return this.spacingAfter;
    }

    @Override
    public final float gLq() {
        return this.lineSpacing;
    }

    @Override
    public final boolean gNx() {
        return this.rightToLeft == 1;
    }

    @Override
    public final boolean gNy() {
        return this.latinLineBreak == 1;
    }

    @Override
    public final boolean gNz() {
        return this.hangingPunctuation == 1;
    }

    @Override
    public final boolean gNA() {
        return this.snapToGrid == 1;
    }

    @Override
    public final float gLv() {
        return this.leftIndent;
    }

    @Override
    public final float gLw() {
        return this.rightIndent;
    }

    @Override
    public final float gLx() {
        return this.firstLineIndent;
    }

    @Override
    public final float gLy() {
        return this.defaultTabSize;
    }

    @Override
    public final ITabEffectiveData[] gNB() {
        // Builds a new array on every call, sized to the current tab count, so an empty list
        // yields a zero-length array.
        TabEffectiveData[] ret = new TabEffectiveData[this.tabs.size()];
        for (int i = 0; i < this.tabs.size(); i++) {
            ret[i] = (TabEffectiveData) this.tabs.gEb().pr(i);
        }
        return ret;
    }

    @Override
    public final int gLA() {
        return this.level;
    }

    @Override
    public final IPortionFormatEffectiveData gNC() {
        return this.portionFormat;
    }

    @Override
    public final IBaseSlide gwf() {
        // With no parent this returns null; otherwise the lookup is delegated up the parent chain.
        return this.parent != null ? this.parent.gwf() : null;
    }

    @Override
    public final IPresentation gwg() {
        return this.parent != null ? this.parent.gwg() : null;
    }

    ParagraphFormatEffectiveData() {
        this.portionFormat = new PortionFormatEffectiveData();
        this.tabs = new SortedList<Double, TabEffectiveData>();
        this.parent = null;
    }

    final void copyFrom(IParagraphFormatEffectiveData src) {
        this.indentLevel = src.gNu();
        this.alignment = src.getAlignment();
        this.spacingBefore = src.gLp();
        this.spacingAfter = src.bzU();
        this.lineSpacing = src.gLq();
        this.rightToLeft = src.gNx() ? (byte)1 : 0;
        this.latinLineBreak = src.gNy() ? (byte)1 : 0;
        this.hangingPunctuation = src.gNz() ? (byte)1 : 0;
        this.snapToGrid = src.gNA() ? (byte)1 : 0;
        this.leftIndent = src.gLv();
        this.rightIndent = src.gLw();
        this.firstLineIndent = src.gLx();
        this.level = src.gLA();
        this.defaultTabSize = src.gLy();
        this.tabs.setCapacity(src.gNB().length);
        // A new bullet format with this paragraph as owner is made on each copy, so any earlier
        // bullet object is dropped rather than updated.
        this.bulletFormat = new BulletFormatEffectiveData(this);
        this.bulletFormat.a(src.gNw());
        // Each source tab is wrapped in a new TabEffectiveData keyed by its position; entries
        // already in the list are not removed here.
        if (src.gNB().length > 0) {
            for (ITabEffectiveData tab : src.gNB()) {
                this.tabs.j(tab.Se(), new TabEffectiveData(tab));
            }
        }
        // Character formatting is written into the existing portion format object rather than
        // replacing it.
        this.portionFormat.copyFrom(src.gNC());
    }
}
