/*
 * Packs a worksheet's properties into a fixed 48-byte record with id 423. Bytes 0–15 hold the
 * worksheet id, and three 4-byte integers follow: the index, the pane row count and the tab color.
 * Bytes 28–31 hold a 32-bit flags word, and the cell area is written from offset 32, which leaves
 * it 16 bytes.
 */
package com.belvovio.signature.internal.shapes4;

//Settings record for a worksheet

class PrintSetupRecord extends BiffRecord2
{

	    /**
	     * Constructor
	     * @param worksheetProps
	     */
	    PrintSetupRecord(WorksheetProperties worksheetProps)
	    {
	        super();
	        this.recordId = 423;
	        this.data = new byte[48];
	        int lPos = 0;

	        // Exactly 16 bytes are copied, so id.toByteArray() must return at least 16 or
	        // arraycopy throws IndexOutOfBoundsException.
	        System.arraycopy(worksheetProps.id.toByteArray(), 0, this.data, lPos, 16);
	        lPos += 16;
	        System.arraycopy(com.belvovio.signature.internal.components.office.shapes4.runtime.system.ByteConverter.getBytes(worksheetProps.index), 0, this.data, lPos, 4);
	        lPos += 4;
	        System.arraycopy(com.belvovio.signature.internal.components.office.shapes4.runtime.system.ByteConverter.getBytes(worksheetProps.getPaneRowCount()), 0, this.data, lPos, 4);
	        lPos += 4;

	        //tab color
	        System.arraycopy(com.belvovio.signature.internal.components.office.shapes4.runtime.system.ByteConverter.getBytes(worksheetProps.getTabColor()), 0, this.data, lPos, 4);
	        lPos += 4;

	        // Each boolean property sets one bit, and bits 22–23 and 26–27 hold two-bit fields.
	        // Bits 15, 16, 20, 24, 28, 30 and 31 are never set here. Example: zoomed plus hidden,
	        // with nothing else true, gives 0x00000003.
	        int flags = 0;

	        flags |= worksheetProps.isZoomed() ? 0x00000001 : 0;
	        flags |= worksheetProps.isHidden() ? 0x00000002 : 0;
	        flags |= worksheetProps.isVisibleFlag() ? 0x00000004 : 0;
	        flags |= worksheetProps.isProtected() ? 0x00000008 : 0;
	        flags |= worksheetProps.isFitToPage() ? 0x00000010 : 0;
	        flags |= worksheetProps.isRightToLeft() ? 0x00000020 : 0;
	        flags |= worksheetProps.getPageSetup().getCenterHorizontally() ? 0x00000040 : 0;
	        flags |= worksheetProps.getPageSetup().getCenterVertically() ? 0x00000080 : 0;
	        flags |= worksheetProps.getPageSetup().getPrintHeadings() ? 0x00000100 : 0;
	        flags |= worksheetProps.getPageSetup().getPrintGridlines() ? 0x00000200 : 0;
	        flags |= worksheetProps.getPageSetup().isPercentScale() ? 0x00000400 : 0;
	        flags |= worksheetProps.isBit11Set() ? 0x00000800 : 0;
	        flags |= worksheetProps.isBit12Set() ? 0x00001000 : 0;
	        flags |= worksheetProps.isBit13Set() ? 0x00002000 : 0;
	        flags |= worksheetProps.isBit14Set() ? 0x00004000 : 0;
	        flags |= worksheetProps.isBit17Set() ? 0x00020000 : 0;
	        flags |= worksheetProps.isBit18Set() ? 0x00040000 : 0;
	        flags |= worksheetProps.isGridlinesVisible() ? 0x00080000 : 0;
	        flags |= worksheetProps.isPrintGridlines() ? 0x00200000 : 0;

	        //orientation
	        switch (worksheetProps.getOrientation())
	        {
	            case 1:
	                flags |= (0x01 << 22);
	                break;

	            case 2:
	                flags |= (0x02 << 22);
	                break;
	            default:
	                break;
	        }


	        flags |= worksheetProps.isSelected() ? 0x02000000 : 0;

	        // Pane column count 1 gives 0x04000000 and 2 gives 0x08000000; any other count stores
	        // nothing in these bits.
	        switch(worksheetProps.getPaneColCount())
	        {
	            case 1:
	            	flags |= (0x01 << 26);
	            	break;
	        	case 2:
	        		flags |= (0x02 << 26);
	        		break;
	        	default:
	        		break;
	        }

	        flags |= worksheetProps.isAutoPageBreaks() ? 0x20000000 : 0;
	        
	        // The flags go to bytes 28–31, and lPos becomes 32 for the cell area.
	        System.arraycopy(com.belvovio.signature.internal.components.office.shapes4.runtime.system.ByteConverter.getBytes(flags), 0, this.data, lPos, 4);
	        lPos += 4;
	        SpreadsheetBinaryHelper.writeCellArea(CellArea.createCellArea(worksheetProps.getFirstRow(), worksheetProps.getLastRow(), worksheetProps.getFirstRow(), worksheetProps.getLastRow()), this.data, lPos);
	    }
}
