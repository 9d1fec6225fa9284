/*
 * Tracks one paragraph's temporary hyphen run with its field manager. begin copies the paragraph's
 * layout run size and story into a new hyphen run and applies the field manager over that story
 * range. applyIfPresent deletes the paragraph's run if it is a hyphen run. release disposes the
 * field manager only after either of those marked the scope active.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

@SuppressWarnings({"all"})
final class ListScope {

    private boolean active;

    final void begin(ParagraphNode parent) throws Exception {
        ((LayoutRun) parent.getRun()).prepare();
        HyphenRun p = new HyphenRun();
        p.setWidth(((LayoutRun) parent.getRun()).getWidth());
        p.setHeight(((LayoutRun) parent.getRun()).getHeight());
        p.setStory(parent.getStory());

        // The suppressed flag moves from the original run to the new hyphen run rather than being
        // copied, so only one of them stays suppressed.
        if (((LayoutRun) parent.getRun()).isSuppressed()) {
            ((LayoutRun) parent.getRun()).setSuppressed(false);
            p.setSuppressed(true);
        }

        FieldManager ffm = parent.getLayoutRoot().getFieldManager();
        ffm.applyToStoryRange(parent.getStory(), (LayoutRun) parent.getRun(), p);
        active = true;
    }

    final void applyIfPresent(ParagraphNode parent) throws Exception {
        // When the cast yields null nothing happens and the scope stays inactive.
        HyphenRun p = ObjectUtil.cast((LayoutRun) parent.getRun(), HyphenRun.class);
        if (p != null) {
            parent.setBusy(true);
            FieldManager ffm = parent.getLayoutRoot().getFieldManager();
            ffm.deleteElement(p);
            parent.setBusy(false);
            active = true;
        }
    }

    // Clearing the flag makes a second release a no-op until begin or applyIfPresent runs again.
    final void release(ParagraphNode parent) throws Exception {
        if (active) {
            parent.setBusy(true);
            FieldManager ffm = parent.getLayoutRoot().getFieldManager();
            ffm.dispose();
            parent.setBusy(false);
            active = false;
        }
    }
}
