/*
 * Narrows the part store and container store inherited from RelationshipOwnerBase to two concrete
 * context types, so subclasses get typed access. Each constructor passes one context to the base
 * class. The overrides then route container and OPC-part lookups through the PptxExportContext
 * view, and part-store and package-component lookups through the PresentationContext4 view.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.AbstractOpcPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OwnedPackageItem;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageComponent;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipOwnerBase;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsOwnerPart;

abstract class AbstractPortionAdapter extends RelationshipOwnerBase
{
    protected final PresentationContext4 getTextFrame2() {
        // This calls super explicitly. A plain getPartStore() call would dispatch to the override
        // below, which calls back here and recurses without end.
        return (PresentationContext4)super.getPartStore();
    }
    
    protected final PptxExportContext getParagraph() {
        // The super call is required for the same reason as in getTextFrame2, because
        // getContainerStore is overridden to call this method.
        return (PptxExportContext)super.getContainerStore();
    }
    
    AbstractPortionAdapter(final RelationshipPart part, final PresentationContext4 textFrame2) {
        super(part, textFrame2);
    }
    
    AbstractPortionAdapter(final RelationshipPart part, final PptxExportContext paragraph) {
        super(part, paragraph);
    }
    
    @Override
    protected OwnedPackageItem getContainerStore() {
        return this.getParagraph();
    }
    
    @Override
    protected RelationshipsOwnerPart getPartStore() {
        return this.getTextFrame2();
    }
    
    @Override
    protected AbstractOpcPart getOpcPart() {
        return this.getParagraph();
    }
    
    @Override
    protected PackageComponent getPackageComponent() {
        return this.getTextFrame2();
    }
}
