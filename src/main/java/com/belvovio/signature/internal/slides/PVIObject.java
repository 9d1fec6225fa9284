/*
 * Base for lazily materialized objects: until a real backing object exists, property reads return
 * binding defaults and writes that keep the default are ignored. The first write that changes a
 * value runs ensureInitialized, which prepares subobjects once through onPrepare, builds the real
 * object through createRealObject and then initializes the chain of creation parents. Ancestor
 * lookups are cached, and equality, hashing and versioning defer to the real object once it
 * exists.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class PVIObject implements ISlideComponent, VersionedPresentationComponent
{
    /**
     * Kept apart from parent so the initialization cascade follows the construction-time parent
     * even after setParent.
     */
    private final IParentElement creationParent;
    private Object value;
    private boolean prepared;
    private boolean initialized;
    private IParentElement parent;
    private IPresentationComponent parentPresentation;
    private ISlideComponent parentSlide;

    PVIObject(IParentElement parent) {
        this.parent = parent;
        this.creationParent = parent;
    }

    final boolean hasValue() {
        return value != null;
    }

    final Object getValue() {
        return value;
    }

    /**
     * Clearing the value also clears prepared, so the next ensurePrepared runs onPrepare again and
     * rebuilds subobjects.
     */
    final void setValue(Object value) {
        this.value = value;
        if (value == null) {
            prepared = false;
        }
    }

    final void ensureInitialized() {
        if (!hasValue()) {
            ensurePrepared();
            value = createRealObject();
        }

        // The first call also initializes a creation parent that is itself a PVIObject, so
        // materializing a child materializes its ancestors.
        if (!initialized) {
            if (TypeHelper.isInstance(creationParent, PVIObject.class)) {
                ((PVIObject) creationParent).ensureInitialized();
            }

            initialized = true;
        }
    }

    /**
     * Materializes only while empty or uninitialized and only when the values differ: old null and
     * new 5 triggers it, while old 5 and new 5, or both null, do not.
     */
    final <P> void updateIfChanged(P oldValue, P newValue) {
        if ((!hasValue() || !initialized) && ((oldValue == null && newValue != null) || (oldValue != null &&
            !oldValue.equals(newValue)))) {
            ensureInitialized();
        }
    }

    final void ensurePrepared() {
        if (!prepared) {
            prepared = true;
            onPrepare();
        }
    }

    void onPrepare() {
    }

    abstract Object createRealObject();

    public IParentElement getParent_Immediate() {
        return parent;
    }

    final void setParent(IParentElement value) {
        parent = value;
    }

    public long getVersion() {
        // An empty object reports version 1; otherwise the real object must be a
        // VersionedPresentationComponent.
        if (!hasValue()) {
            return 1;
        }

        return ((VersionedPresentationComponent) getValue()).getVersion();
    }

    /**
     * Drops cached ancestors so the next lookup walks the current parent chain; setParent alone
     * leaves the caches as they were.
     */
    final void clearParents() {
        parentPresentation = null;
        parentSlide = null;
    }

    public IPresentationComponent getParent_IPresentationComponent() {
        if (parentPresentation == null) {
            final IPresentationComponent[] component = {
            parentPresentation};
            ComponentFactory.findAncestor(IPresentationComponent.class, parent, component);
            parentPresentation = component[0];

            // When the ancestor found is another PVIObject that is neither a chart component nor a
            // Background, the lookup continues from that object's own ancestor.
            if (TypeHelper.isInstance(parentPresentation, PVIObject.class) &&
                (!TypeHelper.isInstance(parentPresentation, IChartComponent.class)) &&
                (!TypeHelper.isInstance(parentPresentation, Background.class))) {
                parentPresentation =
                    TypeHelper.cast(parentPresentation, PVIObject.class).getParent_IPresentationComponent();
            }
        }

        return parentPresentation;
    }

    public ISlideComponent getParent_ISlideComponent() {
        if (parentSlide == null) {
            final ISlideComponent[] component = {
            parentSlide};
            ComponentFactory.findAncestor(ISlideComponent.class, parent, component);
            parentSlide = component[0];

            if (TypeHelper.isInstance(parentSlide, PVIObject.class) &&
                (!TypeHelper.isInstance(parentSlide, IChartComponent.class)) &&
                (!TypeHelper.isInstance(parentSlide, Background.class))) {
                parentSlide =
                    TypeHelper.cast(parentSlide, PVIObject.class).getParent_ISlideComponent();
            }
        }

        return parentSlide;
    }

    public BaseSlide getSlide() {
        final ISlideComponent slideComponent = TypeHelper.cast(getParent_ISlideComponent(),
            ISlideComponent.class);
        return slideComponent != null ? (BaseSlide) slideComponent.getSlide() : null;
    }

    public Presentation getPresentation() {
        final IPresentationComponent presentationComponent =
            TypeHelper.cast(getParent_IPresentationComponent(), IPresentationComponent.class);
        return presentationComponent != null ? (Presentation) presentationComponent.getPresentation() : null;
    }

    @Override
    public boolean equals(Object obj) {
        final PVIObject pviObject = TypeHelper.cast(obj, PVIObject.class);
        if (pviObject == null) {
            return false;
        }

        // Delegates to whichever side has a real object, with a self-referencing value falling
        // back to identity; two empty objects are equal.
        if (hasValue()) {
            if (getValue() != this) {
                return getValue().equals(pviObject);
            } else {
                return super.equals(obj);
            }
        } else if (pviObject.hasValue()) {
            return pviObject.getValue().equals(this);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        if (hasValue() && getValue() != this) {
            return getValue().hashCode();
        } else {
            return super.hashCode();
        }
    }

    final <T, TRealObject> T getProperty(PropertyBinding<T, TRealObject> binding) {
        if (hasValue()) {
            return binding.converter.invoke((TRealObject) getValue());
        } else {
            return binding.value;
        }
    }

    /**
     * The binding default serves as the old value, so setting a property to its default on an
     * empty object keeps it empty and returns false.
     */
    final <T, TRealObject> boolean setProperty(PropertyBinding<T, TRealObject> binding, T value) {
        updateIfChanged(binding.value, value);
        if (hasValue()) {
            binding.assigner.invoke(value, getValue());
            return true;
        } else {
            return false;
        }
    }
}
