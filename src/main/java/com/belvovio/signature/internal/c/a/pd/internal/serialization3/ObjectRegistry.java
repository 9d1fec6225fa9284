/*
 * Tracks objects rebuilt during deserialization by id, each in an ObjectRecord kept in entriesById
 * and, once registered, linked in registration order from head to tail. Fixups between two ids are
 * chained onto both records, and an id may be named before its object arrives, which creates a
 * placeholder. resolveFixups then walks the chain, applying fixups and loading data, and collects
 * the records that need callbacks; releaseReferences fires those callbacks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.MemberInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ObjectRegistry {
	/**
	 * head and tail bound the singly linked chain of registered records joined through
	 * ObjectRecord.next; resolveFixups may move records to its end.
	 */
	private ObjectRecord head = null;
	private ObjectRecord tail = null;
	private FloatListBuilder collectionEntries = new FloatListBuilder();
	private FloatListBuilder fixupEntries = new FloatListBuilder();
	private ConverterMap entriesById = new ConverterMap();
	/**
	 * While true, getEntry rejects unknown or unregistered ids instead of creating placeholders.
	 */
	private boolean resolving = false;
	private SurrogateSelector surrogateSelector;
	private StreamingContext streamingContext = new StreamingContext();
	/**
	 * Counts first-time bindings only; compared with entriesById.size() to catch ids that were
	 * referenced but never registered.
	 */
	private int registeredCount = 0;

	/**
	 * Constructs a new instance of the ObjectRegistry class.
	 */
	public ObjectRegistry(SurrogateSelector surrogate, StreamingContext context) {
		// The given context is not stored; its values are carried into this registry's own
		// StreamingContext through copyTo.
		this.surrogateSelector = surrogate;
		context.copyTo(streamingContext);
	}

	/**
	 * Proceeds only when registeredCount is at least the number of known ids, since an
	 * unregistered placeholder could never satisfy its fixups. Records still holding an unresolved
	 * reference are passed over until the walk goes past the original tail, after which atEnd lets
	 * them through.
	 */
	public void resolveFixups() {
		resolving = true;
		try {
			if (registeredCount >= entriesById.size()) {
				ObjectRecord cur = head;
				ObjectRecord end = tail;
				boolean atEnd = false;
				while (cur != null) {
					boolean resolved = (!cur.isUnresolvedReference() || atEnd);
					if (resolved)
						resolved = cur.doFixups(true, this, true);
					if (resolved)
						resolved = cur.loadData(this, surrogateSelector, streamingContext.copy());
					ObjectRecord temp;
					if (resolved) {
						// Resolved records are kept for releaseReferences: ShapeContext objects
						// for onDeserialization, and types with after-callbacks for raiseAfter.
						if (cur.originalObject instanceof ShapeContext)
							collectionEntries.addItem(cur);
						if (SerializationCallbacks.forType(ObjectHelper.getType(cur.originalObject)).hasAfterCallbacks())
							fixupEntries.addItem(cur);
						temp = cur.next;
					} else {
						// A PdfDocument that still fails once atEnd is set gets status 2 on that
						// failure and makes the next failure throw, so it has one more try.
						if (cur.objectInstance instanceof PdfDocument && atEnd) {
							if (cur.status == 2)
								throw new SerializationException(StringHelper.concat(new Object[]{"The object with ID ", Long.valueOf(cur.objectId), " could not be resolved"}));
							cur.status = 2;

						}
						// move the unresolved record to the end of the chain to retry it later
						if (cur != tail) {
							temp = cur.next;
							cur.next = null;
							tail.next = cur;
							tail = cur;
						} else
							temp = cur;
					}
					// end is the tail as it stood when the walk began, so atEnd turns on once
					// every record registered before the call has been tried.
					if (cur == end)
						atEnd = true;
					cur = temp;
				}
			} else
				throw new SerializationException("There are some fixups that refer to objects that have not been registered");
		} finally {
			resolving = false;
		}
	}

	/**
	 * Returns the record for an id, creating and storing an empty placeholder on first mention
	 * outside resolveFixups; a fixup naming id 7 before object 7 exists leaves a placeholder that
	 * registerObject(obj, 7) later fills.
	 */
	ObjectRecord getEntry(long objectID) {
		ObjectRecord er = (ObjectRecord) entriesById.getValue(objectID);
		if (er == null) {
			if (resolving)
				throw new SerializationException(StringHelper.concat(new Object[]{"The object with Id ", Long.valueOf(objectID), " has not been registered"}));
			er = new ObjectRecord();
			er.objectId = objectID;
			entriesById.setValue(objectID, er);
		}
		if (!er.isRegistered() && resolving)
			throw new SerializationException(StringHelper.concat(new Object[]{"The object with Id ", Long.valueOf(objectID), " has not been registered"}));
		return er;
	}

	/**
	 * Returns null both for an unknown id and for a placeholder whose object has not been
	 * registered.
	 */
	public Object getObject(long objectID) {
		if (objectID <= 0)
			throw new ArgumentOutOfRangeException2("objectID", "The objectID parameter is less than or equal to zero");
		ObjectRecord er = (ObjectRecord) entriesById.getValue(objectID);
		if (er != null) {
			if (er.isRegistered())
				return er.objectInstance;
		}
		return null;
	}

	/**
	 * Walks both lists from last to first, firing every after-callback before any
	 * onDeserialization call, each in the reverse of resolution order.
	 */
	public void releaseReferences() {
		for (int i = fixupEntries.size() - 1; i >= 0; i--) {
			ObjectRecord er = (ObjectRecord) fixupEntries.get_Item(i);
			removeObjectReferences(er.originalObject);
		}
		for (int i = collectionEntries.size() - 1; i >= 0; i--) {
			ObjectRecord er = (ObjectRecord) collectionEntries.get_Item(i);
			ShapeContext sc = er.originalObject instanceof ShapeContext ? (ShapeContext) er.originalObject : null;
			if (sc != null)
				sc.onDeserialization(this);
		}
	}

	public void addObjectReferences(Object obj) {
		SerializationCallbacks.forType(ObjectHelper.getType(obj)).raiseBefore(obj, streamingContext.copy());
	}

	private void removeObjectReferences(Object obj) {
		SerializationCallbacks.forType(ObjectHelper.getType(obj)).raiseAfter(obj, streamingContext.copy());
	}

	/**
	 * Links the fixup into both records, with true on the object to be fixed and false on the
	 * object required.
	 */
	private void addFixup(BaseFixup entry) {
		entry.objectToBeFixed.chainFixup(entry, true);
		entry.objectRequired.chainFixup(entry, false);
	}

	public void registerArrayFixup(long arrayToBeFixed, int index, long objectRequired) {
		if (arrayToBeFixed <= 0)
			throw new ArgumentOutOfRangeException2("arrayToBeFixed", "The arrayToBeFixed parameter is less than or equal to zero");
		if (objectRequired <= 0)
			throw new ArgumentOutOfRangeException2("objectRequired", "The objectRequired parameter is less than or equal to zero");
		// getEntry may create placeholders for either id, so the fixup can come before both
		// objects exist; resolveFixups later requires both to be registered.
		addFixup(new BitmapException(getEntry(arrayToBeFixed), index, getEntry(objectRequired)));
	}

	public void registerArrayIndexFixup(long arrayToBeFixed, int[] indices, long objectRequired) {
		if (arrayToBeFixed <= 0)
			throw new ArgumentOutOfRangeException2("arrayToBeFixed", "The arrayToBeFixed parameter is less than or equal to zero");
		if (objectRequired <= 0)
			throw new ArgumentOutOfRangeException2("objectRequired", "The objectRequired parameter is less than or equal to zero");
		if (indices == null)
			throw new ArgumentNullException2("indices");
		addFixup(new MultiArrayFixup(getEntry(arrayToBeFixed), indices, getEntry(objectRequired)));
	}

	public void registerMemberNameFixup(long objectToBeFixed, String memberName, long objectRequired) {
		if (objectToBeFixed <= 0)
			throw new ArgumentOutOfRangeException2("objectToBeFixed", "The objectToBeFixed parameter is less than or equal to zero");
		if (objectRequired <= 0)
			throw new ArgumentOutOfRangeException2("objectRequired", "The objectRequired parameter is less than or equal to zero");
		if (memberName == null)
			throw new ArgumentNullException2("memberName");
		addFixup(new MemberNameFixup(getEntry(objectToBeFixed), memberName, getEntry(objectRequired)));
	}

	public void registerMemberFixup(long objectToBeFixed, MemberInfo member, long objectRequired) {
		if (objectToBeFixed <= 0)
			throw new ArgumentOutOfRangeException2("objectToBeFixed", "The objectToBeFixed parameter is less than or equal to zero");
		if (objectRequired <= 0)
			throw new ArgumentOutOfRangeException2("objectRequired", "The objectRequired parameter is less than or equal to zero");
		if (member == null)
			throw new ArgumentNullException2("member");
		addFixup(new MemberFixup(getEntry(objectToBeFixed), member, getEntry(objectRequired)));
	}

	/**
	 * Registering the same object again under its id returns without raising registeredCount,
	 * while a different object under a taken id throws.
	 */
	private void bindEntry(Object obj, ObjectRecord er) {
		if (obj == null)
			throw new ArgumentNullException2("obj");
		if (er.isRegistered()) {
			if (er.originalObject != obj)
				throw new SerializationException(StringHelper.concat(new Object[]{"An object with Id ", Long.valueOf(er.objectId), " has already been registered"}));
			return;
		}
		er.objectInstance = obj;
		er.originalObject = obj;
		// status starts at 1 for a PdfDocument and 3 otherwise, and a surrogate found below sets
		// it to 1.
		if (obj instanceof PdfDocument)
			er.status = 1;
		else
			er.status = 3;
		if (surrogateSelector != null) {
			SurrogateSelector[] temp = {er.surrogateSelector};
			er.surrogate = surrogateSelector.getSurrogate(ObjectHelper.getType(obj), streamingContext.copy(), temp);
			er.surrogateSelector = temp[0];
			if (er.surrogate != null) {
				er.status = 1;
			}
		}
		// Runs the fixups already chained to this record, with the same true and false sides
		// addFixup uses, before the record joins the chain.
		er.doFixups(true, this, false);
		er.doFixups(false, this, false);
		registeredCount++;
		if (head == null) {
			head = er;
			tail = er;
		} else {
			tail.next = er;
			tail = er;
		}
	}

	public void registerObject(Object obj, long objectID) {
		if (obj == null)
			throw new ArgumentNullException2("obj", "The obj parameter is null.");
		if (objectID <= 0)
			throw new ArgumentOutOfRangeException2("objectID", "The objectID parameter is less than or equal to zero");
		ObjectRecord er = getEntry(objectID);
		bindEntry(obj, er);
	}

	public void registerObjectWithType(Object obj, long objectID, ResourceTypes expectedType) {
		if (obj == null)
			throw new ArgumentNullException2("obj", "The obj parameter is null.");
		if (objectID <= 0)
			throw new ArgumentOutOfRangeException2("objectID", "The objectID parameter is less than or equal to zero");
		ObjectRecord er = getEntry(objectID);
		er.info = expectedType;
		bindEntry(obj, er);
	}

	/**
	 * Passes null indices, so the record's arrayIndices becomes null.
	 */
	public void registerObjectWithMember(Object obj, long objectID, ResourceTypes expectedType, long containerID, MemberInfo member) {
		registerObjectWithIndices(obj, objectID, expectedType, containerID, member, null);
	}

	/**
	 * Type, container id, member and indices are stored before bindEntry runs, so they are set
	 * even when bindEntry returns early for a repeat registration.
	 */
	public void registerObjectWithIndices(Object obj, long objectID, ResourceTypes expectedType, long containID, MemberInfo member, int[] indices) {
		if (obj == null)
			throw new ArgumentNullException2("obj", "The obj parameter is null.");
		if (objectID <= 0)
			throw new ArgumentOutOfRangeException2("objectID", "The objectID parameter is less than or equal to zero");
		ObjectRecord er = getEntry(objectID);
		er.info = expectedType;
		er.containerId = containID;
		er.member = member;
		er.arrayIndices = indices;
		bindEntry(obj, er);
	}


}
