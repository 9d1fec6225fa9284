/*
 * Describes a shape's 3D settings: bevels, contour and extrusion colors, camera, light rig,
 * backdrop, depth, extrusion height, contour width and material. onPrepare builds the sub-objects
 * and wires each one's changed event to propagateToGroup, and createRealObject hands those same
 * instances to the delegate. Scalar getters report a fixed unset value when no delegate exists.
 * Setters and the copy and reset methods write through the delegate and then call
 * propagateToGroup. That method notifies changeListenerHolder subscribers and, for a group shape
 * whose top or bottom bevel type is set, pushes bevel, material and extrusion height down to every
 * child shape.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.slides.internal.runtime.MulticastEvent;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

public class ThreeDFormat extends PVIObject implements IThreeDFormat, IThreeDParamSource {
    private PresentationTask2 changeListener;
    /**
     * Building this event sets changeListener, in its initializer block, to a task that runs each
     * non-null handler registered on the event, in order.
     */
    final MulticastEvent<PresentationTask2> changeListenerHolder = new MulticastEvent<PresentationTask2>() {
        {
            changeListener = new PresentationTask2() {
                @Override
                public void execute() {
                    for (PresentationTask2 item : handlers) {
                        if (item != null) {
                            item.execute();
                        }
                    }
                }
            };
        }
    };

    /**
     * Factory handed to ThreeDFormatEffective.getOrCreate so that it can build effective data for
     * this format when needed.
     */
    static final Func2<ThreeDFormat, ThreeDFormatEffective, ThreeDFormatEffective> effectiveDataFactory =
            new Func2<ThreeDFormat, ThreeDFormatEffective, ThreeDFormatEffective>() {
                @Override
                public String getDelegateId() {
                    return "Aspose.Slides.ThreeDFormatEffectiveData.CreateEmpty(Aspose.Slides.ThreeDFormat,Aspose.Slides.ThreeDFormatEffectiveData)";
                }

                @Override
                public ThreeDFormatEffective invoke(ThreeDFormat threeDFormat, ThreeDFormatEffective threeDFormatEffectiveData) {
                    return ThreeDFormatEffective.create(threeDFormat, threeDFormatEffectiveData);
                }
            };

    private ShapeBevel topBevel;
    private ShapeBevel bottomBevel;
    private ColorFormat contourColor;
    private ColorFormat extrusionColor;
    private Camera camera;
    private LightRig lightRig;
    private Backdrop3DHolder sceneHolder;
    private ThreeDFormatEffective effectiveData;

    ThreeDFormat(ParentNode parent) {
        super(parent);
    }

    @Override
    void onPrepare() {
        // The boolean argument is true for the top bevel and false for the bottom bevel.
        this.topBevel = new ShapeBevel(this, true);
        this.bottomBevel = new ShapeBevel(this, false);
        this.contourColor = new ColorFormat(this);
        this.extrusionColor = new ColorFormat(this);
        this.camera = new Camera(this);
        this.lightRig = new LightRig(this);
        this.sceneHolder = new Backdrop3DHolder(this);

        // Each sub-object's changed event, seven in all, gets a handler that calls
        // propagateToGroup, so edits made through getBevelTop and the like reach subscribers and
        // group children too.
        this.topBevel.changed.add(new ShapeCommand() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ThreeDFormat.OnThreeDFormatChanged()";
            }

            @Override
            public void execute() {
                propagateToGroup();
            }
        });
        this.bottomBevel.changed.add(new ShapeCommand() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ThreeDFormat.OnThreeDFormatChanged()";
            }

            @Override
            public void execute() {
                propagateToGroup();
            }
        });
        this.contourColor.changed.add(new BaseCommand() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ThreeDFormat.OnThreeDFormatChanged()";
            }

            @Override
            public void execute() {
                propagateToGroup();
            }
        });
        this.extrusionColor.changed.add(new BaseCommand() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ThreeDFormat.OnThreeDFormatChanged()";
            }

            @Override
            public void execute() {
                propagateToGroup();
            }
        });
        this.camera.changed.add(new AbstractCommand() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ThreeDFormat.OnThreeDFormatChanged()";
            }

            @Override
            public void execute() {
                propagateToGroup();
            }
        });
        this.lightRig.changed.add(new VoidDelegate() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ThreeDFormat.OnThreeDFormatChanged()";
            }

            @Override
            public void run() {
                propagateToGroup();
            }
        });
        this.sceneHolder.changed.add(new PresentationTask2() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ThreeDFormat.OnThreeDFormatChanged()";
            }

            @Override
            public void execute() {
                propagateToGroup();
            }
        });
    }

    @Override
    Object createRealObject() {
        // The delegate receives the same sub-object instances created in onPrepare, so edits made
        // before and after delegate creation affect the same objects.
        return new ThreeDFormatImpl(getParent_Immediate(), this.topBevel, this.bottomBevel, this.contourColor, this.extrusionColor, this.camera, this.lightRig, this.sceneHolder);
    }

    final ThreeDFormatImpl getDelegate() {
        return (ThreeDFormatImpl) getValue();
    }

    @Override
    public final double getContourWidth() {
        // Without a delegate, 0 is reported.
        return hasValue() ? getDelegate().getContourWidth() : 0;
    }

    @Override
    public final void setContourWidth(double value) {
        // The unset default 0 is passed along with the new value. The delegate is written and the
        // change propagated only if a delegate exists once this call returns.
        updateIfChanged(0.D, value);

        if (hasValue()) {
            getDelegate().setContourWidth(value);
            propagateToGroup();
        }
    }

    @Override
    public final double getExtrusionHeight() {
        return hasValue() ? getDelegate().getExtrusionHeight() : 0;
    }

    @Override
    public final void setExtrusionHeight(double value) {
        updateIfChanged(0.D, value);

        if (hasValue()) {
            getDelegate().setExtrusionHeight(value);
            propagateToGroup();
        }
    }

    @Override
    public final double getDepth() {
        return hasValue() ? getDelegate().getDepth() : 0;
    }

    @Override
    public final void setDepth(double value) {
        updateIfChanged(0.D, value);

        if (hasValue()) {
            getDelegate().setDepth(value);
            propagateToGroup();
        }
    }

    @Override
    public final IShapeBevel getBevelTop() {
        // Prepares the sub-objects if needed, so the bevel can be read or edited without first
        // creating a delegate.
        ensurePrepared();
        return this.topBevel;
    }

    @Override
    public final IShapeBevel getBevelBottom() {
        ensurePrepared();
        return this.bottomBevel;
    }

    @Override
    public final IColorFormat getContourColor() {
        ensurePrepared();
        return this.contourColor;
    }

    @Override
    public final IColorFormat getExtrusionColor() {
        ensurePrepared();
        return this.extrusionColor;
    }

    @Override
    public final ICamera getCamera() {
        ensurePrepared();
        return this.camera;
    }

    @Override
    public final ILightRig getLightRig() {
        ensurePrepared();
        return this.lightRig;
    }

    @Override
    public final int getMaterial() {
        // -1 stands for an unset material when no delegate exists, and it is also the default
        // passed to updateIfChanged in setMaterial.
        return hasValue() ? getDelegate().getMaterial() : -1;
    }

    @Override
    public final void setMaterial(int value) {
        updateIfChanged(-1, value);

        if (hasValue()) {
            getDelegate().setMaterial(value);
            propagateToGroup();
        }
    }

    @Override
    public final IThreeDFormatEffectiveData getEffective() {
        return getEffectiveData();
    }

    final Backdrop3DHolder getSceneHolder() {
        ensurePrepared();
        return this.sceneHolder;
    }

    final boolean trySetFlag(boolean value) {
        // Reports false without forcing a delegate to exist.
        if (!hasValue()) {
            return false;
        }
        ensureInitialized();
        return getDelegate().isDefined(value);
    }

    final boolean isDelegateFlagSet() {
        return hasValue() ? getDelegate().hasNonDefaultSettings() : false;
    }

    final void copyFrom(IThreeDFormat format) {
        // The copy is skipped only when this format has no delegate and the source is a PVIObject
        // without a value; any other source always forces a delegate and a copy.
        if (!hasValue()
                && TypeHelper.is(format, PVIObject.class)
                && !((PVIObject) format).hasValue()) {
            return;
        }
        ensureInitialized();
        getDelegate().copyFrom(format);
        propagateToGroup();
    }

    final void applyEffectiveData(IThreeDFormatEffectiveData data) {
        ensureInitialized();
        // Copies from effective (resolved) data rather than from another format, then notifies
        // like the other writes.
        getDelegate().copyFromEffective(data);
        propagateToGroup();
    }

    final int getCameraType2() {
        // Each of these accessors returns -1 when there is no delegate, matching the unset type
        // that propagateToGroup checks for.
        return hasValue() ? getDelegate().getCamera().getCameraType() : -1;
    }

    final int getLightType2() {
        return hasValue() ? getDelegate().getLightRig().getLightType() : -1;
    }

    final int getBevelTopType() {
        return hasValue() ? getDelegate().getBevelTop().getBevelType() : -1;
    }

    final int getBevelBottomType() {
        return hasValue() ? getDelegate().getBevelBottom().getBevelType() : -1;
    }

    final void clearDelegate() {
        // Without a delegate there is nothing to reset, and no change notification is sent.
        if (!hasValue()) return;

        ensureInitialized();
        getDelegate().resetToDefault();
        propagateToGroup();
    }

    final ThreeDFormatEffective getEffectiveData() {
        // A one-element array lets getOrCreate swap the cached instance, which is then refreshed
        // before being returned.
        ThreeDFormatEffective[] tmp = new ThreeDFormatEffective[]{effectiveData};
        ThreeDFormatEffective effData = ThreeDFormatEffective.getOrCreate(ThreeDFormatEffective.class, tmp, this, effectiveDataFactory);
        effectiveData = tmp[0];
        if (effectiveData != null) {
            effectiveData.update(ThreeDFormatEffective.class);
        }
        return effData;
    }

    private void propagateToGroup() {
        // Local subscribers are notified first, even when the parent is not a group.
        if (changeListener != null && !changeListenerHolder.isEmpty()) {
            changeListener.execute();
        }
        // Only a group shape pushes settings to its children; any other parent stops here.
        if (!TypeHelper.is(getParent_IPresentationComponent(), GroupShape.class)) return;

        // With neither bevel type set (both -1), nothing is pushed, even if material or extrusion
        // height are set.
        if (topBevel.getBevelType() == -1 && bottomBevel.getBevelType() == -1) {
            return;
        }
        Iterator iterator = ((GroupShape) getParent_IPresentationComponent()).getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = (IShape) iterator.next();
                // Example: top bevel type set and bottom at -1 gives each child the top bevel's
                // type, height and width, skips the bottom bevel, sets the material if it is not
                // -1, and sets the extrusion height unless it is NaN.
                if (topBevel.getBevelType() != -1) {
                    shape.getThreeDFormat().getBevelTop().setBevelType(topBevel.getBevelType());
                    shape.getThreeDFormat().getBevelTop().setHeight(topBevel.getHeight());
                    shape.getThreeDFormat().getBevelTop().setWidth(topBevel.getWidth());
                }

                if (bottomBevel.getBevelType() != -1) {
                    shape.getThreeDFormat().getBevelBottom().setBevelType(bottomBevel.getBevelType());
                    shape.getThreeDFormat().getBevelBottom().setHeight(bottomBevel.getHeight());
                    shape.getThreeDFormat().getBevelBottom().setWidth(bottomBevel.getWidth());
                }

                if (getMaterial() != -1) {
                    shape.getThreeDFormat().setMaterial(getMaterial());
                }

                // Without a delegate, getExtrusionHeight returns 0, which passes this check, so
                // children receive 0.
                if (!DoubleUtils.isNaN(getExtrusionHeight())) {
                    shape.getThreeDFormat().setExtrusionHeight(getExtrusionHeight());
                }
            }
        } finally {
            // Runs in finally, so an iterator that implements IDisposable is released even when a
            // child update throws.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
