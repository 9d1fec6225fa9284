// Stand-in for the embedded PDF engine's Form (the document's interactive form), over PDFBox's PDAcroForm.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

import java.util.ArrayList;
import java.util.List;

/**
 * The interactive form (AcroForm) of a document.
 */
public final class Form {
    private final Document document;

    Form(Document document) {
        this.document = document;
    }

    /**
     * The PDFBox AcroForm, created (with Helvetica and ZapfDingbats as default resources) when the
     * document has none.
     */
    public PDAcroForm getPdAcroForm() {
        PDDocumentCatalog catalog = document.getPdDocument().getDocumentCatalog();
        PDAcroForm acroForm = catalog.getAcroForm(null);
        if (acroForm == null) {
            acroForm = new PDAcroForm(document.getPdDocument());
            catalog.setAcroForm(acroForm);
        }
        PDResources resources = acroForm.getDefaultResources();
        if (resources == null) {
            resources = new PDResources();
            acroForm.setDefaultResources(resources);
        }
        try {
            if (resources.getFont(HELV) == null) {
                resources.put(HELV, new PDType1Font(Standard14Fonts.FontName.HELVETICA));
            }
            if (resources.getFont(ZADB) == null) {
                resources.put(ZADB, new PDType1Font(Standard14Fonts.FontName.ZAPF_DINGBATS));
            }
        } catch (java.io.IOException e) {
            throw new PdfException("The form's default fonts could not be read: " + e.getMessage(), e);
        }
        if (acroForm.getDefaultAppearance() == null || acroForm.getDefaultAppearance().isEmpty()) {
            acroForm.setDefaultAppearance("/Helv 0 Tf 0 g");
        }
        return acroForm;
    }

    /**
     * The terminal fields of the form, in form order. A radio button group is given as one
     * RadioButtonOptionField per option widget.
     */
    public Field[] getFields() {
        List<Field> result = new ArrayList<Field>();
        PDAcroForm acroForm = document.getPdDocument().getDocumentCatalog().getAcroForm(null);
        if (acroForm != null) {
            for (PDField field : acroForm.getFieldTree()) {
                if (!(field instanceof PDTerminalField)) {
                    continue;
                }
                if (field instanceof PDTextField) {
                    PDTextField text = (PDTextField) field;
                    result.add(text.isRichText() ? new RichTextBoxField(document, text) : new TextBoxField(document, text));
                } else if (field instanceof PDCheckBox) {
                    result.add(new CheckboxField(document, (PDCheckBox) field));
                } else if (field instanceof PDComboBox) {
                    result.add(new ComboBoxField(document, (PDComboBox) field));
                } else if (field instanceof PDRadioButton) {
                    PDRadioButton radio = (PDRadioButton) field;
                    List<PDAnnotationWidget> widgets = radio.getWidgets();
                    for (int i = 0; i < widgets.size(); i++) {
                        result.add(new RadioButtonOptionField(document, radio, widgets.get(i), i + 1));
                    }
                } else if (field instanceof PDSignatureField) {
                    result.add(new SignatureField(document, (PDSignatureField) field));
                } else {
                    result.add(new Field(document, (PDTerminalField) field));
                }
            }
        }
        return result.toArray(new Field[0]);
    }

    /** Adds the field to the form and its widgets to their page. */
    public void add(Field field) {
        PDAcroForm acroForm = getPdAcroForm();
        List<PDField> fields = new ArrayList<PDField>(acroForm.getFields());
        PDField pdField = field.getPdField();
        boolean present = false;
        for (PDField f : fields) {
            if (f.getCOSObject() == pdField.getCOSObject()) {
                present = true;
                break;
            }
        }
        if (!present) {
            fields.add(pdField);
            acroForm.setFields(fields);
        }
        field.addWidgetsToPages();
    }

    static final COSName HELV = COSName.getPDFName("Helv");
    static final COSName ZADB = COSName.getPDFName("ZaDb");
}
