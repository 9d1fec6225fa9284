/*
 * Shape format data that also carries a presentation child component as its container and a
 * copyable settings element. Both are plain get/set pairs with no checks, so each stays null until
 * it is set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class ContainerSettings extends ShapeFormatData2 {
    private PresentationChildComponent container;

    public final PresentationChildComponent getContainer() {
        return container;
    }


    public final void setContainer(PresentationChildComponent value) {
        container = value;
    }


    private CopyableElement settings;

    public final CopyableElement getSettings() {
        return settings;
    }


    public final void setSettings(CopyableElement value) {
        settings = value;
    }
}
