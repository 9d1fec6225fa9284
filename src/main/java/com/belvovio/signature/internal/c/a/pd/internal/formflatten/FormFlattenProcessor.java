/*
 * Flattens form fields of a PDF file and saves the result to a file. process accepts
 * FlattenOptions, and flattenAndSave opens the source document by name, flattens either every
 * field or only those a FieldEvaluator accepts, then saves to the chosen target. The first output
 * item, when present, must be a FileDataSource naming the target; with no outputs the source file
 * itself is overwritten. The returned ProcessResult names the saved file.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formflatten;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processing.FieldEvaluator;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileNameDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SystemArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;

public final class FormFlattenProcessor {
    /**
     * Flatten form and save document.
     *
     * @param options Options object.
     * @return Process result.
     */
    public final ProcessResult process(FlattenOptions options) {
        if (options == null) {
            throw new SystemArgumentException("Must not be null.", "options");
        }

        FlattenOptions flattenOpts = TypeConverter.as(options, FlattenOptions.class);
        if (flattenOpts != null) {
            return flattenAndSave(flattenOpts);
        } else {
            throw new InvalidOperationException("Unknown option type on call Process method.");
        }
    }

    private ProcessResult flattenAndSave(FlattenOptions options) {
        if (options.hasInput()) {
            String sourceName = options.getSourceName();
            String fileName;

            // Without an explicit target the source file is overwritten.
            if (options.getOutputItems().size() < 1)
                fileName = sourceName;
            else {
                // Only item 0 is inspected; later output items are ignored, and a non-file item at
                // index 0 is rejected even if later items are files.
                FileDataSource ts = TypeConverter.as(options.getOutputItems().get_Item(0), FileDataSource.class);
                if (ts != null)
                    fileName = ts.getFileName();
                else {
                    throw new SystemArgumentException("For this operation, the first parameter in the SaveTargetsCollection (if given) "
                        + "must be of type " + "FileDataSource" + ".");
                }
            }

            Document doc = new Document(sourceName);
            // Applies configuration code 5 to the document before its fields are read.
            InternalHelper.configure(doc, 5);

            // FlattenAllOptions is tested first; options of neither subtype flatten no field, yet
            // the document is still finished and saved to the target.
            if (TypeConverter.as(options, FlattenAllOptions.class) != null) {
                for (Field field : doc.getForm().getFields()) {
                    field.flatten();
                }
            } else {
                FlattenFieldsOptions opt = TypeConverter.as(options, FlattenFieldsOptions.class);
                if (opt != null) {
                    FieldEvaluator t = opt.getEvaluator();
                    for (Field field : doc.getForm().getFields()) {
                        // The evaluator decides field by field; a field it rejects is left as it
                        // is.
                        if (t.evaluateField(field))
                            field.flatten();
                    }
                }
            }

            // Runs after all flattening and before the save, so the form's changes are in place
            // when the file is written.
            InternalHelper.finish(doc.getForm());

            doc.save(fileName);

            final ProcessResult result = new ProcessResult();
            result.getOutputs().addItem(new FileNameDataSource(fileName));
            return result;
        }
        else {
            // Reached when the options report no input, before any document is opened.
            throw new SystemArgumentException("For this operation, the first parameter in the DataCollection must be present "
                    + "and must be of type " + "FileDataSource" + ".");
        }
    }
}
