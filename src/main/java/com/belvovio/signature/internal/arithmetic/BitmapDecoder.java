/*
 * Decodes image payloads one block at a time on top of the inherited arithmetic coder; when
 * isForward() is true the same steps take their values from the arguments instead. decodeBlock and
 * decodeSegment read a payload type through decodeCount, prepare the frame, bitmap and Cell2 that
 * type needs, and run a per-type routine. Only when isForward() is false do they add the resulting
 * segment and cell to the image. Shared reference tables tie this together: getLookupR() lists
 * child indices that later payloads can refer to, lookupW maps a child index back to its position
 * there (-1 when absent), and tables holds each entry's bounds at that same position. decodeSpan
 * throws until the flushed flag is set, which beginImage and setLookupR do after seeding width,
 * stride, height, offsetX, offsetY and the three-value history.
 */
package com.belvovio.signature.internal.arithmetic;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.common.core.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.core.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.common.core.imaging.internal.Exceptions.SystemException;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bitmap2;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bounds;
import com.belvovio.signature.internal.common.core.imaging.internal.cells.BitCell;
import com.belvovio.signature.internal.common.core.imaging.internal.cells.ByteCell;
import com.belvovio.signature.internal.common.core.imaging.internal.collections.FillStyle;

public abstract class BitmapDecoder extends ArithmeticCodecBase
{

    // Methods
    protected BitmapDecoder(boolean startForward)
    {
        super(startForward);
    }

    //===============================================================================================================
    //=====================================         Helpers
    //===============================================================================================================
    protected int decodeRun(int field1, int field2, BitCell flag, int context)
    {
        // Runs a small state machine around selectDecision. While block_length is 1, reverseSign
        // updates the fields, context, sign and result and picks the next length. For any other
        // length, stepDecode updates sign, result and flag index until it sets stack_pos to 1. The
        // single-element arrays carry each by-reference value, so every value is copied in before
        // a helper call and back out after it.
        boolean is_run = false;

        int result = 0;

        int rent = flag.getValue();

        // The flag value must be below getPhase(); right after resetState the phase is 1, so only
        // a flag of 0 passes.
        if (rent >= getPhase())
            throw new IndexOutOfRangeException("Image has invalid BitcellsCount");

        int block_length = 1;
        int stack_pos = -1;

        BitCell[] out_bit_cell1 = new BitCell[1];
        int[] out_field1 = { 0 };
        int[] out_field2 = { 0 };
        int[] out_context = { 0 };
        boolean[] out_is_run = { false };

        int[] out_result = { 0 };
        int[] out_stack_pos = { 0 };
        int[] out_index = { 0 };

        while (stack_pos != 1)
        {
            out_bit_cell1[0] = flag;

            boolean mpsBit = CodecHelpers.selectDecision(field1, field2, out_bit_cell1, context, rent, result, this);

            flag = out_bit_cell1[0];

            switch (block_length)
            {
            case 1:
                out_field1[0] = field1;
                out_field2[0] = field2;
                out_context[0] = context;
                out_is_run[0] = is_run;
                out_result[0] = result;

                block_length = CodecHelpers.reverseSign(out_field1, out_field2, out_context, mpsBit, out_is_run, out_result, this);

                field1 = out_field1[0];
                field2 = out_field2[0];
                context = out_context[0];
                is_run = out_is_run[0];
                result = out_result[0];
                // rent follows the flag cell that selectDecision may have replaced.
                rent = flag.getValue();
                break;

            default:
                {
                    out_is_run[0] = is_run;
                    out_result[0] = result;
                    out_stack_pos[0] = stack_pos;
                    out_index[0] = rent;
                    block_length = CodecHelpers.stepDecode(flag, block_length, mpsBit, out_is_run, out_result, out_stack_pos, out_index);

                    is_run = out_is_run[0];
                    result = out_result[0];
                    stack_pos = out_stack_pos[0];
                    rent = out_index[0];

                    break;
                }
            }
        }

        // A set run flag returns the one's complement of the magnitude: result 4 gives -5 and
        // result 0 gives -1, so it never collides with a plain result.
        if (is_run)
        {
            return -result - 1;
        }
        else
        {
            return result;
        }
    }

    protected void resetTable()
    {
        // done is both the input to decodeBit and where its decoded value is kept, with
        // byteScratch as the context.
        this.done = this.decodeBit(this.done, this.byteScratch);
    }

    protected void decodeRows(Bitmap2 bitmap)
    {
        this.decodeLine(bitmap, 0);
    }

    protected void setLookupR(ImageNode image)
    {
        // Puts the position state at the origin with width 1 and the history at 0, then marks the
        // start as defined so decodeSpan may run.
        this.width = 1;
        this.stride = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        
        this.fillHistory(this.offsetX);
        this.setFlushed(true);
    }

    protected void beginImage(TiledImage image)
    {
        // Same start as setLookupR, except width is one past getPosition() and the history and
        // offsetX begin at getLimit().
        this.width = 1 + this.getPosition();
        this.offsetX = this.getLimit();
        this.stride = 0;
        this.offsetY = 0;
        
        this.fillHistory(this.offsetX);
        this.setFlushed(true);
    }

    protected int decodeBlock(int payloadType, ImageNode image, ImageSegment frame)
    {
        Bitmap2 bmp2 = null;
    
        // Only types 2 and 5 carry a bitmap here, so only they get a frame from selectItem.
        int payload_type = this.decodeCount(payloadType);

        ImageSegment current = frame;

        if (payload_type == 2 || payload_type == 5)
        {
            ImageSegment[] out_frame = new ImageSegment[] { current };
            Bitmap2[] out_bmp2 = new Bitmap2[1];

            this.selectItem(out_frame, out_bmp2, -1);

            current = out_frame[0];
            bmp2 = out_bmp2[0];
        }

        dispatchType(image, payload_type, bmp2, current);

        // Only in non-forward mode is the segment kept: it is added as a child and at once made
        // referenceable through appendEntry.
        if (!this.isForward())
        {
            if (payload_type == 2 || payload_type == 5)
            {
                // selectItem has already allocated a new segment in this mode; a copy of it is
                // stored when the caller supplied a frame.
                if (frame != null)
                {
                    current = current.copy();
                    
                }
                
                this.appendEntry(image.addChild(current), current);
            }
        }

        return payload_type;
    }
    
    protected int decodeSegment(int payloadType, TiledImage image, ImageSegment backstore, Cell2 cell)
    {
        Bitmap2 bitmap = null;
        ImageSegment frame = backstore;
        Cell2 my_cell = cell;

        boolean has_term = false;
        boolean ok = false;

        int payload_type = this.decodeCount(payloadType);

        // Types that place a cell (1, 3, 4, 6, 7, 8) get a new Cell2 when the caller passed null;
        // a caller's cell is used as it is.
        switch (payload_type)
        {
        case 0:
            break;

        case 1:
        case 4:
        case 6:
        case 8:
        case 3:
            {
                Cell2[] out_cell = new Cell2[] { my_cell };

                this.ensureBuffer(out_cell);

                my_cell = out_cell[0];
            }
            break;

        case 7:
            {
                Cell2[] out_cell = new Cell2[] { my_cell };

                this.ensureBuffer(out_cell);

                my_cell = out_cell[0];
                break;
            }
        }

        // Types 1 to 6 and 8 carry a bitmap; type 8 allocates its segment with code -2 and the
        // others with -1.
        switch (payload_type)
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 8:
            {
                ImageSegment[] out_frame1 = new ImageSegment[] { frame };
                Bitmap2[] out_bmp2 = new Bitmap2[1];

                this.selectItem(out_frame1, out_bmp2, payload_type == 8 ? -2 : -1);
                
                frame = out_frame1[0];
                bitmap = out_bmp2[0];
                break;
            }
        }

        // Type 1 is decoded by decodeType4, types 2 and 3 by their namesakes, and 0 is a start
        // marker; any other type goes to decodeByType, which handles 4 to 11 and throws otherwise.
        if (payload_type == 0)
        {
            this.decodeType0(image);
        }
        else if (payload_type == 1)
        {
            boolean[] out_has_term = new boolean[1];

            ok = this.decodeType4(bitmap, my_cell, out_has_term);

            has_term = out_has_term[0];
        }
        else if (payload_type == 2)
        {
            boolean[] out_term = new boolean[1];

            this.decodeType2(bitmap, out_term);

            has_term = out_term[0];
        }
        else if (payload_type == 3)
        {
            ok = this.decodeType3(bitmap, my_cell);
        }
        else
        {
            boolean[] out_term = new boolean[1];

            ok = this.decodeByType(payload_type, image, ok, bitmap, my_cell, frame, out_term);

            has_term = out_term[0];
        }

        // has_term decides whether the new segment becomes referenceable, and ok decides whether
        // the cell is stored. For example, type 3 sets only ok, so its cell is kept but its
        // segment cannot be referred to later.
        this.finishType(payload_type, image, backstore, cell, frame, has_term, ok, my_cell);

        return payload_type;
    }

    protected void drawRun(Bitmap2 bitmapDest, int offset, int offI)
    {
        // offset and offI take the two places that decodeTypedRow fills with a reference's width
        // and height; the last argument is 0 here and 4 there.
        this.decodeBitmap(bitmapDest, offset, offI, 0);
    }

    protected void fillHistory(int position)
    {
        // Seeding all three slots with one value makes the next medianOfLast return it: after
        // fillHistory(10), medianOfLast(30) sees 10, 30, 10 and gives 10.
        this.recentValues[2] = position;
        this.recentValues[1] = position;
        this.recentValues[0] = position;

        this.chunkOffset = 0;
    }

    protected int appendEntry(int index, ImageSegment segment)
    {
        // Returns n, the new entry's position. index is appended to lookupR, lookupW[index] is set
        // to n, and the segment's bounds land in tables at the same position n, which the type
        // decoders rely on when they read bounds by position.
        FillStyle style = this.getLookupR();

        int n = style.size();

        style.add(index);

        this.extendCodes(index, n);

        this.tables.addItem(segment.getBitmap().getBounds());

        return n;
    }

    protected void resetState()
    {
        // Reset Contexts in use
        getCtxI().setValue(0);
        getCtxJ().setValue(0);
        getCtxL().setValue(0);
        getCtxK().setValue(0);

        getCtxC().setValue(0);
        getCtxD().setValue(0);
        getCtxE().setValue(0);

        getCtxP().setValue(0);
        getCtxQ().setValue(0);
        getCtxR().setValue(0);
        this.sideD.setValue(0);
        this.sideA.setValue(0);
        this.sideB.setValue(0);
        this.sideC.setValue(0);

        getCtxS().setValue(0);
        getCtxT().setValue(0);

        this.getByteContexts().clear();
        this.getPrimaryContexts().clear();
        this.getSecondaryContexts().clear();

        this.getByteContexts().addItem(new ByteCell((byte)0));
        this.getPrimaryContexts().addItem(new BitCell(0));
        this.getSecondaryContexts().addItem(new BitCell(0));

        // Phase 1 matches the single zero cell now in each context list; decodeRun rejects any
        // flag value at or above the phase.
        this.setPhase(1);
    }

    protected void extendCodes(int indexStart, int indexTo)
    {
        // Sets lookupW[indexStart] = indexTo, padding with -1 when the list is short. For example,
        // with size 2, extendCodes(5, 3) adds -1 at 2, 3 and 4, then 3 at 5.
        int nCod = this.lookupW.size();

        if (nCod <= indexStart)
        {
            while (nCod < indexStart)
            {
                this.lookupW.add(-1);
                nCod++;
            }

            this.lookupW.add(indexTo);
        }
        else
        {
            this.lookupW.set(indexStart, indexTo);
        }
    }

    protected void drawLine(Bitmap2 bitmapDestination, Bitmap2 bitmapSave, int index)
    {
        // Aligns the destination with the reference bitmap bitmapSave, whose bounds are tables
        // entry index, then hands both bitmaps and their line offsets to decodeRegion.
        int deltaH = bitmapSave.getHeight();
        int heightSave = bitmapDestination.getHeight();
        int widthSave = bitmapDestination.getWidth();

        Bounds bounds = this.tables.get_Item(index);

        // The shift binds after the additions, so (1 + right - left) is halved as a whole. With
        // destination height 5, left 0 and right 3: (1 + 2 - 5) - ((4 >> 1) - 3) = -2 - (-1) = -1.
        // deltaY does the same with destination width and bounds top and bottom.
        int deltaX = 1 + (heightSave >> 1) - heightSave - ((1 + bounds.getRight() - bounds.getLeft() >> 1) - bounds.getRight());
        int deltaY = 1 + (widthSave >> 1) - widthSave - ((1 + bounds.getBottom() - bounds.getTop() >> 1) - bounds.getBottom());
        
        bitmapDestination.setBorder(2);        
        bitmapSave.setBorder(2 - deltaX);
        bitmapSave.setBorder(heightSave + deltaX - deltaH + 2);

        // line1 is the destination's last line counted by width, and line0 is the matching line in
        // bitmapSave moved by deltaY.
        int line1 = widthSave - 1;
        int line0 = line1 + deltaY;

        Rectangle region = new Rectangle(deltaX, heightSave, line1, line0);

        // Offsets are taken for line+1 and line in each bitmap and also line-1 in bitmapSave;
        // every offset in bitmapSave is moved by deltaX.
        int param3 = bitmapDestination.getLineOffset(line1 + 1);
        int param4 = bitmapDestination.getLineOffset(line1);
        int param5 = bitmapSave.getLineOffset(line0 + 1) + deltaX;
        int param6 = bitmapSave.getLineOffset(line0) + deltaX;
        
        this.decodeRegion(bitmapDestination, bitmapSave, region, new Rectangle(param3, param4, param5, param6), bitmapSave.getLineOffset(line0 - 1) + deltaX);
    }

    protected void decodeEnd(Bitmap2 bitmap)
    {
        bitmap.setBorder(3);

        // Offsets of lines line2+2, line2+1 and line2, where line2 is width - 1, go to
        // decodeStripe together with the height.
        int line2 = -1 + bitmap.getWidth();

        int param4 = bitmap.getLineOffset(line2 + 2);
        int param5 = bitmap.getLineOffset(line2 + 1);
        int param6 = bitmap.getLineOffset(line2 + 0);

        this.decodeStripe(bitmap, bitmap.getHeight(), line2, param4, param5, param6);
    }

    protected void decodeSpan(Cell2 cell, int bitWidth, int bitHeight)
    {
        if (!this.isFlushed())
        {
            throw new SystemException("Image start is undefined.");
        }

        int low = 0;
        int high = 0;
        int sideY1 = 0;
        int sideX1 = 0;
        
        // In forward mode the cell's coordinates plus one are the input, and sideY1 and sideX1 are
        // the far edges. For example, low 9, high 4, width 6 and height 3 give high 5, low 10,
        // sideY1 7 and sideX1 15. Otherwise all four start at 0 and come from the decoded symbols.
        if (this.isForward())
        {
            high = cell.getHigh() + 1;
            low = cell.getLow() + 1;

            sideY1 = high + bitHeight - 1;
            sideX1 = low + bitWidth - 1;
        }

        // The decision is whether high is below the stored width. The true branch codes against
        // the last anchor (offsetY, offsetX), and the false branch codes against the previous
        // values (stride, height).
        boolean mpsBit = this.decodeBit(high < this.width, this.byteContext);

        if (mpsBit)
        {
            int tempDeltaTop = decodeSymbol(high - this.offsetY, this.sideA);

            int tempDeltaRight = decodeSymbol(sideX1 - this.offsetX, this.sideC);

            if (!isForward())
            {
                high = tempDeltaTop + this.offsetY;
                int right = tempDeltaRight + this.offsetX;

                sideY1 = high + bitHeight - 1;
                // Low comes back from the decoded right edge: right 15 with width 6 gives low 10.
                low = right - bitWidth + 1;
            }

            // A true decision starts a new anchor: offsets, width, stride and height all move to
            // this position and the history is reset to low.
            this.offsetY = high;
            this.width = high;
            this.stride = sideY1;
            this.offsetX = low;
            this.height = low;

            this.fillHistory(low);
        }
        else
        {
            int tempDeltaTop = decodeSymbol(high - this.stride, this.sideD);

            int tempDeltaRight = decodeSymbol(low - this.height, this.sideB);

            if (!isForward())
            {
                high = tempDeltaTop + this.stride;
                low = tempDeltaRight + this.height;

                sideY1 = high + bitHeight - 1;
            }

            this.width = high;
            this.stride = sideY1;

            // height is smoothed: it becomes the median of the last three low values, not low
            // itself.
            this.height = this.medianOfLast(low);
        }

        // The cell holds coordinates one below the working values, matching the +1 applied when
        // reading them in forward mode.
        if (!isForward())
        {
            cell.setLow(low - 1);
            cell.setHigh(high - 1);
        }
    }

    protected void loadItems(ImageNode image)
    {
        // Rebuilds the reference tables as an identity over the first getOffset() children:
        // lookupW[i] and lookupR[i] are i, and tables[i] is child i's bounds.
        int n = image.getOffset();

        this.lookupW.clear();

        this.getLookupR().clear();

        this.tables.clear();

        for (int i = 0; i < n; i++)
        {
            this.lookupW.add(i);

            this.getLookupR().add(i);

            ImageSegment frame = image.getChild(i);

            this.tables.addItem(frame.getBitmap().getBounds());
        }
    }

    // Stores the value and returns the median of the last three stored values
    protected int medianOfLast(int value)
    {
        // chunkOffset advances before the write, so after fillHistory the values go to slots 1, 2,
        // 0, 1 and on.
        if (++this.chunkOffset == 3)
        {
            this.chunkOffset = 0;
        }

        this.recentValues[this.chunkOffset] = value;

        // Each branch picks the middle value. With slots 10, 30, 20, slot 0 is below slot 1 and
        // below slot 2, so the result is min(30, 20) = 20.
        int index0 = this.recentValues[0] >= this.recentValues[1] 
            ? (this.recentValues[0] > this.recentValues[2] ? Math.max(this.recentValues[1], this.recentValues[2]) : this.recentValues[0]) 
            : (this.recentValues[0] < this.recentValues[2] ? Math.min(this.recentValues[1], this.recentValues[2]) : this.recentValues[0]);

        return index0;
    }

    private void dispatchType(ImageNode image, int payloadType, Bitmap2 bitmapDest, ImageSegment frame)
    {
        int frame_payload_type = payloadType;

        // decodeBlock accepts types 0, 2, 5, 9, 10 and 11; any other type throws
        // ArgumentException.
        switch (frame_payload_type)
        {
        case 0:
            {
                // Type 0 resets the position and coder state, and in non-forward mode the image's
                // existing children become the initial references.
                this.setLookupR(image);
                this.resetTable();

                if (!this.isForward())
                {
                    this.loadItems(image);
                }
                break;
            }

        case 2:
            {
                {
                    this.decodeLine(bitmapDest, 4);

                    this.decodeEnd(bitmapDest);
                }

                break;
            }

        case 5:
            {
                this.decodeTypedRow(image, bitmapDest, frame);
                break;
            }

        case 11:
            {
                break;
            }

        case 9:
            {
                this.startFrame(image);
                break;
            }

        case 10:
            {
                image.getChild(this.decodeString(image.getName()));

                break;
            }

        default:
            throw new ArgumentException("Image is bad type");
        }
    }

    private void startFrame(ImageNode image)
    {
        // Before a start is defined the dictionary is applied; once flushed, the contexts are
        // reset instead.
        if (!isFlushed())
        {
            applyDictionary(image);
        }
        else
        {
            resetState();
        }
    }

    private void decodeTypedRow(ImageNode image, Bitmap2 bitmap, ImageSegment frame)
    {
        // square is a position in lookupR. In non-forward mode it is mapped to the child index
        // stored in the frame, while the bounds are read from tables at square itself. Sizes are
        // inclusive: left 2 and right 6 give width 5.
        int square = this.decodeWithDictionary(frame.getIndex(), image);

        if (!this.isForward())
        {
            frame.setIndex(this.getLookupR().get(square));
        }

        Bitmap2 bmp2 = image.getChild(frame.getIndex()).getBitmap();

        Bounds bounds = this.tables.get_Item(square);

        this.decodeBitmap(bitmap, 1 + bounds.getRight() - bounds.getLeft(), 1 + bounds.getBottom() - bounds.getTop(), 4);

        this.drawLine(bitmap, bmp2, square);
    }

    private void selectItem(ImageSegment[] out_frame, Bitmap2[] out_bmp2, int codeFirst)
    {
        // In non-forward mode a new segment is always allocated with codeFirst and the caller's
        // frame is set aside. In forward mode the caller's frame is reused, and only a null one is
        // replaced.
        if (!this.isForward())
        {
            out_frame[0] = new ImageSegment().allocate(codeFirst);
        }
        else if (out_frame[0] == null)
        {
            out_frame[0] = new ImageSegment();
        }

        out_bmp2[0] = out_frame[0].getBitmap();
    }

    private static void ensureBuffer(Cell2[] out_cell)
    {
        // A cell passed in is kept as the same object, which finishType relies on when it compares
        // innerCell with cell.
        if (out_cell[0] == null)
        {
            out_cell[0] = new Cell2();
        }
    }

    private void finishType(int payloadType, TiledImage image, ImageSegment backstore, Cell2 cell, ImageSegment frame, boolean clear, boolean allFlagsCleared,
            Cell2 innerCell)
    {
        // Results are stored only in non-forward mode.
        if (!isForward())
        {
            switch (payloadType)
            {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                {
                    if (backstore != null)
                    {
                        frame = frame.copy();
                    }

                    int index = image.addChild(frame);
                    // The new child starts with lookupW -1, so it cannot be referenced; it is
                    // added to lookupR only when clear is set.
                    this.extendCodes(index, -1);

                    if (clear)
                    {
                        this.appendEntry(index, frame);
                    }

                    // When the caller passed a cell, innerCell is that same object, so the index
                    // is written before the copy and the copy carries it.
                    if (allFlagsCleared)
                    {
                        innerCell.setFlags(index);

                        if (cell != null)
                        {
                            innerCell = cell.copy();
                        }

                        image.accept(innerCell);
                    }
                    break;
                }

            case 7:
                // Type 7 places a cell only, so the cell is stored without a segment.
                if (cell != null)
                {
                    innerCell = cell.copy();
                }

                image.accept(innerCell);
                break;
                
            default:
                break;
            }
        }
    }

    //===============================================================================================================
    //=====================================         Block Decoders - Helpers
    //===============================================================================================================
    private boolean decodeByType(int payloadType, TiledImage image, boolean ok, Bitmap2 bitmapDest, Cell2 cell, ImageSegment frame, boolean[] out_term)
    {
        // ok comes back unchanged for types 5, 7, 9, 10 and 11; the decoders for types 4, 6 and 8
        // return true.
        switch (payloadType)
        {
        case 4:
            ok = this.decodeType6(image, bitmapDest, cell, frame, out_term);
        	break;

        case 5:
            this.decodeType9(image, bitmapDest, frame, out_term);        
        	break;
        
        case 6:
            ok = this.decodeType5(image, bitmapDest, cell, frame);
        	break;
        
        case 7:
            this.decodeType7(image, cell);
        	break;
        
        case 8:
            ok = this.decodeType8(bitmapDest, cell);
        	break;
        
        case 9:
            this.startImage(image);
        	break;
        
        case 10:
            image.getChild(this.decodeString(image.getName()));
        	break;
        
        case 11:
        	break;
        
        default:
            throw new ArgumentException("Image type is unknown.");
        }
        
        return ok;
    }

    private boolean decodeType3(Bitmap2 bitmapDest, Cell2 cell)
    {
        if (bitmapDest == null)
        {
            throw new ArgumentNullException("bmp");
        }

        // Mode 3 bitmap followed by its position; no term is set, so finishType keeps the cell but
        // does not make the segment referenceable.
        int param3 = 3;

        this.decodeLine(bitmapDest, param3);
        this.decodeEnd(bitmapDest);
        this.decodeSpan(cell, bitmapDest.getWidth(), bitmapDest.getHeight());

        return true;
    }

    private void decodeType2(Bitmap2 bitmapDest, boolean[] out_term)
    {
        // Type 2 bitmaps become referenceable but place no cell.
        out_term[0] = true;

        this.decodeLine(bitmapDest, 4);
        this.decodeEnd(bitmapDest);
    }

    private boolean decodeType4(Bitmap2 bitmapDest, Cell2 cell, boolean[] out_term)
    {
        if (bitmapDest == null)
        {
            throw new ArgumentNullException("bmp");
        }

        // Both term and ok end up set, so the segment becomes referenceable and the cell is
        // stored.
        out_term[0] = true;

        int param3 = 4;

        this.decodeLine(bitmapDest, param3);
        this.decodeEnd(bitmapDest);
        this.decodeSpan(cell, bitmapDest.getWidth(), bitmapDest.getHeight());

        return true;
    }

    private boolean decodeType8(Bitmap2 bitmapDest, Cell2 cell)
    {
        this.decodeLine(bitmapDest, 3);
        this.decodeEnd(bitmapDest);
        // writeRow takes the place of decodeSpan for this type.
        this.writeRow(cell, bitmapDest.getWidth(), bitmapDest.getHeight());

        return true;
    }

    private boolean decodeType6(TiledImage image, Bitmap2 bitmapDest, Cell2 cell, ImageSegment frame, boolean[] out_term)
    {
        // The reference bitmap is the child found through lookupR; its inclusive size sets the
        // mode-4 decode, and drawLine then aligns the two bitmaps before the position is coded.
        out_term[0] = true;

        int index = this.decodeWithDictionary(frame.getIndex(), image);

        if (!this.isForward())
        {
            frame.setIndex(this.getLookupR().get(index));
        }

        Bitmap2 bmp2 = image.getChild(frame.getIndex()).getBitmap();

        Bounds bounds = this.tables.get_Item(index);

        int param4 = 1 + bounds.getRight() - bounds.getLeft();
        int param5 = 1 + bounds.getBottom() - bounds.getTop();
        int param6 = 4;

        this.decodeBitmap(bitmapDest, param4, param5, param6);

        this.drawLine(bitmapDest, bmp2, index);

        int param8 = bitmapDest.getWidth();
        int param7 = bitmapDest.getHeight();

        this.decodeSpan(cell, param8, param7);

        return true;
    }

    private void decodeType0(TiledImage image)
    {
        this.beginImage(image);
        this.resetTable();

        if (!this.isForward())
        {
            this.loadItems(image);
        }
    }

    private void startImage(TiledImage image)
    {
        if (!isFlushed())
        {
            applyDictionary(image);
        }
        else
        {
            resetState();
        }
    }

    private boolean decodeType5(TiledImage image, Bitmap2 bitmapDest, Cell2 cell, ImageSegment frame)
    {
        // Same steps as decodeType6, but the term flag is not set.
        int index = this.decodeWithDictionary(frame.getIndex(), image);

        if (!this.isForward())
        {
            frame.setIndex(this.getLookupR().get(index));
        }

        Bitmap2 bmp2 = image.getChild(frame.getIndex()).getBitmap();

        Bounds bounds = this.tables.get_Item(index);

        int param4 = 1 + bounds.getRight() - bounds.getLeft();
        int param5 = 1 + bounds.getBottom() - bounds.getTop();
        int param6 = 4;

        this.decodeBitmap(bitmapDest, param4, param5, param6);

        this.drawLine(bitmapDest, bmp2, index);

        int param8 = bitmapDest.getWidth();
        int param7 = bitmapDest.getHeight();

        this.decodeSpan(cell, param8, param7);

        return true;
    }

    private void decodeType7(TiledImage image, Cell2 cell)
    {
        // The reference comes from the cell's flags. The cell is shifted by the bounds' left and
        // top for decodeSpan and shifted back afterwards: left 3 and top 1 turn high 10 and low 20
        // into 13 and 21, then back again.
        int index = this.decodeWithDictionary(cell.getFlags(), image);

        if (!this.isForward())
        {
            cell.setFlags(this.getLookupR().get(index));
        }

        Bounds bounds = this.tables.get_Item(index);

        cell.setHigh(cell.getHigh() + bounds.getLeft());

        cell.setLow(cell.getLow() + bounds.getTop());

        int param8 = 1 + bounds.getBottom() - bounds.getTop();
        int param9 = 1 + bounds.getRight() - bounds.getLeft();

        this.decodeSpan(cell, param8, param9);

        cell.setHigh(cell.getHigh() - bounds.getLeft());

        cell.setLow(cell.getLow() - bounds.getTop());
    }

    private void decodeType9(TiledImage image, Bitmap2 bitmapDest, ImageSegment frame, boolean[] out_term)
    {
        // Decodes the bitmap against the reference's size only; unlike decodeTypedRow, it does not
        // call drawLine or decodeSpan.
        out_term[0] = true;

        int index = this.decodeWithDictionary(frame.getIndex(), image);

        if (!this.isForward())
        {
            frame.setIndex(this.getLookupR().get(index));
        }

        Bounds bounds = this.tables.get_Item(index);

        int param4 = 1 + bounds.getRight() - bounds.getLeft();
        int param5 = 1 + bounds.getBottom() - bounds.getTop();
        int param6 = 4;

        this.decodeBitmap(bitmapDest, param4, param5, param6);
    }

}
