/*
 * Stores callout settings keyed by numeric ids and writes them as one o:callout element through
 * the shared WmlWriter. Each setAttribute call converts the value to the string used for its
 * attribute and may raise a change counter. writeCallout emits output only when that counter is
 * positive, so all setAttribute calls must come before it. Any attribute never set stays null and
 * is still passed to writeAttribute as null.
 */
package com.belvovio.signature.internal.layout5;

///<summary>
///Attributes of VML callout element.
///</summary>
final class CalloutAttributes {
    /**
     * Counts setAttribute calls that were treated as changes. It is never decremented, so a later
     * value cannot cancel an earlier one.
     */
    private int changeCount = 0;

    private WmlWriter provider;

    CalloutAttributes(WmlWriter provider) {
        this.provider = provider;
    }

    final void setAttribute(int id, Object value) {
        // Booleans count as a change only when false for 889 and 891, and only when true otherwise.
        if (value instanceof Boolean) {
            switch (id) {
                case 889:
                case 891:
                    if (!(boolean) value)
                        changeCount++;
                    break;
                default:
                    if ((boolean) value)
                        changeCount++;
                    break;
            }
        } else {
            changeCount++;
        }

        // Every non-boolean id below is cast with (int), so its value must be a boxed Integer or
        // the cast throws ClassCastException. An id outside 832–837 and 889–895 still raises
        // changeCount in the first switch but stores nothing. For example, id 900 with an Integer
        // makes writeCallout emit an element that carries only v:ext.
        switch (id) {
            case 832:
                type = EnumConverter2.toCalloutType((int) value);
                break;
            case 833:
                gap = ValueConverter.toDistanceString((int) value);
                break;
            case 834:
                angle = EnumConverter2.toCalloutAngle((int) value);
                break;
            case 835:
                drop = EnumConverter2.toCalloutDrop((int) value);
                break;
            case 836:
                distance = ValueConverter.toDistanceString((int) value);
                break;
            case 837:
                length = ValueConverter.toLengthString((int) value);
                break;

            case 889:
                // The second argument is true for exactly the two ids, 889 and 891, whose false
                // value counts as a change above.
                on = ValueConverter.toBooleanString(value, true);
                break;
            case 890:
                accentBar = ValueConverter.toBooleanString(value, false);
                break;
            case 891:
                textBorder = ValueConverter.toBooleanString(value, true);
                break;
            case 892:
                minusX = ValueConverter.toBooleanString(value, false);
                break;
            case 893:
                minusY = ValueConverter.toBooleanString(value, false);
                break;

            case 894:
                dropAuto = ValueConverter.toBooleanString(value, false);
                break;
            case 895:
                lengthSpecified = ValueConverter.toBooleanString(value, false);
                break;
        }
    }

    private String type = null;

    private String gap = null;

    private String angle = null;

    private String drop = null;

    private String distance = null;

    private String length = null;

    private String on = null;

    private String accentBar = null;

    private String textBorder = null;

    private String minusX = null;

    private String minusY = null;

    private String dropAuto = null;

    private String lengthSpecified = null;

    final void writeCallout() {
        // A negative count is impossible here, so this returns only while no counted change has
        // been recorded.
        if (changeCount <= 0)
            return;

        provider.writeStartElement("o:callout");
        // v:ext is written before all other attributes, whatever was set.
        provider.writeAttribute("v:ext", "edit");

        provider.writeAttribute("type", type);
        provider.writeAttribute("gap", gap);
        provider.writeAttribute("angle", angle);
        provider.writeAttribute("drop", drop);
        provider.writeAttribute("distance", distance);
        provider.writeAttribute("length", length);

        provider.writeAttribute("on", on);
        provider.writeAttribute("accentbar", accentBar);
        provider.writeAttribute("textborder", textBorder);
        provider.writeAttribute("minusx", minusX);
        provider.writeAttribute("minusy", minusY);
        provider.writeAttribute("dropauto", dropAuto);
        provider.writeAttribute("lengthspecified", lengthSpecified);
        provider.writeEndElement();
    }
}
