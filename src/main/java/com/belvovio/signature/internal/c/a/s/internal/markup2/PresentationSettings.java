/*
 * Holds slide show settings as typed fields, with defaults set by initDefaults that writeElement
 * compares against. The reading constructor sets those defaults first, then overwrites fields from
 * the attributes present and collects every show child into slideShows. writeElement emits an
 * attribute only when its field differs from the default, so a default value read from the input
 * is dropped on output. Custom shows are written after all attributes, in the order they were
 * read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Class corresponding to <presentation:settings> OpenDocument markup element. It contains a group of presentation
 * settings.
 */
@SuppressWarnings("unused")
public class PresentationSettings extends ElementBase {

    private String startPage;
    private String show;
    private boolean fullScreen;
    private boolean endless;
    /**
     * The pause instance is created once and is then only filled through copyTo, both from the
     * default and from a parsed time.
     */
    private FileTime pause = new FileTime();
    private boolean showLogo;
    private boolean forceManual;
    private boolean mouseVisible;
    private boolean mouseAsPen;
    private boolean startWithNavigator;
    private int animations;
    private int transitionOnClick;
    private boolean stayOnTop;
    private boolean showEndOfPresentationSlide;
    private List<PresentationInfo> slideShows;
    /**
     * A copy of FileTime.ZERO that serves both as the starting pause and as the value writeElement
     * tests against.
     */
    public static final FileTime DEFAULT_PAUSE = FileTime.ZERO.copy();
    /**
     * These default codes come from parsing the keyword, so they equal what the parser returns for
     * an explicit enabled attribute. Such an attribute is then left out when writing.
     */
    public static final int DEFAULT_ANIMATIONS = EnabledStateEnum.parse("enabled");
    public static final int DEFAULT_TRANSITION_ON_CLICK = ToggleStateValues.parseState("enabled");
    /**
     * Indices 0 to 13 are attribute names and 14 is the child element name; both handlers switch
     * on these positions.
     */
    private static final KeywordTable attributeNames = new KeywordTable("presentation:start-page",
            "presentation:show", "presentation:full-screen", "presentation:endless", "presentation:pause",
            "presentation:show-logo", "presentation:force-manual", "presentation:mouse-visible",
            "presentation:mouse-as-pen", "presentation:start-with-navigator", "presentation:animations",
            "presentation:transition-on-click", "presentation:stay-on-top",
            "presentation:show-end-of-presentation-slide", "show");

    public PresentationSettings(XmlReader reader) {
        initDefaults();
        class AttributeHandler_1 implements AttributeHandler {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        startPage = value;
                        return true;
                    case 1:
                        show = value;
                        return true;
                    case 2:
                        fullScreen = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        endless = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        // The parsed time is copied into the existing pause object rather than
                        // replacing the field.
                        parseTime(value).copyTo(pause);
                        return true;
                    case 5:
                        showLogo = LongFormatter.parseBoolean(value);
                        return true;
                    case 6:
                        forceManual = LongFormatter.parseBoolean(value);
                        return true;
                    case 7:
                        mouseVisible = LongFormatter.parseBoolean(value);
                        return true;
                    case 8:
                        mouseAsPen = LongFormatter.parseBoolean(value);
                        return true;
                    case 9:
                        startWithNavigator = LongFormatter.parseBoolean(value);
                        return true;
                    case 10:
                        animations = EnabledStateEnum.parse(value);
                        return true;
                    case 11:
                        transitionOnClick = ToggleStateValues.parseState(value);
                        return true;
                    case 12:
                        stayOnTop = LongFormatter.parseBoolean(value);
                        return true;
                    case 13:
                        showEndOfPresentationSlide = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        // Unknown attributes return false and leave their fields at the defaults.
                        return false;
                }
            }
        }
        readAttributes(reader, new AttributeHandler_1());
        class ChildHandler_1 implements ChildHandler {
            @Override
            public boolean handle(XmlReader xmlReader) {
                // Each show child is appended, so several custom shows keep their document order.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 14:
                        PresentationInfo show = new PresentationInfo(reader);
                        slideShows.addItem(show);
                        return true;
                    default:
                        return false;
                }
            }
        }
        readChildren(reader, new ChildHandler_1());
    }

    public PresentationSettings() {
        initDefaults();
    }

    /**
     * Both constructors call this. In the reading constructor it runs before the attribute
     * handler, so absent attributes keep these values.
     */
    private void initDefaults() {
        fullScreen = true;
        endless = false;
        // Copying rather than assigning keeps the shared DEFAULT_PAUSE from being changed when
        // pause is later overwritten.
        DEFAULT_PAUSE.copyTo(pause);
        showLogo = false;
        forceManual = false;
        mouseVisible = true;
        mouseAsPen = false;
        startWithNavigator = false;
        animations = DEFAULT_ANIMATIONS;
        transitionOnClick = DEFAULT_TRANSITION_ON_CLICK;
        stayOnTop = false;
        showEndOfPresentationSlide = true;
        slideShows = new List<PresentationInfo>();
    }

    @Override
    public void writeElement(String namespace, XmlWriter writer, String elementName) {
        writer.writeStartElement(namespace, elementName, null);
        // startPage and show have no default: they stay null and are omitted unless they were
        // read.
        if (startPage != null) {
            writer.writeAttribute("presentation:start-page", startPage);
        }
        if (show != null) {
            writer.writeAttribute("presentation:show", show);
        }
        // full-screen defaults to true, so it is written only when false, and then always as
        // false. The same pattern holds for mouse-visible and show-end-of-presentation-slide. The
        // flags that default to false are written only as true.
        if (!fullScreen) {
            writer.writeAttribute("presentation:full-screen", fullScreen ? "true" : "false");
        }
        if (endless) {
            writer.writeAttribute("presentation:endless", endless ? "true" : "false");
        }
        // notEquals compares against the default, so a pause of zero is omitted; formatTime
        // receives a copy of pause.
        if (FileTime.notEquals(pause, DEFAULT_PAUSE)) {
            writer.writeAttribute("presentation:pause", formatTime(pause.copy()));
        }
        if (showLogo) {
            writer.writeAttribute("presentation:show-logo", showLogo ? "true" : "false");
        }
        if (forceManual) {
            writer.writeAttribute("presentation:force-manual", forceManual ? "true" : "false");
        }
        if (!mouseVisible) {
            writer.writeAttribute("presentation:mouse-visible", mouseVisible ? "true" : "false");
        }
        if (mouseAsPen) {
            writer.writeAttribute("presentation:mouse-as-pen", mouseAsPen ? "true" : "false");
        }
        if (startWithNavigator) {
            writer.writeAttribute("presentation:start-with-navigator", startWithNavigator ? "true" : "false");
        }
        // Only a code that differs from the enabled default is formatted back to text.
        if (animations != DEFAULT_ANIMATIONS) {
            writer.writeAttribute("presentation:animations", EnabledStateEnum.format(animations));
        }
        if (transitionOnClick != DEFAULT_TRANSITION_ON_CLICK) {
            writer.writeAttribute("presentation:transition-on-click", ToggleStateValues.formatState(transitionOnClick));
        }
        if (stayOnTop) {
            writer.writeAttribute("presentation:stay-on-top", stayOnTop ? "true" : "false");
        }
        if (!showEndOfPresentationSlide) {
            writer.writeAttribute("presentation:show-end-of-presentation-slide", showEndOfPresentationSlide ? "true"
                    : "false");
        }
        {
            // Each custom show is written as presentation:show. The iterator is disposed in
            // finally when it is IDisposable, even if a write throws.
            Iterator<PresentationInfo> show_iterator = slideShows.iterator();
            try {
                while (show_iterator.hasNext()) {
                    PresentationInfo show = show_iterator.next();
                    show.writeElement("presentation", writer, "show");
                }
            } finally {
                if (TypeHelper.isInstance(show_iterator, IDisposable.class)) {
                    ((IDisposable) show_iterator).dispose();
                }
            }
        }
        writer.writeEndElement();
    }
}
