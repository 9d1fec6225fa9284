/*
 * Serves as the base for texture fill states. Every property of TextureFillSettings is left
 * abstract for subclasses, while this class supplies a fixed count of 1 and a change notification.
 * The constructor creates one listener on the public changeEvents object. notifyChanged reports
 * through that listener, with this instance as sender and ChangeArgs.Empty as the arguments.
 * Nothing in this class calls notifyChanged, so subclasses or callers decide when a change is
 * announced.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fill;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.ByteArrayDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.TextureFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.events.ChangeEvent;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;

public abstract class RenderStateBase implements TextureFillSettings {
    /**
     * Public so outside code can subscribe. Java runs field initializers before the constructor
     * body, so this exists when the listener is created from it.
     */
    public final ChangeEvent<ChangeArgs> changeEvents = new ChangeEvent<>();
    private final ChangeListener<ChangeArgs> changeHandlers;

    public RenderStateBase() {
        this.changeHandlers = changeEvents.createListener();
    }

    /**
     * The default reports a single entry; RenderStateAdapter overrides it with the same value and
     * marks it final.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public abstract Color2 getColor();

    @Override
    public abstract void setColor(Color2 value);

    @Override
    public abstract boolean isEnabled();

    @Override
    public abstract void setEnabled(boolean value);

    @Override
    public abstract boolean isLocked();

    @Override
    public abstract void setLocked(boolean value);

    @Override
    public abstract boolean isHidden();

    @Override
    public abstract void setHidden(boolean value);

    @Override
    public abstract ColorStop[] getStops();

    @Override
    public abstract void setStops(ColorStop[] value);

    @Override
    public abstract ByteArrayDataBlock[] getBlocks();

    @Override
    public abstract void setBlocks(ByteArrayDataBlock[] value);

    @Override
    public abstract double getAngle();

    @Override
    public abstract void setAngle(double value);

    @Override
    public abstract int getOrder();

    @Override
    public abstract void setOrder(int value);

    @Override
    public abstract String getName();

    @Override
    public abstract void setName(String value);

    public abstract void applyDescriptor(DescriptorItem descriptor);

    @Override
    public abstract double getOffsetX();

    @Override
    public abstract void setOffsetX(double value);

    @Override
    public abstract double getOffsetY();

    @Override
    public abstract void setOffsetY(double value);

    public final void notifyChanged() {
        // changeHandlers is final and is set only in the constructor, so it is null only if
        // createListener returned null. In that case the notification is skipped without error.
        if (changeHandlers != null) {
            changeHandlers.onChanged(this, ChangeArgs.Empty);
        }
    }
}
