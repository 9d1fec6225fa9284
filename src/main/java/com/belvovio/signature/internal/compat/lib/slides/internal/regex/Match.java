/*
 * Wraps a java.util.regex.Matcher as a single match result: a constructor runs one find, and
 * index, length and value are read from the matcher's current state. getGroups lazily builds a
 * GroupCollection from a list whose first entry is the whole pattern and whose other entries are
 * the texts inside top-level capturing parentheses. copy builds a new Match on the same Matcher,
 * which advances that shared matcher to its next find.
 */
package com.belvovio.signature.internal.compat.lib.slides.internal.regex;

import com.belvovio.signature.internal.compat.lib.slides.Collections.Generic.List;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Match extends Group {
        // Fields
        private Matcher matcher;
        private boolean found;
        private GroupCollection groups;

        // Methods
        
        Match (Pattern regex, String input) 
        
        	{
		
            super (input, regex.pattern (),false);
            this.matcher = regex.matcher (input);
            this.found = matcher.find ();
        }

        Match (Pattern regex, String input, int startat)     {
		
            super (input, regex.pattern (),false);
            this.matcher = regex.matcher (input);
            // Matcher.find(int) resets the matcher and searches from startat; a negative index or
            // one past the input length makes it throw IndexOutOfBoundsException.
            this.found = matcher.find (startat);
        }

        private Match (Matcher m) 
        
		{
		
            // The text handed to Group is the previous match, read before find moves on. The
            // overridden getters then describe the new find.
            super (m.group (), false);
            this.matcher = m;
            this.found = matcher.find ();          
        }

        // Properties
        public GroupCollection getGroups(){
        	//handle groups
			if (groups == null) {								
				List<String> names = splitPattern();
				groups = new GroupCollection(this, names);							
			}	
			return groups;
        }
		
        private List<String> splitPattern() {
			      String ptr = pattern;
			      
			      List<String> l1 = new List<String>();
			      
			      int nGroupCode = 0;
			      List<GroupSpan> spans = new List<GroupSpan>();
			      GroupSpan gs = new GroupSpan();
			      int bracketLevel = 0;
			      
			      // Brackets are tracked so parentheses inside a class such as [()] are ignored,
			      // and paren depth is tracked so only outermost groups open and close spans.
			      for (int i = 0; i<ptr.length(); i++) {

			    	  // skip range patterns: [...]
			          if (ptr.charAt(i) == '[' && !isEscaped(ptr, i)) {
			              bracketLevel += 1;
			          }
			          else if (ptr.charAt(i) == ']' && !isEscaped(ptr, i)) {
			              bracketLevel -= 1;
			          }
			          else if (bracketLevel <= 0) {
			        	  
			              if (ptr.charAt(i) == '(' && !isEscaped(ptr, i)) {
			            	  nGroupCode++;
			
			                  // Only a paren that opens depth 1 may start a span, and not when it
			                  // begins a (?...) construct.
			                  if (nGroupCode <= 1) {
			                	  //filter out:
			                	  // - escaped parens and non-capturing groups (?...)
			                	  // - escaped escaped (\\()
			                	  if ((i <= 0 || ptr.charAt(i - 1) != '\\')
			                			  && ptr.charAt(i + 1) != '?'
			                			  && !(i>0 && ptr.charAt(i - 1) == '\\' 
			                			  		 && i>1 && ptr.charAt(i - 2) != '\\')
			                			  ) {
			
			                		  //mark start of the span
			                          gs.start = i + 1;
			                      }
			                  }
			              }
			              else if (ptr.charAt(i) == ')' && !isEscaped(ptr, i)) {
			            	  nGroupCode--;

			                  // A span closes when depth returns to zero and a start was recorded,
			                  // so nested groups fold into the outer text; for a(b(c))d, the start
			                  // is 2 and the end is 6, giving "b(c)".
			                  if (nGroupCode <= 0) {
	                              //skip escaped parens
	                              if (ptr.charAt(i - 1) != '\\'
	                            		  || (i>1 && ptr.charAt(i - 2) == '\\')
	                            		  ) {

				                	//end of currently read span
			                          if (gs.start >= 0) {
			                        	  //mark span end point and store
				                          gs.end = i;
				                          spans.add(gs);
				                          //create next span object
					                      gs = new GroupSpan();
			                          }
	                              }
			                  }
			               }
			           }
			       }

			       //extract substrings
			       l1.addItem(ptr);
			       // The result holds the full pattern first, then one entry per span; for
			       // a(b(c))d it is [a(b(c))d, b(c)].
			       for (GroupSpan gs2 : spans) {
			    	   l1.add(ptr.substring(gs2.start, gs2.end));
			       }
			       return l1;
			   }

            /**
             * A character counts as escaped when an odd number of backslashes directly precede it:
             * two before a paren cancel out, while three leave it escaped.
             */
            private boolean isEscaped(String str, int i) {
	
				//iterate backwards and find if an opening paren/bracket is escaped
				boolean escaped = false;
				i -= 1;	
				while (i >= 0 && str.charAt(i) == '\\') {
					escaped = !escaped;	
					i -= 1;	
				}	
				return escaped;
			}

                private class GroupSpan {

                    private int start = -1;
                    private int end = -1;
                }

    @Override
    public boolean isSuccess() {
        return this.found;
    }
    
    @Override
    public int getIndex()   {
        // Index and length come from the Matcher's current match; Matcher.start throws
        // IllegalStateException when there is no match.
        return this.matcher.start();
    }
    
    @Override
    public int getLength()    {
        return this.matcher.end() - this.matcher.start();
    }
    
    @Override
    public String getValue()  {
        return this.matcher.group();
    }

    @Override
    public String toString() { return getValue(); }

    // Methods
    public Match copy() {
        return new Match(this.matcher);
    }

    public static Matcher toMatcher(Match match1) {
        // A null match yields a null Matcher rather than an exception.
        if (match1 == null) {
            return null;
        }

        return match1.matcher;
    }
}
