/*
 * Emits the DXF OBJECTS section for a drawing, and writes nothing at all when the drawing has no
 * objects. Dictionary objects are written first, reduced to the first one seen for each owner
 * handle. Every other object follows in the drawing's array order. Each object is serialized by
 * the ObjectWriter that writerLookup finds for it, between a SECTION/OBJECTS pair and an ENDSEC
 * pair.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.sectionwriters;

import com.belvovio.signature.internal.cad.engine.core.formats.cad.dxf.blocks.output.DxfCodeWriter;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryObject;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.dxf.writer.ObjectLookup;
import com.belvovio.signature.internal.dxf.writer.ObjectWriter;
import com.belvovio.signature.internal.dxf.writer.SectionWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class ObjectsSectionWriter implements SectionWriter
{
    private ObjectLookup writerLookup;
    
    @Override
    public final void writeSection(final Drawing drawing, final DxfCodeWriter writer) {
        // A null objects array and an empty one both return before the header, so no empty
        // SECTION/ENDSEC pair is produced.
        if (drawing.getObjects() == null || drawing.getObjects().length <= 0) {
            return;
        }
        writer.writePair(0, "SECTION");
        writer.writePair(2, "OBJECTS");
        final ItemList2<OwnedObjectEntity> objects = new ItemList2<OwnedObjectEntity>(SystemArray.asCollection(drawing.getObjects()));
        // Picks out the DictionaryObject instances through an anonymous filter, keeping the
        // drawing's array order.
        final OwnedObjectEntity[] dictionaries = objects.findAll(new AnnotationFilter() {
            public boolean isDictionary(final OwnedObjectEntity o) {
                return TypeUtils.isInstance(o, DictionaryObject.class);
            }
            
            @Override
            public boolean matches(final Object o) {
                return this.isDictionary((OwnedObjectEntity)o);
            }
        }).toArray(new OwnedObjectEntity[0]);
        if (dictionaries.length > 0) {
            // Dictionaries sharing the same owner handle are written only once
            final ItemList2<OwnedObjectEntity> uniqueDictionaries = new ItemList2<OwnedObjectEntity>();
            for (int i = 0; i < dictionaries.length; ++i) {
                final OwnedObjectEntity dict = dictionaries[i];
                // Searches the dictionaries kept so far and compares owner handles with
                // StringUtils.areEqual. For dictionaries A and B owned by X and C owned by Y, in
                // that order, A and C are kept and B is dropped.
                final OwnedObjectEntity sameOwner = (OwnedObjectEntity)uniqueDictionaries.find(new AnnotationFilter() {
                    public boolean hasSameOwner(final OwnedObjectEntity o) {
                        return StringUtils.areEqual(o.getOwnerHandle(), dict.getOwnerHandle());
                    }
                    
                    @Override
                    public boolean matches(final Object o) {
                        return this.hasSameOwner((OwnedObjectEntity)o);
                    }
                });
                if (sameOwner == null) {
                    uniqueDictionaries.addItem(dict);
                }
            }
            final Iterator<OwnedObjectEntity> iterator = uniqueDictionaries.getEnumerator();
            // The iterator is disposed in the finally block when it implements Disposable, even if
            // an object writer throws.
            try {
                while (iterator.hasNext()) {
                    final OwnedObjectEntity ownedObject2 = iterator.next();
                    this.writeObject(ownedObject2, writer);
                }
            }
            finally {
                if (TypeUtils.canCastTo(iterator, Disposable.class)) {
                    ((Disposable)iterator).dispose();
                }
            }
        }
        // Dictionaries are skipped in this loop because they were handled above, so a dictionary
        // dropped by the owner check is never written.
        for (int j = 0; j < drawing.getObjects().length; ++j) {
            final OwnedObjectEntity entity = drawing.getObjects()[j];
            if (!TypeUtils.isInstance(entity, DictionaryObject.class)) {
                this.writeObject(entity, writer);
            }
        }
        writer.writePair(0, "ENDSEC");
    }
    
    /**
     * Looks up the ObjectWriter for the object and hands all of the object's output to it.
     */
    public final void writeObject(final OwnedObjectEntity obj, final DxfCodeWriter writer) {
        final ObjectWriter objectWriter = this.writerLookup.find(obj);
        objectWriter.writeObject(obj, writer);
    }
}
