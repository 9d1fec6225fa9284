/*
 * Keeps an ordered list of ImageFrame objects and a current position that is checked against the
 * list size on every read, not only when it is set. Frames are appended with add and reached by
 * index, by iteration or through the current position. clear resets each frame's metadata before
 * emptying the list.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.slides.Collections.ArrayList;

import java.util.Iterator;

public class StateStack implements Iterable<ImageFrame>
{
    private final ArrayList items = new ArrayList();
    private int position;

    public StateStack()
    {
        position = 0;
    }

    public int getCount()
    {
        return items.size();
    }

	@Override
	public Iterator<ImageFrame> iterator()
	{
		return items.iterator();
	}

    public void add(ImageFrame frame)
    {
        items.addItem(frame);
    }

    public void clear()
    {
        for (int k = 0; k < items.size(); k++) 
        {
            // Frames whose getMetadata() returns null are skipped.
            if (((ImageFrame)items.get(k)).getMetadata() != null)
            {
                ((ImageFrame)items.get(k)).getMetadata().reset();
            }
        }
        items.clear();
	}

	public ImageFrame getItem(int index)
	{
		return (ImageFrame) items.get_Item(index);
	}

    public ImageFrame getCurrent()
    {
        // Re-validates the stored position, so after clear, or on an empty stack, this throws
        // ArgumentException even with position 0.
        return (ImageFrame) items.get_Item(currentPosition());
    }

	public int getCurrentIndex()
    {
        return this.currentPosition();
    }

    public void setPosition(int value)
    {
        position = this.checkPosition(value);
    }

    private int currentPosition()
    {
        return this.checkPosition(position);
    }

    private int checkPosition(int value)
    {
        // Example: with 3 frames, a value of 3 throws and a value of 2 is accepted.
        if (value >= this.getCount())
        {
            throw new ArgumentException("Position is out of range!");
        }
        else
        {
            return value;
        }
    }
}
