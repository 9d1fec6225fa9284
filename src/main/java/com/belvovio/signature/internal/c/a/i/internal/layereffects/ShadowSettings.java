package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.events.EventSource;
import com.belvovio.signature.internal.fill.Adjustable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;

public class ShadowSettings implements Adjustable {
    public final EventSource<EventArgs> changes = new EventSource<EventArgs>();
    private final CallbackDelegate<EventArgs> handler = changes.getDelegate();
    private double amount;

    /**
     Gets the value of the 'Amount' property.

     @return The amount.
     */
    @Override
    public final double getAmount() {
        return this.amount;
    }

    /**
     Sets the value of the 'Amount' property.

     @param value The amount.
     */
    @Override
    public final void setAmount(double value) {
        if (MathUtils.abs(amount - value) < 0.0001) {
            return;
        }
        this.amount = value;
        notifyChanged();
    }

    private int location;

    /**
     Gets the value of the 'Location' property.

     @return The location.
     */
    @Override
    public final int getLocation() {
        return this.location;
    }

    /**
     Sets the value of the 'Location' property.

     @param value The location.
     */
    @Override
    public final void setLocation(int value) {
        if (this.location == value) {
            return;
        }
        this.location = value;
        notifyChanged();
    }

    private int mode;

    /**
     Gets the value of the 'Mode' property.

     @return The mode.
     */
    @Override
    public final int getMode() {
        return this.mode;
    }

    /**
     Sets the value of the 'Mode' property.

     @param value The mode.
     */
    @Override
    public final void setMode(int value) {
        if (this.mode == value) {
            return;
        }
        this.mode = value;
        notifyChanged();
    }

    private static final StringIndexMap propertyIds = new StringIndexMap("Opct", "Lctn", "Mdpn");

    public ShadowSettings(double amount, int direction, int smoothness) {
        this.amount = amount;
        this.location = direction;
        this.mode = smoothness;
    }

    public ShadowSettings() {
    }

    /**
     Loads the specified group.

     @param group The group.
     @return The settings read from the group.
     */
    public static ShadowSettings fromGroup(ObjectItem group) {
        ShadowSettings result = new ShadowSettings();
        for (ImageResourceBlock item : group.getItems()) {
            String nodeKey = item.getKey().toAsciiString();
            switch (propertyIds.indexOf(nodeKey)) {
                case 0:
                    result.setAmount(((NumberRecord) item).getValue());
                    break;
                case 1:
                    result.setLocation(((IntegerItem) item).getValue());
                    break;
                case 2:
                    result.setMode(((IntegerItem) item).getValue());
                    break;
            }
        }
        return result;
    }

    /**
     Creates the specified group.

     @param amount    The amount of the effect.
     @param direction The location.
     @return The group object for specified amount.
     */
    public static ImageResourceBlock create(double amount, int direction) {
        return createWithMode(amount, direction, 50);
    }

    /**
     Creates the specified group.

     @param amount    The amount of the effect.
     @param direction The location.
     @param mode      The mode.
     @return The group object for specified amount.
     */
    public static ImageResourceBlock createWithMode(double amount, int direction, int mode) {
        return new ObjectItem(new ClassId("VlLs"),
                new ClassId("TrnS"), "\u0000",
                new ImageResourceBlock[]
                        {
                                NumberRecord.create(new ClassId("Opct"), 592474723, amount),
                                IntegerItem.create(new ClassId("Lctn"), direction),
                                IntegerItem.create(new ClassId("Mdpn"), mode)
                        }
        );
    }

    /**
     Converts this object to its group representation.

     @return The group object for the current settings.
     */
    public final ImageResourceBlock toGroup() {
        return ShadowSettings.createWithMode(this.amount, this.location, this.mode);
    }

    private void notifyChanged() {
        if (this.handler != null) {
            this.handler.invoke(this, EventArgs.Empty);
        }
    }
}
