/*
 * Represents a line's formatting as a wrapper whose data, a LineFormatImpl, exists only once
 * PVIObject's value machinery creates it. Without that data, getters return sentinels (-1, NaN,
 * null or LineStyle.NotDefined). Setters pass the sentinel and the new value to updateIfChanged,
 * then write through and notify only if data exists afterwards. onPrepare builds child fill and
 * sketch formats whose change events funnel into notifyChanged and notifySketchChanged, which
 * dispatch to this object's two handler lists. Computed effective data is cached in effectiveData,
 * rebuilt through effectiveDataFactory and dropped by assignShape.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.slides.internal.util.EventHandlerList;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LineFormat extends PVIObject implements ILineFormat {
    /**
     * The anonymous subclass's initializer stores the dispatching handler in
     * lineFormatChangedHandler while the field is being initialized, so notifyChanged has
     * something to call.
     */
    final EventHandlerList<LineFormatHandler> lineFormatChangedEvent = new EventHandlerList<LineFormatHandler>() {
        {
            // dispatches to every handler registered on this list
            LineFormat.this.lineFormatChangedHandler = new LineFormatHandler() {
                @Override
                public void applyLineFormat(LineFormat lf) {
                    // handlers is the list held by the EventHandlerList; null entries are skipped.
                    for (LineFormatHandler handler : handlers) {
                        if (handler != null) {
                            handler.applyLineFormat(lf);
                        }
                    }

                }
            };
        }
    };
    /**
     * Has no initializer; because field initializers run in declaration order, giving it one would
     * overwrite the handler assigned above.
     */
    private LineFormatHandler lineFormatChangedHandler;
    /**
     * Set up the same way as lineFormatChangedEvent, but dispatches execute() for sketch changes.
     */
    final EventHandlerList<ChartLayoutBase> sketchFormatChangedEvent = new EventHandlerList<ChartLayoutBase>() {
        {
            // dispatches to every handler registered on this list
            LineFormat.this.sketchFormatChangedHandler = new ChartLayoutBase() {
                @Override
                public void execute() {
                    for (ChartLayoutBase handler : handlers) {
                        if (handler != null) {
                            handler.execute();
                        }
                    }

                }
            };
        }
    };
    private ChartLayoutBase sketchFormatChangedHandler;
    private LineFillFormat fillFormat;
    private SketchFormat sketchFormat;
    private LineFormatEffective effectiveData;
    /**
     * Shared static factory that getOrCreate uses to build effective data from the owning
     * LineFormat and the previous cached value; getDelegateId only returns a fixed identifier
     * string.
     */
    static final Func2<LineFormat, LineFormatEffective, LineFormatEffective> effectiveDataFactory = new Func2<LineFormat, LineFormatEffective, LineFormatEffective>() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.LineFormatEffectiveData.CreateEmpty(Aspose.Slides.LineFormat,Aspose.Slides.LineFormatEffectiveData)";
        }

        @Override
        public LineFormatEffective invoke(LineFormat lf, LineFormatEffective val) {
            return LineFormatEffective.create(lf, val);
        }
    };

    /**
     * The fill and sketch children are not created here but in onPrepare.
     */
    LineFormat(IParentElement parent) {
        super(parent);
    }

    @Override
    void onPrepare() {
        // Both fill events route to notifyChanged, so a fill edit reaches lineFormatChangedEvent
        // handlers; sketch edits go only to the sketch handlers.
        this.fillFormat = new LineFillFormat(this);
        this.fillFormat.fillChangedEvent.add(new Callback() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.LineFormat.OnLineFormatChanged()";
            }

            @Override
            public void execute() {
                LineFormat.this.notifyChanged();
            }
        });
        this.fillFormat.fillFormatChangedEvent.add(new FormatChangeCallback() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.LineFormat.OnLineFormatChanged()";
            }

            @Override
            public void execute() {
                LineFormat.this.notifyChanged();
            }
        });
        this.sketchFormat = new SketchFormat(this);
        this.sketchFormat.sketchChangedEvent.add(new AbstractProcessor() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.LineFormat.OnSketchFormatChanged()";
            }

            @Override
            public void execute() {
                LineFormat.this.notifySketchChanged();
            }
        });
    }

    @Override
    Object createRealObject() {
        // Hands the real object the same child instances built in onPrepare, so it relies on
        // onPrepare having set fillFormat and sketchFormat.
        return new LineFormatImpl(this.getParent_Immediate(), this.fillFormat, this.sketchFormat);
    }

    final LineFormatImpl getFormatData() {
        return (LineFormatImpl) ((LineFormatImpl) this.getValue());
    }

    @Override
    public final boolean isFormatNotDefined() {
        // With no data yet, the format counts as not defined.
        return !this.hasValue() ? true : this.getFormatData().isFormatNotDefined();
    }

    @Override
    public final ILineFillFormat getFillFormat() {
        // ensurePrepared makes sure onPrepare has built the child before it is returned.
        this.ensurePrepared();
        return this.fillFormat;
    }

    @Override
    public final ISketchFormat getSketchFormat() {
        this.ensurePrepared();
        return this.sketchFormat;
    }

    @Override
    public final double getWidth() {
        // NaN stands for an unset width.
        return this.hasValue() ? this.getFormatData().getWidth() : (0.0D / 0.0);
    }

    @Override
    public final void setWidth(double value) {
        // Example: setWidth(2.0) on a fresh object calls updateIfChanged(NaN, 2.0); if data then
        // exists, the width is stored and handlers are notified, otherwise nothing else happens.
        this.updateIfChanged(Double.valueOf(0.0D / 0.0), Double.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setWidth(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getDashStyle() {
        return this.hasValue() ? this.getFormatData().getDashStyle() : -1;
    }

    @Override
    public final void setDashStyle(byte value) {
        this.updateIfChanged(Byte.valueOf((byte) -1), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setDashStyle(value);
            this.notifyChanged();
        }

    }

    @Override
    public final float[] getCustomDashPattern() {
        return this.hasValue() ? this.getFormatData().getCustomDashPattern() : null;
    }

    @Override
    public final void setCustomDashPattern(float[] value) {
        // For the dash pattern, null plays the role of the unset value.
        this.updateIfChanged((Object) null, (Object) value);
        if (this.hasValue()) {
            this.getFormatData().setCustomDashPattern(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getCapStyle() {
        return this.hasValue() ? this.getFormatData().getCapStyle() : -1;
    }

    @Override
    public final void setCapStyle(byte value) {
        this.updateIfChanged(Byte.valueOf((byte) -1), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setCapStyle(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getStyle() {
        // Returns LineStyle.NotDefined, which is -1, when there is no data.
        return this.hasValue() ? this.getFormatData().getStyle() : LineStyle.NotDefined;
    }

    @Override
    public final void setStyle(byte value) {
        this.updateIfChanged(Byte.valueOf(LineStyle.NotDefined), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setStyle(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getAlignment() {
        return this.hasValue() ? this.getFormatData().getAlignment() : -1;
    }

    @Override
    public final void setAlignment(byte value) {
        this.updateIfChanged(Byte.valueOf((byte) -1), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setAlignment(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getJoinStyle() {
        return this.hasValue() ? this.getFormatData().getJoinStyle() : -1;
    }

    @Override
    public final void setJoinStyle(byte value) {
        this.updateIfChanged(Byte.valueOf((byte) -1), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setJoinStyle(value);
            this.notifyChanged();
        }

    }

    @Override
    public final float getMiterLimit() {
        // NaN stands for an unset miter limit, as it does for width.
        return this.hasValue() ? this.getFormatData().getMiterLimit() : (0.0F / 0.0F);
    }

    @Override
    public final void setMiterLimit(float value) {
        this.updateIfChanged(Float.valueOf(0.0F / 0.0F), Float.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setMiterLimit(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getBeginArrowheadStyle() {
        return this.hasValue() ? this.getFormatData().getBeginArrowheadStyle() : -1;
    }

    @Override
    public final void setBeginArrowheadStyle(byte value) {
        this.updateIfChanged(Byte.valueOf((byte) -1), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setBeginArrowheadStyle(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getEndArrowheadStyle() {
        return this.hasValue() ? this.getFormatData().getEndArrowheadStyle() : -1;
    }

    @Override
    public final void setEndArrowheadStyle(byte value) {
        this.updateIfChanged(Byte.valueOf((byte) -1), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setEndArrowheadStyle(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getBeginArrowheadWidth() {
        return this.hasValue() ? this.getFormatData().getBeginArrowheadWidth() : -1;
    }

    @Override
    public final void setBeginArrowheadWidth(byte value) {
        this.updateIfChanged(Byte.valueOf((byte) -1), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setBeginArrowheadWidth(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getEndArrowheadWidth() {
        return this.hasValue() ? this.getFormatData().getEndArrowheadWidth() : -1;
    }

    @Override
    public final void setEndArrowheadWidth(byte value) {
        this.updateIfChanged(Byte.valueOf((byte) -1), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setEndArrowheadWidth(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getBeginArrowheadLength() {
        return this.hasValue() ? this.getFormatData().getBeginArrowheadLength() : -1;
    }

    @Override
    public final void setBeginArrowheadLength(byte value) {
        this.updateIfChanged(Byte.valueOf((byte) -1), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setBeginArrowheadLength(value);
            this.notifyChanged();
        }

    }

    @Override
    public final byte getEndArrowheadLength() {
        return this.hasValue() ? this.getFormatData().getEndArrowheadLength() : -1;
    }

    @Override
    public final void setEndArrowheadLength(byte value) {
        this.updateIfChanged(Byte.valueOf((byte) -1), Byte.valueOf(value));
        if (this.hasValue()) {
            this.getFormatData().setEndArrowheadLength(value);
            this.notifyChanged();
        }

    }

    @Override
    public final boolean equals(ILineFormat obj) {
        // Anything castTo does not yield as a LineFormat compares unequal.
        LineFormat lineFormat = (LineFormat) TypeHelper.castTo(obj, LineFormat.class);
        if (lineFormat == null) {
            return false;
        } else if (this.hasValue()) {
            return this.getFormatData().equals(lineFormat);
        } else {
            // The comparison goes to whichever side has data; two formats that both lack data are
            // equal.
            return lineFormat.hasValue() ? lineFormat.getFormatData().equals(this) : true;
        }
    }

    @Override
    public final ILineFormatEffectiveData getEffective() {
        return this.getEffectiveData();
    }

    final boolean hasOwnFormat() {
        // True only when data exists and reports its fill as defined.
        return this.hasValue() ? !this.getFormatData().isFillNotDefined() : false;
    }

    final void setFormat(ILineFormat format) {
        // Skipped when both sides are undefined, so copying an empty format into an empty one
        // creates no data and fires no event.
        if (!this.isFormatNotDefined() || !format.isFormatNotDefined()) {
            this.ensureInitialized();
            this.getFormatData().updateFrom(format);
            this.notifyChanged();
        }
    }

    /**
     * Like setFormat, but uses copyFrom and fires no change notification.
     */
    final void mergeFormat(ILineFormat format) {
        if (!this.isFormatNotDefined() || !format.isFormatNotDefined()) {
            this.ensureInitialized();
            this.getFormatData().copyFrom(format);
        }
    }

    final void setEffectiveFormat(ILineFormatEffectiveData effectiveFormat) {
        // Unlike setFormat, this always creates data and always notifies, even for an empty
        // effective format.
        this.ensureInitialized();
        this.getFormatData().copyFromEffective(effectiveFormat);
        this.notifyChanged();
    }

    final LineFormat deepCopy() {
        // The clone shares the parent and receives the format through setFormat, so cloning an
        // undefined format gives a clone with no data.
        LineFormat cloneObj = new LineFormat(this.getParent_Immediate());
        cloneObj.setFormat(this);
        return cloneObj;
    }

    final void removeFormat() {
        // Acts only when data exists and is defined; resetting an empty format fires nothing.
        if (this.hasValue()) {
            if (!this.isFormatNotDefined()) {
                this.ensureInitialized();
                this.getFormatData().resetFormat();
                this.notifyChanged();
            }

        }
    }

    final void resetFormat() {
        if (!this.isFormatNotDefined()) {
            this.ensureInitialized();
            this.getFormatData().resetFormat();
            this.notifyChanged();
        }
    }

    final LineFormatEffective getEffectiveData() {
        // single-element array lets getOrCreate replace the cached instance
        LineFormatEffective[] effectiveDataRef = {this.effectiveData};
        // getOrCreate may return a new instance through effectiveDataRef, and the field is
        // refreshed from it on the next line.
        LineFormatEffective effective = LineFormatEffective.getOrCreate(LineFormatEffective.class, effectiveDataRef, this, effectiveDataFactory);
        this.effectiveData = effectiveDataRef[0];
        if (this.effectiveData != null) {
            // Updated on every call, even when the cached instance was reused.
            this.effectiveData.update(LineFormatEffective.class);
        }

        return effective;
    }

    private void notifyChanged() {
        LineFormatHandler callback = this.lineFormatChangedHandler;
        // The isInvoking check stops re-entrant dispatch: if a handler changes this format while
        // the list is invoking, no nested round of notifications starts.
        if (callback != null && !this.lineFormatChangedEvent.isInvoking()) {
            callback.applyLineFormat(this);
        }

    }

    private void notifySketchChanged() {
        ChartLayoutBase callback = this.sketchFormatChangedHandler;
        if (callback != null && !this.sketchFormatChangedEvent.isInvoking()) {
            callback.execute();
        }

    }

    final void assignShape(Shape shapeObj) {
        // Order: attach the new shape, clear parents, then drop the cached effective data so the
        // next getEffectiveData rebuilds it for the new shape.
        this.setParentShape(shapeObj);
        this.clearParents();
        this.clearEffectiveData();
    }

    final void clearEffectiveData() {
        this.effectiveData = null;
    }
}
