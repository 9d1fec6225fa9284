/*
 * Holds one gradient (name, GrdF style string, the Intr value, a list of colour stops and a list
 * of opacity stops) and moves it between object fields and a Grad descriptor item. fromResource
 * fills the fields from a descriptor and keeps that descriptor, so syncDescriptor can later write
 * the fields back into the same items in place. buildDescriptor and writeTo instead build fresh
 * items from the fields, while createDescriptor and createDefaultDescriptor build descriptors
 * without an instance. Colour stops pass through GradientColorStop and opacity stops through
 * ShadowSettings in both directions.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.vendor.imaging.api.internal.gradients.IGradientColorStop;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ItemList;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;
import com.belvovio.signature.internal.vendor.imaging.api.internal.psdutils.IGradientOpacityStop;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.imaging.api.system.collections.Generic.List;

public class GradientEffect {
  /**
   * Positions 0 to 4 drive the switches in both fromResource and syncDescriptor, so those switches
   * must follow this order.
   */
  public static final StringIndexMap fieldNames =
      new StringIndexMap("Nm  ", "GrdF", "Intr", "Clrs", "Trns");
  /**
   * The descriptor that syncDescriptor updates in place: a placeholder from the constructor,
   * replaced by the source resource in fromResource.
   */
  private ObjectItem descriptor;
  /**
   * Stays null until fromResource meets a Clrs item, or until setColorStops or assignColorStops is
   * called. buildDescriptor, writeTo and syncDescriptor (when a Clrs item exists) read it without
   * a null check.
   */
  private List<GradientColorStop> colorStops;
  /**
   * Same lifecycle as colorStops, filled from the Trns item.
   */
  private List<ShadowSettings> opacityStops;
  private String name;
  private double opacity;
  private String style;

  /**
   * Only style gets a value here; name, opacity and both stop lists keep Java defaults. The
   * placeholder descriptor gets its own values: name Empty followed by a NUL character, 4096.0 and
   * no stops.
   */
  public GradientEffect() {
    this.style = "CstS";

    this.descriptor = (ObjectItem) createDescriptor("Empty\0", this.style, 4096.0D, new IGradientColorStop[0],
        new IGradientOpacityStop[0]);
  }

  /**
   * Absent keys leave the constructor defaults, so a resource without Clrs leaves colorStops null.
   * Each Clrs or Trns entry must be an ObjectItem, and a repeated list key replaces the list read
   * earlier.
   */
  public static GradientEffect fromResource(ObjectItem resource) {
    GradientEffect gradient = new GradientEffect();

    for (ImageResourceBlock item : resource.getItems()) {
      String name = item.getKey().toAsciiString();
      switch (fieldNames.indexOf(name)) {
        case 0:
          gradient.name = ((StringRecord) item).getText();
          break;
        case 1:
          gradient.style = ((EnumItem) item).getEnumName().toAsciiString();
          break;
        case 2:
          gradient.opacity = ((DoubleItem) item).getValue();
          break;
        case 3:
          ItemList stops = (ItemList) item;
          gradient.colorStops = new List<GradientColorStop>();
          for (ImageResourceBlock psdDescriptor : stops.getItems())
            gradient.colorStops.addItem(GradientColorStop.fromResource((ObjectItem) psdDescriptor));

          break;
        case 4:
          ItemList opacityStops = (ItemList) item;
          gradient.opacityStops = new List<ShadowSettings>();
          for (ImageResourceBlock psdDescriptor : opacityStops.getItems())
            gradient.opacityStops.addItem(ShadowSettings.fromGroup((ObjectItem) psdDescriptor));

          break;
      }
    }

    // Set last so that the parsed resource itself becomes the target of later syncDescriptor
    // calls.
    gradient.descriptor = resource;
    return gradient;
  }

  public static ObjectItem createDefaultDescriptor() {
    // The name is a fresh Guid2 string, so two default descriptors differ in their Nm item.
    Guid2 guid = Guid2.newGuid();

    // Both colour stops, black at 0 and white at 4096, come from createColorStop, so each gets
    // midpoint 50 and type UsrS.
    return new ObjectItem(new ClassId("Grad"),
        new ClassId("Grdn"), "Gradient\0",
        new ImageResourceBlock[] {
            StringRecord.create(new ClassId("Nm  "), guid.toString()),

            new EnumItem(new ClassId("GrdF"), new ClassId("GrdF"),
                new ClassId("CstS")),



            DoubleItem.create(new ClassId("Intr"), 0.0D),

            ItemList.create(new ClassId("Clrs"),
                new ImageResourceBlock[] { GradientColorStop.createColorStop(Color.getBlack(), 0),
                    GradientColorStop.createColorStop(Color.getWhite(), 4096)}),

            ItemList.create(new ClassId("Trns"),
                new ImageResourceBlock[] { ShadowSettings.create(100.0D, 0),
                    ShadowSettings.create(50.0D, 4096)})});
  }

  public final List<GradientColorStop> getColorStops() {
    return this.colorStops;
  }

  public final void setColorStops(List<GradientColorStop> value) {
    this.colorStops = value;
  }

  public final List<ShadowSettings> getOpacityStops() {
    return this.opacityStops;
  }

  public final void setOpacityStops(List<ShadowSettings> value) {
    this.opacityStops = value;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String value) {
    this.name = value;
  }

  public final double getOpacity() {
    return this.opacity;
  }

  public final void setOpacity(double value) {
    this.opacity = value;
  }

  public final void setStyle(String value) {
    this.style = value;
  }

  /**
   * Walks the stored descriptor's items and overwrites each known one from the fields. The Clrs
   * and Trns items keep their ItemList objects and only get new contents. Keys missing from the
   * descriptor are not added, unlike writeTo.
   */
  public final void syncDescriptor() {
    if (this.descriptor == null)
      return;

    for (ImageResourceBlock item : this.descriptor.getItems()) {
      String fieldName = item.getKey().toAsciiString();
      switch (fieldNames.indexOf(fieldName)) {
        case 0:
          ((StringRecord) item).setText(this.name);
          break;
        case 1:
          ((EnumItem) item).setEnumName(new ClassId(this.style));
          break;
        case 2:
          ((DoubleItem) item).setValue(this.opacity);
          break;
        case 3:
          buildColorStopsInto((ItemList) item);
          break;
        case 4:
          buildOpacityStopsInto((ItemList) item);
          break;
      }
    }
  }

  /**
   * Static form, used by the constructor, that accepts any interface stops, so callers need no
   * GradientEffect instance.
   */
  public static ImageResourceBlock createDescriptor(String name, String style, double opacity,
      IGradientColorStop[] colorStops, IGradientOpacityStop[] opacityStops) {
    return new ObjectItem(new ClassId("Grad"),
        new ClassId("Grdn"), "Gradient\0",
        new ImageResourceBlock[] {
            StringRecord.create(new ClassId("Nm  "), name),

            new EnumItem(new ClassId("GrdF"), new ClassId("GrdF"),
                new ClassId(style)),



            DoubleItem.create(new ClassId("Intr"), opacity),

            buildColorStops(colorStops), buildOpacityStops(opacityStops)});
  }

  /**
   * Returns a new ObjectItem and leaves the stored descriptor unchanged.
   */
  public final ImageResourceBlock buildDescriptor() {
    return new ObjectItem(new ClassId("Grad"),
        new ClassId("Grdn"), "Gradient\0",
        new ImageResourceBlock[] {
            StringRecord.create(new ClassId("Nm  "), this.name),
            new EnumItem(new ClassId("GrdF"), new ClassId("GrdF"),
                new ClassId(this.style)),
            DoubleItem.create(new ClassId("Intr"), this.opacity),
            colorStopsResource(), opacityStopsResource()});
  }

  /**
   * Replaces every item of the given descriptor with five new ones, so any other items it held are
   * dropped.
   */
  public final void writeTo(ObjectItem descriptor) {
    descriptor.setItems(new ImageResourceBlock[] { StringRecord.create(new ClassId("Nm  "),
        this.name),
        new EnumItem(new ClassId("GrdF"), new ClassId("GrdF"),
            new ClassId(this.style)),
        DoubleItem.create(new ClassId("Intr"), this.opacity),
        colorStopsResource(), opacityStopsResource()});
  }

  protected static ItemList buildOpacityStops(IGradientOpacityStop[] stops) {
    return fillOpacityStops(stops, null);
  }

  /**
   * With a null list a new Trns ItemList is made; otherwise the passed list is reused and its
   * items replaced. An empty array gives a list with no items.
   */
  private static ItemList fillOpacityStops(IGradientOpacityStop[] stops, ItemList list) {
    if (list == null)
      list = new ItemList(new ClassId("Trns"));

    List<ImageResourceBlock> items = new List<ImageResourceBlock>();
    for (IGradientOpacityStop stop : stops)
      items.addItem(ShadowSettings.createWithMode(stop.getAmount(), stop.getLocation(), stop.getMode()));

    list.setItems(items.toArray(new ImageResourceBlock[0]));
    return list;
  }

  protected final ItemList opacityStopsResource() {
    return buildOpacityStopsInto((ItemList) null);
  }

  private ItemList buildOpacityStopsInto(ItemList list) {
    // The stored ShadowSettings are read here through the IGradientOpacityStop interface.
    return fillOpacityStops(this.opacityStops.toArray(new ShadowSettings[0]), list);
  }

  protected static ItemList buildColorStops(IGradientColorStop[] stops) {
    return fillColorStops(stops, null);
  }

  /**
   * Each stop is rebuilt with createColorStopAt, so the Type written is always UsrS whatever the
   * stop's own type field holds. Colour, location and midpoint are copied as they are.
   */
  private static ItemList fillColorStops(IGradientColorStop[] stops, ItemList list) {
    if (list == null)
      list = new ItemList(new ClassId("Clrs"));

    List<ImageResourceBlock> items = new List<ImageResourceBlock>();
    for (IGradientColorStop stop : stops)
      items.addItem(GradientColorStop.createColorStopAt(stop.getColor(), stop.getLocation(), stop.getMidpoint()));

    list.setItems(items.toArray(new ImageResourceBlock[0]));
    return list;
  }

  private ItemList colorStopsResource() {
    return buildColorStopsInto((ItemList) null);
  }

  private ItemList buildColorStopsInto(ItemList list) {
    return fillColorStops(this.colorStops.toArray(new GradientColorStop[0]), list);
  }

  /**
   * Copies each interface stop into a new GradientColorStop with type 2 and swaps in the new list,
   * so stops held earlier are no longer referenced by this gradient.
   */
  public final void assignColorStops(IGradientColorStop[] colorStops) {
    List<GradientColorStop> list = new List<GradientColorStop>(colorStops.length);

    for (IGradientColorStop colorStop : colorStops) {
      GradientColorStop stop = new GradientColorStop();
      stop.setColor(colorStop.getColor());
      stop.setLocation(colorStop.getLocation());
      stop.setType(2);
      stop.setMidpoint(colorStop.getMidpoint());

      list.addItem(stop);
    }

    this.colorStops = list;
  }

  /**
   * Copies amount, location and mode of each stop into a new ShadowSettings and replaces the whole
   * list; an empty array leaves an empty list.
   */
  public final void assignOpacityStops(IGradientOpacityStop[] opacityStops) {
    List<ShadowSettings> list = new List<ShadowSettings>(opacityStops.length);

    for (IGradientOpacityStop opacityStop : opacityStops) {
      ShadowSettings stop = new ShadowSettings();
      stop.setAmount(opacityStop.getAmount());
      stop.setLocation(opacityStop.getLocation());
      stop.setMode(opacityStop.getMode());

      list.addItem(stop);
    }

    this.opacityStops = list;
  }
}
