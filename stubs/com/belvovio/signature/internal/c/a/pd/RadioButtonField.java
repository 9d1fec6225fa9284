// Stand-in for the embedded PDF engine's RadioButtonField (a radio group), over PDFBox's PDRadioButton with one widget per option.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of radio buttons. Each option is a widget whose on state is the option's name;
 * Selected is the number (from 1) of the selected option, 0 for none.
 */
public final class RadioButtonField extends Field {
    private final Page page;
    private final List<String> optionNames = new ArrayList<String>();
    private Rectangle rect;

    public RadioButtonField(Page page) {
        super(page, null, newRadioButton(page));
        this.page = page;
    }

    private static PDRadioButton newRadioButton(Page page) {
        PDRadioButton field = new PDRadioButton(page.getDocument().getForm().getPdAcroForm());
        // no toggling to off, as for any radio group
        field.setFieldFlags(field.getFieldFlags() | (1 << 14));
        return field;
    }

    private PDRadioButton radio() {
        return (PDRadioButton) getPdField();
    }

    /** The area of the whole group. */
    @Override
    public Rectangle getRect() {
        return rect;
    }

    @Override
    public void setRect(Rectangle value) {
        rect = value;
    }

    /** Adds an option: a widget in the rectangle whose on state is the option's name. */
    public void addOption(String optionName, Rectangle optionRect) {
        PDAnnotationWidget widget = new PDAnnotationWidget();
        widget.setRectangle(optionRect.toPdRectangle());
        widget.setPage(page.getPdPage());
        widget.setPrinted(true);
        COSDictionary mk = new COSDictionary();
        COSArray border = new COSArray();
        border.add(new COSFloat(0f));
        border.add(new COSFloat(0f));
        border.add(new COSFloat(0f));
        mk.setItem(COSName.BC, border);
        widget.getCOSObject().setItem(COSName.MK, mk);
        try {
            ButtonAppearance.radio(page.getDocument().getPdDocument(), widget, optionName);
        } catch (IOException e) {
            throw new PdfException("The radio button appearance could not be drawn: " + e.getMessage(), e);
        }
        widget.setAppearanceState(COSName.Off.getName());
        List<PDAnnotationWidget> widgets = new ArrayList<PDAnnotationWidget>();
        if (!optionNames.isEmpty()) {
            widgets.addAll(radio().getWidgets());
        }
        widgets.add(widget);
        radio().setWidgets(widgets);
        optionNames.add(optionName);
    }

    /** Selects the option with this number; 0 selects none. */
    public void setSelected(int value) {
        String selected = value >= 1 && value <= optionNames.size() ? optionNames.get(value - 1) : null;
        radio().getCOSObject().setName(COSName.V, selected != null ? selected : COSName.Off.getName());
        List<PDAnnotationWidget> widgets = radio().getWidgets();
        for (int i = 0; i < widgets.size() && i < optionNames.size(); i++) {
            widgets.get(i).setAppearanceState(optionNames.get(i).equals(selected) ? selected : COSName.Off.getName());
        }
    }

    /** Puts the option widgets on the page; a group without options puts nothing there. */
    @Override
    void addWidgetsToPages() {
        if (!optionNames.isEmpty()) {
            super.addWidgetsToPages();
        }
    }

    public int getSelected() {
        String value = radio().getValue();
        return optionNames.indexOf(value) + 1;
    }
}
