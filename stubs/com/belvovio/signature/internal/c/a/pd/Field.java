// Stand-in for the embedded PDF engine's Field (a form field with its widget), over PDFBox's PDTerminalField and PDAnnotationWidget.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A form field, seen through one of its widgets (the first unless a subclass says otherwise).
 * <p>
 * Name is the field's mapping name (TM entry) when it has one, else its full name; setting it
 * writes the mapping name, and the partial name (T entry) too while the field has none. PartialName
 * is the T entry, FullName the names of the field and its parents joined by dots.
 */
public class Field {
    private final Document document;
    private final PDTerminalField pdField;
    private final PDAnnotationWidget widget;
    private final PDPage newFieldPage;

    /**
     * A new field on the page: its (first) widget gets the rectangle, the page and the print flag,
     * and goes onto the page when the field is added to the form. A null rectangle leaves the widget
     * alone (for fields whose widgets are added later).
     */
    protected Field(Page page, Rectangle rect, PDTerminalField field) {
        this.document = page.getDocument();
        this.pdField = field;
        this.newFieldPage = page.getPdPage();
        PDAnnotationWidget first = null;
        if (rect != null) {
            first = field.getWidgets().get(0);
            first.setRectangle(rect.toPdRectangle());
            first.setPage(page.getPdPage());
            first.setPrinted(true);
            COSDictionary mk = new COSDictionary();
            COSArray border = new COSArray();
            border.add(new COSFloat(0f));
            border.add(new COSFloat(0f));
            border.add(new COSFloat(0f));
            mk.setItem(COSName.BC, border);
            first.getCOSObject().setItem(COSName.MK, mk);
        }
        this.widget = first;
    }

    /** A field read from the document, seen through its first widget. */
    protected Field(Document document, PDTerminalField field) {
        this(document, field, field.getWidgets().isEmpty() ? null : field.getWidgets().get(0));
    }

    Field(Document document, PDTerminalField field, PDAnnotationWidget widget) {
        this.document = document;
        this.pdField = field;
        this.widget = widget;
        this.newFieldPage = null;
    }

    /** The PDFBox field behind this one. */
    public PDTerminalField getPdField() {
        return pdField;
    }

    /** The widget this field is seen through (null for a field without widgets). */
    public PDAnnotationWidget getWidget() {
        return widget;
    }

    /** The document the field belongs to. */
    public Document getDocument() {
        return document;
    }

    public String getName() {
        String mapping = pdField.getMappingName();
        return mapping != null ? mapping : pdField.getFullyQualifiedName();
    }

    public void setName(String value) {
        pdField.setMappingName(value);
        if (pdField.getPartialName() == null) {
            pdField.setPartialName(value);
        }
    }

    public String getPartialName() {
        return pdField.getPartialName();
    }

    /** Sets the T entry; null keeps the current one. */
    public void setPartialName(String value) {
        if (value != null) {
            pdField.setPartialName(value);
        }
    }

    public String getFullName() {
        return pdField.getFullyQualifiedName();
    }

    /** The field's value as text. */
    public String getValue() {
        return pdField.getValueAsString();
    }

    /**
     * Sets the value and rebuilds the widget appearances. When PDFBox cannot draw the value (for
     * example characters the form font lacks) the value is stored and viewers are asked to draw it.
     */
    public void setValue(String value) {
        if (value == null) {
            pdField.getCOSObject().removeItem(COSName.V);
            return;
        }
        try {
            pdField.setValue(value);
        } catch (IOException | IllegalArgumentException e) {
            pdField.getCOSObject().setString(COSName.V, value);
            document.getForm().getPdAcroForm().setNeedAppearances(true);
        }
    }

    /** Number (from 1) of the page the widget is on; 0 when it is on none. */
    public int getPageIndex() {
        return pageIndexOf(document, widget);
    }

    /** The widget's rectangle. */
    public Rectangle getRect() {
        return widget != null ? Rectangle.fromPdRectangle(widget.getRectangle()) : null;
    }

    /** Moves or resizes the widget and redraws the value in it. */
    public void setRect(Rectangle value) {
        if (widget != null) {
            widget.setRectangle(value.toPdRectangle());
            refreshAppearance();
        }
    }

    /** Redraws the widget appearance for the current value (text and choice fields). */
    void refreshAppearance() {
        String value = pdField.getValueAsString();
        if (value != null && !value.isEmpty()) {
            setValue(value);
        }
    }

    /** Puts the field's widgets on their page (those not there yet). */
    void addWidgetsToPages() {
        for (PDAnnotationWidget w : pdField.getWidgets()) {
            PDPage page = w.getPage() != null ? w.getPage() : newFieldPage;
            if (page == null) {
                continue;
            }
            w.setPage(page);
            try {
                List<PDAnnotation> annotations = new ArrayList<PDAnnotation>(page.getAnnotations());
                boolean present = false;
                for (PDAnnotation a : annotations) {
                    if (a.getCOSObject() == w.getCOSObject()) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    annotations.add(w);
                    page.setAnnotations(annotations);
                }
            } catch (IOException e) {
                throw new PdfException("The field could not be placed on its page: " + e.getMessage(), e);
            }
        }
    }

    /** Page number (from 1) of a widget: its P entry, else the page whose annotations hold it; 0 if none. */
    static int pageIndexOf(Document document, PDAnnotationWidget widget) {
        if (widget == null) {
            return 0;
        }
        PDPage page = widget.getPage();
        if (page != null) {
            int index = document.getPdDocument().getPages().indexOf(page);
            if (index >= 0) {
                return index + 1;
            }
        }
        int number = 1;
        for (PDPage p : document.getPdDocument().getPages()) {
            try {
                for (PDAnnotation a : p.getAnnotations()) {
                    if (a.getCOSObject() == widget.getCOSObject()) {
                        return number;
                    }
                }
            } catch (IOException e) {
                // a page whose annotations cannot be read holds no widget
            }
            number++;
        }
        return 0;
    }
}
