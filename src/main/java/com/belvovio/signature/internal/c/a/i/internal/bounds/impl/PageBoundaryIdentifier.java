/*
 * Accumulates the combined bounds of everything drawn on a page into the shared min/max points. It
 * walks each visible layer and descends recursively into nested containers. For each object that
 * has a spec, it hands the object's own outline to the identifier from BoundaryIdentifierRegistry.
 * The outline passed to accumulateBounds itself is not used. Every object widens the same
 * minPoint, maxPoint and found holders, so the result is the union over the whole page.
 */
package com.belvovio.signature.internal.c.a.i.internal.bounds.impl;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxLayer;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.ICmxContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.ICmxDocElement;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.c.a.i.internal.bounds.BoundaryIdentifier;
import com.belvovio.signature.internal.c.a.i.internal.bounds.BoundaryIdentifierRegistry;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

/**
 * Implements identification of bounds of the element of CmxPage type.
 */
public class PageBoundaryIdentifier extends BoundaryIdentifier<CmxPage> {
    public PageBoundaryIdentifier(CmxPage spec) {
        super(spec);
    }

    /**
     * Calculate the bounds of this page.
     *
     * @param outline The outline.
     * @param minPoint The minimum point.
     * @param maxPoint The maximum point.
     * @param found True, if it is found.
     */
    @Override
    public void accumulateBounds(CmxOutline outline, PointF[] minPoint, PointF[] maxPoint, boolean[] found) {
        // The layer iterator is disposed in the finally block if it implements IDisposable, even
        // when a nested call throws.
        Iterator iterator = spec.getLayers().iterator();
        try {
            while (iterator.hasNext()) {
                CmxLayer layer = (CmxLayer) iterator.next();
                // Hidden layers and the layer named "Master Desktop" add nothing to the page
                // bounds.
                if (layer.isVisible() && !"Master Desktop".equals(layer.getName())) {
                    accumulateContainer(layer, minPoint, maxPoint, found);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Recurses into nested containers with the same accumulator arrays, so elements at any depth
     * extend the same bounds.
     */
    private void accumulateContainer(ICmxContainer container, PointF[] minPoint, PointF[] maxPoint, boolean[] found) {
        Iterator iterator = container.getElements().iterator();
        try {
            while (iterator.hasNext()) {
                ICmxDocElement element = (ICmxDocElement) iterator.next();
                // Containers are handled before objects, so an element that is a container is only
                // descended into and is never measured as an object itself.
                if (TypeHelper.isInstanceOf(element, ICmxContainer.class)) {
                    accumulateContainer((ICmxContainer) element, minPoint, maxPoint, found);
                    continue;
                }
                if (TypeHelper.isInstanceOf(element, CmxObject.class)) {
                    CmxObject object = (CmxObject) element;
                    // Objects without a spec are skipped. Their found flag stays untouched unless
                    // some other element sets it.
                    if (object.getObjectSpec() != null) {
                        // An unregistered spec type throws NotSupportedException here, which
                        // aborts the bounds calculation for the whole page.
                        BoundaryIdentifierRegistry.getIdentifier(object.getObjectSpec()).accumulateBounds(object.getOutline(), minPoint, maxPoint, found);
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
