package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.util.ArrayList;

/** 
 Collects formatting properties into FKP pages and writes them.
*/
abstract class FkpWriter
{
    /** 
     Creates a new FKP of the specific type.
    */
    protected abstract TypedPool createFkp();

    /**
     * The first FKP is created on the first addPx call, not here.
     */
    protected FkpWriter() {
	    this.firstFkp = true;
    }

    /** 
     Adds the current formatting.
    */
    final void addPx(int grpprlCount, int grpprlLen, ElementVisitor2 visitor) throws Exception {
	    if (this.firstFkp) {
		    this.currentFkp = this.createFkp();
		    this.firstFkp = false;
	    }

	    // When the current page is full, it is finished and a fresh page is tried once.
	    if (!this.currentFkp.tryAdd(grpprlCount, grpprlLen, visitor)) {
		    this.flush();
		    this.currentFkp = this.createFkp();
		    // Failing on a fresh, empty page means this entry can never fit, so it is rejected
		    // instead of looping.
		    if (!this.currentFkp.tryAdd(grpprlCount, grpprlLen, visitor)) {
			    throw new IllegalStateException("Cannot add PX to the FKP.");
		    }
	    }
    }

    /** 
     Ends the current FKP, writes all pages to the output and returns the PLCF with their page numbers.
    */
    final PlcfList write(XmlInput output) throws Exception {
	    // The page still being filled must be finished here, or its entries would never be
	    // written.
	    if (this.currentFkp != null) {
		    this.flush();
	    }

	    PlcfList plcf = new PlcfList(4);
	    for (int i = 0; i < this.pages.size(); i++) {
		    ImageData2 page = this.pages.get(i);
		    // This is sector number, not byte offset.
		    int sector = (int)output.getPosition() / 512;
		    output.write(page.getData(), 0, page.getData().length);

		    // Each PLCF entry maps the page's start..end range to that sector number.
		    plcf.add(page.getSize().getStart(), page.getSize().getEnd(), new IntValueApplier(sector));
	    }

	    return plcf;
    }

    /** 
     Ends the current FKP and adds the page to the list.
    */
    private void flush() throws Exception {
	    ImageData2 page = this.currentFkp.finish();
	    ListUtil.add(this.pages, page);
	    this.currentFkp = null;
    }

    private boolean firstFkp;
    private TypedPool currentFkp;
    private ArrayList<ImageData2> pages = new ArrayList<>();
}
