/*
 * Collects drawing calls for a subclass to encode and keeps a registry of resource objects. Each
 * resource gets a sequential id on first use, together with the value of getLimit() at that moment
 * as its start. flushOrder runs computeOrder, which sweeps the records in id order against the
 * same records sorted by end. The sweep assigns each record a slot through FreeSlotTracker and
 * reports each finished record through emitRun. The resulting slot-per-id array is then handed to
 * applyOrder.
 */
package com.belvovio.signature.internal.pagecontent;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.maps.ReverseMap;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

import java.util.Comparator;

public abstract class OperationBuffer {
    /**
     * Records in registration order, so a record's list position equals its id; computeOrder reads
     * them by cursor on that basis.
     */
    private ItemList2<Record> items = new ItemList2<Record>();
    /**
     * Maps each registered resource to its id so a repeat registration returns the same id.
     */
    private ReverseMap<CloneableObject> itemIndex = new ReverseMap<CloneableObject>();
    /**
     * Current position, written only by setPosition or setPoint and zeroed by reset.
     */
    private int x;
    private int y;
    /**
     * Number of new resources registered through getOrAddIndex.
     */
    private int count = 0;
   
    protected OperationBuffer() {
    } 
    
    public int getX() {   return x; }
    
    public int getY() {
		return y;
	}
    
    public int getCount() {
		return count;
	}
    
    /**
     * Drops every record and the position, so ids start again from 0; count is left as is and
     * keeps counting across resets.
     */
    public void reset() {
        this.items = new ItemList2<Record>();
        this.itemIndex = new ReverseMap<CloneableObject>();
        this.x = 0;
        this.y = 0;
    } 
    
    public abstract void emitLine(int x, int y);
    
    public abstract void emitMove(int x, int y);
    
    /**
     * Each float coordinate is converted to int through TypeUtils.toInt32 before reaching
     * emitLine; moveTo does the same for emitMove.
     */
    public void lineTo(float x, float y) {
        this.emitLine(TypeUtils.toInt32(Float.valueOf(x), 13), TypeUtils.toInt32(Float.valueOf(y), 13));
    } 
    
    public void moveTo(float x, float y) {
        this.emitMove(TypeUtils.toInt32(Float.valueOf(x), 13), TypeUtils.toInt32(Float.valueOf(y), 13));
    }
    
    public abstract void beginFigure();
    
    public abstract void closeFigure();
    
    public abstract void drawString(String text, Point2 location, float size);
    
    public abstract void drawImage(ByteBuffers image, Rectangle2 source, Rectangle2 destination);
    
    public abstract boolean drawEncoded(byte[] data, Rectangle2 destination);
    
    public abstract void setStyle(ClipRegion style);
	
	public abstract void save();
	
	public abstract void setBlendMode(int index);
    
    public abstract void setTransform(Matrix2 transform);
    
    public abstract void setCompositeOp(int value);
    
    public abstract void setLineCap(int value);
    
    public abstract void setLineJoin(int value);
    
    public abstract void setAntialias(int value);
    
    public abstract void setClip(GraphicsPath2 path);
    
    public abstract int getLimit();
    
    
    /**
     * Works from the records registered so far without changing them, so calling it again
     * recomputes the same slots and calls emitRun again for each record.
     */
    public void flushOrder() { 
    	this.applyOrder(this.computeOrder()); 
    }
    
    /**
     * Returns the stored id for a known resource. Otherwise it appends a Record whose id is the
     * current list size (0 for the first, 1 for the second), stamps it with getLimit(), indexes
     * it, lets the subclass bind it and counts it.
     */
    public int getOrAddIndex(CloneableObject value) {
        int index = 0;
        // One-element out-parameter that tryGetValue fills with the stored id.
        final int[] status = { 0 };
        status[0] = index;
        boolean found = this.itemIndex.tryGetValue(value, status);
        index = status[0];
        if (found) {
			return index;
		}
        final int newIndex = this.items.size();
        final Record record = new Record(value, newIndex);
        // The start is the subclass's getLimit() at registration time; computeOrder compares it
        // with record ends to decide when a slot is taken.
        record.setStart(this.getLimit());
        this.items.addItem(record);
        this.itemIndex.addItem(value, newIndex);
        // bind runs only for a new resource and only after it is stored, so getItemAt(newIndex)
        // already works inside it.
        this.bind(value, newIndex);
        this.count += 1;
        return newIndex;
    } 
    
    public abstract void bind(Object value, int index);
	
	protected abstract void applyOrder(int[] order);
	
	protected abstract void emitRun(int position, int id);
	
	protected void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
    
    protected void setPoint(Point2 value) {
		this.x = value.getX();
		this.y = value.getY();
	}
    
    protected CloneableObject getItemAt(int index) {
		return this.items.get_Item(index).getElement();
	}   
	
    private Record getRecord(int index) {
		return this.items.get_Item(index);
	}    
	
    // Assigns each record a slot, reusing slots of records whose end comes first; returns the slot per record id.
    private int[] computeOrder() {
        // Indexed by record id and sized one past the record count, like slots; slot numbers can
        // reach the record count because front allocation starts at 1.
        final int[] order = new int[this.items.size() + 1];
        int runOffset = 0;
        // Second view of the same records in ascending end order; the sweep walks it alongside
        // items, which are in start order.
        final ItemList2<Record> sortedByEnd = new ItemList2<Record>();
        sortedByEnd.addAll(this.items);
        sortedByEnd.sort(new EndOrderComparator());
        int startCursor = 0;
        int endCursor = 0;
        final Record[] slots = new Record[this.items.size() + 1];
        // Slots held under each record's box key, oldest first; an ending record frees the first
        // slot in its list.
        final Dictionary2<DescriptorKey, ItemList2<Integer>> slotsByBox = new Dictionary2<DescriptorKey, ItemList2<Integer>>();
        final FreeSlotTracker tracker = new FreeSlotTracker();
        // A start is handled before the earliest pending end only when strictly smaller, so a
        // start equal to an end lets the end go first.
        while ((startCursor < this.items.size()) && (endCursor < sortedByEnd.size())) {
            final Record next = this.getRecord(startCursor);
            final Record ending = sortedByEnd.get_Item(endCursor);
            if (next.getStart() < ending.getEnd()) {
                startCursor += 1;
                // nextFreeIndex and occupy take the same flag with nothing in between, so the slot
                // recorded here is the slot occupy marks.
                final int slot = tracker.nextFreeIndex(true);
                slots[slot] = next;
                order[next.getId()] = slot;
                tracker.occupy(true);
                final ItemList2<Integer>[] slotList = { null };
                if (slotsByBox.tryGetValue(next.getBox(), slotList)) {
                    slotList[0].add(slot);
                } else {
                    final ItemList2<Integer> newList = new ItemList2<Integer>();
                    newList.add(slot);
                    slotsByBox.addItem(next.getBox(), newList);
                }
            } else {
                // If the ending record has no slot under its box, nothing is emitted or released,
                // but the cursor still advances.
                final ItemList2<Integer>[] found = { null };
                if (slotsByBox.tryGetValue(ending.getBox(), found)) {
                    final ItemList2<Integer> list = found[0];
                    final int slot = list.get_Item(0);
                    list.removeAt(0);
                    if (list.size() == 0) {
						slotsByBox.removeItemByKey(ending.getBox());
					}
                    // runOffset grows by one per emitted run, so runs that share an end get
                    // distinct positions: ends 10, 10 and 12 give positions 10, 11 and 14.
                    this.emitRun(ending.getEnd() + runOffset ++, ending.getId());
                    slots[slot] = null;
                    tracker.release(slot);
                }
                endCursor += 1;
            }
        }
        // Starts left after every end was consumed take slots with front false, so slot 0 can be
        // handed out here.
        while (startCursor < this.items.size()) {
            final Record record = this.getRecord(startCursor);
            final int slot = tracker.nextFreeIndex(false);
            slots[slot] = record;
            order[record.getId()] = slot;
            tracker.occupy(false);
            final ItemList2<Integer>[] found = { null };
            if (slotsByBox.tryGetValue(record.getBox(), found)) {
                found[0].add(slot);
            } else {
                final ItemList2<Integer> newList = new ItemList2<Integer>();
                newList.add(slot);
                slotsByBox.addItem(record.getBox(), newList);
            }
            startCursor += 1;
        }
        // Ends left after every start was placed free their slots in end order, using the same
        // offset rule.
        while (endCursor < this.items.size()) {
            final Record record = sortedByEnd.get_Item(endCursor);
            final ItemList2<Integer>[] found = { null };
            if (slotsByBox.tryGetValue(record.getBox(), found)) {
                final ItemList2<Integer> list = found[0];
                final int slot = list.get_Item(0);
                list.removeAt(0);
                if (list.size() == 0) {
					slotsByBox.removeItemByKey(record.getBox());
				}
                this.emitRun(record.getEnd() + runOffset ++, record.getId());
                slots[slot] = null;
                tracker.release(slot);
            }
            endCursor += 1;
        }
        return order;
    } 
    
    
    /**
     * One registered resource: its id, the getLimit() value at registration as start, an end
     * initialised to -1, and a key created per record that groups its slots in computeOrder.
     */
    private static class Record {
        private DescriptorKey box;
        private CloneableObject element;
        private int id;
        private int start;
        private int end;
		private boolean visited;
        
        public Record(CloneableObject element, int id) {
            this.element = element;
            this.id = id;
            this.start = -1;
            this.end = -1;
            this.visited = false;
            this.box = DescriptorKey.create();
        } 
        
        public CloneableObject getElement() {
			return element;
		}
        
        public int getId() {
			return id;
		}
        
        public int getStart() {
			return start;
		}
        
        public void setStart(int value) {
			start = value;
		}
        
        public int getEnd() {
			return end;
		}
        
        public DescriptorKey getBox() {
			return box;
		}

	}
    
    /**
     * Orders records by ascending end; equal ends compare as 0.
     */
    private static class EndOrderComparator implements Comparator {
    	public int compareByEnd(Record first, Record second) { 
        	return (first.getEnd() < second.getEnd()) ? -1 : ((first.getEnd() == second.getEnd()) ? 0 : 1); 
        }
        
		@Override
		public int compare(Object arg1, Object arg2) {			
			return compareByEnd((Record)arg1, (Record)arg2);
		}
    }
    
    /**
     * Inclusive range of slot numbers from start to end.
     */
    private class Span {
        public int start;
        public int end;
        
        public Span(int start, int end) {
            this.start = start;
            this.end = end;
        } 
        

    } 
    
    /**
     * Two spans compare equal when the first one's start lies inside the second; otherwise they
     * order by start. Against [3,7], Span(5,5) gives 0, Span(2,2) gives -1 and Span(9,9) gives 1.
     */
    private class SpanComparator implements Comparator { 
    	public int compareSpans(Span first, Span second) { 
    		if ((first.start <= second.end) && (first.start >= second.start)) {
			    return 0; 
			} else if (first.start < second.start) {
				return -1;    
			} else {
				return 1;
			}
    	}

		@Override
		public int compare(Object arg1, Object arg2) {
			return compareSpans((Span)arg1, (Span)arg2);
		} 
        

    } 
    
    /**
     * Keeps a sorted list of inclusive ranges of occupied slots, grown by occupy and trimmed or
     * split by release.
     */
    private class FreeSlotTracker {
        private ItemList2<Span> freeSpans = new ItemList2<Span>();
        
        /**
         * The lowest slot is 1 with front true and 0 otherwise, and only the first range is
         * checked. With [3,4] and front true the answer is 1; with [1,3] and [5,6] it is 4, just
         * past the first range.
         */
        public int nextFreeIndex(boolean front) {
            int candidate = front ? 1 : 0;
            if (this.freeSpans.size() == 0) {
				return candidate;
			}
            final Span first = this.freeSpans.get_Item(0);
            if (first.start > candidate) {
				return candidate;
			}
            return first.end + 1;
        } 
        
        public void occupy(boolean front) {
            // The slot is either below the first range or right after its end, so only those two
            // cases are handled: taking 2 next to [3,4] gives [2,4], while taking 1 adds [1,1] in
            // front.
            final int index = this.nextFreeIndex(front);
            if (this.freeSpans.size() == 0) {
				this.freeSpans.add(new Span(index, index));
			} else {
                final Span first = this.freeSpans.get_Item(0);
                if (index < first.start) {
					if (index == (first.start - 1)) {
						first.start -= 1;					
					} else {
						this.freeSpans.insertItem(0, new Span(index, index));
				    }
				} else {
	                first.end += 1;
					// When the grown first range reaches the slot before the second, both merge. For
					// example, [1,4] and [5,6] become [1,6].
					if (this.freeSpans.size() > 1) {
						if (this.freeSpans.get_Item(1).start == first.end + 1) {
	                        first.end = this.freeSpans.get_Item(1).end;
	                        this.freeSpans.removeAt(1);						
						}
					}
				}
			}
        } 
        
        /**
         * Finds the range holding the slot by binary search, then trims it at either edge or
         * splits it: releasing 5 from [3,7] leaves [3,4] and [6,7].
         */
        public void release(int index) {
            final SpanComparator comparator = new SpanComparator();
            final int position = this.freeSpans.binarySearch(new Span(index, index),  comparator);
            final Span span = this.freeSpans.get_Item(position);
            if (index == span.start) {
				span.start += 1;
			} else if (index == span.end) {
				span.end -= 1;
			} else {
                this.freeSpans.insertItem(position, new Span(span.start, index - 1));
                span.start = index + 1;
			}
        }
    } 
}
