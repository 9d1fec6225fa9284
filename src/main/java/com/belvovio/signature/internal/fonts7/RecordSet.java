/*
 * Holds FontMatch records keyed by an int in a TreeMap ordered by a bit-swapped priority. It looks
 * records up either exactly or by the first stored key whose bits fit inside the search key. It
 * also ORs together the flags of every added record.
 */
package com.belvovio.signature.internal.fonts7;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RecordSet
{
	private int flags;

	private final String name;
	private final Map<Integer, FontMatch> records;

	public final int getCount()
	{
		return records.size();
	}

	public RecordSet( String name)
	{
		this.name = name;
		// Sorts by descending priority, where priority swaps bits 0 and 1 of the key: keys 3, 1, 2
		// and 0 get priorities 3, 2, 1 and 0, so iteration order is 3, 1, 2, 0. The swap is
		// one-to-one, so distinct keys never compare as equal and no record is lost through a tie.
		this.records = new TreeMap<Integer, FontMatch>(new Comparator()
		{
                    public int compareKeys(Integer lhs, Integer rhs) 
                    {
                        lhs = priority(lhs);
                        rhs = priority(rhs);

                        return rhs.compareTo(lhs);
                    }
                    
                    private Integer priority(Integer flag) 
                    {
                        if (flag == 0) 
                        { 
                            return 0; 
                        }

                        if ((flag & 3) == 3)
                        {
                            return flag;
                        }

                        // a key with only one of the two low bits gets the other bit instead
                        if ((flag & 2) == 2)
                            return (flag & ~2) | 1;

                        if ((flag & 1) == 1)
                            return (flag & ~1) | 2;

                        return (flag);
                    }

                    @Override
                    public int compare(Object x, Object y) {
                        return this.compareKeys((Integer) x, (Integer) y);
                    }
            });
	}

	public final void addRecord( FontMatch record)
	{
		// A record whose key is already present replaces the old one, but the old record's flags
		// stay in the accumulated value.
		records.put( record.getKey(), record);
		this.flags = this.flags | record.getFlags();
	}

	/**
	 * Tries the exact key first; otherwise, unless matchExact is set, returns the first record in
	 * comparator order whose key adds no bits to searchKey. Searching 3 among keys 0, 1 and 2
	 * returns key 1, since it sorts before 2, and key 0 matches any search.
	 */
	public final FontMatch findRecord( int searchKey, boolean matchExact)
	{
		FontMatch result = records.get( searchKey);
		if (result != null)
			return result;

		if (!matchExact)
		{
                    Iterator<Map.Entry<Integer, FontMatch>> iterator = records.entrySet().iterator();
                    while (iterator.hasNext())
                    {
			Map.Entry<Integer, FontMatch> i = iterator.next();
			if ((searchKey |i.getKey()) == searchKey)
			{
				return i.getValue();
			}
                    }
		}

		return null;
	}
        
        public int getFlags()
        {
            return flags;
        }
}
