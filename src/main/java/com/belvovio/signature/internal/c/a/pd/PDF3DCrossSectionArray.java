package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Class that represents an array of cross sections.
 */
public class PDF3DCrossSectionArray {

    private PdfDocument documentContext;
    PDF3DView view;

    /**
     * Returns a number of the cross-sections.
     *
     * @return - int.
     */
    public int getCount() {
        // Counts the wrapper list. It stays in step with pdfArray, with one entry per section at
        // the same position.
        return this.crossSections.size();
    }

    private PdfObjectList pdfArray;

    PdfObjectList getPdfArray() {
        return this.pdfArray;
    }

    void setPdfArray(PdfObjectList pdfArray) {
        this.pdfArray = pdfArray;
    }

    /**
     * Parallel to pdfArray: entry i here describes entry i there. removeAt relies on this when it
     * removes from both lists at index - 1.
     */
    private GenericList<PDF3DCrossSection> crossSections;

    GenericList<PDF3DCrossSection> getCrossSections() {
        return this.crossSections;
    }

    /**
     * @param doc
     * @param view
     * @param pdfArray - the pdfObjectList.
     */
    PDF3DCrossSectionArray(IDocument doc, PDF3DView view, PdfObjectList pdfArray) {
        // Wraps each existing entry in order, so positions match pdfArray from the start.
        this.document = doc;
        this.view = view;
        this.documentContext = TypeConverter.tryCast(doc.getEngineDoc().getPdfDocument(), PdfDocument.class);
        this.pdfArray = pdfArray;
        this.crossSections = new GenericList<PDF3DCrossSection>();

        if (this.pdfArray.getCount() != 0) {
            for (PdfObject pdfItem : this.pdfArray) {
                this.crossSections.addItem(new PDF3DCrossSection(pdfItem
                        .toDictionary()));
            }
        }
    }

    /**
     * @param doc  - the document.
     * @param view - the 3D view.
     */
    PDF3DCrossSectionArray(IDocument doc, PDF3DView view) {
        this.document = doc;

        this.view = view;
        this.documentContext = TypeConverter.tryCast(doc.getEngineDoc().getPdfDocument(), PdfDocument.class);
        // Starts empty. The list is attached to the view under SA only when the first section is
        // added.
        this.pdfArray = new FontDescriptor(this.documentContext);
        this.crossSections = new GenericList<PDF3DCrossSection>();
    }

    private IDocument document;

    /**
     * Constructor.
     *
     * @param doc - the document.
     */
    public PDF3DCrossSectionArray(IDocument doc) {
        this.document = doc;

        this.documentContext = TypeConverter.tryCast(doc.getEngineDoc().getPdfDocument(), PdfDocument.class);
        this.pdfArray = new FontDescriptor(this.documentContext);
        this.crossSections = new GenericList<PDF3DCrossSection>();
    }

    /**
     * Method that adds an item to the array.
     *
     * @param item - represents a <see cref="PDF3DCrossSection" /> to add.
     */
    public void add(PDF3DCrossSection item) {
        // Register the section as a new indirect object of the document.
        item.objectNumber = this.documentContext.getRegistry().nextObjectNumber();
        // Links the section to this view and appends it to the wrapper list. The PDF list gets its
        // entry just below, so both lists grow together.
        this.addSection(item, item.objectNumber);
        item.sectionObject = new IndirectObject(this.documentContext, item.objectNumber, 0, item.dictionary);

        this.getPdfArray().add(item.sectionObject);
        // SA is reassigned on every add, so a view without a section array gains one on the first
        // add.
        this.view.dictionary.set("SA", this.getPdfArray());
        // A view with no parent skips this. Otherwise the parent's view array is told to update
        // this view.
        if (this.view.parent != null) {
            this.view.parent.getViewArray().updateView(this.view);
        }
    }

    /// <summary>
    /// Adds the specified section.
    /// </summary>
    /// <param name="item">The item.</param>
    /// <param name="num">The number.</param>

    void addSection(PDF3DCrossSection item, int num) {
        item.objectNumber = num;
        item.view = this.view;
        this.getCrossSections().addItem(item);
    }

    /// <summary>
    /// Method that removes a cross-section at a given index.
    /// </summary>
    /// <param name="index">
    /// Represents the index of the cross-section to remove.
    /// The index should be in the range [1..n], where n equals to the cross-sections count.
    /// </param>
    public void removeAt(int index) {
        // The index is one-based, so 1 removes the first section. Any index outside 1..count
        // throws before either list changes.
        if (index > 0 && index <= this.getCrossSections().size()) {
            int sectionId = this.getCrossSections()
                    .get_Item(index - 1).objectNumber;

            this.getCrossSections().removeAt(index - 1);

            // The PDF entry is removed from its registry before it is dropped from the array, so
            // the document no longer holds it.
            ContentStream stream = this.getPdfArray().get(index - 1).toContentStream();

            stream.getRegistry()
                    .remove(stream);

            // Same position as the wrapper entry removed above, which keeps the two lists aligned.
            this.getPdfArray().removeAt(index - 1);
            this.view.dictionary.set("SA", this.getPdfArray());

        } else {
            throw new IndexOutOfRangeException(
                    "Invalid index: index should be in the range [1..n] where n equals to the cross sections count.");
        }

    }

    /// <summary>
    /// Method that removes all cross-sections.
    /// </summary>
    public void removeAll() {
        // Counts down from the last index, so each removal leaves the lower indices valid.
        // Counting up would shift the remaining sections under the loop and run past the end.
        for (int i = this.getCount(); i >= 1; i--) {
            this.removeAt(i);
        }
    }

    /// <summary>
    /// Replaces the section.
    /// </summary>
    /// <param name="index">The index.</param>
    /// <param name="item">The item.</param>

    private void replaceSection(int index, PDF3DCrossSection item) {

        if (index > 0 && index <= this.getCrossSections().size()) {
            int sectionId = this.getCrossSections()
                    .get_Item(index - 1).objectNumber;

            // Only the wrapper entry is replaced. The PDF array keeps its entry at index - 1, and
            // SA is reassigned below.
            this.getCrossSections().set_Item(index - 1, item);
            // Reuse the replaced section's object number for the new dictionary.
            PdfObjectFactory.create(this.documentContext, sectionId, 0, item.dictionary);
            Object obj = this.getPdfArray().get(index - 1).toContentStream();

            this.view.dictionary.set("SA", this.getPdfArray());
        } else {
            throw new IndexOutOfRangeException(
                    "Invalid index: index should be in the range [1..n] where n equals to the cross sections count.");
        }
    }

    /// <summary>
    /// Returns a cross-section at a given index in the array.
    /// </summary>
    /// <param name="index">
    /// Represents the index of the cross-section to return.
    /// The index should be in the range [1..n], where n equals to the cross-sections count.
    /// </param>
    /// <returns><see cref="PDF3DCrossSection" />.</returns>
    public PDF3DCrossSection get_Item(int index) {
        // One-based, like removeAt: 1 returns the first section, and 0 or count + 1 throws.
        if (index > 0 && index <= this.getCrossSections().size()) {
            return this.getCrossSections().get_Item(index - 1);
        }

        throw new IndexOutOfRangeException(
                "Invalid index: index should be in the range [1..n] where n equals to the cross sections count.");
    }

    /// <summary>
    /// Method that updates a cross-section at a given index.
    /// </summary>
    /// <param name="index">
    /// Represents the index of the cross-section to return.
    /// The index should be in the range [1..n], where n equals to the cross-sections count.
    /// </param>
    /// <param name="value"><see cref="PDF3DCrossSection" /> represents a new cross-section.</param>
    public void set_Item(int index, PDF3DCrossSection value) {
        // The same range is checked again in replaceSection. Either check throws for 0 or for
        // count + 1.
        if (index > 0 && index <= this.getCrossSections().size()) {
            this.replaceSection(index, value);
        } else {
            throw new IndexOutOfRangeException(
                    "Invalid index: index should be in the range [1..n] where n equals to the cross sections count.");
        }
    }
}
