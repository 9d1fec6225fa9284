package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class BidiControlScanner extends JoinedValueBase
{
    @Override
    final boolean tryAddSegment(String line, int lineNo)
    {
        if (!parse(line, lineNo))
        {
            return false;
        }
        
        if (getLeadingWidth() <= 3)
        {
            return false;
        }
        
        if (StringUtil2.isBlank(getInnerText()))
        {
            return false;
        }
        
        ListUtil.add(getLines(), getInnerText());
        return true;
    }
    
    @Override
    final boolean accepts(TextNode3 node)
    {
        switch (node.getKind())
        {
            case 11:
                if (hasFence())
                {
                    if (this.findByTypeAndOpen((byte)17, false) == null)
                    {
                        closeLeadingOfType((byte)17);
                        return false;
                    }
                    
                    this.openAllOfType((byte)17);
                }
                
                ListUtil.add(getLines(), StringUtil2.substringFrom(node.getInnerText(), 4));
                return true;
            case 23:
                ListUtil.add(getLines(), node.getInnerText());
                this.openAllOfType((byte)17);
                return true;
            case 13:
                return false;
        }
        
        return super.accepts(node);
    }
    
    @Override
    final byte getKind()
    {
        return 23;
    }
    
    @Override
    final int getLength()
    {
        return getLeadingWidth() + getTextWidth();
    }
    
    @Override
    protected final String buildText()
    {
        return StringUtil.replaceChar(super.buildText(), '\u000b');
    }
    
    @Override
    protected final String readPrefix(String source, int index)
    {
        return "";
    }
    
    @Override
    protected final String readSuffix(String source, int pos)
    {
        return "";
    }
    
    @Override
    protected final String readTrailing(String source, int postfixStart, int index)
    {
        return "";
    }
    
    @Override
    protected final boolean isLeadingChar(char ch)
    {
        if (ch == ' ' || ch == '\t')
        {
            return true;
        }
        return false;
    }
    
    @Override
    protected final int getMaxWidth()
    {
        return 4;
    }
}
