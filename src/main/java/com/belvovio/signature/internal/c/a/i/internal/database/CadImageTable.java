/*
 * Keeps a drawing's entity list and non-graphic object list consistent when images, image
 * definitions and other supported items are added or removed, and hands out new handles from a hex
 * seed stored in a parameter. Public add and remove methods validate input, then dispatch on the
 * entity type code or object flags; images and image definitions go through private helpers that
 * also create or drop the linked image reference, register definitions in an image dictionary and
 * adjust per-type counters in handleTable. The image dictionary is found through blockRecord, or
 * created once and cached in imageDict, so setBlockRecord must be called before any image
 * definition is added. New handles, and the names of created dictionaries and image references,
 * come from nextHandle, which advances the shared seed.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.vendor.runtime.cad.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.runtime.cad.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.runtime.cad.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.vendor.runtime.cad.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObjectType;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadImageDef;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadImageDefReactor;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BlockNamedEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadImageRef;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadBase;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.IDxfEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadEntityType;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ReactorSet;
import com.belvovio.signature.internal.c.a.i.internal.dictionaries.CadDictionary;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.array.Predicate2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.CadHandle;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.runtime.cad.system.IDisposable;
import com.belvovio.signature.internal.vendor.runtime.cad.system.collections.Generic.List;

import java.util.Iterator;

public class CadImageTable extends LayoutManager {
	/**
	 * Searched for an "ACAD_IMAGE_DICT" entry and used as owner of a newly created image
	 * dictionary; it must be set before image definitions are added.
	 */
	private CadDictionary blockRecord;
	/**
	 * Image dictionary created by getOrCreateImageDict when blockRecord has no entry for it; it is
	 * reused on later calls until setBlockRecord clears it.
	 */
	private CadDictionary imageDict;

	/**
	 * The seed is the value of the first item of parameter 152 of get_ItemNw(), read as a hex
	 * string; setHandleSeed writes the same slot.
	 */
	private String getHandleSeed() {
		return ((StringParameter) ((List) get_ItemNw().getParameters()
				.getParameter(152)).get_Item(0)).getValue();
	}

	private void setHandleSeed(String value) {
		((StringParameter) ((List) get_ItemNw().getParameters()
				.getParameter(152)).get_Item(0))
				.setValue(value);
	}

	public final CadDictionary sortAssociatedObjects() {
		return blockRecord;
	}

	public final void setBlockRecord(CadDictionary value) {
		blockRecord = value;
		// Drop the cached dictionary so the next lookup works from the new block record and does
		// not reuse one created for the old one.
		imageDict = null;
	}

	/**
	 * Returns the "ACAD_IMAGE_DICT" dictionary, creating and registering it when it is missing.
	 */
	private CadDictionary getOrCreateImageDict() {
		// The single-element array lets tryGetEntry pass back the entry's parameter, whose value
		// is the dictionary's handle; it is final so the predicate can read it.
		final StringParameter[] holder = { null};
		if (blockRecord.tryGetEntry("ACAD_IMAGE_DICT", holder)) {
			// Returns null if no object in objects has that handle.
			return (CadDictionary) objects.find(new Predicate2<CadNonGraphicObject>() {
                @Override
                public boolean invoke(CadNonGraphicObject f) {
                    return StringFormatter.areEqual(f.getHandle(), (String) holder[0].getValue());
                }
            });
		}
		if (imageDict != null) {
			return imageDict;
		}
		// The new dictionary gets a reactor set pointing at the block record's handle, stored
		// under StringFormatter.ownerKey in its entry settings.
		List list = new List();
		ReactorSet x1 = new ReactorSet("ACAD_REACTORS");
		x1.getReactors().addItem(
				new TypedValue(5,
						330,
						blockRecord.getHandle()));
		list.addItem(x1);
		// Consumes one value from the handle seed, used as the dictionary's name.
		String s = nextHandle();
		CadDictionary dict = new CadDictionary();
		dict.setName(s);
		dict.setHardOwnerFlag((short) 1);
		dict.setOwnerHandle(blockRecord.getHandle());
		dict.getEntries().getSettings().addItem(StringFormatter.ownerKey, list);
		// Only objects and the imageDict cache hold the new dictionary; no entry is added to
		// blockRecord here, so later calls find it through the cache.
		objects.addItem(dict);
		imageDict = dict;
		return dict;
	}

	/**
	 * Returns the counter entry for the given object type, creating it if missing.
	 */
	private CadObjectType getOrCreateCounter(final int type) {
		// Linear search in which the first counter with a matching type wins; because a missing
		// type is created and added, this method leaves at most one counter per type.
		CadObjectType found = handleTable.find(new Predicate2<CadObjectType>() {
			
			@Override
			public boolean invoke(CadObjectType t) {
				return t.getType() == type;
			}
		});
		if(found!= null) {
			return found;
		} else {
			CadObjectType created = CadObjectType.forType(type);
			handleTable.addItem(created);
			return created;
		}
	}

	/**
	 * Collects each entity that is a CadImageDef whose image definition handle equals the
	 * reactor's handle; entities of other types fail the cast and are skipped.
	 */
	private List<IDxfEntity> findImagesForDef(final CadImageDefReactor y1) {
		return entities.findAll(new Predicate2<IDxfEntity>() {
            @Override
            public boolean invoke(IDxfEntity b1) {
                CadImageDef x1 = TypeHelper.cast(b1, CadImageDef.class);
                return (x1 != null) && StringFormatter.areEqual(x1.getImageDefHandle(), y1.getHandle());
            }
		});
	}

	/**
	 * The dictionary becomes the owner, holds the reactor entry in its items and a new code-350
	 * parameter carrying the reactor's handle, and the type-8 counter grows by one.
	 */
	private void addImageDef(CadImageDefReactor y1) {
		CadDictionary dict = getOrCreateImageDict();
		y1.setOwnerHandle(dict.getHandle());
		StringParameter p1 = (StringParameter)
				ParameterFactory.create(350);
		p1.setRawValue((Object) y1.getHandle());
		dict.getItems().addItem(y1.getReactorEntry());
		dict.getParameters().addItem(p1);
		y1.attachDictionary(dict);
		CadObjectType counter = getOrCreateCounter(8);
		counter.getCounter().setValue(counter.getCounter().getValue() + 1);
		objects.addItem(y1);
	}

    /**
     * Images that use this definition are removed first, while the definition is still in objects,
     * because removeImage looks the definition up there by handle.
     */
    private void removeImageDef(CadImageDefReactor y1) {
        Iterator<?> iterator = findImagesForDef(y1).iterator();
		try {
			while(iterator.hasNext()) {
				 removeImage((CadImageDef) iterator.next());
			}
		} finally {
			// Only disposable iterators are disposed; the finally block runs even if a removal
			// throws.
			if(TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
        // Then reverse addImageDef: drop the dictionary entry, decrement the type-8 counter and
        // remove the definition from objects.
        getOrCreateImageDict().removeEntry(y1.getHandle());
        CadObjectType counter = getOrCreateCounter(8);
        counter.getCounter().setValue(counter.getCounter().getValue() - 1);
        objects.removeItem(y1);
    }

	/**
	 * The image must name a definition already in objects, or ArgumentException is thrown, so
	 * definitions have to be added with addObject before their images.
	 */
	private void addImage(final CadImageDef a) {
		if(StringFormatter.isNullOrEmpty(a.getImageDefHandle()))
			throw new ArgumentException("IMAGE_DEF must be definied",
					"CadRasterImage.ImageDefReference");
		CadImageDefReactor y1 = (CadImageDefReactor) objects.find(new Predicate2<CadNonGraphicObject>() {
			
			@Override
			public boolean invoke(CadNonGraphicObject f) {
				return StringFormatter.areEqual(f.getHandle(), a.getImageDefHandle());
			}
		});
		if(y1 == null)
			throw new ArgumentException(
					"You've tried to add IMAGE that contains unknown IMAGE_DEF",
					"CadRasterImage.ImageDefReference");
		// Each image gets its own reference object, owned by and parented to the image, so the
		// image must already have a handle, which removeFromBlocks ensures.
		CadImageRef imageRef = new CadImageRef();
		imageRef.setName(nextHandle());
		imageRef.setParentHandle(a.getHandle());
		imageRef.setOwnerHandle(a.getHandle());
		y1.attachImageRef(imageRef);
		// The image stores the reference's handle so removeImage can find and detach it later.
		a.setImageRefHandle(imageRef.getHandle());
		// Counter 9 tracks references added to objects and counter 7 tracks images added to
		// entities; both grow by one.
		CadObjectType counter = getOrCreateCounter(9);
		counter.getCounter().setValue(counter.getCounter().getValue() + 1);
		objects.addItem(imageRef);
		counter = getOrCreateCounter(7);
		counter.getCounter().setValue(counter.getCounter().getValue() + 1);
		entities.addItem(a);
	}

	/**
	 * Reverses addImage: when the image has a reference handle, that reference is detached from
	 * its definition, counter 9 drops and it leaves objects; counter 7 drops and the image leaves
	 * entities either way.
	 */
	private void removeImage(final CadImageDef a) {
		CadImageDefReactor y1 = (CadImageDefReactor) objects
				.find(new Predicate2<CadNonGraphicObject>() {
                    @Override
                    public boolean invoke(CadNonGraphicObject f) {
                        return StringFormatter.areEqual(f.getHandle(), a.getImageDefHandle());
                    }
                });
		if (!StringFormatter.isNullOrEmpty(a.getImageRefHandle())) {
			CadImageRef imageRef = (CadImageRef) objects
					.find(new Predicate2<CadNonGraphicObject>() {
                        @Override
                        public boolean invoke(CadNonGraphicObject f) {
                            return StringFormatter.areEqual(f.getHandle(), a.getImageRefHandle());
                        }
                    });
			y1.detachImageRef(imageRef);
			CadObjectType counter = getOrCreateCounter(9);
			counter.getCounter().setValue(counter.getCounter().getValue() - 1);
			objects.removeItem(imageRef);
		}
		CadObjectType counter = getOrCreateCounter(7);
		counter.getCounter().setValue(counter.getCounter().getValue() - 1);
		entities.removeItem(a);
	}

    /**
     * Each call advances the shared seed by one.
     */
    public final void assignHandle(CadBase a) {
        if(a == null)
        	throw new ArgumentNullException("cadBase");
        a.setHandle(nextHandle());
    }

    /**
     * Returns the current handle seed and stores the next one (seed + 1, in hex).
     */
    public final String nextHandle() {
        // Example: with seed "1F", "1F" is returned; it parses as 31, and 32 is stored back as
        // "20" using the "X" format.
        String s = getHandleSeed();
        setHandleSeed(CadHandle.formatHandle(
        		Convert2.parseLong(getHandleSeed(), 16) + 1L, "X"));
        return s;
    }

    @Override
    public void removeEntity(final IDxfEntity b1) {
        if(b1 == null) {
        	throw new ArgumentNullException("entity");
        }
        // An entity with no handle that is not in entities has nothing to remove, so it is
        // ignored; one with a handle goes on even if absent.
        if(StringFormatter.isNullOrEmpty(b1.getHandle()) &&
        		!entities.containsItem(b1)) {
            return;
        }
        switch(TypeHelper.<CadEntityType>cast(b1, CadEntityType.class).getTypeCode()) {
        // Images go through removeImage so their reference object and counters are cleaned up; the
        // listed codes are removed directly and any other code throws NotSupportedException.
        case 14:
        	removeImage((CadImageDef) b1);
            return;
        case 1:
        case 4:
        case 10:
        case 31:
        case 49:
        case 50:
        case 51:
            entities.removeItem(b1);
            return;
        }
        throw new NotSupportedException();
    }

    /**
     * Adds the entity to entities, giving it a handle and an owner when missing and rejecting one
     * that is already present.
     */
    public final void removeFromBlocks(IDxfEntity b1) {
        if(b1 == null)
            throw new ArgumentNullException("entity");
        // The handle is assigned before the duplicate check, so a rejected entity still keeps the
        // new handle and the seed has advanced.
        if(StringFormatter.isNullOrEmpty(b1.getHandle()))
            assignHandle((CadBase) b1);
        if(entities.containsItem(b1))
            throw new InvalidOperationException(
            		"The entity has been already added before.");
        // An entity without an owner gets the handle of the cache entry keyed by the "Model"
        // layout's handle.
        if(StringFormatter.isNullOrEmpty(b1.getOwnerHandle())) {
            BlockNamedEntity as1 = getLayoutMap().get("Model");
            b1.setOwnerHandle(getCache().get(as1.getHandle()).getHandle());
        }
        switch(TypeHelper.<CadEntityType>cast(b1, CadEntityType.class).getTypeCode()) {
        case 1:
        case 4:
        case 10:
        case 31:
        case 49:
        case 50:
        case 51:
            entities.addItem(b1);
            return;
        // Images go through addImage, which also creates their reference object; unsupported codes
        // throw.
        case 14:
            addImage((CadImageDef) b1);
            return;
        }
        throw new NotSupportedException();
    }

    public final void addObject(CadNonGraphicObject f) {
        if(f == null)
            throw new ArgumentNullException("obj");
        if(StringFormatter.isNullOrEmpty(f.getHandle()))
            assignHandle((CadBase) f);
        if(objects.containsItem(f))
            throw new InvalidOperationException(
            		"The object has been already added before.");
        // Flag-52 objects are cast to CadImageDefReactor and registered through addImageDef,
        // flag-53 objects are stored as they are, and other flags throw NotSupportedException.
        switch(f.getFlags()) {
        case 52:
            addImageDef((CadImageDefReactor) f);
            return;
        case 53:
        	objects.addItem(f);
            return;
        }
        throw new NotSupportedException();
    }

    public final void removeObject(CadNonGraphicObject f) {
        if(f == null)
            throw new ArgumentNullException("obj");
        // An untracked object without a handle is ignored as in removeEntity; only flag 52 can be
        // removed, so flag-53 objects added by addObject throw here.
        if(StringFormatter.isNullOrEmpty(f.getHandle()) &&
        		!objects.containsItem(f)) {
            return;
        }
        if(f.getFlags() == 52) {
        	removeImageDef((CadImageDefReactor) f);
        	return;
        }
        throw new NotSupportedException();
    }
}
