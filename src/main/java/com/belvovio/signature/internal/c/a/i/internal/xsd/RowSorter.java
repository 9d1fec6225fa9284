package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.collections6.ObjectList;

import java.util.Comparator;

/**
 * Class sorts a NavigatorSource according to the SortKeys.
 *  
 */
class RowSorter implements Comparator {

	/**
	 * The order of the keys is their priority: a later key only breaks ties left by the earlier
	 * ones.
	 */
	ObjectList keys = new ObjectList();
		
	public void addKey ( Object query, Comparator comparer)
	{
		keys.addItem(new SortKey (query, comparer));
	}

	public void addSortKey ( Object query, int order, int caseOrder, String lang, int dataType)
	{
		keys.addItem(new SortKey (query, order, caseOrder, lang, dataType));
	}

	/**
	 * All existing keys are discarded before the array is added.
	 */
	public void setKeys ( SortKey [] values) {
		keys.clear();
		keys.addRange((ICollection2)BaseArray.wrapArray((Object) values));
	}

	/**
	 * The whole iterator is consumed before sorting starts, so the result does not begin until
	 * every row is collected.
	 */
	public NavigatorSource orderResults (NavigatorSource iterator) {
		return buildResult ( collectRows (iterator), iterator.getNamespaceResolver() );	  
	}

	private ObjectList collectRows ( NavigatorSource iterator) {
		ObjectList rows = new ObjectList();

		int  lenght = keys.size();
		while ( iterator.moveNext() ) {
			SortRow  row = new SortRow();      //  fields default is null                       
			// A clone is stored so that each row keeps its own navigator rather than the
			// iterator's current one.
			row.navigator = iterator.getCurrent().cloneNavigator();  // clone
			row.values = new Object[lenght];
			for (int i = 0; i < keys.size(); ++i)  {
				SortKey key = (SortKey )keys.getItem(i);
				// Keys are evaluated against the iterator while it sits on this node, so this must
				// run before the next moveNext.
				row.values [i] = key.evaluate(iterator);
			}		
			rows.addItem( row);
		}
		return rows;
	}

	/**
	 * This sorts the given list in place, and the context becomes the namespace resolver of the
	 * returned iterator.
	 */
	public NavigatorSource buildResult (ObjectList rows, NodeBase context) {
		// order the rows with the help of a list and "this" comparator;

		rows.sort ( this); // sorts the list through the Comparer

		// saves the result in an array to construct the iterator
		NavigatorBase[]  array =  new NavigatorBase[rows.size()];  
		for ( int i = 0; i < rows.size(); ++i)	  
			array[i] =   ( (SortRow)rows.getItem( i)).navigator;   
		return new NodeIterator2(BaseArray.wrapArray((Object) array), context);
	}	
	
	// compares two rows, by checking the keys; if the values of all keys are equal
	// then the order of both rows is determined by their positions

	@Override
	public int compare (Object o1, Object o2) {
		SortRow r1 = (SortRow ) o1;
		SortRow r2 = (SortRow )o2;
	  
		// evaluate cell-by-cell

		for ( int j = 0; j < keys.size(); ++j) {
		  int result = (( SortKey) keys.getItem ( j)).compareValues( r1.values[j], r2.values[j]);
		  if (result != 0) return result;
		}
	  
		   // all cells are equal, we compare the positions

		   switch (r1.navigator.comparePosition( r2.navigator)) {
		   case 1:
			   return 1;
		   case 2:
			   return 0;
		   default :
			   return -1; 
		   }
	   }
}
