/*
 * Holds a gradient's name, colour-space code, intensity and its colour and opacity stop lists, and
 * converts them to and from descriptor objects. fromElement reads the fields from a descriptor's
 * items by their position in KEYS and keeps that descriptor, so update can later write the fields
 * back into the same items in place. toElement and fillElement instead build fresh items from the
 * fields. Create and DefaultGradient build descriptors directly from given values without a
 * Gradient instance. The stop lists are copied into new descriptor items each time they are
 * written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StringAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.OpacityStop;

public class Gradient
{

    /**
     * Field initializers run before this body, so the stored descriptor gets the "CstS" colour
     * space, along with name "Empty\0", intensity 4096.0 and no stops. The fields themselves stay
     * at name null, intensity 0 and null stop lists.
     */
    public Gradient()
    {
        _shading = (ObjectValue) Create("Empty\0", _colorSpace, 4096.0, new ColorStop[0], new OpacityStop[0]);
    }

    /**
     * Keys absent from item leave the defaults. Without "Clrs" or "Trns" the matching stop list
     * stays null, and it must be set before any writing method runs. The descriptor is kept by
     * reference, so update changes the caller's object.
     */
    public static Gradient fromElement(ObjectValue item)
    {
        Gradient gradient = new Gradient();
        for (DescriptorItem element : item.getItems())
        {
            String key = (element.getKey()).getValue();
            switch (KEYS.indexOf(key))
            {
                case 0:
                    gradient._name = ((StringAnnotation) element).getValue();
                    break;
                case 1:
                    gradient._colorSpace = ((EnumValue) element).getEnumName().getValue();
                    break;
                case 2:
                    gradient._intensity = ((DoubleValue) element).getValue();
                    break;
                case 3:
                    // Each entry is cast to ObjectValue and converted; if the key appears twice,
                    // the later list replaces the earlier one.
                    ListValue listValue = (ListValue) element;
                    gradient._colorStops = new ObjectList<ColorStopItem>();
                    for (DescriptorItem colorStop : listValue.getItems())
                    {
                        gradient._colorStops.addItem(ColorStopItem.fromElement((ObjectValue) colorStop));
                    }
                    break;
                case 4:
                    listValue = (ListValue) element;
                    gradient._opacityStops = new ObjectList<OpacityStopItem>();
                    for (DescriptorItem opacityStop : listValue.getItems())
                    {
                        gradient._opacityStops.addItem(OpacityStopItem.fromElement((ObjectValue) opacityStop));
                    }
                    break;
            }
        }
        gradient._shading = item;
        return gradient;
    }

    /**
     * Returns a descriptor, not a Gradient. Colour runs from black at location 0 to white at 4096,
     * and opacity from 100 at 0 to 50 at 4096. Intensity is 0, and the name is taken from a new
     * ContentDescriptor's string form.
     */
    public static ObjectValue DefaultGradient()
    {
        ContentDescriptor descriptor = ContentDescriptor.create();
        ObjectValue result = new ObjectValue(
                new DescriptorString("Grad"),
                new DescriptorString("Grdn"),
                "Gradient\0",
                new DescriptorItem[]{
                        StringAnnotation.create(new DescriptorString("Nm  "), descriptor.toString()),
                        new EnumValue(new DescriptorString("GrdF"), new DescriptorString("GrdF"), new DescriptorString("CstS")),
                        DoubleValue.create(new DescriptorString("Intr"), 0.0),
                        ListValue.create(new DescriptorString("Clrs"), new DescriptorItem[]{
                                ColorStopItem.create(Color.getBlack(), 0),
                                ColorStopItem.create(Color.getWhite(), 4096)
                        }),
                        ListValue.create(new DescriptorString("Trns"), new DescriptorItem[]{
                                OpacityStopItem.create(100.0, 0),
                                OpacityStopItem.create(50.0, 4096)
                        })});

        return result;
    }

    public final ObjectList<ColorStopItem> getColorStops()
    {
        return _colorStops;
    }

    public final void setColorStops(ObjectList<ColorStopItem> colorStops)
    {
        _colorStops = colorStops;
    }

    public final ObjectList<OpacityStopItem> getOpacityStops()
    {
        return _opacityStops;
    }

    public final void setOpacityStops(ObjectList<OpacityStopItem> opacityStops)
    {
        _opacityStops = opacityStops;
    }

    public final String getName()
    {
        return _name;
    }

    public final void setName(String name)
    {
        _name = name;
    }

    public final double getIntensity()
    {
        return _intensity;
    }

    public final void setIntensity(double intensity)
    {
        _intensity = intensity;
    }

    public final void setColorSpace(String colorSpace)
    {
        _colorSpace = colorSpace;
    }

    /**
     * Writes the values of this object back into the underlying descriptor.
     */
    public final void update()
    {
        // With no descriptor there is nothing to write to. Otherwise each keyed item is updated in
        // place. The two stop lists refill their existing list objects rather than replacing them,
        // so other holders of those lists see the new stops.
        if (_shading == null)
        {
            return;
        }

        for (DescriptorItem shadingItem : _shading.getItems())
        {
            String key = (shadingItem.getKey()).getValue();
            switch (KEYS.indexOf(key))
            {
                case 0:
                    ((StringAnnotation) shadingItem).setValue(_name);
                    break;
                case 1:
                    ((EnumValue) shadingItem).setEnumName(new DescriptorString(_colorSpace));
                    break;
                case 2:
                    ((DoubleValue) shadingItem).setValue(_intensity);
                    break;
                // Both stop cases turn the field lists into arrays, so _colorStops and
                // _opacityStops must be non-null here.
                case 3:
                    colorStopsElement((ListValue) shadingItem);
                    break;
                case 4:
                    buildOpacityStops((ListValue) shadingItem);
                    break;
            }
        }
    }

    /**
     * Builds a descriptor from plain values without touching any instance. Both stop arrays must
     * be non-null; an empty array gives an empty list.
     */
    public static DescriptorItem Create(String name, String colorSpace, double intensity, ColorStop[] colorStops, OpacityStop[] opacityStops)
    {
        ObjectValue result = new ObjectValue(
                new DescriptorString("Grad"),
                new DescriptorString("Grdn"),
                "Gradient\0",
                new DescriptorItem[]{
                        StringAnnotation.create(new DescriptorString("Nm  "), name),
                        new EnumValue(new DescriptorString("GrdF"), new DescriptorString("GrdF"), new DescriptorString(colorSpace)),
                        DoubleValue.create(new DescriptorString("Intr"), intensity),
                        buildColorStops(colorStops),
                        buildOpacityStops(opacityStops)});

        return result;
    }

    /**
     * Builds a new descriptor from the current fields on each call, leaving the stored one
     * unchanged.
     */
    public final DescriptorItem toElement()
    {
        ObjectValue result = new ObjectValue(
                new DescriptorString("Grad"),
                new DescriptorString("Grdn"),
                "Gradient\0",
                new DescriptorItem[]{
                        StringAnnotation.create(new DescriptorString("Nm  "), _name),
                        new EnumValue(new DescriptorString("GrdF"), new DescriptorString("GrdF"), new DescriptorString(_colorSpace)),
                        DoubleValue.create(new DescriptorString("Intr"), _intensity),
                        colorStopsElement(),
                        opacityStopsElement()});

        return result;
    }

    /**
     * Replaces every item of element with ones built from the fields. The element does not become
     * the stored descriptor used by update.
     */
    public final void fillElement(ObjectValue element)
    {
        element.setItems(new DescriptorItem[]
                {
                        StringAnnotation.create(new DescriptorString("Nm  "), _name),
                        new EnumValue(new DescriptorString("GrdF"), new DescriptorString("GrdF"), new DescriptorString(_colorSpace)),
                        DoubleValue.create(new DescriptorString("Intr"), _intensity),
                        colorStopsElement(),
                        opacityStopsElement(),
                });
    }

    /**
     * Always creates a new "Trns" list.
     */
    protected static ListValue buildOpacityStops(OpacityStop[] abstractStops)
    {
        return buildOpacityStops(abstractStops, null);
    }

    /**
     * Fills listValue when one is given, or a new "Trns" list when it is null. Its previous items
     * are replaced wholesale by one item per stop, holding opacity, location and midpoint.
     */
    private static ListValue buildOpacityStops(OpacityStop[] abstractStops, ListValue listValue)
    {
        if (listValue == null)
        {
            listValue = new ListValue(new DescriptorString("Trns"));
        }
        ObjectList<DescriptorItem> items = new ObjectList<DescriptorItem>();

        for (OpacityStop abstractStop : abstractStops)
        {
            items.addItem(OpacityStopItem.create(abstractStop.getOpacity(), abstractStop.getLocation(),
                    abstractStop.getMidpoint()));
        }
        listValue.setItems(items.toArray(new DescriptorItem[0]));
        return listValue;
    }

    /**
     * The cast picks the ListValue overload, since a bare null would match both the OpacityStop[]
     * and the ListValue version.
     */
    protected final ListValue opacityStopsElement()
    {
        return buildOpacityStops((ListValue) null);
    }

    /**
     * Passing OpacityStopItem[] where OpacityStop[] is expected relies on OpacityStopItem being an
     * OpacityStop.
     */
    private ListValue buildOpacityStops(ListValue listValue)
    {
        return buildOpacityStops(_opacityStops.toArray(new OpacityStopItem[0]), listValue);
    }

    protected static ListValue buildColorStops(ColorStop[] abstractStops)
    {
        return buildColorStops(abstractStops, null);
    }

    /**
     * Works like the opacity builder but copies colour, location and midpoint, under the "Clrs"
     * key.
     */
    private static ListValue buildColorStops(ColorStop[] abstractStops, ListValue listValue)
    {
        if (listValue == null)
        {
            listValue = new ListValue(new DescriptorString("Clrs"));
        }
        ObjectList<DescriptorItem> items = new ObjectList<DescriptorItem>();

        for (ColorStop abstractStop : abstractStops)
        {
            items.addItem(ColorStopItem.create(abstractStop.getColor(), abstractStop.getLocation(),
                    abstractStop.getMidpoint()));
        }
        listValue.setItems(items.toArray(new DescriptorItem[0]));
        return listValue;
    }

    private ListValue colorStopsElement()
    {
        // The cast selects the ListValue overload over the ColorStop[] one.
        return colorStopsElement((ListValue) null);
    }

    private ListValue colorStopsElement(ListValue listValue)
    {
        return buildColorStops(_colorStops.toArray(new ColorStopItem[0]), listValue);
    }

    /**
     * Converts each abstract stop into a new item with type fixed at 2. The descriptor is not
     * touched until update, toElement or fillElement runs, and a null array throws on length.
     */
    public final void setColorStops(ColorStop[] colorStops)
    {
        ObjectList<ColorStopItem> newColorStops = new ObjectList<ColorStopItem>(colorStops.length);
        for (ColorStop colorStop : colorStops)
        {
            ColorStopItem item = new ColorStopItem();
            item.setColor(colorStop.getColor());
            item.setLocation(colorStop.getLocation());
            item.setType(2);
            item.setMidpoint(colorStop.getMidpoint());
            newColorStops.addItem(item);
        }
        _colorStops = newColorStops;
    }

    /**
     * Same conversion for opacity stops, which carry no type.
     */
    public final void setOpacityStops(OpacityStop[] opacityStops)
    {
        ObjectList<OpacityStopItem> newOpacityStops = new ObjectList<OpacityStopItem>(opacityStops.length);
        for (OpacityStop opacityStop : opacityStops)
        {
            OpacityStopItem item = new OpacityStopItem();
            item.setOpacity(opacityStop.getOpacity());
            item.setLocation(opacityStop.getLocation());
            item.setMidpoint(opacityStop.getMidpoint());
            newOpacityStops.addItem(item);
        }
        _opacityStops = newOpacityStops;
    }

    /**
     * Position in this list is the case number in fromElement and update, so the order must match
     * those switches.
     */
    public final static FontFormatList KEYS = new FontFormatList("Nm  ", "GrdF", "Intr", "Clrs",
            "Trns");

    private String _name;
    private String _colorSpace = "CstS";
    private double _intensity;
    private ObjectList<ColorStopItem> _colorStops;
    private ObjectList<OpacityStopItem> _opacityStops;
    private ObjectValue _shading;
}
