/*
 * Holds the per-page rendering state for a CDR document and starts its rendering. The constructor
 * picks the page index and resources from either a whole image or a single page. render creates a
 * handler for the document, prepares the power clip map and passes this renderer to the handler.
 * Scale, offset, depth, fill, alpha and clip state are plain fields exposed through getters and
 * setters for code given this renderer. Disposing releases the raster state created in the
 * constructor.
 */
package com.belvovio.signature.internal.c.a.i.internal.vectorrendering;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImagePage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.ICdrImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrDocument;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrListObjects;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjects.HandlerFactory;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.RenderOptions;
import com.belvovio.signature.internal.c.a.i.internal.cdrrender.CdrObjectHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

public class CdrPageRenderer extends DisposableObject {
    /**
     * Created from the options in the constructor and disposed in releaseManagedResources.
     */
    private final VectorRasterState context;
    private double originX;
    private double originY;
    private final MemoryScope resources;
    private final CdrDocument document;
    /**
     * Fixed at construction and passed to the handler through RenderOptions on each render call.
     */
    private final int pageIndex;
    private int depth;
    private float scaleX;
    private float scaleY;
    private float offsetX;
    private float offsetY;
    private SizeF size = new SizeF();
    private boolean clipped;
    private CdrFill fill;
    private byte alpha;
    /**
     * Holds either the document's own map or a rebuilt one, as chosen by syncPowerClips on each
     * render.
     */
    private SortedMap<Short, CdrListObjects> powerClips;

    public final VectorRasterState getContext() {
        return this.context;
    }

    public final double getOriginX() {
        return originX;
    }

    public final void setOriginX(double value) {
        originX = value;
    }

    public final double getOriginY() {
        return originY;
    }

    public final void setOriginY(double value) {
        originY = value;
    }

    public final CdrDocument getDocument() {
        return this.document;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final void setScaleX(float value) {
        scaleX = value;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final void setScaleY(float value) {
        scaleY = value;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(float value) {
        offsetX = value;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(float value) {
        offsetY = value;
    }

    public final SizeF getSize() {
        return size.Clone();
    }

    public final void setSize(SizeF value) {
        size = value.Clone();
    }

    public final boolean isClipped() {
        return clipped;
    }

    public final void setClipped(boolean value) {
        clipped = value;
    }

    public final CdrFill getFill() {
        return fill;
    }

    public final void setFill(CdrFill value) {
        fill = value;
    }

    public final byte getAlpha() {
        return alpha;
    }

    public final void setAlpha(byte value) {
        alpha = value;
    }

    public final SortedMap<Short, CdrListObjects> getPowerClips() {
        return powerClips;
    }

    public final void setPowerClips(SortedMap<Short, CdrListObjects> value) {
        powerClips = value;
    }

    public final MemoryScope getResources() {
        return resources;
    }

    public CdrPageRenderer(ICdrImage image, VectorRasterizationOptions options) {
        context = new VectorRasterState(options);
        CdrImage img = TypeHelper.tryCast(image, CdrImage.class);
        if (null != img) {
            // For a whole image the index is 1 when the document's d() result exceeds 1, and 0
            // otherwise.
            pageIndex = img.getCdrDocument().d() > 1 ? 1 : 0;
            resources = img.j;
        } else {
            CdrImagePage page = TypeHelper.tryCast(image, CdrImagePage.class);
            if (page == null) {
                // Any image that is neither kind is rejected here, before resources or the page
                // index are assigned.
                throw new ArgumentException("Input image is not CdrImage or CdrImagePage", "image");
            }

            resources = page.h();
            // Documents above version 300 shift the page number by one. For example, page number 0
            // gives index 1 in a version 500 document, while a version 300 document keeps 0.
            if (image.getCdrDocument().getVersion() > 300) {
                pageIndex = page.getPageNumber() + 1;
            } else {
                pageIndex = page.getPageNumber();
            }
        }
        // Both accepted image kinds take the document from the interface, so it is set on every
        // path that does not throw.
        document = image.getCdrDocument();
    }

    public final void render() {
        CdrObjectHandler handler = HandlerFactory.createFor(document);
        // This runs before the handler is called, so powerClips is current when the handler
        // receives this renderer.
        syncPowerClips();
        RenderOptions options = new RenderOptions();
        options.setPageIndex(pageIndex);
        handler.renderChildren(this, document, options);
    }

    /**
     * Keeps the document's own power clip map when it already has a key for every index from x_().
     * Otherwise it builds a new map that pairs the indexes, in list order, with the document map's
     * values in ascending key order.
     */
    private void syncPowerClips() {
        List powerClipIndexes = document.x_();
        boolean arePowerClipsCreated = false;
        SortedMap documentPowerClips = document.getPowerClips();
        for (int i = 0, size = powerClipIndexes.size(); i < size; i++) {
            if (!documentPowerClips.containsKey(powerClipIndexes.get_Item(i))) {
                arePowerClipsCreated = true;
                break;
            }
        }
        // An empty index list also reaches this point, so in that case the document map is used as
        // is.
        if (!arePowerClipsCreated) {
            powerClips = document.getPowerClips();
            return;
        }
        powerClips = new TreeMap();
        Iterator register = document.getPowerClips().values().iterator();
        CdrListObjects value = null;
        for (Iterator iterator = powerClipIndexes.iterator(); iterator.hasNext(); ) {
            Short index = (Short) iterator.next();
            // When the values run out the last one is reused, and if the document map is empty
            // each index maps to null. For example, indexes 3, 7, 9 with values A, B give 3 to A,
            // 7 to B and 9 to B.
            if (register.hasNext()) {
                value = (CdrListObjects) register.next();
            }
            powerClips.put(index, value);
        }
    }

    @Override
    protected void releaseManagedResources() {
        // The context is disposed before the base class releases its own resources.
        context.dispose();
        super.releaseManagedResources();
    }
}
