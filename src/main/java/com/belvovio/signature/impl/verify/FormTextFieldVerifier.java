/*
 * Searches a whole document's form text fields for the requested text, in one pass that is not
 * tied to pages. Fields are filtered by plain or rich kind and by an optional exact full name.
 * Each remaining field value is validated with the options' match type and recorded with index 5.
 * The scan stops at the first match or when progress reporting asks it to stop. The page-level
 * overload always returns false, so only the document-level entry does any work.
 */
package com.belvovio.signature.impl.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.handlers.ShapeVerifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.RichTextBoxField;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class FormTextFieldVerifier extends InstanceRegistry<FormTextFieldVerifier> implements ShapeVerifier
{

    
    public final boolean verify(VerifyTask verifyTask, VerifyOptions options)
    {
        Document document = Operators.as(verifyTask.getDocumentContext().getDocument(), Document.class);
        TextVerifyOptions textOptions = Operators.as(options, TextVerifyOptions.class);

        // If either cast yields null, the method returns false without touching the options.
        boolean canVerify = document != null && textOptions != null;
        if (canVerify)
        {
            // Reset first so the final valid flag reflects only matches found in this pass.
            textOptions.setValid(false);
            Field[] formFields = document.getForm().getFields();
            for (Field field : formFields)
            {
                boolean isTextField = Operators.is(field, TextBoxField.class) && !Operators.is(field, RichTextBoxField.class);
                boolean isRichTextField = Operators.is(field, RichTextBoxField.class);
                // Progress is checked before each field; a false answer ends the scan, and the
                // method then returns whatever valid holds, false unless a match broke out
                // earlier.
                if (!verifyTask.reportProgress())
                {
                    break;
                }

                if (isTextField || isRichTextField)
                {
                    // A null type and a type of 0 both accept either field kind; any value other
                    // than 1 or 2 also passes both clauses below.
                    boolean typeSet = textOptions.getFormTextFieldType() != null;
                    boolean typeIsSet = textOptions.getFormTextFieldType() != null && textOptions.getFormTextFieldType() != 0;
                    // type 1 accepts only plain text fields, type 2 only rich text fields
                    boolean typeIsCorrect = !typeSet
                            || !typeIsSet
                            || (!(textOptions.getFormTextFieldType() != null && textOptions.getFormTextFieldType() == 1)
                                    || isTextField)
                            && (!(textOptions.getFormTextFieldType() != null && textOptions.getFormTextFieldType() == 2)
                                    || isRichTextField);
                    // Example: type 2 with a plain text field makes the second clause false, so
                    // the field is skipped; type 2 with a rich text field passes.
                    if (typeIsCorrect)
                    {
                        // A non-empty title filter must equal the field's full name exactly;
                        // otherwise the field is skipped without adding a result.
                        if (!StringExtensions.isNullOrEmpty(textOptions.getFormTextFieldTitle()) && !field.getFullName().equals(textOptions.getFormTextFieldTitle()))
                        {
                            continue;
                        }

                        // Every field that reaches this point adds a result, whether it matches or
                        // not.
                        SignatureArea signatureArea = BarcodeVerifier.validateText(
                                field.getValue(), textOptions.getText(), textOptions.getMatchType(), null);
                        signatureArea.setIndex(5);
                        options.addResult(signatureArea);
                        if (signatureArea.isValid())
                        {
                            textOptions.setValid(true);
                            break;
                        }
                    }
                }
            }

            return textOptions.isValid();
        }

        return canVerify;
    }
    
    /**
     * Page-level entry: form fields are checked only per document, so this always reports no
     * match.
     */
    @Override
    public final boolean verify(VerifyTask verifyTask,int pageNumber, Object page, VerifyOptions options)
    {

        return false;
    }

    @Override
    protected Class<FormTextFieldVerifier> getClazz()
    {
        return FormTextFieldVerifier.class;
    }

    /**
     * Returns the instance kept by InstanceRegistry for this class.
     */
    public static FormTextFieldVerifier create()
    {
        return getInstance(FormTextFieldVerifier.class);
    }

}
