package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.ClxRecordParser;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FontEntryHandler extends FormFieldHandlerBase
{
    
    private FontInfo currentFont = new FontInfo();
    
    private int pendingCharset;
    
    private int fontId = -1;
    
    private int fontSlot;
    
    private int charsetId;
    
    private static final KeywordTable FAMILY_KEYWORDS =
        new KeywordTable("\\f",
            "\\fcharset",
            "\\fnil",
            "\\froman",
            "\\fswiss",
            "\\fmodern",
            "\\fscript",
            "\\fdecor",
            "\\fprq");
    
    FontEntryHandler(RtfFieldContext fieldContext)
    {
        super(fieldContext);
        resetFont();
    }
    
    @Override
    final void end() throws Exception
    {
        if (this.getContext().getType() != 2)
        {
            this.owner.setFixedCodePage(this.charsetId);
            return;
        }
        else
        {
            commitFont();
            
            this.owner.initStyleDefaults();
            if (this.owner.getSectionDefaults().defaultFontIndex != -1)
            {
                String s =
                    this.owner
                        .getFontName(this.owner.getSectionDefaults().defaultFontIndex);
                this.owner.applyFontLayout(s);
            }
            this.owner.setFixedCodePage(-1);
            return;
        }
    }
    
    @Override
    final void onBegin()
    {
        flushFont();
    }
    
    @Override
    final void onFinish()
    {
        commitFont();
    }
    
    @Override
    final void handleNode(RtfAttribute we) throws Exception
    {
        int i;
        switch (FAMILY_KEYWORDS.indexOf(we.getName()))
        {
        
            case 0:
                flushFont();
                this.fontId = we.parseInt();
                break;
            
            case 1:
                this.currentFont.setCharset(we.parseInt());
                this.charsetId =
                    ClxRecordParser.resolveCodePage(this.currentFont
                        .getCharset(), this.owner.getSectionDefaults()
                        .getDefaultCharset());
                this.owner.setFixedCodePage(this.charsetId);
                break;
            
            case 2:
                this.currentFont.setFamily(0);
                break;
            
            case 3:
                this.currentFont.setFamily(1);
                break;
            
            case 4:
                this.currentFont.setFamily(2);
                break;
            
            case 5:
                this.currentFont.setFamily(3);
                break;
            
            case 6:
                this.currentFont.setFamily(4);
                break;
            
            case 7:
                this.currentFont.setFamily(5);
                break;
            
            case 8:
                this.currentFont.setPitch(we.parseInt());
                break;
            
            default:
                
                if ((i = ThemeKeywords.getFontCode(we.getName())) != Integer.MIN_VALUE)
                {
                    this.fontSlot = i;
                }
                else
                {
                    writeName(we);
                }
                
        }
        
    }
    
    private void flushFont()
    {
        if (StringUtil2.isNotNullOrEmpty(this.currentFont
            .getName()))
        {
            commitFont();
            resetFont();
        }
    }
    
    @Override
    final void visitNode(RtfAttribute we)
    {
        switch (getContext().getType())
        {
        
            case 2:
                if (this.currentFont != null
                    && !StringUtil2.isBlank(we.getText()))
                {
                    readFontName(we);
                }
                break;
            
            case 3:
                this.currentFont.setAltName(we.getText());
                break;
            
            case 4:
                byte[] bytes;
                if ((bytes = we.getTextBytes()).length == 10)
                {
                    this.currentFont.setPanose(bytes);
                }
                break;
            
            case 5:
                readFontNameText(we);
                break;
            
        }
        
    }
    
    @Override
    final FormFieldHandlerBase createChild(RtfElement element)
    {
        switch (element.getType())
        {
        
            case 3:
            case 4:
                
                this.owner.setFixedCodePage(this.owner
                    .getSectionDefaults().getDefaultCharset());
                return this;
            
            case 5:
                
                getDocument().getSectionFormat().useSpecialFlag =
                    true;
                return this;
                
            default:
                return null;
        }
        
    }
    
    private void resetFont()
    {
        this.currentFont = new FontInfo();
        this.fontId = 0;
        this.currentFont.setCharset(-1);
        this.fontSlot = 0;
        
    }
    
    private void commitFont()
    {
        if (this.fontId >= 0 && StringUtil2
            .isNotNullOrEmpty(this.currentFont.getName()))
        {
            if (!this.currentFont.isCharsetSet())
            {
                applyDefaultCharset();
            }
            
            this.owner.getFontMap().addFont(this.fontId,
                this.currentFont,
                this.fontSlot);
        }
        
    }
    
    private void applyDefaultCharset()
    {
        this.currentFont.setCharset(this.pendingCharset != -1
            ? this.pendingCharset
            : 1);
        
    }
    
    private void readFontName(RtfAttribute we)
    {
        if (!we.isSemicolon())
        {
            String text = we.trimTrailingSemicolon();
            this.pendingCharset =
                CharacterUtil.parseCharset(text);
            this.currentFont
                .setName(CharacterUtil.extractName(text));
        }
        
    }
    
    private void readFontNameText(RtfAttribute we)
    {
        SectionFormat sectionFormat;
        (sectionFormat = this.owner.getDocument().getSectionFormat()).multiByte =
            false;
        int textLength = we.getTextLength();
        int recordLength;
        
        for (int offset = 0; offset < textLength; offset += recordLength)
        {
            // the record length is stored in two-byte units
            recordLength = we.readIntAt(offset) << 1;
            if (recordLength <= 0 || recordLength > textLength - offset)
            {
                break;
            }
            byte[] bytes;
            int charset =
                FontStyleNames.getFontStyle(StringUtil
                    .trimChar(
                        ObjectUtil.decodeBytes(bytes = we.getBytes(offset,
                            recordLength)),
                        '\u0000').toLowerCase(), owner);
            boolean multiByte;
            if ((multiByte =
                ObjectUtil.isMultiByte(bytes)))
            {
                sectionFormat.multiByte = true;
            }
            this.currentFont.setNameBytes(bytes,
                0,
                charset,
                multiByte);
        }
        
    }
    
}
