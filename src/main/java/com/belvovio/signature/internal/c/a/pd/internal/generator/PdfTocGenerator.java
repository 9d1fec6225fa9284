/*
 * Builds a table of contents from the text of a PDF and puts it in front of that PDF's pages.
 * generateToc loads the source under the same input rules as PdfGenerator and collects the text
 * fragments that start with a letter, grouped by page. It lays them out as headings in a second
 * document, whose first page carries the TocInfo and whose later pages are added from the source
 * pages. After layout, the extra leading pages of that second document are inserted into the
 * source, and their link annotations are rebuilt to target source pages. The source is then saved
 * under the same output rules, and the result holds the file name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.generator;

import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.Border;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.GoToAction;
import com.belvovio.signature.internal.c.a.pd.Heading;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.LinkAnnotation;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.TextFragmentAbsorber;
import com.belvovio.signature.internal.c.a.pd.TocInfo;
import com.belvovio.signature.internal.c.a.pd.XYZExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileNameDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDocumentProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.Iterator;

public final class PdfTocGenerator implements IDocumentProcessor, Disposable {
  @Override
  public final ProcessResult process(IProcessOptions options) {
    if (options == null) {
      throw new ArgumentException3("Must not be null.", "options");
    }

    // Only PdfTocGeneratorOptions is accepted; any other non-null options object raises
    // InvalidOperationException2.
    if (TypeConverter.isInstance(options, PdfTocGeneratorOptions.class)) {
      return generateToc(TypeConverter.cast(options, PdfTocGeneratorOptions.class));
    }
    else {
      throw new InvalidOperationException2("Processing PdfGenerator assumes an options object of PdfGeneratorDatatableOptions.");
    }
  }

  private ProcessResult generateToc(PdfTocGeneratorOptions options) {
    Document sourceDocument;
    // A FileDataSource as first input opens that file, no inputs gives a blank document, and
    // anything else throws; a blank document has no pages, so no headings are found.
    if (options.hasSourceFile()) {
      String sourceFileName = options.getSourceFileName();
      sourceDocument = new Document(sourceFileName);
    }
    else if (options.getInputs().size() == 0) {
      sourceDocument = new Document();
    }
    else {
      throw new ArgumentException3("For this operation, the first parameter in the DataCollection must be present and must be of type FileDataSource.");
    }
    // The compatibility value 15 is set on the source before it is read and before contents pages
    // are inserted into it.
    InternalHelper.setCompatibility(sourceDocument, 15);

    TextFragmentAbsorber tfa = new TextFragmentAbsorber();
    // Pages are 1-based, so the loop runs from 1 through the page count; the one absorber gathers
    // fragments from every page into a single collection.
    for (int i2 = 1; i2 <= sourceDocument.getPages().size(); i2++) {
      tfa.visit(sourceDocument.getPages().get_Item(i2));
    }

    // Fragments starting with a letter become headings, grouped by page number.
    Dictionary2<Integer, GenericList<TextFragment>> byPage = new Dictionary2<Integer, GenericList<TextFragment>>();
    {
      Iterator<TextFragment> fragmentIterator = tfa.getTextFragments().iterator();
      try {
        while (fragmentIterator.hasNext()) {
          TextFragment i = fragmentIterator.next();
          // Only the first character decides; "Chapter 1" becomes a heading, while "1. Intro" or a
          // fragment starting with a space is dropped.
          if (CharUtil.isLetter(i.getText().charAt(0))) {
            // Lists are created on the first kept fragment of a page, so pages without such
            // fragments have no key and get no headings.
            if (!byPage.containsKey(i.getPage().getNumber())) {
              byPage.set_Item(i.getPage().getNumber(), new GenericList<TextFragment>());
            }
            byPage.get_Item(i.getPage().getNumber()).addItem(i);
          }
        }
      }
      finally {
        // The iterator is disposed only when it implements Disposable.
        if (TypeConverter.isInstance(fragmentIterator, Disposable.class)) {
          ((Disposable) fragmentIterator).dispose();
        }
      }
    }
    // The headings are laid out in a separate document whose leading pages hold the table of contents.
    Document toc = new Document();
    // This first page holds the TocInfo, and every heading names it with setTocPage, so the
    // contents entries are laid out from this page on.
    Page secHead = toc.getPages().add();
    TocInfo ti = new TocInfo();
    secHead.setTocInfo(ti);
    {
      Iterator<Page> pageIterator = sourceDocument.getPages().iterator();
      try {
        while (pageIterator.hasNext()) {
          Page pWr = pageIterator.next();
          // Headings go onto the page returned by add, not onto the source page, so the source
          // document keeps its pages unchanged at this point.
          Page p = toc.getPages().add(pWr);
          if (byPage.containsKey(pWr.getNumber())) {
            {
              Iterator<TextFragment> headingIterator = byPage.get_Item(pWr.getNumber()).iterator();
              try {
                while (headingIterator.hasNext()) {
                  TextFragment i = headingIterator.next();
                  Heading head = new Heading();
                  head.setText(i.getText());
                  // Each heading takes the fragment's text state as well as its text, and headings
                  // follow the page's content in the order the absorber found them.
                  InternalHelper.applyTextState(head, i.getTextState());
                  head.setTocPage(secHead);
                  p.getParagraphs().add(head);
                }
              }
              finally {
                if (TypeConverter.isInstance(headingIterator, Disposable.class)) {
                  ((Disposable) headingIterator).dispose();
                }
              }
            }
          }
        }
      }
      finally {
        if (TypeConverter.isInstance(pageIterator, Disposable.class)) {
          ((Disposable) pageIterator).dispose();
        }
      }
    }

    // Layout runs before counting so that the page count below includes the pages the contents
    // take up.
    toc.processParagraphs();
    // The difference is treated as the number of leading contents pages. Example: a 10-page source
    // whose second document reaches 12 pages gives 2, so contents land at positions 1 and 2 and
    // the original pages move to 3 through 12.
    int linkShifter = toc.getPages().size() - sourceDocument.getPages().size();
    for (int i = 1; i <= linkShifter; i++) {
      // Inserting at i in ascending order keeps the contents pages in order at the front of the
      // source.
      sourceDocument.getPages().insert(i, toc.getPages().get_Item(i));
    }
    // Rebuild the table of contents links so they point to pages of the source document.
    for (int i = 1; i <= linkShifter; i++) {
      Page pWr = sourceDocument.getPages().get_Item(i);
      Page p = toc.getPages().get_Item(i);
      // Existing annotations on the inserted page are cleared, so only the rebuilt links remain.
      pWr.getAnnotations().clear();
      {
        Iterator<Annotation> annotationIterator = p.getAnnotations().iterator();
        try {
          while (annotationIterator.hasNext()) {
            Annotation z = annotationIterator.next();
            // Annotations whose action at index 1 is not a GoToAction with an
            // XYZExplicitDestination are skipped.
            GoToAction gta = TypeConverter.cast(z.getPdfActions().get_Item(1), GoToAction.class);
            if (gta == null) {
              continue;
            }
            XYZExplicitDestination z1 = TypeConverter.cast(gta.getDestination(), XYZExplicitDestination.class);
            if (z1 == null) {
              continue;
            }
            LinkAnnotation newLink = new LinkAnnotation(pWr, z.getRect());
            newLink.setBorder(new Border(newLink));
            // A zero-width border keeps the link rectangle from being drawn.
            newLink.getBorder().setWidth(0);
            // After insertion the source has the same page order as the second document, contents
            // first and then the copies, so the link's page number is used directly. With 2
            // contents pages, page 5 is original page 3.
            Page target = sourceDocument.getPages().get_Item(z1.getPageNumber());
            Rectangle crop = target.getPageRect(true);
            // The new destination keeps the old link's left coordinate and uses the height of the
            // target's crop rectangle as its top coordinate.
            newLink.setAction(new GoToAction(XYZExplicitDestination.createDestination(target, z1.getLeft(), crop.getHeight(), 0.0, true)));
            pWr.getAnnotations().add(newLink);
          }
        }
        finally {
          if (TypeConverter.isInstance(annotationIterator, Disposable.class)) {
            ((Disposable) annotationIterator).dispose();
          }
        }
      }

    }
    String outputPath;
    // The output rules match PdfGenerator: one FileDataSource output, or no outputs with a source
    // file to overwrite; otherwise it throws.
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

  @Override
  public final void dispose() {
  }
}
