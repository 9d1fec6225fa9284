/*
 * Collects, for each external book entry of kind 0 that has names, the cells and areas that the
 * workbook's records refer to. Results are keyed by book and then by slot in that entry's name
 * array. readMergedAreas sizes the arrays, and collectMergedAreas runs this filter over the
 * records while AreaTrackingHandler fills them as the reader visits reference, area and name
 * tokens. Names found during the scan are only recorded as sorted indices. They are evaluated
 * afterwards, and the references they yield are added the same way. Every visit and match returns
 * false.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Arrays;
import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;

class MergedAreaLoader extends CellFilter
{
    private final RecordReader source;
    private final FormulaContext context;
    private final AreaTrackingHandler handler;
    
    private MergedAreaLoader(RecordReader source, FormulaContext context, AreaList[][] areas, int[][] rows)
    {
        this.source = source;
        this.context = context;
        // The handler wraps the same reader that matchesBytes loads, so each visit reads the
        // record just set. The arrays are shared and filled in place.
        this.handler = new AreaTrackingHandler(source, context, areas, rows);
    }
    
    /**
     * Intercepts reference, area and name tokens from the reader. It fills the caller's arrays and
     * may replace a book's name-index array with a larger one.
     */
    private class AreaTrackingHandler extends TargetDelegator
    {
        private final FormulaContext context;
        private final RangeCollection cellTable;
        private final AreaList[][] mergedAreas;
        private final int[][] rowIndexes;
        
        AreaTrackingHandler(
                RecordReader target,
                FormulaContext context,
                AreaList[][] areas,
                int[][] rows)
        {
            super(target);
            this.context = context;
            // Maps the 16-bit index in each token to a SheetReference2. Its sheetIndex picks the
            // book's arrays, and firstIndex and lastIndex pick slots within them; all three are
            // masked to unsigned 16-bit values.
            this.cellTable = context.getWorksheets().getExternSheets();
            this.mergedAreas = areas;
            this.rowIndexes = rows;
        }
        
        @Override
        public boolean visitName()
        {
            // When no book tracks names, the token goes to the target unchanged.
            if (rowIndexes == null)
            {
                target.visitName();
                return false;
            }
            
            // One byte is skipped before the 16-bit index. If the book tracks no names, the next
            // four bytes are skipped instead of read, so the reader stays aligned.
            target.skip(1);
            int xfIndex = target.readSheetIndex();
            SheetReference2 ref = cellTable.itemAt(xfIndex);            
            int[] rowList = rowIndexes[ref.sheetIndex & 0xFFFF];
            if (rowList == null)
            {
                target.skip(4);
                return false;
            }

            int row = target.readNameIndex();
            // rowList[0] holds the count, and rowList[1..count] holds the name indices in
            // ascending order. A name already present is not added twice.
            int pos = Arrays.binarySearch(rowList, 1, 1 + rowList[0], row);
            if (pos > -1)
            {
                return false;
            }
            
            pos = -pos - 1;
            // The count is raised before any copy, so the shifts below move count - pos slots. For
            // example, [2,3,9,0] plus 5 gives pos 2 and becomes [3,3,5,9].
            int currentCount = ++rowList[0];

            // When the raised count equals the length, there is no slot for the new last element,
            // so the array doubles. For example, [3,3,5,9] plus 7 becomes [4,3,5,7,9,0,0,0].
            if (currentCount == rowList.length)
            {
                final int[] newArray = new int[currentCount << 1];
                System.arraycopy(rowList, 0, newArray, 0, pos);

                // Insert the resource
                if (pos < currentCount)
                {
                    System.arraycopy(rowList, pos, newArray, pos + 1, currentCount - pos);
                }

                newArray[pos] = row;
                // The grown array replaces the book's entry, so later visits see it.
                rowIndexes[ref.sheetIndex & 0xFFFF] = newArray;
            }                
            else
            {
                // Insert the resource
                if (pos < currentCount)
                {
                    System.arraycopy(rowList, pos, rowList, pos + 1, currentCount - pos);
                }

                rowList[pos] = row;
            }
            
            return false;
        }
        
        @Override
        public boolean visitReference()
        {
            // Reads the 16-bit sheet index one byte past the token start straight from the buffer,
            // without moving the reader. The whole token can still be consumed below.
            int xfIndex = ByteConverter.toInt16(target.getBuffer(), target.getOffset() + 1)
                    & 0xFFFF;
            SheetReference2 ref = cellTable.itemAt(xfIndex);            
            AreaList[] areaList = mergedAreas[ref.sheetIndex & 0xFFFF];
            if (areaList == null)
            {
                // Books without area slots let the target consume the token itself.
                target.visitReference();
                return false;
            }
            
            CellReference cellRef = target.readReference(context);
            
            // Slots are created lazily. The cell is added to firstIndex and then to every slot
            // from lastIndex towards firstIndex, so each slot in the range gets it once whichever
            // way round the bounds are. For example, first 1 and last 3 fill slots 1, 3, 2.
            if (areaList[ref.firstIndex & 0xFFFF] == null)
            {
                areaList[ref.firstIndex & 0xFFFF] = new AreaList();
            }
            
            areaList[ref.firstIndex & 0xFFFF].addCell(cellRef.getRow(), cellRef.getColumn());
            
            if ((ref.lastIndex & 0xFFFF) 
                    > (ref.firstIndex & 0xFFFF))
            {
                for (int i = ref.lastIndex & 0xFFFF; 
                        i > (ref.firstIndex & 0xFFFF); i--)
                {
                    if (areaList[i] == null)
                    {
                        areaList[i] = new AreaList();
                    }
                    
                    areaList[i].addCell(cellRef.getRow(), cellRef.getColumn());
                }
            }            
            else if ((ref.lastIndex & 0xFFFF) 
                    < (ref.firstIndex & 0xFFFF))
            {
                for (int i =  ref.lastIndex & 0xFFFF; 
                        i < (ref.firstIndex & 0xFFFF); i++)
                {
                    if (areaList[i] == null)
                    {
                        areaList[i] = new AreaList();
                    }
                    
                    areaList[i].addCell(cellRef.getRow(), cellRef.getColumn());
                }
            }
            
            return false;        
        }
        
        @Override
        public boolean visitArea()
        {
            // Uses the same lookup and range filling as visitReference, but adds the whole area.
            int xfIndex = ByteConverter.toInt16(this.target.getBuffer(), this.target.getOffset()
                    + 1) & 0xFFFF;
            SheetReference2 ref = cellTable.itemAt(xfIndex);
            AreaList[] areaList = mergedAreas[ref.sheetIndex & 0xFFFF];
            if (areaList == null)
            {
                this.target.visitArea();
                return false;
            }
            
            CellArea area = this.target.readArea(context).getArea();
            
            if (areaList[ref.firstIndex & 0xFFFF] == null)
            {
                areaList[ref.firstIndex & 0xFFFF] = new AreaList();
            }
            
            areaList[ref.firstIndex & 0xFFFF].addArea(area);
            
            if ((ref.lastIndex & 0xFFFF) 
                    > (ref.firstIndex & 0xFFFF))
            {
                for (int i = ref.lastIndex & 0xFFFF; 
                        i > (ref.firstIndex & 0xFFFF); i--)
                {
                    if (areaList[i] == null)
                    {
                        areaList[i] = new AreaList();
                    }
                    
                    areaList[i].addArea(area);
                }
            }
            else if ((ref.lastIndex & 0xFFFF) 
                    < (ref.firstIndex & 0xFFFF))
            {
                for (int i =  ref.lastIndex & 0xFFFF; 
                        i < (ref.firstIndex & 0xFFFF); i++)
                {
                    if (areaList[i] == null)
                    {
                        areaList[i] = new AreaList();
                    }
                    
                    areaList[i].addArea(area);
                }
            }
            
            return false;
        }
    }
    
    /**
     * Returns null when there are no external books or none qualify. Otherwise it allocates arrays
     * only for qualifying entries and passes them to collectMergedAreas.
     */
    static AreaList[][] readMergedAreas(Workbook workbook)
    {
        SupBookCollection sbc = workbook.getWorksheets().getExternalBooks();        
        if (sbc.getCount() < 1)
        {
            return null;
        }
        
        AreaList[][] areas = null;
        int[][] rowIndexes = null;
        
        // Entries that are not kind 0, have no source or have an empty name array are skipped, so
        // their places in both result arrays stay null.
        for (int i = sbc.getCount() - 1; i > -1; i--)
        {
            RecordContext rc = sbc.getEntry(i);
            if (rc.getKind() != 0)
            {
                continue;
            }
            
            if (rc.source == null)
            {
                continue;
            }
            
            NameDefinition[] nameTable = rc.getNameArray();            
            if (nameTable == null || nameTable.length <= 0)
            {
                continue;
            }
            
            // The outer arrays are allocated on the first qualifying entry and sized to the whole
            // book count, so i indexes them directly.
            if (areas == null)
            {
                areas = new AreaList[sbc.getCount()][];
            }
            
            // Holds one slot per entry of the name array. The handler indexes these slots by
            // firstIndex and lastIndex.
            areas[i] = new AreaList[nameTable.length];
            
            int xfCount = rc.getNames().size();
            
            if (xfCount > 0)
            {
                if (rowIndexes == null)
                { 
                    rowIndexes = new int[areas.length][];
                }
                
                // Sets the starting capacity for name indices. Counts up to 4 are kept, and larger
                // ones become a quarter rounded up, so 10 gives (10 + 3) >> 2 = 3. The extra
                // element holds the count, and the array grows on demand.
                if (xfCount > 4)
                {
                    xfCount += 3;
                    xfCount >>= 2;
                }
                
                rowIndexes[i] = new int[xfCount + 1];
            }
        }
        
        if (areas == null)
        {
            return null;
        }
        
        return collectMergedAreas(workbook, areas, rowIndexes);
    }
    
    static AreaList[][] collectMergedAreas(
            Workbook workbook, 
            AreaList[][] areas,
            int[][] rowIndexes)
    {
        WorksheetFormulaContext context = new WorksheetFormulaContext(workbook.getWorksheets());
        // Running the filter fills areas and rowIndexes through the handler. This must happen
        // before the name indices below are read.
        workbook.filterRecords(new MergedAreaLoader(workbook.getRecordReader(), context, areas, rowIndexes));
        
        if (rowIndexes == null)
        {
            return areas;
        }
        
        SupBookCollection sbc = workbook.getWorksheets().getExternalBooks();
        // Collected names are evaluated now, from the last stored index down to the first, in book
        // i's context. Only results of type 11 are used, cast to ReferenceValue.
        for (int i = 0; i < rowIndexes.length; i++)
        {
            int[] rowList = rowIndexes[i];
            if (rowList == null)
            {
                continue;
            }
            
            if (rowList[0] < 1)
            {
                continue;
            }
            
            // rowList holds indices into this book's names list.
            ArrayList nameTable = sbc.getEntry(i).getNames();
            AreaList[] areaList = areas[i];
            
            for (int j = rowList[0]; j > 0; j--)
            {
                NameDefinition nd = (NameDefinition)nameTable.get(rowList[j]);
                CellValue cv = nd.evaluate(context, i);
                
                if (cv.getType() != 11)
                {
                    continue;
                }

                CellReference cr = ((ReferenceValue)cv).getReference();
                SheetReference2 sr = cr.getSheetRange(context);
                
                // Uses the same lazy slot creation and range filling as the handler: addCell for a
                // single-cell reference, addArea otherwise.
                if (areaList[sr.firstIndex & 0xFFFF] == null)
                {
                    areaList[sr.firstIndex & 0xFFFF] = new AreaList();
                }
                
                if (cr.isSingleCell())
                {
                    areaList[sr.firstIndex & 0xFFFF].addCell(
                            cr.getRow(), 
                            cr.getColumn());
                    
                    if ((sr.lastIndex & 0xFFFF) > (sr.firstIndex & 0xFFFF))
                    {
                        for (int k = sr.lastIndex & 0xFFFF; k > (sr.firstIndex & 0xFFFF); k--)
                        {
                            if (areaList[k] == null)
                            {
                                areaList[k] = new AreaList();
                            }
                            
                            areaList[k].addCell(
                                    cr.getRow(), 
                                    cr.getColumn());
                        }
                    }
                    else if ((sr.lastIndex & 0xFFFF) < (sr.firstIndex & 0xFFFF))
                    {
                        for (int k = sr.lastIndex & 0xFFFF; k < (sr.firstIndex & 0xFFFF); k++)
                        {
                            if (areaList[k] == null)
                            {
                                areaList[k] = new AreaList();
                            }
                            
                            areaList[k].addCell(
                                    cr.getRow(), 
                                    cr.getColumn());
                        }
                    }
                }
                else
                {
                    CellArea ca = cr.getArea();
                    
                    areaList[sr.firstIndex & 0xFFFF].addArea(ca);
                    
                    if ((sr.lastIndex & 0xFFFF) > (sr.firstIndex & 0xFFFF))
                    {
                        for (int k = sr.lastIndex & 0xFFFF; k > (sr.firstIndex & 0xFFFF); k--)
                        {
                            if (areaList[k] == null)
                            {
                                areaList[k] = new AreaList();
                            }
                            
                            areaList[k].addArea(ca);
                        }
                    }
                    else if ((sr.lastIndex & 0xFFFF) < (sr.firstIndex & 0xFFFF))
                    {
                        for (int k = sr.lastIndex & 0xFFFF; k < (sr.firstIndex & 0xFFFF); k++)
                        {
                            if (areaList[k] == null)
                            {
                                areaList[k] = new AreaList();
                            }
                            
                            areaList[k].addArea(ca);
                        }
                    }
                }
            }
        }
        
        return areas;
    }
    
    @Override
    public boolean acceptsIndex(int field)
    {
        // Fields 1 to 4 each initialise the matching part of the shared context before being
        // accepted. Any other field is rejected.
        switch (field)
        {
            case 1:
                context.initNameRef();
                return true;
            case 2:
                context.initRef();
                return true;
            case 3:
                context.initChart();
                return true;
            case 4:
                context.initSparkline();
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean isFormulaAware()
    {
        return true;
    }
    
    @Override
    public FormulaContext getFormulaContext()
    {
        return this.context;
    }

    @Override
    public boolean matchesBytes(byte[] record, int offset, int length)
    {
        // Loads the record into the shared reader and dispatches its tokens to the handler. The
        // record is never reported as a match.
        this.source.setData(record, offset, length);
        this.source.accept(this.handler);
        return false;        
    }
  
}
