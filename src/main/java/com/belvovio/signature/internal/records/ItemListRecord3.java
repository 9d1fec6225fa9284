/*
 * Writes a visual style object: write copies the source's two prebuilt bit sequences into the
 * stream, records an owner position between them, writes every collected handle reference and then
 * finishes the context. processReferences adds at most one reference, for the settings handle, and
 * only when that handle resolves in the object map and is not already listed. The reference list
 * starts empty in the constructor and subclasses reach it through getItems and setItems.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.VisualStyleObject;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

/**
 * Writes an object together with its list of handle references.
 */
public class ItemListRecord3 extends DwgObject {

	protected VisualStyleObject source;
    private ItemList2<HandleRef> items;
    
    /**
     * Creates a new writer.
     * 
     * @param stream The bit stream.
     * @param source The source object.
     * @param document The document.
     */
    public ItemListRecord3(BitBuffer stream, VisualStyleObject source, Document2 document) {
        super(127, document);
        assignStream(stream);
        this.source = source;
        setItems(new ItemList2<HandleRef>());
    }
    
    /**
     * Writes the entity.
     */
    @Override
    public void write() {
        getStream().appendBitsCopy(source.getPrimaryRef());
		// The owner is the stream position right after the primary bits, plus one; it must be
		// taken before the secondary bits are appended.
		setOwner(getStream().getPosition() + 1L);
        getStream().appendBitsCopy(source.getSecondaryRef());
        writeItems();
        getContext().finish();
    }

    @Override
    public void processReferences(DwgObjectCollection objMap) {
        // SettingsObject
 		if (!StringUtils.isNullOrEmpty(source.getSettingsHandle())) {
            // The parsed hex handle is held in a final array so the filter below can read it.
            final long[] handle = new long[] { ValueConverter.parseInt64(source.getSettingsHandle(), 16) };
			DwgObject obj = objMap.getByHandle(handle[0]);
			// Looks for an existing fourByte reference with the same handle; find yields null when
			// there is none.
			HandleRef oo = getItems().find(new AnnotationFilter<HandleRef>() {
				@Override
				public boolean matches(HandleRef r) {
					return r.getTypeCode() == ByteWidths.fourByte && r.getHandle() == handle[0];
				}
			});
			// The reference is skipped when the handle is not in the map or is already listed, so
			// a repeat call adds no duplicate.
			if (obj!=null && oo == null) {
				HandleRef handleRefe = new HandleRef();
				handleRefe.setTypeCode(ByteWidths.fourByte);
				handleRefe.setOwnerIndex(countSignificantBytes(handle[0]));
				handleRefe.setHandle(handle[0]);
		        getItems().addItem(handleRefe);					
			}
		}
    }	

    /**
     * Writes the items.
     */
    @Override
    protected void writeItems() {
        // The iterator is disposed in the finally block if it is Disposable, even when
        // writeHandleRef throws.
        Iterator iterator = getItems().iterator();
        try {
            while (iterator.hasNext()) {
                writeHandleRef((HandleRef) iterator.next());
            }
        } finally {
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
    
    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> value) {
        items = value;
    }
}
