/*
 * Rebuilds an object graph from id-numbered records. Fixups may be recorded before or after their
 * objects exist; they are held on ObjectRecords, and registered objects are appended to a singly
 * linked chain. resolveFixups walks that chain until each record's fixups are applied and its
 * final value is known. getOrCreateEntry is the single way records are found or made, and its
 * fixingUp check forbids new or unregistered ids once resolution starts. The expected order is
 * recording and registering calls, then resolveFixups, then finishDeserialization.
 */
package com.belvovio.signature.internal.serialization;

import com.belvovio.signature.internal.platform.runtime.system.core.arrays2.ObjectHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.runtime.serialization.SerializationException;
import com.belvovio.signature.internal.reflection.members.MemberBase;

public class ObjectManager
{

  /**
   * Head and tail of the chain built through ObjectRecord.next in registration order;
   * resolveFixups moves records to the tail.
   */
  private ObjectRecord firstFixup = null;

  private ObjectRecord lastFixup = null;

  /**
   * Filled during resolveFixups: records whose reference is a FontBuffer, and records whose type
   * needs a value fixup.
   */
  private ItemList objectFixups = new ItemList();

  private ItemList valueFixups = new ItemList();

  private FontIndex objectsById = new FontIndex();

  private boolean fixingUp = false;

  private SurrogateSelector selector;

  private ObjectIdTable context = new ObjectIdTable();

  /**
   * Counts registerEntry calls that added a record, compared with the number of known ids to spot
   * ids referenced but never registered.
   */
  private int registeredCount = 0;

  public ObjectManager(SurrogateSelector selector, ObjectIdTable table)
  {
    this.selector = selector;
    table.attach(this.context);
  }

  public void resolveFixups()
  {
    fixingUp = true;
    try
    {
      // Every id in objectsById, including those created only by fixup calls, must have been
      // registered: with 3 ids known but 2 registered this throws.
      if (registeredCount < objectsById.size())
        throw new SerializationException(
            "There are some fixups that refer to objects that have not been registered");

      // The tail at entry marks the end of the first pass; first stays true until that record has
      // been processed.
      ObjectRecord lastObjectFixup = lastFixup;
      boolean first = true;
      ObjectRecord currentNext;

      for (ObjectRecord current = firstFixup; current != null; current = currentNext)
      {
        // During the first pass, records not yet at status 3 skip straight to requeueing;
        // afterwards every record tries its target-side fixups, then resolve. Example: with A
        // pending and B done, A is moved behind B; B ends the first pass, so A is attempted again
        // on the second.
        boolean moveToNext = !current.isNotResolved() || !first;
        if (moveToNext)
          moveToNext = current.resolveDependencies(true, this, true);

        if (moveToNext)
        {
          moveToNext = current.resolve(this, selector, context.getContext());

        }

        if (moveToNext)
        {
          if (current.reference instanceof FontBuffer)
            objectFixups.addItem(current);

          if (SerializationEvents.forType(ObjectHelper.runtimeTypeOf(current.reference)).requiresValueFixup())
            valueFixups.addItem(current);

          currentNext = current.next;
        }
        else
        {

          // A factory record that fails after the first pass is marked 2; failing again while
          // marked 2 throws.
          if (current.value instanceof ValueFactory && !first)
          {
            if (current.status == 2)
            {
              throw new SerializationException(StringUtils.concat(new Object[] {
                  "The object with ID ", Long.valueOf(current.objectId),
                  " could not be resolved" }));
            }

            current.status = 2;
          }

          // Unresolved records are moved to the tail; their old successor is saved first because
          // next is cleared.
          if (current != lastFixup)
          {
            currentNext = current.next;
            current.next = null;
            lastFixup.next = current;
            lastFixup = current;
          }
          else
          {
            // the last record stays current for another attempt
            currentNext = current;
          }
        }

        if (current == lastObjectFixup)
        {
          first = false;
        }
      }

    }
    finally
    {
      // Reset even when an exception escapes, so getOrCreateEntry may create records again
      // afterwards.
      fixingUp = false;
    }
  }

  /**
   * Outside resolution a missing id gets a placeholder record with status 0, to be filled by
   * registration; inside resolution both missing and unregistered ids throw.
   */
  ObjectRecord getOrCreateEntry(long objectID)
  {
    ObjectRecord fixupRecord = (ObjectRecord) objectsById.getValue(Long.valueOf(objectID));
    if (null == fixupRecord)
    {
      if (fixingUp)
        throw new SerializationException(StringUtils.concat(new Object[] {
            "The object with Id ", Long.valueOf(objectID), " has not been registered" }));

      fixupRecord = new ObjectRecord();
      fixupRecord.objectId = objectID;
      objectsById.setValue(Long.valueOf(objectID), fixupRecord);
    }

    if (!fixupRecord.isRegistered() && fixingUp)
      throw new SerializationException(StringUtils.concat(new Object[] { "The object with Id ",
          Long.valueOf(objectID), " has not been registered" }));

    return fixupRecord;
  }

  public Object getObject(long objectID)
  {
    if (objectID <= 0)
      throw new ArgumentOutOfRangeException("objectID",
          "The objectID parameter is less than or equal to zero");

    ObjectRecord fixupRecord = (ObjectRecord) objectsById.getValue(Long.valueOf(objectID));
    // Unknown and placeholder ids give null; otherwise value is returned, which resolve may have
    // replaced with a surrogate or factory result.
    if (null == fixupRecord || !fixupRecord.isRegistered())
      return null;

    return fixupRecord.value;

  }

  public void finishDeserialization()
  {
    // Value-fixup records are unregistered first, last collected first, then FontBuffer records
    // get onDeserialization, also last first.
    for (int i = valueFixups.size() - 1; i >= 0; i--)
    {
      unregisterObject(((ObjectRecord) valueFixups.get_Item(i)).reference);
    }

    for (int i = objectFixups.size() - 1; i >= 0; i--)
    {
      ObjectRecord record = (ObjectRecord) objectFixups.get_Item(i);
      FontBuffer fontBuffer = record.reference instanceof FontBuffer
          ? (FontBuffer) record.reference
          : null;
      if (null != fontBuffer)
        fontBuffer.onDeserialization(this);
    }
  }

  public void registerObject(Object obj)
  {
    SerializationEvents.forType(ObjectHelper.runtimeTypeOf(obj)).register(obj, context.getContext());
  }

  private void unregisterObject(Object obj)
  {
    SerializationEvents.forType(ObjectHelper.runtimeTypeOf(obj)).unregister(obj, context.getContext());

  }

  /**
   * Links the fixup at the head of two lists: the target record's list through nextByFirst and the
   * dependency record's list through nextByLast.
   */
  private void removeFixup(Fixup objectToBeFixed)
  {
    objectToBeFixed.target.addDependency(objectToBeFixed, true);
    objectToBeFixed.dependency.addDependency(objectToBeFixed, false);
  }

  /**
   * Both ids must be positive; either may name an object not yet registered, which then gets a
   * placeholder record.
   */
  public void recordArrayFixup(long objectId, int index, long refId)
  {
    if (objectId <= 0)
      throw new ArgumentOutOfRangeException("arrayToBeFixed",
          "The arrayToBeFixed parameter is less than or equal to zero");

    if (refId <= 0)
      throw new ArgumentOutOfRangeException("objectRequired",
          "The objectRequired parameter is less than or equal to zero");

    ArrayElementFixup fixup = new ArrayElementFixup(getOrCreateEntry(objectId),
        index, getOrCreateEntry(refId));

    removeFixup(fixup);
  }

  public void recordIndexedFixup(long objectId, int[] indices, long refId)
  {
    if (objectId <= 0)
      throw new ArgumentOutOfRangeException("arrayToBeFixed",
          "The arrayToBeFixed parameter is less than or equal to zero");

    if (refId <= 0)
      throw new ArgumentOutOfRangeException("objectRequired",
          "The objectRequired parameter is less than or equal to zero");

    if (null == indices)
      throw new ArgumentNullException("indices");

    ArrayFixup fixup = new ArrayFixup(getOrCreateEntry(objectId), indices,
        getOrCreateEntry(refId));

    removeFixup(fixup);
  }

  public void recordMemberFixup(long objectId, String memberName, long refId)
  {
    if (objectId <= 0)
      throw new ArgumentOutOfRangeException("objectToBeFixed",
          "The objectToBeFixed parameter is less than or equal to zero");
    if (refId <= 0)
      throw new ArgumentOutOfRangeException("objectRequired",
          "The objectRequired parameter is less than or equal to zero");
    if (null == (memberName))
      throw new ArgumentNullException("memberName");

    MemberNameFixup fixup = new MemberNameFixup(getOrCreateEntry(objectId),
        memberName, getOrCreateEntry(refId));

    removeFixup(fixup);
  }

  public void recordFieldFixup(long objectId, MemberBase field, long refId)
  {
    if (objectId <= 0)
      throw new ArgumentOutOfRangeException("objectToBeFixed",
          "The objectToBeFixed parameter is less than or equal to zero");
    if (refId <= 0)
      throw new ArgumentOutOfRangeException("objectRequired",
          "The objectRequired parameter is less than or equal to zero");
    if (field == null)
      throw new ArgumentNullException("member");

    FieldFixup fixup = new FieldFixup(getOrCreateEntry(objectId), field,
        getOrCreateEntry(refId));

    removeFixup(fixup);
  }

  /**
   * Registering the same object twice under one id is ignored; a different object under an already
   * registered id throws.
   */
  private void registerEntry(Object obj, ObjectRecord record)
  {
    if (null == obj)
      throw new ArgumentNullException("obj");

    if (record.isRegistered())
    {
      if (record.reference != obj)
        throw new SerializationException(StringUtils.concat(new Object[] {
            "An object with Id ", Long.valueOf(record.objectId),
            " has already been registered" }));
      else
        return;

    }

    record.value = obj;
    record.reference = obj;
    // Status 1 marks a record whose real object is still to be produced, by a factory or a
    // surrogate; anything else starts at 3.
    if (obj instanceof ValueFactory)
      record.status = 1;
    else
      record.status = 3;

    if (this.selector != null)
    {
      // The one-element array lets getSurrogate read and replace the selector context stored on
      // the record.
      SurrogateSelector[] chosenSelector = new SurrogateSelector[1];
      chosenSelector[0] = record.surrogateContext;
      record.surrogate = selector.getSurrogate(ObjectHelper.runtimeTypeOf(obj),
          context.getContext(), chosenSelector);
      record.surrogateContext = chosenSelector[0];
      if (null != record.surrogate)
        record.status = 1;
    }

    // Fixups already recorded against this id, in both directions, are attempted now with
    // successOnly false.
    record.resolveDependencies(true, this, false);

    record.resolveDependencies(false, this, false);

    registeredCount++;

    if (this.firstFixup == null)
    {
      this.firstFixup = record;
      this.lastFixup = record;

    }
    else
    {
      this.lastFixup.next = record;
      this.lastFixup = record;
    }
  }

  public void recordObjectInfo(Object obj, long objectId,
      ShapeState surrogateInfo, long parentId, MemberBase parentMember,
      int[] indices)
  {
    if (null == obj)
      throw new ArgumentNullException("obj", "The obj parameter is null.");
    if (objectId <= 0)
      throw new ArgumentOutOfRangeException("objectID",
          "The objectID parameter is less than or equal to zero");

    // Container, member, indices and surrogate data are stored before registerEntry, so they are
    // overwritten even when that call returns early or throws.
    ObjectRecord record = getOrCreateEntry(objectId);
    record.surrogateInfo = surrogateInfo;
    record.containerId = parentId;
    record.member = parentMember;
    record.indices = indices;
    registerEntry(obj, record);
  }
}
