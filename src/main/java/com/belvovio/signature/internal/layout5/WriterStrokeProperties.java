/*
 * Gathers a shape's stroke properties from numeric ids passed to setProperty and stores them as
 * strings formatted through the RtfTextCodec, ValueConverter and EnumConverter2. The stroked,
 * strokecolor, strokeweight and insetpen values go out through writeInsetAttributes. The rest go
 * out in a v:stroke element from writeStrokeElement. pendingCount decides whether that element is
 * written at all, so every setProperty call and setJoinStyle must happen before
 * writeStrokeElement.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Collects stroke properties of a shape and writes them as VML stroke attributes.
 */
final class WriterStrokeProperties {
    private WmlWriter writer;
    private RtfTextCodec attributeResolver;


    WriterStrokeProperties(WmlWriter writer, RtfTextCodec attributeResolver) {
        this.writer = writer;
        this.attributeResolver = attributeResolver;
    }


    /**
     * Counts setProperty calls whose id stays counted, plus non-empty join styles set on an empty
     * one; repeated calls for the same id count again.
     */
    private int pendingCount = 0;


    /**
     * Sets a property for this shape
     */
    final void setProperty(int id, Object value) {
        // Each call counts first, and the cases that are not part of the v:stroke element undo it.
        // For example, calling 461 and then 448 leaves the count at 1 and the element is written,
        // while 448 alone leaves it at 0. Ids 452, 449, 450, 454, 461, 462, 464 to 471 and 4111
        // keep their count, as does any id with no case.
        pendingCount++;

        switch (id) {
            case 448:
            {
                strokeColor = attributeResolver.formatValue(/* value: */ (Color2)value);
                pendingCount--;
                break;
            }

            case 459:
            {
                // Only a positive weight is formatted; zero or a negative value leaves
                // strokeWeight as it was. The value must be an Integer or the cast throws.
                if ((Integer)value > 0) {
                    strokeWeight = ValueConverter.formatLength(/* value: */ (Integer)value);
                }

                pendingCount--;
                break;
            }

            case 452:
            {
                fillType = EnumConverter2.toFillType(/* value: */ (Integer)value);
                break;
            }

            case 449:
            {
                opacity = ValueConverter.formatFraction(/* value: */ value);
                break;
            }

            case 450:
            {
                fillColor2 = attributeResolver.formatValue(/* value: */ (Color2)value);
                break;
            }

            case 454:
            {
                title = (String)value;
                break;
            }

            // These ids are accepted but stored nowhere; the decrement keeps them from causing a
            // v:stroke element.
            case 455:
            case 457:
            case 458:
            case 510:
            case 4121:
            {
                pendingCount--;
                break;
            }

            case 456:
            case 509:
            {
                pendingCount--;
                break;
            }

            case 460:
            case 511:
            {
                pendingCount--;
                break;
            }

            case 461:
            {
                lineStyle = EnumConverter2.toLineStyle(/* value: */ (Integer)value);
                break;
            }

            case 462:
            {
                dashStyle = EnumConverter2.toDashStyle(/* value: */ (Integer)value);
                break;
            }

            case 463:
            {
                pendingCount--;
                break;
            }

            case 464:
            {
                startArrow = EnumConverter2.toArrowType(/* value: */ (Integer)value);
                break;
            }

            case 465:
            {
                endArrow = EnumConverter2.toArrowType(/* value: */ (Integer)value);
                break;
            }

            case 466:
            {
                startArrowWidth = EnumConverter2.toArrowWidth(/* value: */ (Integer)value);
                break;
            }

            case 467:
            {
                startArrowLength = EnumConverter2.toArrowLength(/* value: */ (Integer)value);
                break;
            }

            case 468:
            {
                endArrowWidth = EnumConverter2.toArrowWidth(/* value: */ (Integer)value);
                break;
            }

            case 469:
            {
                endArrowLength = EnumConverter2.toArrowLength(/* value: */ (Integer)value);
                break;
            }

            case 470:
            {
                joinStyle = EnumConverter2.toJoinStyle(/* value: */ (Integer)value);
                break;
            }

            case 471:
            {
                endCap = EnumConverter2.toEndCap(/* value: */ (Integer)value);
                break;
            }

            case 474:
            case 473:
            case 475:
            case 451:
            case 481:
            {
                pendingCount--;
                break;
            }

            case 477:
            case 478:
            case 479:
            case 482:
            {
                pendingCount--;
                break;
            }

            case 506:
            case 504:
            {
                pendingCount--;
                break;
            }

            case 505:
            {
                // The inset pen is written by writeInsetAttributes, not in the element, so it does
                // not stay counted.
                insetPen = ValueConverter.formatBoolean(/* value: */ value);
                pendingCount--;
                break;
            }

            case 507:
            {
                pendingCount--;
                break;
            }

            case 508:
            {
                stroked = ValueConverter.formatBoolean(/* value: */ value);
                pendingCount--;
                break;
            }

            case 503:
            {
                pendingCount--;
                break;
            }

            case 4111:
            {
                // The bytes are kept only for getImageBytes and are not written by either write
                // method, yet this id still stays counted.
                imageBytes = (byte[])value;
                break;
            }

        }
    }


    private byte[] imageBytes;

    final byte[] getImageBytes() {
        return imageBytes;
    }


    private String id = null;

    final void setId(String value) {
        id = value;
    }


    private String strokeColor = null;

    /**
     * Writes the four values that setProperty does not count, whatever pendingCount is.
     */
    final void writeInsetAttributes() {
        writer.writeAttribute("stroked", stroked);
        writer.writeAttribute("strokecolor", strokeColor);
        writer.writeAttribute("strokeweight", strokeWeight);
        writer.writeAttribute("insetpen", insetPen);
    }


    /**
     * Each of these fields stays null until setProperty or setJoinStyle supplies its value.
     */
    private String opacity = null;

    private String fillColor2 = null;

    private String fillType = null;

    private String title = null;

    private String strokeWeight = null;

    private String lineStyle = null;

    private String dashStyle = null;

    private String startArrow = null;

    private String endArrow = null;

    private String startArrowWidth = null;

    private String startArrowLength = null;

    private String endArrowWidth = null;

    private String endArrowLength = null;

    private String joinStyle = null;

    final String getJoinStyle() {
        return joinStyle;
    }

    final void setJoinStyle(String value) {
        // Only a change from an empty join style to a non-empty one raises the count; replacing or
        // clearing an existing style leaves it unchanged.
        if (!StringUtil2.isNotEmpty(joinStyle)) {
            if (StringUtil2.isNotEmpty(value)) {
                pendingCount++;
            }
        }

        joinStyle = value;
    }


    private String endCap = null;

    private String insetPen = null;

    private String stroked = null;

    /**
     * Writes the v:stroke element if necessary
     */
    final void writeStrokeElement() {
        // With nothing counted, no v:stroke element is written, not even an empty one.
        if (pendingCount <= 0) {
            return;
        }

        writer.writeStartElement("v:stroke");
        // The id attribute takes its name from the codec's getDefaultName.
        writer.writeAttribute(attributeResolver.getDefaultName(), id);

        // o:title is forced out when a title was set or an id is present, even if the title itself
        // is null.
        if (title != null || StringUtil2.isNotEmpty(id)) {
            writer.writeAttributeAlways("o:title", title);
        }

        writer.writeAttribute("joinstyle", joinStyle);
        writer.writeAttribute("dashstyle", dashStyle);
        writer.writeAttribute("linestyle", lineStyle);
        writer.writeAttribute("endcap", endCap);
        writer.writeAttribute("startarrow", startArrow);
        writer.writeAttribute("startarrowwidth", startArrowWidth);
        writer.writeAttribute("startarrowlength", startArrowLength);
        writer.writeAttribute("endarrow", endArrow);
        writer.writeAttribute("endarrowwidth", endArrowWidth);
        writer.writeAttribute("endarrowlength", endArrowLength);
        writer.writeAttribute("opacity", opacity);
        writer.writeAttribute("color2", fillColor2);
        writer.writeAttribute("filltype", fillType);

        writer.writeEndElement();
    }

}
