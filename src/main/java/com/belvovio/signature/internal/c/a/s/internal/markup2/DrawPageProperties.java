/*
 * Holds a draw page's fill, transition, visibility and header/footer display settings, read from
 * one XML element and written back as one element. The reader constructor first sets the numeric
 * fields to their unset markers. A keyword-table switch then assigns each recognised attribute,
 * and the constructor walks the child nodes, keeping a sound child as a HyperlinkAction and every
 * other child element as a SimpleElement in order. writeAttributes emits the start tag, then only
 * those attributes whose field differs from its unset marker, then the sound element, the stored
 * children and the end tag. Unset markers are null for strings, 0 for most enum ints, -1 for the
 * tri-state bytes, all ones for the step count, and the public defaults for direction and
 * duration.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.util.TypeUtils;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 Contains draw page properties.
 */
public class DrawPageProperties extends ElementBase {
    /**
     * Enum-coded fields like this one hold the index returned by their parse helper, and
     * writeAttributes treats 0 as absent and leaves the attribute out.
     */
    private int fill;
    private String fillColor;
    private String secondaryFillColor;
    private String gradientName;
    private long gradientStepCount;
    private String hatchName;
    /**
     * Tri-state flag: writeAttributes writes true for 1, false for any other value such as 0, and
     * nothing for -1, which is the byte (byte) 0xff set by resetDefaults. The six presentation
     * flags from backgroundObjectsVisible to displayDateTime use the same scheme.
     */
    private byte hatchSolid;
    private String fillImageName;
    private int repeat;
    private String fillImageWidth;
    private String fillImageHeight;
    private String fillImageRefPointX;
    private String fillImageRefPointY;
    private int fillImageRefPoint;
    private String tileRepeatOffset;
    private String opacity;
    private String opacityName;
    private int fillRule;
    private int transitionType;
    private int transitionStyle;
    private int transitionSpeed;
    private String smilType;
    private String smilSubtype;
    private int smilDirection;
    private String fadeColor;
    /**
     * This instance belongs to the object: default and parsed values are copied into it with
     * copyTo rather than assigned, so the shared defaultDuration object is not modified through
     * this field.
     */
    private FileTime duration = new FileTime();
    private int visibility;
    private int backgroundSize;
    private byte backgroundObjectsVisible;
    private byte backgroundVisible;
    private byte displayHeader;
    private byte displayFooter;
    private byte displayPageNumber;
    private byte displayDateTime;
    /**
     * Filled from a child element named sound, not from an attribute. It stays null when no such
     * child is read, and then nothing is written for it.
     */
    private HyperlinkAction sound;

    /**
     * Child elements other than sound, in the order they were read. The list is created in
     * resetDefaults, so each constructor must call that before anything is appended.
     */
    private List<SimpleElement> children;

    /**
     Default value for smil:direction attribute.
     */
    public static final int defaultDirection = SortDirection.parseDirection("forward");

    /**
     Default value for duration attribute.
     */
    public static final FileTime defaultDuration = FileTime.defaultValue.copy();

    /**
     Mapping from attribute name to attribute enum value.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
            "draw:fill",
            "draw:fill-color",
            "draw:secondary-fill-color",
            "draw:fill-gradient-name",
            "draw:gradient-step-count",
            "draw:fill-hatch-name",
            "draw:fill-hatch-solid",
            "draw:fill-image-name",
            "style:repeat",
            "draw:fill-image-width",
            "draw:fill-image-height",
            "draw:fill-image-ref-point-x",
            "draw:fill-image-ref-point-y",
            "draw:fill-image-ref-point",
            "draw:tile-repeat-offset",
            "draw:opacity",
            "draw:opacity-name",
            "svg:fill-rule",
            "presentation:transition-type",
            "presentation:transition-style",
            "presentation:transition-speed",
            "smil:type",
            "smil:subtype",
            "smil:direction",
            "smil:fadeColor",
            "presentation:duration",
            "presentation:visibility",
            "draw:background-size",
            "presentation:background-objects-visible",
            "presentation:background-visible",
            "presentation:display-header",
            "presentation:display-footer",
            "presentation:display-page-number",
            "presentation:display-date-time",
            "sound"
    );

    /**
     Initializes instance from XML reader.
     @param
     reader XML reader positioned on the element.
     */
    public DrawPageProperties(XmlReader reader) {
        // Must run before readAttributes: it sets the unset markers that parsed values then
        // overwrite, and it creates the children list that the loop below appends to. Without it,
        // addItem would be called on a null list.
        resetDefaults();
        // The handler receives each attribute name and value, and returns true for a name this
        // class stores and false otherwise.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // indexOf gives the name's position in attributeNames, so the case numbers must
                // stay in step with that list's order. Inserting a name there shifts every later
                // case.
                switch (attributeNames.indexOf(name)) {
                    case 0: //draw:fill
                        fill = FillTypeEnum.parseFillType(value);
                        return true;
                    case 1: //draw:fill-color
                        fillColor = value;
                        return true;
                    case 2: //draw:secondary-fill-color
                        secondaryFillColor = value;
                        return true;
                    case 3: //draw:fill-gradient-name
                        gradientName = value;
                        return true;
                    case 4: //draw:gradient-step-count
                        // The parsed value replaces the all-ones marker. Any value whose low 32
                        // bits are all ones cannot be told apart from unset when it is written.
                        gradientStepCount = parseLong(value);
                        return true;
                    case 5: //draw:fill-hatch-name
                        hatchName = value;
                        return true;
                    case 6: //draw:fill-hatch-solid
                        // writeAttributes later turns this byte into true only when it equals 1.
                        hatchSolid = parseByte(value);
                        return true;
                    case 7: //draw:fill-image-name
                        fillImageName = value;
                        return true;
                    case 8: //style:repeat
                        repeat = TileModes.parseTileMode(value);
                        return true;
                    case 9: //draw:fill-image-width
                        fillImageWidth = value;
                        return true;
                    case 10: //draw:fill-image-height
                        fillImageHeight = value;
                        return true;
                    case 11: //draw:fill-image-ref-point-x
                        fillImageRefPointX = value;
                        return true;
                    case 12: //draw:fill-image-ref-point-y
                        fillImageRefPointY = value;
                        return true;
                    case 13: //draw:fill-image-ref-point
                        fillImageRefPoint = RefPoint.parseRefPoint(value);
                        return true;
                    case 14: //draw:tile-repeat-offset
                        tileRepeatOffset = value;
                        return true;
                    case 15: //draw:opacity
                        opacity = value;
                        return true;
                    case 16: //draw:opacity-name
                        opacityName = value;
                        return true;
                    case 17: //svg:fill-rule
                        fillRule = FillRuleKind.parseFillRule(value);
                        return true;
                    case 18: //presentation:transition-type
                        transitionType = UpdateMode2.parseUpdateMode(value);
                        return true;
                    case 19: //presentation:transition-style
                        transitionStyle = TransitionEffect2.fromName(value);
                        return true;
                    case 20: //presentation:transition-speed
                        transitionSpeed = SpeedCodes.parseSpeed(value);
                        return true;
                    case 21: //smil:type
                        smilType = value;
                        return true;
                    case 22: //smil:subtype
                        smilSubtype = value;
                        return true;
                    case 23: //smil:direction
                        smilDirection = SortDirection.parseDirection(value);
                        return true;
                    case 24: //smil:fadeColor
                        fadeColor = value;
                        return true;
                    case 25: //presentation:duration
                        // Copies into the existing duration object instead of replacing the
                        // reference, which keeps this instance separate from defaultDuration.
                        parseDuration(value).copyTo(duration);
                        return true;
                    case 26: //presentation:visibility
                        visibility = VisibilityValues.parseVisibility(value);
                        return true;
                    case 27: //draw:background-size
                        backgroundSize = FillMode.parse(value);
                        return true;
                    case 28: //presentation:background-objects-visible
                        backgroundObjectsVisible = parseByte(value);
                        return true;
                    case 29: //presentation:background-visible
                        backgroundVisible = parseByte(value);
                        return true;
                    case 30: //presentation:display-header
                        displayHeader = parseByte(value);
                        return true;
                    case 31: //presentation:display-footer
                        displayFooter = parseByte(value);
                        return true;
                    case 32: //presentation:display-page-number
                        displayPageNumber = parseByte(value);
                        return true;
                    case 33: //presentation:display-date-time
                        displayDateTime = parseByte(value);
                        return true;
                }
                // Names that match no case, including unknown names and sound (index 34, which
                // this switch does not cover), are reported as not handled.
                return false;
            }
        });
        // A self-closing element has no children and no end tag, so reading further would consume
        // nodes that come after it.
        if (reader.isEmptyElement()) return;
        // Remembered so that the loop stops only at an end tag that carries this element's own
        // name.
        String firstName = reader.getName();
        // Set after a SimpleElement is stored. The next loop test then skips reader.read() and
        // inspects the current node as it is, unless the reader has reached end of file.
        boolean added = false;
        // Reads child elements until the end element (node type 15) of this element.
        while (((added && !reader.isEof()) || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getName(), firstName))) {
            added = false;
            // Only element start nodes (type 1) are dispatched. Text, whitespace, comments and end
            // tags of nested elements are passed over.
            if (reader.getNodeType() == 1) {
                switch (attributeNames.indexOf(reader.getName())) {
                    case 34: //sound
                        // A later sound child replaces an earlier one. added stays false here, so
                        // read() advances the reader on the next test.
                        sound = new HyperlinkAction(reader);
                        break;
                    default:
                        // Any other child element, including one whose name matches an attribute
                        // entry in attributeNames, is stored so that it can be written back in
                        // order.
                        SimpleElement element = new SimpleElement(reader);
                        children.addItem(element);
                        added = true;
                        break;
                }
            }
        }
    }

    /**
     * Creates an instance with every attribute unset and no children, ready for setters before
     * writing.
     */
    public DrawPageProperties() {
        resetDefaults();
    }

    /**
     Resets attributes to default values.
     */
    private void resetDefaults() {
        fill = 0;
        // 0xffffffffL is the unset marker that writeAttributes compares against the low 32 bits.
        gradientStepCount = 0xffffffffL;
        // (byte) 0xff equals -1, which is the marker that writeAttributes tests for.
        hatchSolid = (byte) 0xff;
        repeat = 0;
        fillImageRefPoint = 0;
        fillRule = 0;
        transitionType = 0;
        transitionStyle = 0;
        transitionSpeed = 0;
        // Direction and duration count as unset when they equal their public defaults rather than
        // 0, so an input that explicitly states the default is also omitted on write.
        smilDirection = defaultDirection;
        defaultDuration.copyTo(duration);
        visibility = 0;
        backgroundSize = 0;
        backgroundObjectsVisible = (byte) 0xff;
        backgroundVisible = (byte) 0xff;
        displayHeader = (byte) 0xff;
        displayFooter = (byte) 0xff;
        displayPageNumber = (byte) 0xff;
        displayDateTime = (byte) 0xff;
        // A new list each time, so the children never share a list with an earlier state.
        children = new List<SimpleElement>();
    }

    /**
     Writes the element with its attributes and child elements.
     @param
     prefix Element prefix.
     @param
     writer XML writer.
     @param
     localName Element name.
     */
    @Override
    public void writeAttributes(String prefix, XmlWriter writer, String localName) {
        // Every attribute must be written while this start tag is still open, which is why sound
        // and the children are written only after the last attribute.
        writer.writeStartElement(prefix, localName, null);
        if (fill != 0)
            writer.writeAttribute("draw:fill", FillTypeEnum.formatFillType(fill));

        if (fillColor != null)
            writer.writeAttribute("draw:fill-color", fillColor);

        if (secondaryFillColor != null)
            writer.writeAttribute("draw:secondary-fill-color", secondaryFillColor);

        if (gradientName != null)
            writer.writeAttribute("draw:fill-gradient-name", gradientName);

        // Masking to the low 32 bits treats any value whose low bits are all ones as unset. For
        // example, 0xffffffffL and -1L are both skipped, while 16 is written as "16".
        if ((gradientStepCount & 0xffffffffL) != 0xffffffffL)
            writer.writeAttribute("draw:gradient-step-count", LongFormatter.formatLong(gradientStepCount));

        if (hatchName != null)
            writer.writeAttribute("draw:fill-hatch-name", hatchName);

        // -1 means absent. 1 writes "true" and any other value writes "false"; for example, a
        // parsed 0 gives "false".
        if (hatchSolid != -1)
            writer.writeAttribute("draw:fill-hatch-solid", hatchSolid == 1 ? "true" : "false");

        if (fillImageName != null)
            writer.writeAttribute("draw:fill-image-name", fillImageName);

        if (repeat != 0)
            writer.writeAttribute("style:repeat", TileModes.formatTileMode(repeat));

        if (fillImageWidth != null)
            writer.writeAttribute("draw:fill-image-width", fillImageWidth);

        if (fillImageHeight != null)
            writer.writeAttribute("draw:fill-image-height", fillImageHeight);

        if (fillImageRefPointX != null)
            writer.writeAttribute("draw:fill-image-ref-point-x", fillImageRefPointX);

        if (fillImageRefPointY != null)
            writer.writeAttribute("draw:fill-image-ref-point-y", fillImageRefPointY);

        if (fillImageRefPoint != 0)
            writer.writeAttribute("draw:fill-image-ref-point", RefPoint.formatRefPoint(fillImageRefPoint));

        if (tileRepeatOffset != null)
            writer.writeAttribute("draw:tile-repeat-offset", tileRepeatOffset);

        if (opacity != null)
            writer.writeAttribute("draw:opacity", opacity);

        if (opacityName != null)
            writer.writeAttribute("draw:opacity-name", opacityName);

        if (fillRule != 0)
            writer.writeAttribute("svg:fill-rule", FillRuleKind.formatFillRule(fillRule));

        if (transitionType != 0)
            writer.writeAttribute("presentation:transition-type", UpdateMode2.formatUpdateMode(transitionType));

        if (transitionStyle != 0)
            writer.writeAttribute("presentation:transition-style", TransitionEffect2.toName(transitionStyle));

        if (transitionSpeed != 0)
            writer.writeAttribute("presentation:transition-speed", SpeedCodes.formatSpeed(transitionSpeed));

        if (smilType != null)
            writer.writeAttribute("smil:type", smilType);

        if (smilSubtype != null)
            writer.writeAttribute("smil:subtype", smilSubtype);

        // Compared with defaultDirection, so an explicit smil:direction="forward" read from the
        // input is dropped on output.
        if (smilDirection != defaultDirection)
            writer.writeAttribute("smil:direction", SortDirection.formatDirection(smilDirection));

        if (fadeColor != null)
            writer.writeAttribute("smil:fadeColor", fadeColor);

        // A duration equal to defaultDuration is left out. The value passed to formatDuration is
        // duration.copy(), not the field itself.
        if (FileTime.notEquals(duration, defaultDuration))
            writer.writeAttribute("presentation:duration", formatDuration(duration.copy()));

        if (visibility != 0)
            writer.writeAttribute("presentation:visibility", VisibilityValues.formatVisibility(visibility));

        if (backgroundSize != 0)
            writer.writeAttribute("draw:background-size", FillMode.format(backgroundSize));

        if (backgroundObjectsVisible != -1)
            writer.writeAttribute("presentation:background-objects-visible", backgroundObjectsVisible == 1 ? "true" : "false");

        if (backgroundVisible != -1)
            writer.writeAttribute("presentation:background-visible", backgroundVisible == 1 ? "true" : "false");

        if (displayHeader != -1)
            writer.writeAttribute("presentation:display-header", displayHeader == 1 ? "true" : "false");

        if (displayFooter != -1)
            writer.writeAttribute("presentation:display-footer", displayFooter == 1 ? "true" : "false");

        if (displayPageNumber != -1)
            writer.writeAttribute("presentation:display-page-number", displayPageNumber == 1 ? "true" : "false");

        if (displayDateTime != -1)
            writer.writeAttribute("presentation:display-date-time", displayDateTime == 1 ? "true" : "false");

        // Written after every attribute because it opens a child element. Its prefix and name are
        // always presentation and sound, whatever the input element was called.
        if (sound != null)
            sound.writeElement("presentation", writer, "sound");

        // Children are written in stored order with empty prefix and name arguments, and each
        // SimpleElement's own writeAttributes decides what it emits.
        Iterator iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                ((SimpleElement) iterator.next()).writeAttributes("", writer, "");
            }
        } finally {
            // Runs even when a child write throws, and disposes the iterator only if it implements
            // IDisposable.
            if (TypeUtils.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Closes the element opened at the top of this method, after all attributes and children
        // have been written.
        writer.writeEndElement();
    }

    /**
     Gets Color or gradient type of the filling
     */

    public final int getFill() {
        return fill;
    }

    /**
     Sets Color or gradient type of the filling
     */
    public final void setFill(int fill) {
        // Any int is stored without checking; 0 makes writeAttributes leave out draw:fill.
        this.fill = fill;
    }

    public final String getFillColor() {
        return fillColor;
    }

    public final void setFillColor(String value) {
        fillColor = value;
    }

    /**
     Gets Name of gradient style
     */

    public final String getGradientName() {
        return gradientName;
    }

    /**
     Sets Name of gradient style
     */
    public final void setGradientName(String value) {
        gradientName = value;
    }

    /**
     Gets Name of the fill image
     */

    public final String getFillImageName() {
        return fillImageName;
    }

    /**
     Sets Name of the fill image
     */
    public final void setFillImageName(String value) {
        fillImageName = value;
    }

    /**
     Gets Repeat mode of the fill image
     */

    public final int getRepeat() {
        return repeat;
    }

    /**
     Sets Repeat mode of the fill image
     */
    public final void setRepeat(int value) {
        // 0 makes writeAttributes leave out style:repeat; other values go through
        // TileModes.formatTileMode.
        repeat = value;
    }

    public final String getFillImageWidth() {
        return fillImageWidth;
    }

    public final void setFillImageWidth(String value) {
        fillImageWidth = value;
    }

    public final String getFillImageHeight() {
        return fillImageHeight;
    }

    public final void setFillImageHeight(String value) {
        fillImageHeight = value;
    }

    public final String getFillImageRefPointX() {
        return fillImageRefPointX;
    }

    public final void setFillImageRefPointX(String value) {
        fillImageRefPointX = value;
    }

    public final String getFillImageRefPointY() {
        return fillImageRefPointY;
    }

    public final void setFillImageRefPointY(String value) {
        fillImageRefPointY = value;
    }

    public final int getFillImageRefPoint() {
        return fillImageRefPoint;
    }

    public final void setFillImageRefPoint(int value) {
        // 0 leaves draw:fill-image-ref-point out on write.
        fillImageRefPoint = value;
    }

    public final String getOpacity() {
        return opacity;
    }

    public final void setOpacity(String value) {
        opacity = value;
    }

    public final String getOpacityName() {
        return opacityName;
    }

    public final void setOpacityName(String value) {
        opacityName = value;
    }

    /**
     Gets Visibility of this page in the presentation
     */

    public final int getVisibility() {
        return visibility;
    }

    /**
     Sets Visibility of this page in the presentation
     */
    public final void setVisibility(int value) {
        // 0 leaves presentation:visibility out on write.
        visibility = value;
    }

    /**
     Gets Determines whether background objects are visible
     */

    public final byte getBackgroundObjectsVisible() {
        return backgroundObjectsVisible;
    }

    /**
     Sets Determines whether background objects are visible
     */
    public final void setBackgroundObjectsVisible(byte value) {
        // Pass 1 for true, 0 for false, or -1 to leave the attribute out.
        backgroundObjectsVisible = value;
    }

    public final void setDisplayHeader(byte value) {
        // Uses the same tri-state bytes: 1 for true, 0 for false, -1 to omit.
        displayHeader = value;
    }

    public final byte getDisplayFooter() {
        return displayFooter;
    }

    public final void setDisplayFooter(byte value) {
        displayFooter = value;
    }

    public final byte getDisplayPageNumber() {
        return displayPageNumber;
    }

    public final void setDisplayPageNumber(byte value) {
        displayPageNumber = value;
    }

    public final byte getDisplayDateTime() {
        return displayDateTime;
    }

    public final void setDisplayDateTime(byte value) {
        // Uses the same tri-state bytes as the other display flags.
        displayDateTime = value;
    }
}
