// Stand-in for the embedded PDF engine's RadioButtonOptionField (one option widget of a radio group read from a document), over PDFBox.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;

import java.io.IOException;
import java.util.List;

/**
 * One option of a radio group: its widget, whose on state is the option's name. FullName is the
 * group's name.
 */
public final class RadioButtonOptionField extends Field {
    private final int kidIndex;

    RadioButtonOptionField(Document document, PDRadioButton group, PDAnnotationWidget widget, int kidIndex) {
        super(document, group, widget);
        this.kidIndex = kidIndex;
    }

    /** The option's name: the widget's on-state name. */
    public String getOptionName_Rename_Namesake() {
        String name = ButtonAppearance.onState(getWidget());
        return name != null ? name : "";
    }

    /** The widget's current state: the option's name when selected, else "Off". */
    public String getActiveState() {
        COSName state = getWidget().getAppearanceState();
        return state != null ? state.getName() : COSName.Off.getName();
    }

    /**
     * Position (from 1) of the widget among its page's annotations; its position among the group's
     * widgets when it is on no page.
     */
    public int getAnnotationIndex() {
        int pageIndex = getPageIndex();
        if (pageIndex > 0) {
            PDPage page = getDocument().getPdDocument().getPage(pageIndex - 1);
            try {
                List<PDAnnotation> annotations = page.getAnnotations();
                for (int i = 0; i < annotations.size(); i++) {
                    if (annotations.get(i).getCOSObject() == getWidget().getCOSObject()) {
                        return i + 1;
                    }
                }
            } catch (IOException e) {
                // fall back to the widget's position in the group
            }
        }
        return kidIndex;
    }
}
