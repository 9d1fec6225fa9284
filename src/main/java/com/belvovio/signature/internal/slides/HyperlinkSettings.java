/*
 * Holds the display and behaviour options of one hyperlink, each as a plain field with a getter
 * and setter, and ties them to the Hyperlink it was built for. That hyperlink supplies the
 * immediate parent and is the starting point for a cached lookup of the enclosing presentation
 * component. Equality compares the stored options against those of a Hyperlink.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

class HyperlinkSettings implements IVersioned {
    private IAudio sound;

    public HyperlinkSettings(Hyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    private String targetFrame = null;
    public final String getTargetFrame() {
        return targetFrame;
    }

    public final void setTargetFrame(String value) {
        targetFrame = value;
    }

    private String tooltip = null;
    public final String getTooltip() {
        return tooltip;
    }

    public final void setTooltip(String value) {
        tooltip = value;
    }

    /**
     * History starts true, while the other flags start false, the strings and sound start null and
     * colorSource starts at 0.
     */
    private boolean history = true;
    public final boolean getHistory() {
        return history;
    }

    public final void setHistory(boolean value) {
        history = value;
    }

    private boolean highlightClick = false;
    public final boolean getHighlightClick() {
        return highlightClick;
    }

    public final void setHighlightClick(boolean value) {
        highlightClick = value;
    }

    private boolean stopSoundOnClick = false;
    public final boolean getStopSoundOnClick() {
        return stopSoundOnClick;
    }

    public final void setStopSoundOnClick(boolean value) {
        stopSoundOnClick = value;
    }

    public final IAudio getSound() {
        return sound;
    }

    public final void setSound(IAudio value) {
        sound = value;
    }

    private int colorSource = 0;
    public final int getColorSource() {
        return colorSource;
    }

    public final void setColorSource(int value) {
        colorSource = value;
    }

    private boolean mouseOver = false;
    public final boolean getMouseOver() {
        return mouseOver;
    }

    public final void setMouseOver(boolean value) {
        mouseOver = value;
    }

    private String action = null;
    public final String getAction() {
        return action;
    }

    public final void setAction(String value) {
        action = value;
    }

    /**
     * Returns true only when tryCast gives a non-null Hyperlink whose compared options all match
     * these.
     */
    @Override
    public boolean equals(Object obj) {
        Hyperlink hl = TypeHelper.tryCast(obj, Hyperlink.class);

        return (hl != null) && matchesHyperlink(hl);
    }

    /**
     * Strings use StringHelper.equals, flags and colorSource use ==, and sound is compared by
     * reference, so two distinct but alike audio objects differ; mouseOver and action take no
     * part.
     */
    private boolean matchesHyperlink(Hyperlink hl) {
        return StringHelper.equals(getTargetFrame(), hl.getTargetFrame())
                && StringHelper.equals(getTooltip(), hl.getTooltip())
                && getHistory() == hl.getHistory()
                && getHighlightClick() == hl.getHighlightClick()
                && getStopSoundOnClick() == hl.getStopSoundOnClick()
                && getColorSource() == hl.getColorSource()
                && getSound() == hl.getSound();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    private final Hyperlink hyperlink;

    /**
     * The version is the constant 1 whatever setters have been called.
     */
    @Override
    public final long getVersion() {
        return 1L;
    }

    @Override
    public final ParentNode getParent_Immediate() {
        return hyperlink.getParent_Immediate();
    }

    private IPresentationComponent parentComponent;
    /**
     * Looks up the ancestor once and caches it; out[0] carries the current value into
     * findAncestor, which fills it in. If the lookup leaves null, the next call searches again.
     */
    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        if (parentComponent == null) {
            IPresentationComponent[] out = new IPresentationComponent[1];
            out[0] = parentComponent;
            ComponentFactory.findAncestor(IPresentationComponent.class, hyperlink, out);
            parentComponent = out[0];
        }
        return parentComponent;
    }

}
