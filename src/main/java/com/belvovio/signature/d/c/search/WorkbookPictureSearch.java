/*
 * Serves as the spreadsheet search processor: it holds the workbook being searched and scans its
 * pictures for barcodes. The constructor passes the spreadsheet handler and metadata handler to
 * the base processor, and onReset installs the spreadsheet loader as the callback.
 * searchWithOptions resolves the option's pages and decodes each picture on each page into an
 * image. It then lets BarcodeVerifier build signatures from that image and appends them to the
 * result with the picture details filled in.
 */
package com.belvovio.signature.d.c.search;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.digital.SpreadsheetHandler;
import com.belvovio.signature.digital.SpreadsheetLoader;
import com.belvovio.signature.spreadsheet.metadata.SpreadsheetMetainfoHandler;
import com.belvovio.signature.spreadsheet.pictures.SignaturePictureHelper;
import com.belvovio.signature.internal.shapes4.Picture;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.SearchOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Spreadsheet picture searcher
 */
public class WorkbookPictureSearch extends SearchProcessor {
	
	/**
	 * The workbook.
	 */
	private Workbook workbook;

	/**
	 * Get the workbook.
	 * 
	 * @return workbook.
	 */
	public final Workbook getWorkbook() {
		return workbook;
	}

	/**
	 * Set the workbook.
	 * 
	 * @param workbook workbook.
	 */
	public final void setWorkbook(Workbook workbook) {
		// The workbook must be set before searchWithOptions runs, because that method reads its
		// worksheets directly.
		this.workbook = workbook;
	}
    public WorkbookPictureSearch(SignatureSettings settings) {
        super(SpreadsheetHandler.getSpreadsheetHandler(), SpreadsheetMetainfoHandler.create(), settings);
    }

    @Override
	public void onReset() {
		setCallback(SpreadsheetLoader.getSpreadsheetLoader());
	}
    /**
     * Search barcode types in spreadsheet pictures
     *
     * @param result     search Result
     * @param options Search Options
     */
    @Override
    public void searchWithOptions(SearchResult result, SearchOptions options, BarcodeOptionsContext context, BarcodeVerifier.SignatureFactory callback) {
        // Page numbers are 1-based and limited to the worksheet count; a null list skips the whole
        // search, including the trace call.
        List<Integer> pageNumbers = context.getPageProvider().getPages(getWorkbook().getWorksheets().getCount());
        if (pageNumbers != null) {
            try {
                for (int pageNumber : pageNumbers) {
                    for (Picture picture : (Iterable<Picture>) getWorkbook().getWorksheets().get(pageNumber - 1).getPictures()) {
                        FileType fileType = BaseSignatureRenderer.getFileTypeFromPicture(picture);

                        // ImageIO.read returns null for data it has no reader for, and that value
                        // is set on the context as is.
                        BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture.getData()));
                        try {
                            context.setImage(image);

                            // Each picture gets its own SearchResult2, which carries the option,
                            // page number, factory callback and detected file type.
                            List<BaseSignature> barcodeSignatures = BarcodeVerifier.createBarcodeSignatures(new SearchResult2(options, context, pageNumber, callback, fileType));
                            if (barcodeSignatures.size() > 0) {

                                for (BaseSignature signature : barcodeSignatures) {
                                    // Attaches picture and page details to each signature before
                                    // the batch is added to the result.
                                    SignaturePictureHelper.fillSignature(options, signature, picture, pageNumber);
                                }

                                result.getSignatures().addAll(barcodeSignatures);
                            }
                        } finally {
                            if (image instanceof IDisposable) {
                                ((IDisposable) image).dispose();
                            }
                        }
                    }
                    // Progress is reported once per page, and a false return stops the scan after
                    // the current page.
                    if (!reportProgress())
                        break;
                }
            } catch (Exception e) {
                // Checked exceptions, such as the IOException that ImageIO.read declares, are
                // wrapped in RuntimeException because this override declares none.
                throw new RuntimeException(e);
            }

            // The trace records how many pages were resolved, and it is called after the scan
            // rather than before it.
            traceSearchStart(options, pageNumbers.size());
        }
    }
}
