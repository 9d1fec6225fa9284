/*
 * Inserts tables, each built from a ConversionChain, into a PDF document on new pages and saves
 * the result. process checks the options type and hands off to generateDatatable. That method
 * opens the file named by the first input, or starts a blank document when there are no inputs. It
 * orders the tables with sortByPage, adds them with insertTables, then saves to the single
 * FileDataSource output or back over the source file. sortByPage must run before insertTables,
 * because insertTables shifts later positions by the number of pages already added. The returned
 * ProcessResult holds the saved file name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.generator;

import com.belvovio.signature.internal.c.a.pd.BaseParagraph;
import com.belvovio.signature.internal.c.a.pd.Cell;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Row;
import com.belvovio.signature.internal.c.a.pd.Table;
import com.belvovio.signature.internal.c.a.pd.internal.chain.ConversionCell;
import com.belvovio.signature.internal.c.a.pd.internal.conversion3.ConversionChain;
import com.belvovio.signature.internal.c.a.pd.internal.conversion3.ConversionStep;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileNameDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class PdfGenerator implements IDocumentProcessor, Disposable {
  @Override
  public final ProcessResult process(IProcessOptions options) {
    if (options == null) {
      throw new ArgumentException3("Must not be null.", "options");
    }

    // Only PdfGeneratorDatatableOptions is accepted; any other non-null options object raises
    // InvalidOperationException2 rather than ArgumentException3.
    if (TypeConverter.isInstance(options, PdfGeneratorDatatableOptions.class)) {
      return generateDatatable(TypeConverter.cast(options, PdfGeneratorDatatableOptions.class));
    }
    else {
      throw new InvalidOperationException2("Processing PdfGenerator assumes an options object of PdfGeneratorDatatableOptions.");
    }
  }

  private ProcessResult generateDatatable(PdfGeneratorDatatableOptions options) {
    Document sourceDocument;
    // Input rules: if the first input is a FileDataSource, that file is opened; an empty input
    // list gives a blank document; any other first input is an error.
    if (options.hasSourceFile()) {
      String sourceFileName = options.getSourceFileName();
      sourceDocument = new Document(sourceFileName);
    }
    else if (options.inputList().size() == 0) {
      sourceDocument = new Document();
    }
    else {
      throw new ArgumentException3("For this operation, the first parameter in the DataCollection must be present and must be of type FileDataSource.");
    }
    // The compatibility value 13 is set once on the document, before any page or table is
    // inserted.
    InternalHelper.setCompatibility(sourceDocument, 13);

    // The sorted list is a new list; the options' own table list keeps its creation order.
    GenericList<ConversionChain> tables = sortByPage(options.getTables(), sourceDocument);
    insertTables(tables, sourceDocument);
    String outputPath;
    // Output rules: exactly one output, which must be a FileDataSource; or no outputs, in which
    // case the source file is overwritten; anything else, including no outputs with a blank
    // document, throws.
    if (options.getOutputs().size() == 1) {
      FileDataSource fileTarget = TypeConverter.cast(options.getOutputs().get(0), FileDataSource.class);
      if (fileTarget == null) {
        throw new ArgumentException3("For this operation, the first parameter in the SaveTargetsCollection must be of type FileDataSource.");
      }

      outputPath = fileTarget.getFileName();
      sourceDocument.save(outputPath);
    }
    else if (options.getOutputs().size() == 0 && options.hasSourceFile()) {
      outputPath = options.getSourceFileName();
      sourceDocument.save(outputPath);
    }
    else {
      throw new ArgumentException3("For this operation, the first parameter in the SaveTargetsCollection must be of type FileDataSource.");
    }
    ProcessResult result = new ProcessResult();
    result.getItems().add(new FileNameDataSource(outputPath));
    return result;
  }

  private static void insertTables(GenericList<ConversionChain> tables, Document document) {
    for (int i2 = 0; i2 < tables.size(); i2++) {
      ConversionChain curChain = tables.get_Item(i2);
      int insertBefore;
      // A null first element means the table has no target page, so it gets position page count +
      // 1 after the last page. Example: B (page 2, flag false) then A (page 2, flag true) gives 2
      // + 0 + 0 = 2 for B and 2 + 1 + 1 = 4 for A.
      if (curChain.getSelected()[0] != null) {
        // Each earlier table has already added one page before this position.
        insertBefore = curChain.getSelected()[0] + i2 + (curChain.isFlag() ? 1 : 0);
      }
      else {
        insertBefore = document.getPages().size() + 1;
      }
      Page insertTo = document.getPages().insert(insertBefore);
      Table tbl = new Table();
      // Each step of the chain becomes one row, each child of a step one cell, and the cell's
      // paragraphs are added to the new cell in order.
      for (ConversionStep row : curChain.getSteps()) {
        Row r = tbl.getRows().add();
        for (ConversionCell cell : row.getChildren()) {
          Cell c = r.getCells().add();
          for (BaseParagraph par : cell.getParagraphs()) {
            c.getParagraphs().add(par);
          }
        }
      }
      // The finished table is the paragraph added to the freshly inserted page.
      insertTo.getParagraphs().add(tbl);
    }
  }

  // Orders the tables by target page; tables without a page keep their order after them.
  private static GenericList<ConversionChain> sortByPage(GenericList2<ConversionChain> tables, Document document) {
    GenericList<ConversionChain> result = new GenericList<ConversionChain>();
    ConversionChain hold;
    for (ConversionChain i : tables) {
      if (i.getSelected()[0] != null) {
        int ind = i.getSelected()[0];
        // The range is checked against the page count before any table is inserted, so indexes
        // refer to the original pages; a 3-page document accepts only 1 to 3.
        if ((ind < 1) || (ind > document.getPages().size())) {
          throw new ArgumentException3(StringHelper.format("Invalid page index: {0}. Page index must be in the following range: 1 : {1}", ind, document.getPages().size()));
        }

        hold = i;
        int j;
        // The scan skips entries with a lower page, and entries on the same page unless the new
        // table's flag is false and the entry's is true. It stops at the first entry without a
        // page, so targeted tables stay ahead of untargeted ones.
        for (j = 0; j < result.size(); j++) {
          ConversionChain cur = result.get_Item(j);
          if (cur.getSelected()[0] != null) {
            if ((cur.getSelected()[0] < ind) || ((cur.getSelected()[0] == ind) && ((i.isFlag() || !cur.isFlag())))) {
              continue;
            }
          }
          break;
        }
        // Entries from j onward shift right one place by rotation through hold. Example: [X, Y]
        // with j = 0 and new N gives [N, Y] with hold X, then [N, X] with hold Y, then the append
        // makes [N, X, Y].
        for (int k = j; k < result.size(); k++) {
          ConversionChain secHold = hold;
          hold = result.get_Item(k);
          result.set_Item(k, secHold);
        }
        result.addItem(hold);
      }
      else {
        result.addItem(i);
      }
    }
    return result;
  }

  /**
   * The class has no fields, so there is nothing to release.
   */
  @Override
  public final void dispose() {
  }
}
