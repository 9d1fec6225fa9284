/*
 * Keeps an ordered list of image transform operations for a parent element and tracks a change
 * version for it. Each mutation bumps a local counter. getVersion adds every operation's own
 * version to that counter, so changing an operation inside the list also changes the reported
 * version. The list can write its operations as text through serialize, or run them in order over
 * a bitmap's pixels through applyOperations. Every typed add*Effect factory throws, so operations
 * must be created elsewhere and added with addOperation or addItem.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Wraps a list of image transform operations with assigning version and parent
 */
class VersionedTransformOperationList implements IImageTransformOperationCollection, IVersioned {
    /**
     * The public constructor stores the caller's list reference, so changes made through that
     * reference bypass the version counter.
     */
    private final List<IImageTransformOperation> operations;
    private IParentElement parent;
    private IPresentationComponent presentationComponent;
    /**
     * This is only the local counter; the reported version also includes the operations' versions.
     */
    private long version;
    /**
     * Shared empty collection.
     */
    static final VersionedTransformOperationList EMPTY = new VersionedTransformOperationList();

    /**
     * The parent is fixed here; the presentation component is looked up from it later, on demand.
     */
    VersionedTransformOperationList(IParentElement parent, List<IImageTransformOperation> operations) {
        this.parent = parent;
        this.operations = operations;
    }

    /**
     * Used only for EMPTY: it creates a new empty list and leaves parent null.
     */
    private VersionedTransformOperationList() {
        operations = new List<IImageTransformOperation>();
    }


    @Override
    public final IImageTransformOperation get_Item(int index) {
        return operations.get_Item(index);
    }


    /**
     * Before removing, the counter is set to the current getVersion total and then incremented, so
     * the reported value never drops. With counter 2 and operations at 5 and 3, the report is 10.
     * Removing the one at 3 sets the counter to 11 and reports 16. Without this step it would
     * report 3 + 5 = 8.
     */
    @Override
    public final void removeAt(int index) {
        version = getVersion();
        incrementVersion();
        operations.removeAt(index);
    }


    /**
     * Like every typed factory here, this throws InvalidOperationException before touching the
     * list or the version.
     */
    @Override
    public final IAlphaBiLevel addAlphaBiLevelEffect(float threshold) {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IAlphaCeiling addAlphaCeilingEffect() {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IAlphaFloor addAlphaFloorEffect() {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IAlphaInverse addAlphaInverseEffect() {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IAlphaModulate addAlphaModulateEffect() {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IAlphaModulateFixed addAlphaModulateFixedEffect(float amount) {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IAlphaReplace addAlphaReplaceEffect(float placeHolder) {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IBiLevel addBiLevelEffect(float threshold) {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IBlur addBlurEffect(double raduis, boolean grow) {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IColorChange addColorChangeEffect() {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IColorReplace addColorReplaceEffect() {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IDuotone addDuotoneEffect() {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }


    @Override
    public final IFillOverlay addFillOverlayEffect() {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }

    @Override
    public final IGrayScale addGrayScaleEffect() {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }

    @Override
    public final IHSL addHSLEffect(float hue, float saturation, float luminance) {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }

    @Override
    public final ILuminance addLuminanceEffect(float brightness, float contract) {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }

    @Override
    public final ITint addTintEffect(float hue, float amount) {
        throw new InvalidOperationException(
                "Insetad of calling this method, use void Add(IImageTransformOperation operation) with operation pre-created on wrapper's level");
    }

    @Override
    public final int size() {
        return operations.size();
    }

    @Override
    public final boolean isReadOnly() {
        return operations.isReadOnly();
    }

    /**
     * Delegates to appendOperation, which has no duplicate check.
     */
    public void addOperation(IImageTransformOperation operation) {
        appendOperation(operation);
    }

    /**
     * Does not fold the operation versions into the counter. The reported version rises by one
     * plus the added operation's version: from 10, adding an operation at version 4 reports 15.
     */
    final void appendOperation(IImageTransformOperation operation) {
        operations.addItem(operation);
        incrementVersion();
    }


    /**
     * Folds the total into the counter first, as removeAt does. With counter 2 and operations at 5
     * and 3, the counter becomes 11, and the empty list reports 11 rather than falling back.
     */
    @Override
    public final void clear() {
        version = getVersion();
        incrementVersion();
        operations.clear();
    }

    public boolean containsOperation(IImageTransformOperation operation) {
        return hasOperation(operation);
    }

    final boolean hasOperation(IImageTransformOperation operation) {
        return operations.containsItem(operation);
    }

    public void copyOperationsTo(IImageTransformOperation[] imageOperationArray, int arrayIndex) {
        operations.copyToTArray(imageOperationArray, arrayIndex);
    }

    /**
     * The counter is bumped before removal, so a removal that returns false still changes the
     * reported version.
     */
    public boolean removeOperation(IImageTransformOperation operation) {
        version = getVersion();
        incrementVersion();
        return operations.removeItem(operation);
    }

    /**
     * Follows the same steps as removeOperation, for callers inside the package.
     */
    final boolean removeOperationCore(IImageTransformOperation operation) {
        version = getVersion();
        incrementVersion();
        return operations.removeItem(operation);
    }


    @Override
    public final IGenericEnumerator<IImageTransformOperation> iterator() {
        return operations.iterator();
    }

    /**
     * Writes each operation in list order, with ';' after every one, including the last. Each
     * element is cast to ImageTransformOperation, so any other implementation throws
     * ClassCastException. The finally block disposes the iterator even if an operation throws.
     */
    final String serialize(IBaseSlide slide, FloatColor backgroundColor) {
        TextBuilder2 builder = new TextBuilder2();
        Iterator iterator = operations.iterator();
        try {
            while (iterator.hasNext()) {
                builder.addItem(((ImageTransformOperation) iterator.next()).serialize(slide, backgroundColor));
                builder.addItem(';');
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return builder.toString();
    }


    /**
     * The original bitmap is disposed immediately after conversion, so callers must not use it
     * afterwards. Each operation receives the buffer returned by the one before it. With no
     * operations, the initial buffer is converted back without any change.
     */
    final RasterImage2 applyOperations(IBaseSlide slide, Bitmap2 originalBitmap) {
        PixelBuffer buffer = PixelBuffer.fromBitmap(originalBitmap);
        originalBitmap.dispose();

        Iterator iterator = operations.iterator();
        try {
            while (iterator.hasNext()) {
                buffer = ((ImageTransformOperation) iterator.next()).applyTo(buffer, slide);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return buffer.toBitmap();
    }

    /**
     * After each addition the total is masked to 32 bits, so counter 0xFFFFFFFF plus an operation
     * at version 2 gives 1. With an empty list, the raw counter is returned without masking. Every
     * element must be an ImageTransformOperation for its version to be read.
     */
    @Override
    public final long getVersion() {
        long initialState = version;
        Iterator iterator = operations.iterator();
        try {
            while (iterator.hasNext()) {
                // versions are summed as unsigned 32-bit values
                initialState = (initialState & 0xffffffffL)
                        + (((ImageTransformOperation) iterator.next()).getVersion() & 0xffffffffL)
                        & 0xffffffffL;
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return initialState;
    }

    private void incrementVersion() {
        version++;
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return parent;
    }

    /**
     * Passes the current value in an array for the helper to fill. A null result is not cached, so
     * the search repeats on each call until an ancestor is found.
     */
    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        if (presentationComponent == null) {
            IPresentationComponent[] out = {presentationComponent};
            ComponentFactory.findAncestor(IPresentationComponent.class, parent, out);
            presentationComponent = out[0];
        }
        return presentationComponent;
    }


    /**
     * Casts to IImageTransformOperation, so an item of another type throws ClassCastException. The
     * removal goes through removeOperation and shares its versioning.
     */
    @Override
    public boolean removeItem(Object item) {
        return removeOperation((IImageTransformOperation) item);
    }


    /**
     * Casts the whole array, so an array not created as an IImageTransformOperation[] or a subtype
     * fails with ClassCastException.
     */
    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        copyOperationsTo((IImageTransformOperation[]) array, arrayIndex);
    }


    @Override
    public boolean containsItem(Object item) {
        return containsOperation((IImageTransformOperation) item);
    }


    /**
     * Goes through addOperation, so the version rises as in appendOperation, and a non-operation
     * item throws ClassCastException.
     */
    @Override
    public void addItem(Object item) {
        addOperation((IImageTransformOperation) item);
    }
}
