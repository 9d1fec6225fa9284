/*
 * Pairs an XPath expression with a Comparator so that nodes can be sorted by one key. evaluate
 * computes the key for the current node, and compareValues orders two keys. mode ties the two
 * together: mode 2 yields numbers for DoubleOrderComparer, and any other mode yields strings.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Xml.XPathException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

import java.util.Comparator;

/**
 * 
 * SortKey holds an Expression and a Comparer to order a node-sequence.
 *  
 */
class SortKey
{
	Expression expression;	
	Comparator	comparer; 
	int mode;
	/**
	 * A comparator supplied by the caller always gets mode 1, so it receives the strings from
	 * evaluateString.
	 */
	public SortKey ( Object query, Comparator comparer) {  				
		this.expression = toExpression (query );	
		this.comparer = comparer;
		this.mode = 1;
	}

	/**
	 * Only dataType 2 picks numeric keys. Any other value falls back to culture-aware string
	 * ordering.
	 */
	public SortKey ( Object query, int order, int caseCompare, String lang, int dataType) {				
		this.expression = toExpression (query );	  	

		this.mode = dataType;
		if (dataType == 2) this.comparer = new DoubleOrderComparer (order);
		else				this.comparer = new StringOrderComparer (order, caseCompare, lang);
	}

		/**
		 * Input that is neither type, null included, throws XPathException. A String is parsed
		 * anew on each call.
		 */
		static Expression toExpression (Object query) {
		if (query instanceof XPathQueryObject) return (( XPathQueryObject )query).getExpression();
		else if (query instanceof String) {
			XPathParser parser = new XPathParser ();
			return parser.parse ( (String)query);
		}else throw new XPathException( "Invalid query object"); 
	}

	public Object evaluate (NavigatorSource expressionContext) {
		if (mode == 2) return expression.evaluateNumber ( expressionContext);
		return expression.evaluateString ( expressionContext);
	}

		public int compareValues (Object value1, Object value2) {
		return comparer.compare(value1, value2);
	}
	
	private static	class StringOrderComparer implements Comparator 	{
		private CultureInfo2 culture;
		/**
		 * direction is 1 only for order 1, and sign is -1 only for caseCompare 1.
		 */
		private int direction, strength, sign; 
		
		public StringOrderComparer (int order, int caseCompare, String language) 
		{ 
			this.strength = caseCompare;
			this.sign = caseCompare == 1 ? -1 : 1;		// invert case ranking 
			this.direction = order == 1 ? 1: -1;		
			if (language == null || "".equals(language) ) 
				culture = CultureInfo2.getDefault();
			else culture = new CultureInfo2( language);
		}

		@Override
		public int compare(Object o1, Object o2) {
			String s1 = (String)o1, s2 = (String)o2;
			// The second compare runs only on a tie when strength is nonzero. For example, order 2
			// with caseCompare 1 gives direction -1 and sign -1, so the tie-breaker keeps its own
			// sign.
			int result = StringFormatter.compare (s1, s2, true, this.culture); 
			if (result == 0 && strength != 0)  // first level compare is equal
				return direction * sign * StringFormatter.compare (s1, s2, false, this.culture); 
			return result * direction;
		}

	}
	
	/**
	 ** Used to order the two double values; they can be nan, -inf, +inf, -0 or +0;	
	 **/
	private static	class DoubleOrderComparer implements Comparator {
		private int direction;	

		public DoubleOrderComparer (int order) { this.direction = order == 1 ? 1: -1;}

		@Override
		public int compare(Object o1, Object o2) {
			double d1 = (Double)o1;
			double d2 = (Double)o2;

			if (d1 < d2) return -direction;
			else if (d1 > d2) return direction;
			else if (d1 == d2) return 0;    // this catches 0 == -0

			// at least one operand is NaN here
			else if (Double.isNaN( d1) ) {
				// With order 1, comparing NaN to 3.0 returns -1, so NaN goes first.
				return Double.isNaN(d2) ? 0 :   -direction; // NaN orders before every number
			}
		   
			// Reached only when d2 is NaN and d1 is a number.
			return  direction;
		}
	}

}
