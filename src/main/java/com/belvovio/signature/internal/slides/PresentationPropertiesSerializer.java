/*
 * Moves presentation-level settings between a presentationPr part and the Presentation model, in
 * both directions. Reading scans the part for presentationPr elements, copies four extension
 * values into the render settings and the protection manager, then rebuilds the slide show
 * settings from the show properties. Writing does the reverse and emits one presentationPr
 * element. The two private helpers translate between the typed SlideShowType and slide range on
 * SlideShowSettings and the name-tagged choices held in SlideShowProperties. Each public method
 * brackets its reader or writer work with the base class's begin and end calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.BooleanValue2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BooleanValue3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BooleanValueElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CreationId;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NoOpElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationExtensions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationProperties3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RestartTimeout;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShowScrollbar;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideShowProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StartEndRange;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OwnedPackageItem;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipOwnerBase;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsOwnerPart;
import com.belvovio.signature.internal.util2.TypeHelper;

class PresentationPropertiesSerializer extends RelationshipOwnerBase {
    /**
     * Both constructors pass the part and its owner straight to the base class and differ only in
     * the owner's type.
     */
    public PresentationPropertiesSerializer(RelationshipPart part, RelationshipsOwnerPart owner) {
        super(part, owner);
    }

    public PresentationPropertiesSerializer(RelationshipPart part, OwnedPackageItem owner) {
        super(part, owner);
    }

    final void readPresentationProperties(Presentation presentation) {
        beginRead();

        PresentationProperties3 prop = null;

        // Every node of the part is visited, so if several presentationPr elements appear, each
        // one is applied in turn and prop keeps the last, whose show properties are used below.
        while (getReader().readNext()) {
            if (getReader().getNodeType() == 1 && "presentationPr".equals(getReader().getLocalName()) == true) {
                // Render settings are created on demand so the extension values have a target, and
                // they are stored on the presentation info, so reading leaves them set even when
                // no extension is present.
                RenderSettings rs = presentation.getPresentationInfo().getRenderSettings();
                if (rs == null) {
                    rs = new RenderSettings();
                    presentation.getPresentationInfo().setRenderSettings(rs);
                }

                prop = new PresentationProperties3(getReader());
                // Each lookup yields null when its extension is missing, and only present values
                // overwrite, so absent extensions leave the current flags, timeout and read-only
                // setting unchanged.
                BooleanValue2 discardImageEditData = PresentationExtensions.getDiscardImageEditData(prop.getExtensionList());
                CreationId defaultImageDpi = PresentationExtensions.getDefaultImageDpi(prop.getExtensionList());
                BooleanValue3 chartTrackingRefBased = PresentationExtensions.getChartTrackingRefBased(prop.getExtensionList());
                BooleanValueElement readonlyRecommended = PresentationExtensions.getReadonlyRecommended(prop.getExtensionList());

                if (discardImageEditData != null) {
                    rs.setEnabled(discardImageEditData.getValue());
                }

                if (defaultImageDpi != null) {
                    rs.setTimeout(defaultImageDpi.getVal());
                }

                if (chartTrackingRefBased != null) {
                    rs.setVisible(chartTrackingRefBased.getValue());
                }

                if (readonlyRecommended != null) {
                    presentation.getProtectionManager().setReadOnlyRecommended(readonlyRecommended.getValue());
                }
            }
        }

        // With no presentationPr element, ssProp stays null and readSlideShowSettings builds
        // settings from null; the presentation's slide show settings are replaced either way.
        SlideShowProperties ssProp = null;
        if (prop != null) {
            ssProp = prop.getShowProperties();
        }

        presentation.setSlideShowSettings(PresentationPropertiesSerializer.readSlideShowSettings(presentation, ssProp));

        endRead();
    }

    final void writePresentationProperties(Presentation presentation) {
        beginWrite();

        RenderSettings rs = presentation.getPresentationInfo().getRenderSettings();
        if (rs == null) {
            rs = new RenderSettings();
            presentation.getPresentationInfo().setRenderSettings(rs);
        }

        PresentationProperties3 prop = new PresentationProperties3();
        SlideShowSettings ss = presentation.getSlideShowSettings();
        // This must run before setShowProperties: it writes the current show type, slide range and
        // pen color into ss.showProperties, which is the object then attached to prop.
        PresentationPropertiesSerializer.writeSlideShowSettings(ss);
        prop.setShowProperties(ss.showProperties);

        CopyableElement extensionList = prop.getExtensionList();
        if (extensionList == null) {
            extensionList = prop.createExtensionList();
        }

        // These four setters use the same field-to-extension pairing the reader uses, so a read
        // followed by a write keeps each value in its own extension.
        PresentationExtensions.setDiscardImageEditData(extensionList, rs.isEnabled());
        PresentationExtensions.setDefaultImageDpi(extensionList, rs.getTimeout());
        PresentationExtensions.setChartTrackingRefBased(extensionList, rs.isVisible());
        PresentationExtensions.setReadonlyRecommended(extensionList, presentation.getProtectionManager().getReadOnlyRecommended());

        prop.writeContent(null, getNamespace(), "presentationPr");

        endWrite();
    }

    private static void writeSlideShowSettings(SlideShowSettings ss) {
        SlideShowProperties prop = ss.showProperties;
        SlideShowType type = ss.getSlideShowType();
        NamedValue showType;
        // Kiosk mode falls back to a new RestartTimeout when none is stored, and any type that is
        // neither individual nor kiosk browsing is written as "present" with an empty element.
        if (TypeHelper.isOfType(type, BrowsedByIndividual.class)) {
            BrowsedByIndividual browsedByIndividual = (BrowsedByIndividual) type;
            ShowScrollbar ss1 = new ShowScrollbar();
            ss1.setShowScrollbar(browsedByIndividual.getShowScrollbar());
            showType = new NamedValue("browse", ss1);
        } else if (TypeHelper.isOfType(type, BrowsedAtKiosk.class)) {
            BrowsedAtKiosk browsedAtKiosk = (BrowsedAtKiosk) type;
            RestartTimeout rt1 = browsedAtKiosk.restartTimeout;
            if (rt1 == null) {
                rt1 = new RestartTimeout();
            }
            showType = new NamedValue("kiosk", rt1);
        } else {
            showType = new NamedValue("present", new NoOpElement());
        }

        prop.setShowType(showType);

        NamedValue namedValue;
        // Only an explicit slide range is written as "sldRg"; otherwise the selection already in
        // the properties is written back as it is, which keeps selection kinds the reader does not
        // turn into a SlidesRange.
        if (ss.getSlides() != null) {
            StartEndRange sr = new StartEndRange();
            sr.setSt(ss.getSlides().getStart());
            sr.setEnd(ss.getSlides().getEnd());
            namedValue = new NamedValue("sldRg", sr);
        } else {
            namedValue = prop.getSlideSelection();
        }

        prop.setSlideSelection(namedValue);

        IColorFormat cf = ss.getPenColor();
        // A color type of -1 removes the pen color; any other type makes sure a pen color element
        // exists and copies the color into it.
        if (cf.getColorType() != -1) {
            if (prop.getPenColor() == null) {
                prop.addPenColor();
            }
            ColorFormatHelper.applyColorDefault(cf, prop.getPenColor());
        } else {
            prop.setPenColor((ColorChoice5) null);
        }
    }

    /**
     * The show type is chosen by the class of the stored element, not by its name: ShowScrollbar
     * gives BrowsedByIndividual, RestartTimeout gives BrowsedAtKiosk, and any other element, or no
     * show type, gives the shared PresentedBySpeaker.INSTANCE.
     */
    private static SlideShowSettings readSlideShowSettings(Presentation presentation, SlideShowProperties slideShowProperties) {
        SlideShowSettings settings = new SlideShowSettings(presentation, slideShowProperties);
        SlideShowType slideShowType = null;

        NamedValue m = settings.showProperties.getShowType();
        if (m != null) {
            if (TypeHelper.isOfType(m.getElement(), ShowScrollbar.class)) {
                ShowScrollbar m1 = (ShowScrollbar) m.getElement();
                slideShowType = new BrowsedByIndividual(m1);
            } else if (TypeHelper.isOfType(m.getElement(), RestartTimeout.class)) {
                RestartTimeout m2 = (RestartTimeout) m.getElement();
                slideShowType = new BrowsedAtKiosk(m2);
            } else {
                slideShowType = PresentedBySpeaker.INSTANCE;
            }
        } else {
            slideShowType = PresentedBySpeaker.INSTANCE;
        }

        settings.setSlideShowType(slideShowType);
        m = settings.showProperties.getSlideSelection();
        StartEndRange m0 = null;
        // A range is set only when the selection holds a StartEndRange; for example, st 2 and end
        // 5 become a SlidesRange from 2 to 5, which the writer turns back into "sldRg".
        if (m != null) {
            if (TypeHelper.isOfType(m.getElement(), StartEndRange.class)) {
                m0 = (StartEndRange) m.getElement();
                settings.setSlides(new SlidesRange());
                settings.getSlides().setStart(m0.getSt());
                settings.getSlides().setEnd(m0.getEnd());
            }
        }

        ColorFormatHelper.applyColorData(settings.getPenColor(), (slideShowProperties == null) ? null : slideShowProperties.getPenColor());
        return settings;
    }
}
