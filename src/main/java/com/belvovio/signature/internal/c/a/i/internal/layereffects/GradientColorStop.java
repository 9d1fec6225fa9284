/*
 * Holds one colour stop of a gradient (colour, location, midpoint and a type code) and converts it
 * to and from the descriptor items kept in an image resource. fromResource reads a descriptor by
 * looking up each item's ASCII key in a shared key map. toResource and the static create methods
 * build a descriptor from an RGB colour descriptor plus Type, Lctn and Mdpn items. The public
 * setters change state only when the value differs, and then notify the listeners on observers.
 * Type code 2 is the only one handled in either direction: it is read from, and written as, the
 * enum name UsrS.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.vendor.imaging.api.internal.events.EventSource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.vendor.imaging.api.internal.gradients.IGradientColorStop;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public class GradientColorStop implements IGradientColorStop {
  /**
   * One lookup serves both item keys (indexes 0 to 3) and the UsrS enum name (index 4).
   * fromResource and readColorType switch on these positions, so reordering the strings changes
   * which branch runs.
   */
  private static final StringIndexMap fieldNames =
      new StringIndexMap("Clr ", "Type", "Lctn", "Mdpn", "UsrS");
  /**
   * Final and owned by this stop: the setter and the copy constructor copy into it with CloneTo
   * instead of keeping the caller's Color.
   */
  private final Color color;
  private int type;
  private int location;
  private int midpoint;

  public GradientColorStop() {
    this.color = new Color();
  }

  /**
   * Copies color into a fresh Color through CloneTo rather than storing the reference, and fires
   * no notification.
   */
  public GradientColorStop(Color color, int location, int midpoint, int type) {
    this.color = new Color();
    color.CloneTo(this.color);
    this.location = location;
    this.midpoint = midpoint;
    this.type = type;
  }

  public final EventSource<EventArgs> observers = new EventSource<EventArgs>();
  /**
   * The invoker is taken once from observers when the object is built; notifyChanged calls it with
   * this stop as sender.
   */
  private final CallbackDelegate<EventArgs> observer = observers.getInvoker();

  @Override
  public final Color getColor() {
    // Returns the internal instance, so changing it directly does not pass through setColor and
    // sends no change notification.
    return this.color;
  }

  @Override
  public final void setColor(Color value) {
    // Equal colours return early, so listeners hear only about real changes; otherwise the value
    // is copied into the owned instance.
    if (Color.op_Equality(this.color, value))
      return;

    value.CloneTo(this.color);
    notifyChanged();
  }

  public final int getType() {
    return this.type;
  }

  public final void setType(int value) {
    if (this.type == value)
      return;

    this.type = value;
    notifyChanged();
  }

  @Override
  public final int getLocation() {
    return this.location;
  }

  @Override
  public final void setLocation(int value) {
    if (this.location == value)
      return;

    this.location = value;
    notifyChanged();
  }

  @Override
  public final int getMidpoint() {
    return this.midpoint;
  }

  @Override
  public final void setMidpoint(int value) {
    if (this.midpoint == value)
      return;

    this.midpoint = value;
    notifyChanged();
  }

  /**
   * Keys outside the map, and UsrS at index 4, fall through the switch and are ignored. Only the
   * colour goes through a setter; type, location and midpoint are written straight to the fields.
   */
  public static GradientColorStop fromResource(ObjectItem resource) {
    GradientColorStop stop = new GradientColorStop();

    for (ImageResourceBlock item : resource.getItems()) {
      String fieldName = item.getKey().toAsciiString();
      switch (fieldNames.indexOf(fieldName)) {
        case 0:
          stop.setColor(PsdDescriptors.readRgbColor((ObjectItem) item));
          break;
        case 1:
          stop.type = readColorType((EnumItem) item);
          break;
        case 2:
          stop.location = ((IntegerItem) item).getValue();
          break;
        case 3:
          stop.midpoint = ((IntegerItem) item).getValue();
          break;
      }
    }

    return stop;
  }

  /**
   * Looks the enum name up in the shared key map. Only UsrS (index 4) gives type 2; any other
   * name, including a key such as Lctn at index 2, throws AdjustmentException.
   */
  public static int readColorType(EnumItem enumItem) {
    String enumValue = enumItem.getEnumName().toAsciiString();
    switch (fieldNames.indexOf(enumValue)) {
      case 4:
        return 2;
    }

    throw new AdjustmentException("Unknown color type");
  }

  /**
   * Fixes midpoint 50 and type 2, so createColorStop(black, 0) yields Lctn 0, Mdpn 50 and Type
   * UsrS.
   */
  public static ImageResourceBlock createColorStop(Color color, int location) {
    return createColorStopFull(color, location, 50, 2);
  }

  public static ImageResourceBlock createColorStopAt(Color color, int location, int midpoint) {
    return createColorStopFull(color, location, midpoint, 2);
  }

  public static ImageResourceBlock createColorStopFull(Color color, int location, int midpoint, int type) {
    // The items always come in this order: RGB colour, Type enum, Lctn, Mdpn. colorTypeName is
    // evaluated before the ObjectItem is constructed, so an unsupported type throws first.
    return new ObjectItem(new ClassId("VlLs"),
        new ClassId("Clrt"), "\0",
        new ImageResourceBlock[] {
            PsdDescriptors.createRgbDescriptor(color.getR(), color.getG(), color.getB()),
            new EnumItem(new ClassId("Type"), new ClassId("Type"),
                new ClassId(colorTypeName(type))),
            IntegerItem.create(new ClassId("Lctn"), location),
            IntegerItem.create(new ClassId("Mdpn"), midpoint)});
  }

  /**
   * Inverse of readColorType: 2 becomes UsrS and every other value throws.
   */
  private static String colorTypeName(int type) {
    switch (type) {
      case 2:
        return "UsrS";
      default:
        throw new AdjustmentException("Unknown color type");
    }
  }

  /**
   * A stop made with the no-argument constructor keeps type 0 and throws here until setType(2) is
   * called or the type is read from a resource.
   */
  public final ImageResourceBlock toResource() {
    return createColorStopFull(this.color, this.location, this.midpoint, this.type);
  }

  /**
   * Reads the invoker into a local and skips the call when it is null.
   */
  private void notifyChanged() {
    CallbackDelegate<EventArgs> observer = this.observer;
    if (observer != null)
      observer.invoke(this, EventArgs.Empty);
  }
}
