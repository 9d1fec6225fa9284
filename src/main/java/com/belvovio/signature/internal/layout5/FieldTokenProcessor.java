/*
 * Text formatter of type 13 and level 2 that keeps parsed inner texts on a stack of lines:
 * matchesAt pushes one entry per successful parse, and accepts pops the newest entry for each
 * type-20 table row, so pushes and row visits must pair up in order. Its four text readers all
 * return empty strings.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

class FieldTokenProcessor extends TextFormatter
{
	@Override
	final boolean matchesAt(String text, int startIndex)
	{
	    if (!parse(text, startIndex)) {
	      return false;
	    }
	    ListUtil.add(getLines(), getInnerText());
	    return true;
	}
  
  @Override
  final boolean accepts(TextNode3 node)
  {
    switch (node.getType())
    {
    case 16: 
      ((ElementNode)node).accept(this);
      setAction(1);
      openAllOfType((byte)17);
      return false;
    case 26: 
      NumberedListItem numberedItem = (NumberedListItem)node;
      ListItemBase listItem;
      // A start other than 1 reopens the item when there is no enclosing list item, or when the
      // enclosing one has no special markers and sits under a list item with action 3.
      if (numberedItem.getStartAt() != 1 && ((listItem = (ListItemBase)findByTypes((byte)25, (byte)26)) == null
          || !listItem.hasSpecialMarkers() && navigateHyperlink(listItem) != null)) {
        open();
        node.setAction(2);
      }
      return false;
    case 20: 
      getLines().size();
      // The most recent line becomes the row key, so at least one line must be pending here or
      // get(-1) throws.
      String key = (String)getLines().get(getLines().size() - 1);
      ((TableRow)node).addRow(new TableRow2(key));
      getLines().remove(getLines().size() - 1);
      // Once the last pending line is consumed, the action goes back to 1.
      if (getLines().size() == 0) {
        setAction(1);
      }
      openAllOfType((byte)17);
      return false;
    default:
      return super.accepts(node);
    }
  }
	
  @Override
  protected final String readPrefix(String text, int index)
  {
    return "";
  }
  
  @Override
  protected final String readSuffix(String text, int index)
  {
	  
    return "";
	  
  }
  
  @Override
  protected final String readLeading(String text, int index)
  {
    return "";
  }
  
  @Override
  protected final String readTrailing(String text, int index1, int index2)
  {
    return "";
  }
  
  // Walks up the enclosing list items until one with action 3 is found.
  private static ListItemBase navigateHyperlink(TextNode3 node) {
    ListItemBase result;
    // A node that is itself a list item of type 25 or 26 is checked first; null means no item up
    // the chain has action 3.
    if (node.isOneOf((byte)25, (byte)26)) {
      result = (ListItemBase)node;
    } else {
      result = (ListItemBase)node.findByTypes((byte)25, (byte)26);
    }
    while (null != result) {
      if (result.getAction() == 3) {
        return result;
      }
      result = (ListItemBase)result.findByTypes((byte)25, (byte)26);
    }
    return null;
  }
  
  @Override
  final byte getType()
  {
    return 13;
  }
  
  @Override
  final int getLevel()
  {
    return 2;
  }
  
  @Override
  final int getPrefixLength()
  {
    return getTextWidth();
  }
}
