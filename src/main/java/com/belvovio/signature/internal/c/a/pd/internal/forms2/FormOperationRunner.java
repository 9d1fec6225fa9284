/*
 * Runs one form operation on a document file: adding new fields, removing fields, or updating
 * attributes of matching fields. process dispatches on the options' runtime type. Each handler
 * then follows the same path: resolve the input and output paths, open and initialize the
 * Document, change its form, save to the output path, and return a result naming the saved file.
 * When no save target is given, the output path equals the input path, so the input file is
 * overwritten.
 */
package com.belvovio.signature.internal.c.a.pd.internal.forms2;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processing.FieldEvaluator;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileNameDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public final class FormOperationRunner {

    public final ProcessResult process(ProcessOptions options) {
        if (options == null) {
            throw new ArgumentException3("Must not be null.", "options");
        }

        // Types are tried in the order add, remove, update. Options that match none of them throw
        // InvalidOperationException2.
        AddFieldsOptions addOptions = TypeConverter.as(options, AddFieldsOptions.class);
        if (addOptions != null) {
            return processAddFields(addOptions);
        }

        RemoveFieldsOptions removeOptions = TypeConverter.as(options, RemoveFieldsOptions.class);
        if (removeOptions != null) {
            return processRemoveFields(removeOptions);
        }

        UpdateFieldsOptions updateOptions = TypeConverter.as(options, UpdateFieldsOptions.class);
        if (updateOptions != null) {
            return processUpdateFields(updateOptions);
        }

        throw new InvalidOperationException2("Unknown option type on call Process method.");
    }

    private ProcessResult processAddFields(AddFieldsOptions addOptions) {
        // Without an input source, nothing is read or written and ArgumentException3 is thrown.
        if (addOptions.hasInputSource()) {
            String inputPath = addOptions.getInputPath();
            String outputPath;
            // Only the first save target is consulted, and any further targets are ignored. It
            // must be a FileDataSource, otherwise the call throws before the document is opened.
            if (addOptions.getSaveTargets().size() < 1) {
                outputPath = inputPath;
            } else {
                FileDataSource fileSource = TypeConverter.as(addOptions.getSaveTargets().get_Item(0), FileDataSource.class);
                if (fileSource == null) {
                    throw new ArgumentException3("For this operation, the first parameter in the SaveTargetsCollection (if given) must be of type FileDataSource.");
                }

                outputPath = fileSource.getFileName();
            }

            Document document = new Document(inputPath);
            InternalHelper.initialize(document, 3);
            // Each entry is cast to PositionedFieldOptions and handed to FormFieldFactory, which
            // adds it to the form in list order. An entry of another type fails the cast with
            // ClassCastException.
            Iterator iterator = addOptions.getFieldOptions().iterator();
            try {
                while (iterator.hasNext()) {
                    FormFieldFactory.addField(document, (PositionedFieldOptions) iterator.next());
                }
            } finally {
                // If the iterator is Disposable, it is disposed even when adding a field throws.
                // In that case the exception propagates and the document is not saved.
                if (TypeConverter.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            document.save(outputPath);

            // The result holds one item: the path that was actually written.
            ProcessResult result = new ProcessResult();
            result.getItems().addItem(new FileNameDataSource(outputPath));

            return result;
        } else {
            throw new ArgumentException3("For this operation, the first parameter in the DataCollection must be present and must be of type FileDataSource.");
        }
    }

    private ProcessResult processRemoveFields(RemoveFieldsOptions removeOptions) {
        if (removeOptions.hasInputSource()) {
            String inputPath = removeOptions.getInputPath();
            String outputPath;
            if (removeOptions.getSaveTargets().size() < 1) {
                outputPath = inputPath;
            } else {
                FileDataSource fileSource = TypeConverter.as(removeOptions.getSaveTargets().get_Item(0), FileDataSource.class);
                if (fileSource == null) {
                    throw new ArgumentException3("For this operation, the first parameter in the SaveTargetsCollection must be of type FileDataSource.");
                }

                outputPath = fileSource.getFileName();
            }

            Document document = new Document(inputPath);
            InternalHelper.initialize(document, 3);
            // The field array is fetched once before any delete, so the loops walk that array
            // instead of asking the form again while fields are removed.
            Field[] fields = document.getForm().getFields();
            // Remove-all is checked before the filter form. Options that are neither delete
            // nothing, but the document is still refreshed and saved.
            RemoveAllFieldsOptions allOptions = TypeConverter.as(removeOptions, RemoveAllFieldsOptions.class);
            if (allOptions != null) {
                for (Field field : fields) {
                    document.getForm().delete(field);
                }

            } else {
                FieldFilterOptions filter = TypeConverter.as(removeOptions, FieldFilterOptions.class);
                if (filter != null) {
                    FieldEvaluator evaluator = filter.getEvaluator();
                    for (Field field : fields) {
                        if (evaluator.evaluateField(field)) {
                            document.getForm().delete(field);
                        }
                    }

                }
            }
            // The refresh runs once after all deletes, not once per delete, and before the save.
            InternalHelper.refreshForm(document.getForm());
            document.save(outputPath);

            ProcessResult result = new ProcessResult();
            result.getItems().addItem(new FileNameDataSource(outputPath));
            return result;
        } else {
            throw new ArgumentException3("For this operation, the first parameter in the DataCollection must be present and must be of type FileDataSource.");
        }
    }

    private ProcessResult processUpdateFields(UpdateFieldsOptions updateOptions) {
        if (updateOptions.hasInputSource()) {
            String inputPath = updateOptions.getInputPath();
            String outputPath;
            if (updateOptions.getSaveTargets().size() < 1) {
                outputPath = inputPath;
            } else {
                FileDataSource fileSource = TypeConverter.as(updateOptions.getSaveTargets().get_Item(0), FileDataSource.class);
                if (fileSource == null) {
                    throw new ArgumentException3("For this operation, the first parameter in the SaveTargetsCollection (if given) must be of type FileDataSource.");
                }

                outputPath = fileSource.getFileName();
            }

            Document document = new Document(inputPath);
            InternalHelper.initialize(document, 3);
            // The evaluator picks the fields, and the same attributes object is applied to each
            // match. For example, a set name is written to every matching field.
            FieldEvaluator evaluator = updateOptions.getEvaluator();
            FieldAttributes attributes = updateOptions.getAttributes();
            for (Field field : document.getForm().getFields()) {
                if (evaluator.evaluateField(field)) {
                    attributes.applyTo(field);
                }
            }
            document.save(outputPath);

            ProcessResult result = new ProcessResult();
            result.getItems().addItem(new FileNameDataSource(outputPath));
            return result;
        } else {
            throw new ArgumentException3("For this operation, the first parameter in the DataCollection must be present and must be of type FileDataSource.");
        }
    }

}
