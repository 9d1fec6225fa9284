/*
 * Writes the signature text into matching text form fields of a PDF document and registers a
 * signature box over each field it fills. The document comes from the task's document context.
 * Fields are filtered first by full name and then by kind, either plain or rich text box. Progress
 * is reported after each field that passes the name filter, and the options are released when the
 * loop ends, breaks or throws.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.RichTextBoxField;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

/// <summary>
/// Signer for text form field.
/// </summary>
public class FormTextFieldSigner extends InstanceRegistry<FormTextFieldSigner> implements PageSigner
{
    /// <summary>
    /// Applies signatures to matching text form fields of document.
    /// </summary>
    /// <param name="signTask">Signatures task.</param>
    /// <param name="options">Signing options.</param>
    @Override
    public void apply(SignTask signTask, SignOptions options)
    {
        Document document = Operators.as(signTask.getDocumentContext().getDocument(), Document.class);
		TextSignOptions signOptions = Operators.as(options, TextSignOptions.class);
		if (document != null && signOptions != null)
        {
            try
            {
                for (Field field : document.getForm().getFields())
                {
					{
						// A null or empty title matches every field. Otherwise only a field whose
						// full name equals the title exactly goes on, and a field skipped here
						// also skips the progress report at the end of the loop.
						if (!StringExtensions.isNullOrEmpty(signOptions.getFormTextFieldTitle()) && !field.getFullName().equals(signOptions.getFormTextFieldTitle()))
						{
							continue;
						}
						// The second test keeps the two flags from both being true for a field
						// that passes both type checks.
						boolean isTextBox = Operators.is(field, TextBoxField.class) && !Operators.is(field, RichTextBoxField.class);
						boolean isRichText = Operators.is(field, RichTextBoxField.class);
						boolean applyFlag = true;

						if (applyFlag)
						{
							applyFlag = isTextBox || isRichText;
						}
						// Type 0 accepts both kinds, 1 keeps only plain text boxes and 2 keeps
						// only rich ones. Any other value rejects every field. For example, type 2
						// with a plain text box makes both conditions false, so the field is
						// skipped.
						if (applyFlag && signOptions.getFormTextFieldType() != 0)
						{
							boolean condition1 = (signOptions.getFormTextFieldType() == 1 && isTextBox);
							boolean condition2 = (signOptions.getFormTextFieldType() == 2 && isRichText);
							applyFlag = condition1 || condition2;
						}
						if (applyFlag)
						{
							field.setValue(signOptions.getText());
							Page page = document.getPages().get_Item(field.getPageIndex());
							// The signature box is the field's own rectangle converted to page
							// coordinates, so the field's size sets the registered box.
							StampUtils.addSignature(StampUtils.toAwtRectangleOnPage(field.getRect(), page), signOptions, field.getPageIndex(), 0, null);
							signTask.traceSignAdded(signOptions, 0);
						}
					}
					if (!signTask.reportProgress())
					{
						break;
					}
				}
			}
			catch (Exception e)
			{
				// Checked exceptions from the field and page calls are rethrown unchecked, with
				// the original kept as the cause.
				throw new RuntimeException(e);
			}
			finally
			{
				signOptions.release();
			}
		}
    }

    /// <summary>
    /// Gets the class.
    /// </summary>
    @Override
    protected Class<FormTextFieldSigner> getClazz()
    {
        return FormTextFieldSigner.class;
    }

    /// <summary>
    /// Gets the instance.
    /// </summary>
    public static FormTextFieldSigner getInstance()
    {
        // Looks up the shared instance through the base registry, keyed by the same class that
        // getClazz returns.
        return getInstance(FormTextFieldSigner.class);
    }
}
