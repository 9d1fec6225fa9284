/*
 * Cursor over a linked list of hash tokens that a scanner can step back, snapshot, restore and
 * advance over a literal phrase. The position lives in the inherited current node. saveState
 * records that node in a single shared slot for restoreState, and also returns a Disposable that
 * rewinds to the same node when disposed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.TokenSequence;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.ListNode;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

public class TokenCursor extends TokenSequence implements ScannerState 
{
	public TokenCursor(AutoLinkNode source)
	  {
	    super(source, source.getStream().getContent());
	  }

	  public TokenCursor(GenericList2<HashToken> linkedList)
	  {
	    super(linkedList, StringHelper.Empty);
	  }

	  private TokenCursor(TokenSequence source, HashToken first, HashToken last)
	  {
	    super(source, first, last);
	  }

	  private ListNode<HashToken> savedNode;

	  @Override
	  public final void stepBack()
	  {
	    // A null current is left unchanged.
	    if (this.current != null)
	      this.current = current.getPrevious();
	  }

	  @Override
	  public final Disposable saveState()
	  {
	    savedNode = current;
	    final ListNode<HashToken> node = savedNode;
	    return SubscriptionFactory.create(new Action()
	    {
	      @Override
	      public void invoke(Object item)
	      {
	        // Rewinds to the node captured by this particular call, even if a later saveState has
	        // overwritten savedNode.
	        current = node;
	      }
	    });
	  }

	  @Override
	  public final void restoreState()
	  {
	    // Returns to whatever position the most recent saveState recorded.
	    current = savedNode;
	  }

	  // Advances past the following tokens if their text spells the phrase.
	  @Override
	  public final boolean tryConsume(String phrase)
	  {
	    if (StringHelper.isNullOrEmpty(phrase))
	    {
	      return true;
	    }
	    // Matching starts at the token after current, so current must not be null; on failure
	    // current is left unchanged.
	    ListNode<HashToken> node = current.getNext();
	    int i = -1;
	    while (i + 1 < phrase.length()) {
	      i++;
	      if (node == null) {
	        return false;
	      }
	      String tokenText = ((HashToken)node.getValue()).getText();
	      int j = -1;
	      j++;
	      if (phrase.charAt(i) != tokenText.charAt(j))
	        return false;
	      while (j + 1 < tokenText.length()) {
	        j++;
	        // The phrase may end inside a token: 'a' matched against the token 'ab' succeeds and
	        // leaves current on that token.
	        if (i + 1 == phrase.length()) {
	          current = node;
	          return true;
	        }
	        i++;
	        if (phrase.charAt(i) != tokenText.charAt(j))
	          return false;
	      }
	      node = node.getNext();
	    }

	    // For phrase 'ab' against tokens 'a' and 'b', node ends up past 'b', so current moves back
	    // onto 'b', or to last when 'b' ended the list.
	    current = (node != null ? node.getPrevious() : last);
	    return true;
	  }
}
