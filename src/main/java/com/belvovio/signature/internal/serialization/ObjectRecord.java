/*
 * Holds everything known about one deserialized object id: the registered object, its current
 * value, surrogate data, its place in a container, and two lists of fixups. Fixups this record
 * must receive are linked from firstDependency through nextByFirst; fixups waiting on this record
 * are linked from lastDependency through nextByLast. resolve turns a placeholder value into the
 * final object through a surrogate, a deserializing constructor or a chain of ValueFactory calls.
 * It then pushes that value into its container through performFixup or fixupArray.
 */
package com.belvovio.signature.internal.serialization;

import com.belvovio.signature.internal.platform.runtime.system.core.arrays2.ObjectHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.InvalidStateException;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.runtime.serialization.SerializationException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.reflection.members.ConstructorInvoker;
import com.belvovio.signature.internal.reflection.members.FieldMember;
import com.belvovio.signature.internal.reflection.members.MemberBase;
import com.belvovio.signature.internal.reflection.members.PropertyInfo;

class ObjectRecord
{

  // 0: not registered, 1: real object still pending, 2: left unresolved after a full pass, 3: resolved
  public byte status = 0;

  /**
   * The object as registered; value starts equal to it, but resolve may replace value.
   */
  public Object reference;

  public Object value;

  public long objectId;

  public ShapeState surrogateInfo;

  public long containerId;

  public MemberAccessor surrogate;

  public SurrogateSelector surrogateContext;

  public MemberBase member;

  public int[] indices;

  public Fixup firstDependency;

  public Fixup lastDependency;

  public ObjectRecord next;

  /**
   * Sets the field or property on value to obj, unwrapping a SystemArray first when its runtime
   * type is special; other member kinds throw. If this record is itself stored in a registered
   * container, its value is then written into that container as well.
   */
  public void performFixup(ObjectManager manager, MemberBase field, Object obj)
  {

    Object actualObject = ObjectHelper.runtimeTypeOf(obj).isSpecial()
        ? SystemArray.unwrap((SystemArray) obj)
        : obj;

    if (field instanceof FieldMember)
    {
      FieldMember fieldInfo = (FieldMember) field;
      // setAccessible lets non-public fields be set.
      fieldInfo.getField().setAccessible(true);

      fieldInfo.setValue(value, actualObject);

    }
    else if (field instanceof PropertyInfo)
    {
      PropertyInfo propertyInfo = (PropertyInfo) field;
      propertyInfo.setValue(value, actualObject, null);
    }
    else
    {
      throw new SerializationException("Cannot perform fixup");
    }

    if (null != member)
    {
      ObjectRecord container = manager.getOrCreateEntry(containerId);
      if (container.isRegistered())
      {
        container.performFixup(manager, member, value);
      }
    }
    else if (null != indices)
    {
      ObjectRecord container = manager.getOrCreateEntry(containerId);
      if (container.isRegistered())
      {
        container.fixupArray(manager, value, indices);
      }
    }
  }

  /**
   * Requires value to be a SystemArray; element is stored at the full index vector.
   */
  public void fixupArray(ObjectManager manager, Object element, int[] indices)
  {
    // value holds the array being fixed up
    SystemArray array = (SystemArray) this.value;
    array.setElementAt(element, indices);
  }

  public void fixupWithDelegate(ObjectManager manager, String memberName,
      Object obj)
  {
    // Without surrogate data there is nothing to dispatch the member name to.
    if (null == surrogateInfo)
    {
      throw new SerializationException("Cannot perform fixup");
    }
    surrogateInfo.invoke(memberName, obj, ObjectHelper.runtimeTypeOf(obj));
  }

  /**
   * True only for a registered, resolved record; a value-type value must also have no pending
   * fixups and no surrogate data.
   */
  public boolean isReadyForFixup()
  {
    if (!isRegistered())
    {
      return false;
    }
    if (isNotResolved())
    {
      return false;
    }
    if (ObjectHelper.runtimeTypeOf(value).isValueType()
        && (hasDependencies() || null != surrogateInfo))
    {
      return false;
    }
    return true;
  }

  public boolean isNotResolved()
  {
    return status != 3;
  }

  public boolean isRegistered()
  {
    return status != 0;
  }

  /**
   * Walks one list: firstDependency when firstObjectRequired is true, else lastDependency. Each
   * fixup that tryResolve accepts is unlinked here and from the record at its other end.
   * previousFixup only advances past fixups that stay, so unlinking splices the right link. An
   * empty list returns true.
   */
  public boolean resolveDependencies(boolean firstObjectRequired,
      ObjectManager manager, boolean successOnly)
  {
    boolean allResolved = true;
    Fixup currentFixup = firstObjectRequired
        ? this.firstDependency
        : this.lastDependency;
    Fixup previousFixup = null;
    while (null != currentFixup)
    {
      boolean resolved = currentFixup.tryResolve(manager, successOnly);
      if (resolved)
      {
        unlinkDependency(currentFixup, previousFixup, firstObjectRequired);
        if (firstObjectRequired)
        {
          currentFixup.dependency.removeDependency(currentFixup, false);
        }
        else
        {
          currentFixup.target.removeDependency(currentFixup, true);
        }
      }
      else
      {
        previousFixup = currentFixup;
        allResolved = false;
      }

      // Reading the successor after unlinking still works, since unlinkDependency leaves the
      // removed fixup's own links intact.
      currentFixup = firstObjectRequired
          ? currentFixup.nextByFirst
          : currentFixup.nextByLast;
    }

    return allResolved;
  }

  /**
   * Linear search; a fixup not in the list is ignored.
   */
  public void removeDependency(Fixup fixup, boolean srcPos)
  {
    Fixup current = srcPos ? firstDependency : lastDependency;
    Fixup prev = null;
    while (null != current)
    {
      if (current == fixup)
      {
        unlinkDependency(current, prev, srcPos);

        return;
      }

      prev = current;
      current = srcPos ? current.nextByFirst : current.nextByLast;
    }
  }

  private void unlinkDependency(Fixup currentFixup, Fixup previous,
      boolean srcPos)
  {
    // No predecessor means the fixup is the head of the chosen list.
    if (null == previous)
    {
      if (srcPos)
      {
        firstDependency = currentFixup.nextByFirst;
      }
      else
      {
        lastDependency = currentFixup.nextByLast;
      }
    }
    else
    {
      if (srcPos)
      {
        previous.nextByFirst = currentFixup.nextByFirst;
      }
      else
      {
        previous.nextByLast = currentFixup.nextByLast;
      }
    }
  }

  /**
   * Pushes at the head, so each list runs newest first.
   */
  public void addDependency(Fixup fixup, boolean srcPos)
  {
    if (srcPos)
    {
      fixup.nextByFirst = this.firstDependency;
      this.firstDependency = fixup;
    }
    else
    {
      fixup.nextByLast = this.lastDependency;
      this.lastDependency = fixup;
    }
  }

  public boolean resolve(ObjectManager manager, SurrogateSelector selector,
      ObjectIdTable context)
  {
    // Surrogate data is used once and cleared either way.
    if (null != surrogateInfo)
    {
      if (null == surrogate)
      {
        // Without a surrogate the value must be a SearchContext, rebuilt by a (ShapeState,
        // ObjectIdTable) constructor that is made accessible if needed.
        if (value instanceof SearchContext)
        {
          Object[] ctorParams = new Object[2];
          ctorParams[0] = surrogateInfo;
          ctorParams[1] = context;

          // 52 selects instance constructors, public and non-public
          ConstructorInvoker ctor = ObjectHelper.runtimeTypeOf(value)
              .findConstructor(
                  52,
                  null,
                  new RuntimeType[] { TypeUtils.typeOf(ShapeState.class),
                      TypeUtils.typeOf(ObjectIdTable.class) }, null);
          if (null == ctor)
          {
            throw new SerializationException(StringUtils.concat(new String[] {
                "The constructor to deserialize an object of type ",
                ObjectHelper.runtimeTypeOf(value).getFullName(), " was not found." }));
          }
          if (!ctor.getConstructor().isAccessible())
          {
            ctor.getConstructor().setAccessible(true);
          }
          value = ctor.invoke(ctorParams);
        }
        else
        {
          throw new SerializationException(StringUtils.concat(new String[] {
              "No surrogate selector was found for type ",
              ObjectHelper.runtimeTypeOf(value).getFullName() }));
        }
      }
      else
      {
        Object realObject = surrogate.getMember(value, surrogateInfo,
            context.getContext(), surrogateContext);
        // A null from the surrogate keeps the existing value.
        if (null != realObject)
        {
          value = realObject;
        }
        status = 3;
      }
      surrogateInfo = null;
    }

    // Status 1 and 2 records call the factory. Each result that is again a factory is asked again,
    // up to 100 more times, stopping early when a factory returns itself. If create returns a
    // plain object, the loop never runs and status becomes 3.
    if (value instanceof ValueFactory && status != 3)
    {
      try
      {
        value = ((ValueFactory) value).create(context.getContext());
        int iterations = 100;
        while ((value instanceof ValueFactory) && (iterations > 0))
        {
          Object newObject = ((ValueFactory) value)
              .create(context.getContext());
          if (newObject == value)
            break;

          value = newObject;
          iterations--;
        }
        if (iterations == 0)
          throw new SerializationException(
              "The implementation of the IObjectReference interface returns too many nested references to other objects that implement IObjectReference.");
        status = 3;
      }
      catch (InvalidStateException e)
      {
        // InvalidStateException means the value cannot be produced yet; false leaves the status
        // unchanged so resolveFixups requeues the record.
        return false;
      }
    }

    // The final value is pushed into the container record, by member when set, otherwise by
    // indices.
    if (null != member)
    {
      manager.getOrCreateEntry(containerId).performFixup(manager, member, value);
    }
    else if (null != indices)
    {
      manager.getOrCreateEntry(containerId).fixupArray(manager, value, indices);
    }
    return true;
  }

  public boolean hasDependencies()
  {
    return null != firstDependency;
  }
}
