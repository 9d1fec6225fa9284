/*
 * Models a layout slide that belongs to one master slide and also to the presentation-wide layout
 * list. The constructor adds the slide to the global layout collection, attaches it to its master
 * through setMasterSlide, and installs a transition and a renderer. setMasterSlide handles later
 * changes: it either relocates the slide with moveToMaster or detaches it with remove. Both paths
 * keep the master's layout collection and a paragraph-format listener on the master's placeholders
 * in step with the masterSlide field. Shape and component containers are created on first use, and
 * removal is refused while any presentation slide still uses this layout.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Represents the layout slide.
 */
public final class LayoutSlide extends BaseSlide implements ILayoutSlide
{
    
    /**
     * Represents the PlaceholderCollectionListener for MasterSlide
     */
    private final ParagraphFormat.ParagraphFormatBase paragraphFormatListener = new ParagraphFormat.ParagraphFormatBase() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.PlaceholderCollection.ParentSlideParagraphChanged(Aspose.Slides.ParagraphFormat)";
        }
    };
    
    private LineEndpoints components;
    
    private LayoutSlideHeaderFooterManager headerFooter;
    private MasterSlide masterSlide;
    private byte layoutType;
    
    private final LayoutSlideThemeManager themeManager;
    
    LayoutSlide(IMasterSlide master, byte type) {
        super((MasterLayoutSlideCollection)master.getLayoutSlides());
        // Fields without initializers are not reset after super returns. If the overridden getters
        // ran inside the super constructor and created these objects, the checks keep those
        // instances instead of replacing them.
        if (this.components == null) {
            this.components = new LineEndpoints();
        }
        if (this.layoutShapes == null) {
            this.layoutShapes = new RenderSettings2();
        }
        // The component collection is told its owner before anything else uses it.
        components.setOwner(this);
        themeManager = new LayoutSlideThemeManager(this);
        ((GlobalLayoutSlideCollection)master.getPresentation().getLayoutSlides()).add(this);
        // masterSlide is still null here, so setMasterSlide skips its detach branch. For a
        // non-null master it registers the listener and adds the slide to that master's layouts. A
        // master from another presentation throws.
        this.setMasterSlide(master);
        layoutType = type;
        // Master shapes are shown by default until setShowMasterShapes changes it.
        this.showMasterShapes = true;
        transition = new SlideShowTransition(this);
        this.setSlideRenderer(new LayoutSlideRenderer(this));
    }
    
    private RenderSettings2 layoutShapes;
    
    @Override
    ShapeFormatBase getShapeContainer() {
        if (this.layoutShapes == null) {
            this.layoutShapes = new RenderSettings2();
        }
        return this.layoutShapes;
    }
    
    @Override
    ComponentCollection getComponentCollection() {
        if (this.components == null) {
            this.components = new LineEndpoints();
        }
        return components;
    }
    
    /**
     * Returns the same lazily created instance as getShapeContainer.
     */
    final RenderSettings2 getShapeTree() {
        if (this.layoutShapes == null) {
            this.layoutShapes = new RenderSettings2();
        }
        return this.layoutShapes;
    }
    
    /**
     * Returns the same lazily created instance as getComponentCollection.
     */
    final LineEndpoints getComponents() {
        if (this.components == null) {
            this.components = new LineEndpoints();
        }
        return this.components;
    }
    
    @Override
    public final ILayoutSlideHeaderFooterManager getHeaderFooterManager() {
        // The header/footer manager is created on first request and reused afterwards.
        if (this.headerFooter == null) {
            this.headerFooter = new LayoutSlideHeaderFooterManager(this);
        }
        return headerFooter;
    }
    
    @Override
    public final IMasterSlide getMasterSlide() {
        return masterSlide;
    }
    
    @Override
    public final void setMasterSlide(IMasterSlide master) {
        // Setting the current master again, including null when already detached, is a no-op.
        if (masterSlide == master) {
            return;
        }
        
        // A null master passes this check and leads to detaching below.
        if ((master != null) && (master.getPresentation() != this.getPresentation())) {
            throw new PptxEditException("Master slide must be from the same presentation.");
        }
        
        if (masterSlide != null) {
            // findMasterSlide looks only at the presentation's masters list. A master that is not
            // listed, or null, is not found.
            MasterSlide m = this.findMasterSlide(master);
            if (m != null) {
                // An already attached slide is moved, and the return skips the assignment below,
                // which moveToMaster has already done.
                this.moveToMaster(m);
                return;
            } else {
                // remove clears masterSlide and the parent. Execution then falls through and
                // attaches the slide to master when master is not null.
                this.remove();
            }
        }

        // The cast requires the concrete MasterSlide type.
        masterSlide = (MasterSlide)master;
        if (master != null) {
            // The listener, the parent and the membership in the master's layout collection are
            // all set together for the new master.
            this.registerListener();
            this.setParent(((LayoutSlideCollection)masterSlide.getLayoutSlides()));
            ((LayoutSlideCollection)masterSlide.getLayoutSlides()).add(this);
        }
    }
    
    private MasterSlide findMasterSlide(IMasterSlide m) {
        // The search compares by reference and returns the listed instance. The finally block
        // disposes the iterator when it is IDisposable, including after the early return.
        Iterator it = this.getPresentation().getMasters().iterator();
        try {
            for (MasterSlide master; it.hasNext();) {
                master = (MasterSlide)it.next();
                if (master == m) {
                    return master;
                }
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable)it).dispose();
            }
        }
        
        return null;
    }
    
    private void moveToMaster(MasterSlide master) {
        // The listener is removed and the slide is taken out of the old master's list before the
        // field changes, because both steps read this.masterSlide.
        this.unregisterListener();
        ((LayoutSlideCollection)this.masterSlide.getLayoutSlides()).items.removeItem(this);
        this.masterSlide = master;
        this.registerListener();
        this.setParent(((LayoutSlideCollection)this.masterSlide.getLayoutSlides()));
        ((LayoutSlideCollection)this.masterSlide.getLayoutSlides()).add(this);
    }
    
    @Override
    public final void remove() {
        // A second call after a successful removal throws, because the owner presentation is then
        // null.
        if (this.getOwnerPresentation() == null) {
            throw new PptxEditException("Slide is already removed from presentation.");
        }
        
        // The dependency check and the removals run under the presentation layout list's sync
        // root, so they form one locked step.
        synchronized (((LayoutSlideCollection)this.getOwnerPresentation().getLayoutSlides()).items.getSyncRoot()) {
            // Any presentation slide whose getLayoutSlide is this one blocks the removal, and the
            // slide is left unchanged.
            if (this.hasDependingSlides()) {
                throw new PptxEditException("Error removing layout slide: this layout slide is used in presentation.");
            }
            
            this.unregisterListener();
            ((LayoutSlideCollection)this.masterSlide.getLayoutSlides()).items.removeItem(this);
            ((LayoutSlideCollection)this.getOwnerPresentation().getLayoutSlides()).items.removeItem(this);
            masterSlide = null;
            this.setParent((IParentElement)null);
        }
    }
    
    /**
     * Registers a new PlaceholderCollectionListener
     */
    final void registerListener() {
        // Without a master there is no placeholder collection to listen to, so nothing is
        // registered.
        if (masterSlide != null) {
            masterSlide.placeholders.listeners.add(paragraphFormatListener);
        }
    }
    
    /**
     * Unregisters PlaceholderCollectionListener.
     */
    private void unregisterListener() {
        if (masterSlide != null) {
            masterSlide.placeholders.listeners.remove(paragraphFormatListener);
        }
    }
    
    @Override
    public final IOverrideThemeManager getThemeManager() {
        return themeManager;
    }
    
    @Override
    public final byte getLayoutType() {
        return layoutType;
    }
    
    @Override
    public final ISlide[] getDependingSlides() {
        // Scans every presentation slide and keeps those whose getInternalLayoutSlide is this
        // layout. For example, 5 slides of which 2 use it give a 2-element array.
        List<ISlide> dependingSlides = new List<ISlide>();
        int count = this.getPresentation().getSlides().size();
        for (int i = 0; i < count; i++) {
            if (((Slide)this.getPresentation().getSlides().get_Item(i)).getInternalLayoutSlide() != this) {
                continue;
            }
            
            dependingSlides.addItem(this.getPresentation().getSlides().get_Item(i));
        }
        
        if (dependingSlides.size() > 0) {
            return dependingSlides.toArray(new ISlide[0]);
        }
        
        // With no matches the shared SlideCollection.EMPTY_SLIDES constant is returned instead of
        // a new array.
        return SlideCollection.EMPTY_SLIDES;
    }
    
    @Override
    public final boolean hasDependingSlides() {
        // Stops at the first slide whose getLayoutSlide is this one. No list is built, unlike
        // getDependingSlides.
        int count = this.getPresentation().getSlides().size();
        for (int i = 0; i < count; i++) {
            if (((Slide)this.getPresentation().getSlides().get_Item(i)).getLayoutSlide() != this) {
                continue;
            }
            
            return true;
        }
        
        return false;
    }
    
    private boolean showMasterShapes;
    
    @Override
    public boolean getShowMasterShapes() {
        return showMasterShapes;
    }
    
    @Override
    public void setShowMasterShapes(boolean value) {
        showMasterShapes = value;
    }
    
    @Override
    Shape[] findPlaceholderShapes(IPlaceholder sourcePlaceholder) {
        // Returns at most one shape: the master placeholder that matches sourcePlaceholder, or
        // emptyShapes when there is no master or no match.
        if (this.masterSlide == null) {
            return emptyShapes;
        }
        
        Shape sp = this.masterSlide.placeholders.findShape(sourcePlaceholder, null);
        if (sp == null) {
            return emptyShapes;
        }
        
        return new Shape[] { sp };
    }
}
