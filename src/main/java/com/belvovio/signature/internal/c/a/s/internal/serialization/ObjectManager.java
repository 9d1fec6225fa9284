/*
 * Tracks objects during deserialization so that references to objects not yet created can be
 * patched once they exist. Callers register objects and add fixup records by positive numeric id,
 * in any order. getFixup creates a placeholder ObjectHolder for an unknown id, and assignObject
 * appends each registered holder to the list starting at firstFixup. resolveFixups then walks that
 * list, completing holders and queuing the ones that need callbacks;
 * invokeDeserializationCallbacks must run afterwards to fire them.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.SerializationException;
import com.belvovio.signature.internal.c.a.s.internal.reflect.MemberInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Keeps track of objects during deserialization and performs fixups as necessary.
 *
 */
public class ObjectManager {
    /**
     * Head and tail of a singly linked list, through ObjectHolder.next, of registered holders in
     * registration order. resolveFixups reorders the list by moving unfinished holders to the
     * tail.
     */
    private ObjectHolder firstFixup = null;
    private ObjectHolder lastFixup = null;
    private ArrayList callbackFixups = new ArrayList();
    private ArrayList deserializationFixups = new ArrayList();
    /**
     * Maps each id to its holder, including placeholders for ids that have only been referenced,
     * so its size can exceed registeredCount.
     */
    private Hashtable fixupsById = new Hashtable();
    private SurrogateSelector sizeProvider;
    private StreamingContext streamingContext = new StreamingContext();
    /**
     * Counts the holders assignObject has registered. resolveFixups compares it with
     * fixupsById.size() to detect ids that were referenced but never registered.
     */
    private int registeredCount = 0;
    /**
     * True only while resolveFixups runs. It makes getFixup throw for unknown or unregistered ids
     * instead of creating placeholders.
     */
    private boolean resolving = false;

    /**
     * Initializes a new instance of ObjectManager.
     */
    public ObjectManager(SurrogateSelector sizeProvider, StreamingContext context) {
        this.sizeProvider = sizeProvider;
        context.copyTo(this.streamingContext);
    }

    /**
     * Resolves all the fixups registered with this {@link ObjectManager}.
     */
    public void resolveFixups() {
        this.resolving = true;
        try {
            // Example: ids 1 and 2 were registered, but a fixup named id 3. The map then holds
            // three holders against a count of two, so resolution stops here.
            if (this.registeredCount < fixupsById.size()) {
                throw new SerializationException("There are some fixups that refer to objects that have not been registered");
            }

            // The tail at the start marks the end of the first pass. Once that holder has been
            // visited, progress turns false and every later holder is attempted even if still
            // incomplete.
            ObjectHolder previousLast = this.lastFixup;

            ObjectHolder fixup = this.firstFixup;
            ObjectHolder next;
            boolean progress = true;

            while (fixup != null) {
                // While progress is true, an incomplete holder is not attempted and is requeued
                // instead.
                boolean removeFixup = !fixup.isIncomplete() || !progress;

                if (removeFixup) {
                    removeFixup = fixup.processFixups(true, this, true);
                }

                if (removeFixup) {
                    removeFixup = fixup.completeObject(this, this.sizeProvider, this.streamingContext.copy());
                }

                // A completed holder is not unlinked; the walk just moves past it. It is queued
                // for onDeserialization if it is a CssWriter, and for OnDeserialized if its type
                // declares one.
                if (removeFixup) {
                    if (fixup.registeredObject instanceof CssWriter) {
                        this.callbackFixups.addItem(fixup);
                    }

                    SerializationInfo info = SerializationInfo.forType(ObjectUtils.getType(fixup.registeredObject));
                    if (info.hasOnDeserialized()) {
                        this.deserializationFixups.addItem(fixup);
                    }
                    next = fixup.next;
                } else {
                    // if we had objects which weren't resolved or only partially resolved, and no real progress was
                    // being made, ... then we are hosed. throw an exception

                    IFormatterConverter converter = fixup.instance instanceof IFormatterConverter ? (IFormatterConverter) fixup.instance : null;

                    // After the first pass, a stalled IFormatterConverter gets one more try. Its
                    // first failure sets state 2, and a failure while already in state 2 throws.
                    if (converter != null && progress == false) {
                        if (fixup.state == 2) {
                            throw new SerializationException(StringHelper.concat(new Object[]{"The object with ID ",
                                    Long.valueOf(fixup.id), " could not be resolved"}));
                        } else {
                            fixup.state = 2;
                        }
                    }

                    // Move the unfinished fixup to the end of the list.
                    if (fixup != this.lastFixup) {
                        next = fixup.next;
                        fixup.next = null;
                        this.lastFixup.next = fixup;
                        this.lastFixup = fixup;
                    } else {
                        // A failing holder that is already the tail is visited again immediately.
                        next = fixup;
                    }
                }

                // Trace: holders A, B, C with A incomplete. A moves behind C, giving B, C, A.
                // Visiting C ends the first pass, so A is then attempted with progress false.
                if (fixup == previousLast) {
                    progress = false;
                }

                fixup = next;
            }
        } finally {
            this.resolving = false;
        }
    }

    /**
     * Outside resolution, an unseen id gets a stored placeholder, which is how fixups can name
     * objects before they are registered. During resolution, both an unknown id and an
     * unregistered placeholder throw.
     */
    ObjectHolder getFixup(long id) {
        ObjectHolder fixup = (ObjectHolder) fixupsById.get_Item(id);
        if (null == fixup) {

            if (resolving) {
                throw new SerializationException(StringHelper.concat(new Object[]{"The object with Id ", Long.valueOf(id),
                        " has not been registered"}));
            }

            fixup = new ObjectHolder();
            fixup.id = id;
            fixupsById.set_Item(id, fixup);
        }

        if (!fixup.isRegistered() && resolving) {
            throw new SerializationException(StringHelper.concat(new Object[]{"The object with Id ", Long.valueOf(id),
                    " has not been registered"}));
        }

        return fixup;
    }

    /**
     * Returns the object represented by objectID.
     */
    public Object getObject(long objectID) {
        // Returns null both for unknown ids and for placeholders that were only referenced, so a
        // null result does not mean the id is invalid.
        if (objectID <= 0) {
            throw new ArgumentOutOfRangeException("objectID", "The objectID parameter is less than or equal to zero");
        }

        ObjectHolder fixup = (ObjectHolder) fixupsById.get_Item(objectID);

        if (null != fixup && fixup.isRegistered()) {
            return fixup.instance;
        } else {
            return null;
        }
    }

    /**
     * Must be called when the object graph has been completely deserialized. It raises the callbacks of the
     * resolved objects.
     */
    public void invokeDeserializationCallbacks() {
        int i;

        // OnDeserialized callbacks run first, then CssWriter.onDeserialization. Both lists are
        // walked from the end, the reverse of the order resolveFixups queued them.
        for (i = this.deserializationFixups.size() - 1; i >= 0; --i) {
            this.unregisterObject(((ObjectHolder) this.deserializationFixups.get_Item(i)).registeredObject);
        }

        for (i = this.callbackFixups.size() - 1; i >= 0; --i) {
            ObjectHolder fixup = (ObjectHolder) this.callbackFixups.get_Item(i);
            CssWriter deserialCallback = fixup.registeredObject instanceof CssWriter ? (CssWriter) fixup.registeredObject : null;
            if (deserialCallback != null) {
                deserialCallback.onDeserialization(this);
            }
        }
    }

    /**
     * Raises the OnDeserializing callbacks of the given object.
     */
    public void registerObject(Object obj) {
        // Only raises OnDeserializing. It gives the object no id and does not add it to the list;
        // registerInfo does that.
        SerializationInfo info = SerializationInfo.forType(ObjectUtils.getType(obj));
        info.raiseOnDeserializing(obj, this.streamingContext.copy());
    }

    private void unregisterObject(Object obj) {
        SerializationInfo info = SerializationInfo.forType(ObjectUtils.getType(obj));
        info.raiseOnDeserialized(obj, this.streamingContext.copy());
    }

    /**
     * The record is attached to both holders: with true on the holder being patched, and with
     * false on the holder it depends on.
     */
    private void resolveFixup(FormattingElementList fixup) {
        fixup.objectToBeFixed.addFixup(fixup, true);
        fixup.objectRequired.addFixup(fixup, false);
    }

    /**
     * This version supports fixups by member name.
     */
    public void addFixup(long objectToBeFixed, String fieldName, long objectRequired) {
        // Both ids must be positive. getFixup is called for each, so either may name an object not
        // registered yet. A null field name is reported under the parameter name memberName.
        if (objectToBeFixed <= 0) {
            throw new ArgumentOutOfRangeException("objectToBeFixed",
                    "The objectToBeFixed parameter is less than or equal to zero");
        }

        if (objectRequired <= 0) {
            throw new ArgumentOutOfRangeException("objectRequired",
                    "The objectRequired parameter is less than or equal to zero");
        }

        if (fieldName == null) {
            throw new ArgumentNullException("memberName");
        }

        resolveFixup(new FieldNameFixupRecord(getFixup(objectToBeFixed), fieldName, getFixup(objectRequired)));
    }

    /**
     * This version supports the MemberInfo serialization model.
     */
    public void addFixup(long objectToBeFixed, MemberInfo2 member, long objectRequired) {
        if (objectToBeFixed <= 0) {
            throw new ArgumentOutOfRangeException("objectToBeFixed",
                    "The objectToBeFixed parameter is less than or equal to zero");
        }

        if (objectRequired <= 0) {
            throw new ArgumentOutOfRangeException("objectRequired",
                    "The objectRequired parameter is less than or equal to zero");
        }

        if (member == null) {
            throw new ArgumentNullException("member");
        }

        resolveFixup(new CharacterToken(getFixup(objectToBeFixed), member, getFixup(objectRequired)));
    }

    /**
     * This version supports serialization of arrays.
     */
    public void addFixup(long objectToBeFixed, int index, long objectRequired) {
        if (objectToBeFixed <= 0) {
            throw new ArgumentOutOfRangeException("arrayToBeFixed",
                    "The arrayToBeFixed parameter is less than or equal to zero");
        }

        if (objectRequired <= 0) {
            throw new ArgumentOutOfRangeException("objectRequired",
                    "The objectRequired parameter is less than or equal to zero");
        }

        resolveFixup(new ArrayFixupRecord(getFixup(objectToBeFixed), index, getFixup(objectRequired)));
    }

    /**
     * This version supports serialization of arrays.
     */
    public void addFixup(long objectToBeFixed, int[] indices, long objectRequired) {
        if (objectToBeFixed <= 0) {
            throw new ArgumentOutOfRangeException("arrayToBeFixed",
                    "The arrayToBeFixed parameter is less than or equal to zero");
        }

        if (objectRequired <= 0) {
            throw new ArgumentOutOfRangeException("objectRequired",
                    "The objectRequired parameter is less than or equal to zero");
        }

        if (indices == null) {
            throw new ArgumentNullException("indices");
        }

        resolveFixup(new MultiArrayFixupRecord(getFixup(objectToBeFixed), indices, getFixup(objectRequired)));
    }

    private void assignObject(Object obj, ObjectHolder fixup) {
        if (obj == null) {
            throw new ArgumentNullException("obj");
        }

        // Registering the same object again under its id does nothing and leaves registeredCount
        // unchanged; a different object under an already registered id throws.
        if (fixup.isRegistered()) {
            if (fixup.registeredObject != obj) {
                throw new SerializationException(StringHelper.concat(new Object[]{"An object with Id ",
                        Long.valueOf(fixup.id), " has already been registered"}));
            }
        } else {

            fixup.instance = obj;
            fixup.registeredObject = obj;

            IFormatterConverter converter = fixup.instance instanceof IFormatterConverter ? (IFormatterConverter) fixup.instance : null;
            if (converter != null) {
                // State is 1 for IFormatterConverter instances and for any object that gets a
                // surrogate, and 3 otherwise; resolveFixups later sets 2 on a stalled converter.
                fixup.state = 1;
            } else {
                fixup.state = 3;
            }

            if (this.sizeProvider != null) {
                // The one-element array serves as an out parameter, so getSurrogate can hand back
                // a selector, which is then stored on the holder.
                SurrogateSelector[] temp = new SurrogateSelector[]{fixup.selector};
                fixup.surrogate = this.sizeProvider.getSurrogate(ObjectUtils.getType(obj), this.streamingContext.copy(), temp);
                fixup.selector = temp[0];
                if (fixup.surrogate != null) {
                    fixup.state = 1;
                }
            }

            // Records waiting on either side are processed as soon as the object is assigned, with
            // the last argument false here; resolveFixups repeats this with true.
            fixup.processFixups(true, this, false);
            fixup.processFixups(false, this, false);

            this.registeredCount++;

            // append the new fixup to our list
            if (this.firstFixup == null) {
                this.firstFixup = fixup;
                this.lastFixup = fixup;
            } else {
                this.lastFixup.next = fixup;
                this.lastFixup = fixup;
            }
        }
    }

    /**
     * Saves the fixup information into the holder of the object and registers the object.
     */
    public void registerInfo(Object obj, long objectID, FixupInfo ptiFixupInfo, long ptiObjectIdFixup, MemberInfo2 memberToFixup, int[] indexMap) {
        if (obj == null) {
            throw new ArgumentNullException("obj", "The obj parameter is null.");
        }

        if (objectID <= 0) {
            throw new ArgumentOutOfRangeException("objectID", "The objectID parameter is less than or equal to zero");
        }

        ObjectHolder fixup = this.getFixup(objectID);

        // The holder may be a placeholder created by an earlier addFixup. These fields are set
        // before assignObject, so calling this for an id already registered with a different
        // object overwrites them and then throws.
        fixup.fixupInfo = ptiFixupInfo;
        fixup.containerId = ptiObjectIdFixup;
        fixup.memberToFixup = memberToFixup;
        fixup.indexMap = indexMap;

        assignObject(obj, fixup);
    }
}
