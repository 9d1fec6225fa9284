/*
 * Stores a paragraph format and a tab-stop collection owned by each instance, and can copy those
 * tab stops into another collection.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.ClassType;

class ParagraphFormatHolder extends AbstractFormatBase {
    private IParagraphFormat paragraphFormat;
    /**
     * The getter hands out this same object, so callers change the tab stops in place.
     */
    private ClassType tabStops = new ClassType();
    public final IParagraphFormat getParagraphFormat() {
            return this.paragraphFormat;
        }

        public final void setParagraphFormat(IParagraphFormat value) {
            this.paragraphFormat = value;
        }

        public final ClassType getTabStops() {
            return this.tabStops;
        }

        public final void copyTabStopsTo(ClassType to) {
            to.copyFrom(this.tabStops);
        }
}
