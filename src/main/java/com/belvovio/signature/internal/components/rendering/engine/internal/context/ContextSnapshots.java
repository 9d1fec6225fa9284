package com.belvovio.signature.internal.components.rendering.engine.internal.context;

import com.belvovio.signature.internal.components.rendering.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.interpreter.ArraySegment;
import com.belvovio.signature.internal.components.rendering.engine.internal.interpreter.PathSource;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.components.rendering.engine.internal.stacks.StateStack;
import com.belvovio.signature.internal.components.rendering.engine.internal.delegates.actions.Action2;
import com.belvovio.signature.internal.components.rendering.engine.internal.delegates.actions.Action3;

/**
 * Class that encapsulates static functionality related to context snapshots.
 * 
 */
public final class ContextSnapshots
{
    /**
     * Prevents a default instance of the {@link ContextSnapshots} class from being created.
     */
    private ContextSnapshots()
    {
    }

    /**
     * Creates a snapshot.
     * 
     * @param context
     *            The context.
     * @return The snapshot.
     */
    public static PathSource createSnapshot(ProcessingContext context)
    {
        if (context == null)
        {
            throw new ArgumentNullException("context");
        }

        // Operand-stack objects are captured first, then values in the state-stack dictionaries
        // below the top. An object met twice is captured again with the same content.
        PathSource snapshot = new PathSource();
        snapshotElements(context, snapshot);
        snapshotValues(context, snapshot);
        return snapshot;
    }

    /**
     * Applies the snapshot to the context.
     * 
     * @param context
     *            The context.
     * @param snapshot
     *            The snapshot.
     */
    public static void saveSnapshot(ProcessingContext context, PathSource snapshot)
    {
        // This restores the context from the snapshot rather than recording it. Stack items are
        // restored first, then dictionary entries.
        if (context == null)
        {
            throw new ArgumentNullException("context");
        }

        if (snapshot == null)
        {
            throw new ArgumentNullException("snapshot");
        }

        // Restore all procedures/color spaces in elements stack.
        snapshotAllItems(context, snapshot);

        // Restore entries of the state stack dictionaries.
        restoreEntries(context, snapshot);
    }

    /**
     * Snapshots the elements.
     * 
     * @param context
     *            The context.
     * @param snapshot
     *            The snapshot.
     */
    private static void snapshotElements(ProcessingContext context, PathSource snapshot)
    {
        // Only arrays and dictionaries lying directly on the operand stack are captured; their
        // nested contents are not walked here.
        for (Object item : context.getElements())
        {
            snapshotObject(item, snapshot);
        }
    }

    /**
     * Snapshots the values.
     * 
     * @param context
     *            The context.
     * @param snapshot
     *            The snapshot.
     */
    private static void snapshotValues(ProcessingContext context, PathSource snapshot)
    {
        // Visit all entries and snapshot values
        // that represent procedures or color spaces.
        visitElements(context, new Action3<PsDictionary, Object, Object>()
        {
            @Override
            public void invoke(PsDictionary dictionary, Object key, Object value)
            {
                // Only the value matters when capturing; the dictionary and key are unused.
                snapshotObject(value, snapshot);
            }
        });
    }

    /**
     * Restores all items of the elements stack.
     * 
     * @param context
     *            The context.
     * @param snapshot
     *            The snapshot.
     */
    private static void snapshotAllItems(ProcessingContext context, PathSource snapshot)
    {
        // Stack items missing from the snapshot are left as they are; only dictionary entries are
        // ever removed.
        for (Object item : context.getElements())
        {
            // Restore procedure.
            snapshotItem(item, snapshot);
        }
    }

    /**
     * Restores the entries.
     * 
     * @param context
     *            The context.
     * @param snapshot
     *            The snapshot.
     */
    private static void restoreEntries(ProcessingContext context, PathSource snapshot)
    {
        visitElements(context, new Action3<PsDictionary, Object, Object>()
        {
            @Override
            public void invoke(PsDictionary dictionary, Object key, Object value)
            {
                restoreEntry(snapshot, dictionary, key, value);
            }
        });
    }

    /**
     * Traverses specified object and snapshots every procedure or color space to collection.
     * 
     * @param item
     *            Item.
     * @param snapshot
     *            Change tracking snapshot.
     */
    private static void snapshotObject(Object item, PathSource snapshot)
    {
        // Every PsArray is treated as a procedure and every PsDictionary as a color space; other
        // values are not captured.
        if (TypeHelper.isInstanceOf(item, PsArray.class))
        {
            snapshotProcedure((PsArray)item, snapshot); // Snapshot procedure.
        }
        else if (TypeHelper.isInstanceOf(item, PsDictionary.class))
        {
            snapshotColorSpace((PsDictionary)item, snapshot); // Snapshot color
            // space.
        }
    }

    /**
     * Snapshots the procedure.
     * 
     * @param procedure
     *            The procedure.
     * @param snapshot
     *            The snapshot.
     */
    private static void snapshotProcedure(PsArray procedure, PathSource snapshot)
    {
        // Keyed by the procedure object itself, so restoring puts the saved item segment back into
        // that same array.
        snapshot.getProcedures().set_Item(procedure, procedure.getItems().duplicate());
    }

    /**
     * Snapshots the color space.
     * 
     * @param colorSpace
     *            The color space.
     * @param snapshot
     *            The snapshot.
     */
    private static void snapshotColorSpace(PsDictionary colorSpace, PathSource snapshot)
    {
        // Keyed by the live dictionary, with a copy as the value. Restoring clears the live
        // dictionary and copies the saved entries into it, so references to it keep pointing at
        // the same object.
        snapshot.getColorSpaces().set_Item(colorSpace, (PsDictionary)colorSpace.copy());
    }

    /**
     * Restores an item from snapshot.
     * 
     * @param item
     *            The item.
     * @param snapshot
     *            The snapshot.
     */
    private static void snapshotItem(Object item, PathSource snapshot)
    {
    	// The missing flag is dropped: a stack item absent from the snapshot is kept unchanged.
    	boolean[] ref = new boolean[]{false};
    	
        snapshotItemTracked(item, snapshot, ref);
    }
    
    /**
     * Restores an item from snapshot.
     * 
     * @param item
     *            The item.
     * @param snapshot
     *            The snapshot.
     * @param current
     *            Set to true when the item is missing from the snapshot.
     */
    private static void snapshotItemTracked(Object item, PathSource snapshot, boolean[] current)
    {
        // Reset first so values that are neither arrays nor dictionaries never count as missing,
        // and their entries are kept.
        current[0] = false;

        if (TypeHelper.isInstanceOf(item, PsArray.class))
        {
            restoreProcedure((PsArray)item, snapshot, current); // Restore
            // procedure.
        }
        else if (TypeHelper.isInstanceOf(item, PsDictionary.class))
        {
            restoreColorSpace((PsDictionary)item, snapshot, current); // Restore
            // color space.
        }
    }

    /**
     * Restores an entry from snapshot.
     * 
     * @param snapshot
     *            The snapshot.
     * @param dictionary
     *            The dictionary.
     * @param key
     *            The key.
     * @param value
     *            The value.
     */
    private static void restoreEntry(PathSource snapshot, PsDictionary dictionary, Object key, Object value)
    {
    	boolean[] ref = new boolean[]{false};
    	
        // Remove the entry when its value is missing from the snapshot.
        snapshotItemTracked(value, snapshot, ref);
        // An array or dictionary value not present in the snapshot has no saved state, so its
        // dictionary entry is removed.
        if (ref[0])
        {
            dictionary.remove(key);
        }
    }

    /**
     * Restores the procedure.
     * 
     * @param procedure
     *            The procedure.
     * @param snapshot
     *            The snapshot.
     * @param current
     *            Set to true when the procedure is missing from the snapshot.
     */
    private static void restoreProcedure(PsArray procedure, PathSource snapshot, boolean[] current)
    {
    	ArraySegment[] items = new ArraySegment[]{null};
    	
        boolean existed = snapshot.getProcedures().tryGetValue(procedure, items);
        ArraySegment actualItems = items[0];
        if (existed)
        {
            current[0] = false;
            // Replaces the items of the same array object instead of substituting a new array.
            procedure.setItems(actualItems);
        }
        else
        {
            current[0] = true;
        }
    }

    /**
     * Restores the color space.
     * 
     * @param colorSpace
     *            The color space.
     * @param snapshot
     *            The snapshot.
     * @param current
     *            Set to true when the color space is missing from the snapshot.
     */
    private static void restoreColorSpace(PsDictionary colorSpace, PathSource snapshot, boolean[] current)
    {
    	PsDictionary[] actualItems = new PsDictionary[]{null};
        boolean existed = snapshot.getColorSpaces().tryGetValue(colorSpace, actualItems);
        PsDictionary actualClonedSpace = actualItems[0];
        if (existed)
        {
            current[0] = false;

            // Clear all and set cloned collection.
            colorSpace.clear();
            // Cleared first so keys added after the snapshot do not survive the copy.
            actualClonedSpace.copyTo(colorSpace);
        }
        else
        {
            current[0] = true;
        }
    }

    /**
     * Visits entries of all state stack dictionaries except the top one.
     * 
     * @param context
     *            The context.
     * @param visitor
     *            The visitor.
     */
    private static void visitElements(ProcessingContext context, final Action3<PsDictionary, Object, Object> visitor)
    {
        StateStack stateStack = context.getStateStack();
        for (Object element : stateStack)
        {
            final PsDictionary item = (PsDictionary)element;
            // Compared by reference; the top dictionary's entries are neither captured nor
            // restored.
            if (item == stateStack.getTop())
            {
                // Skip the top dictionary.
                continue;
            }

            // Each entry is passed with its owning dictionary so a restore can remove the key from
            // it.
            item.forEachEntry(new Action2<Object, Object>()
            {

                @Override
                public void invoke(Object key, Object value)
                {
                    visitor.invoke(item, key, value);
                }

            });
        }
    }
}
