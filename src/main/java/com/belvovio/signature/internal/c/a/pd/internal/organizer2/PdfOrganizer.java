/*
 * Merges several PDF inputs into one document written to the first output stream. process accepts
 * only PdfOrganizerMergeOptions. merge takes the input streams from the options and turns them
 * into documents with createDocuments. mergePages copies all their pages into a new document,
 * which is saved to output stream 0. The options' dispose flags decide in a finally block which
 * streams are released, and this happens before addStreamEntry records the output in the result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.organizer2;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.organizer.PdfOrganizerOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public final class PdfOrganizer implements IDocumentProcessor {
  @Override
  public final ProcessResult process(IProcessOptions options) {
    if (options == null) {
      throw new ArgumentException3("Must not be null.", "options");
    }

    if (TypeConverter.isInstance(options, PdfOrganizerMergeOptions.class)) {
      return merge(TypeConverter.cast(options, PdfOrganizerMergeOptions.class));
    }
    else {
      throw new InvalidOperationException2("Processing PdfOrganizer assumes an options object of PdfOrganizerMergeOptions/PdfOrganizerSplitOptions/PdfOrganizerRotateOptions/PdfOrganizerResizeOptions/PdfOrganizerCompressOptions/PdfOrganizerOptimizeOptions type.");
    }
  }

  private ProcessResult merge(PdfOrganizerOptionsBase options) {
    ProcessResult result = new ProcessResult();

    // Both start as null so the finally block can run even when getInputStreams or a later step
    // throws first.
    Stream[] inputStreams = null;
    Stream outputStream = null;
    try {
      inputStreams = options.getInputStreams();

      // The value 9 passed here is the same compatibility value that mergePages sets on the merged
      // document.
      Document sourceDocument = mergePages(options.createDocuments(inputStreams, 9), options);
      outputStream = options.getOutputStream(0);

      sourceDocument.save(outputStream);
    } finally {
      // Disposal happens here, before the result entry, so when getDisposeOutput is true the
      // stream given to addStreamEntry has already gone through disposeStream.
      if (options.getDisposeInput()) {
        options.disposeStreams(inputStreams);
      }
      if (options.getDisposeOutput()) {
        options.disposeStream(outputStream);
      }
    }

    options.addStreamEntry(result, options, outputStream, 0);
    return result;
  }

  // Copies the pages of all input documents into one new document.
  private Document mergePages(Document[] documents, PdfOrganizerOptionsBase options) {
    Document result = new Document();
    InternalHelper.setCompatibility(result, 9);

    // Documents are added in array order with all their pages, so inputs of 2 and 3 pages give 5
    // pages, the first 2 from the first input.
    for (Document document : documents) {
      result.getPages().add(document.getPages());
    }

    return result;
  }
}
