package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

class RtfSymbolReader extends RtfParser {

    private int codePage;
    private TextEncoding encoding;
    private static final KeywordTable CONTROL_WORDS = new KeywordTable(
    	"\\u",
    	"\\page",
    	"\\column",
    	"\\line",
    	"\\tab",
    	"\\emdash",
    	"\\endash",
    	"\\emspace",
    	"\\enspace",
    	"\\qmspace",
    	"\\bullet",
    	"\\lquote",
    	"\\rquote",
    	"\\ldblquote",
    	"\\rdblquote",
    	"\\'",
    	"\\~",
    	"\\-",
    	"\\_",
    	"\\\\",
    	"\\{",
    	"\\}",
    	"\\:",
    	"\\ltrmark",
    	"\\rtlmark",
    	"\\zwbo",
    	"\\zwnbo",
    	"\\zwj",
    	"\\zwnj",
    	"\\|",
    	"\\sectnum",
    	"\\chftn",
    	"\\chatn",
    	"\\chftnsep",
    	"\\chftnsepc");

    RtfSymbolReader(XmlInput input) {
        super(input);
        this.setCodePage(1252);
    }

    final void setCodePage(int codePage) {
        if (codePage == 0) {
            codePage = 1252;
        }
        if (codePage != this.codePage) {
            this.encoding = TextEncoding.forCodePage(codePage);
            this.codePage = codePage;
        }
    }

    @Override
    void parseIgnorableGroup() throws Exception {
        super.parseIgnorableGroup();
        switch (super.getBuffer().getTokenType()) {
            case 1: {
                this.applyControlWord();
                break;
            }
            case 4: {
                super.getBuffer().setEncoding(this.encoding);
                break;
            }
        }
    }

    private void applyControlWord() throws Exception {
        switch (CONTROL_WORDS.indexOf(super.getBuffer().getName())) {
            case 19: {
                this.writeChar('\\');
                break;
            }
            case 20: {
                this.writeChar('{');
                break;
            }
            case 21: {
                this.writeChar('}');
                break;
            }
            case 33: {
                this.writeChar('\u0003');
                break;
            }
            case 34: {
                this.writeChar('\u0004');
                break;
            }
            case 31: {
                this.writeChar('\u0002');
                break;
            }
            case 32: {
                this.writeChar('\u0005');
                break;
            }
            case 0: {
                this.writeChar((char)super.getBuffer().readChar());
                break;
            }
            case 5: {
                this.writeChar('\u2014');
                break;
            }
            case 6: {
                this.writeChar('\u2013');
                break;
            }
            case 7: {
                this.writeChar('\u2003');
                break;
            }
            case 8: {
                this.writeChar('\u2002');
                break;
            }
            case 9: {
                this.writeChar('\u2005');
                break;
            }
            case 10: {
                this.writeChar('\u2022');
                break;
            }
            case 11: {
                this.writeChar('\u2018');
                break;
            }
            case 12: {
                this.writeChar('\u2019');
                break;
            }
            case 13: {
                this.writeChar('\u201c');
                break;
            }
            case 14: {
                this.writeChar('\u201d');
                break;
            }
            case 16: {
                this.writeChar('\u00a0');
                break;
            }
            case 3: {
                this.writeChar('\u000b');
                break;
            }
            case 4: {
                this.writeChar('\t');
                break;
            }
            case 30: {
                this.writeChar('\f');
                break;
            }
            case 1: {
                this.writeChar('\f');
                break;
            }
            case 2: {
                this.writeChar('\u000e');
                break;
            }
            case 25: {
                this.writeChar('\u200c');
                break;
            }
            case 26: {
                this.writeChar('\u200d');
                break;
            }
            case 17: {
                this.writeChar('\u001f');
                break;
            }
            case 18: {
                this.writeChar('\u001e');
                break;
            }
            case 23: {
                this.writeChar('\u200e');
                break;
            }
            case 24: {
                this.writeChar('\u200f');
                break;
            }
            case 28: {
                this.writeChar('\u200b');
                break;
            }
            case 29: {
                this.writeChar('\\');
                break;
            }
            case 27: {
                this.writeChar('\ufeff');
                break;
            }
            case 22: {
                this.writeChar('\\');
                super.getBuffer().append(":");
                break;
            }
            case 15: {
                break;
            }
        }
    }

    private void writeChar(final char ch) throws Exception {
        super.getBuffer().append(ch);
    }
}
