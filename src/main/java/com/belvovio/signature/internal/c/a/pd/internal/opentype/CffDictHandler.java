/*
 * Interprets decoded CFF top DICT operators: emit receives an operator name, looks up its position
 * in a fixed list and calls the matching setter. Each setter pops the operands that came before
 * that operator and stores them in the RenderParams passed to the constructor. When rewrite is
 * true, the offset operators (charset, Encoding, CharStrings, Private, FDArray, FDSelect) also
 * write a shifted offset and the operator bytes to an in-memory output stream, then set the
 * modified flag. In that mode setOffsets must be called before any of these operators arrive,
 * because those setters read their shift amounts from it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

class CffDictHandler extends DelegatingCharStringReader implements CffDictState
    {
        /**
         * A name's position in this list is its case number in emit. The 34 names are in the same
         * order as the strings readOperatorName in CharStringReader2 returns, so index 0 is
         * "version" and 33 is "FontName".
         */
        private static final ElementTagIndex OPERATOR_NAMES = 
                new ElementTagIndex("version","Notice","FullName","FamilyName","Weight","FontBBox","UniqueID","XUID","charset","Encoding","CharStrings","Private","Copyright","isFixedPitch","ItalicAngle","UnderlinePosition","UnderlineThickness","PaintType","CharstringType","FontMatrix","StrokeWidth","SyntheticBase","PostScript","BaseFontName","BaseFontBlend","ROS","CIDFontVersion","CIDFontRevision","CIDFontType","CIDCount","UIDBase","FDArray","FDSelect","FontName"
                );
        private RenderParams params;
        private CffOffsets offsets;
        private MemoryStream2 output;
        /**
         * When true, the offset setters also write relocated values into output; when false they
         * only record values in params.
         */
        private boolean rewrite;
        private GenericList<Integer> stack;
        /**
         * Set by any setter that writes to output in rewrite mode; nothing here resets it except
         * an explicit setModified call.
         */
        private boolean modified;

        public CffDictHandler(PdfPage page, RenderParams params, boolean rewrite)
        {
            super(page);

            //save
            this.params = params;
            // Created once per handler, so bytes written by the setters accumulate across every
            // emit call on this instance.
            this.output = new MemoryStream2();
            this.stack = new GenericList<Integer>();
            this.rewrite = rewrite;

            initialize();
        }

        private void initialize()
        {
        }

        @Override
        public void emit(String operator)
        {
            // A name not in the list gives an index that matches no case, so nothing happens for
            // it; "N/A", which readOperatorName returns for unknown bytes, is one such name.
            switch (OPERATOR_NAMES.indexOf(operator))
            {
                case 0:  hasOperands(); break;
                case 1:  setTop(); break;
                case 2:  setBottom(); break;
                case 3:  setWidth(); break;
                case 4:  setHeight(); break;
                case 5:  setFontBBox(); break;
                case 6:  setUniqueId(); break;
                case 7:  setXuid(); break;
                case 8:  setCharset(); break;
                case 9:  setEncoding(); break;
                case 10: setCharStrings(); break;
                case 11: setPrivate(); break;
                case 12: setCopyright(); break;
                case 13: setFixedPitch(); break;
                case 14: setItalicAngle(); break;
                case 15: setUnderlinePosition(); break;
                case 16: setUnderlineThickness(); break;
                case 17: setPaintType(); break;
                case 18: setCharstringType(); break;
                case 19: setFontMatrix(); break;
                case 20: setStrokeWidth(); break;
                case 21: setSyntheticBase(); break;
                case 22: setPostScript(); break;
                case 23: setBaseFontName(); break;
                case 24: setBaseFontBlend(); break;
                case 25: setRos(); break;
                case 26: setCidFontVersion(); break;
                case 27: setCidFontRevision(); break;
                case 28: setCidFontType(); break;
                case 29: setCidCount(); break;
                case 30: setUidBase(); break;
                case 31: setFdArray(); break;
                case 32: setFdSelect(); break;
                case 33: setFontName(); break;
            }
        }

        public void hasOperands()
        {
            // Setter names do not follow the operator: the "version" value is stored with setLeft,
            // so go by the emit table, not the method name.
            params.setLeft(getStack2Value());
        }

        public void setTop() 
        {
            // Stores the "Notice" value in params' top; setFixedPitch also calls setTop, so
            // whichever of the two operators comes later in the dictionary wins.
            params.setTop(getStack2Value());
        }

        public void setBottom() 
        {
            params.setBottom(getStack2Value());
        }

        public void setWidth() 
        {
            params.setWidth(getStack2Value());
        }

        public void setHeight() 
        {
            params.setHeight(getStack2Value());
        }

        public void setFontBBox()
        {
            //pull out four values
            double v4 = getStack().popDouble();
            double v3 = getStack().popDouble();
            double v2 = getStack().popDouble();
            // Popped last operand first, so v1 is the first operand written in the dictionary and
            // Brush2 receives all four in written order.
            double v1 = getStack().popDouble();

            //encode
            params.setEncoding(new Brush2(v1, v2, v3, v4));
        }

        public void setUniqueId() 
        {
            params.setMode(getStack2Value());
        }

        public void setXuid() 
        {
            params.setDashPattern(readDoubles());
        }

        public void setCharset()
        {
            //read the offset
            long value = getStack2Value();
            // Stores the offset as read; the shift below only affects the bytes written to output,
            // not params.
            params.setStartTime(value);

            //rewrite everything
            if (rewrite)
            {
                //emit the new data offset
                byte[] data = CharStringReader2.encodeInt((int)value + getOffsets().charsetOffset); 
                getOutput().write(data, 0, data.length);

                //write the operator
                getOutput().writeByte((byte)0x0f);

                //remember we emitted stuff
                this.setModified(true);
            }
        }
        
        public void setEncoding()
        {
            //read the offset
            long value = getStack2Value();
            params.setLastTime(value);

            //rewrite everything
            if (rewrite)
            {
                //emit the new data offset
                byte[] data = CharStringReader2.encodeInt((int)value + getOffsets().encodingOffset); 
                getOutput().write(data, 0, data.length);

                //write the operator
                getOutput().writeByte((byte)0x10);

                //remember we emitted stuff
                this.setModified(true);
            }
        }

        public void setCharStrings() 
        {
            //read the offset
            long value = getStack2Value();
            params.setMinTime(value);

            //rewrite everything
            if (rewrite)
            {
                //emit the new data offset
                byte[] data = CharStringReader2.encodeInt((int)value + getOffsets().charStringsOffset); 
                getOutput().write(data, 0, data.length);

                //write the operator
                getOutput().writeByte((byte)0x11);

                //remember we emitted stuff
                this.setModified(true);
            }
        }

        public void setPrivate()
        {
            //read the offset
            long pos = getStack2Value();
            // The offset is popped before the size because it is the later operand; only pos is
            // relocated and written below, while len is only recorded.
            long len = getStack2Value();
            params.setMaxTime(len);
            // The mask widens the int to an unsigned long, so -1 becomes 4294967295; len is
            // widened with its sign kept.
            params.setPrevTime(pos & 0xffffffffL);

            //rewrite everything
            if (rewrite)
            {
                //emit the new data offset
                byte[] data = CharStringReader2.encodeInt((int)pos + getOffsets().privateOffset); 
                getOutput().write(data, 0, data.length);

                //write the operator
                getOutput().writeByte((byte)0x12);

                //remember we emitted stuff
                this.setModified(true);
            }
        }

        public void setCopyright() 
        {
            params.setRight(getStack2Value());
        }

        public void setFixedPitch() 
        {
            double value = getStack().popDouble();
            // Read as a double and converted with ValueConverter.toInt32 rather than through
            // getStack2Value, then stored in the same top slot as Notice.
            params.setTop(ValueConverter.toInt32(value));
        }

        public void setItalicAngle() 
        {
            // The cast only widens the int operand to the long the setter takes; the value is
            // unchanged.
            params.setTimeOffset(((long)getStack2Value()));
        }

        public void setUnderlinePosition() 
        {
            params.setTimeLimit(((long)getStack2Value()));
        }

        public void setUnderlineThickness() 
        {
            params.setTimeStep(((long)getStack2Value()));
        }
        
        public void setPaintType() 
        {
            params.setIndex(getStack2Value());
        }

        public void setCharstringType() 
        {
            params.setCount(getStack2Value());
        }

        public void setFontMatrix() 
        {
            double v6 = getStack().popDouble();
            double v5 = getStack().popDouble();
            double v4 = getStack().popDouble();
            double v3 = getStack().popDouble();
            double v2 = getStack().popDouble();
            // Six operands popped last first, so v1 to v6 reach the matrix in written order.
            double v1 = getStack().popDouble();

            params.setFont(new AffineMatrix2(new double[] {v1,v2,v3,v4,v5,v6}));
        }

        public void setStrokeWidth() 
        {
            params.setFlags(getStack2Value());
        }

        public void setSyntheticBase() 
        {
            params.setRight(getStack2Value());
        }

        public void setPostScript() 
        {
            params.setGlyphCount(getStack2Value());
        }
    
        public void setBaseFontName() 
        {
            params.setSlot(getStack2Value());
        }

        public void setBaseFontBlend()
        {
        }

        public void setRos()
        {
            // ROS takes three operands. Since they are popped last first, i is the third, s the
            // second and r the first, and they go to colSpan, rowSpan and stride; enabled is set
            // whenever ROS appears.
            int i = getStack2Value();
            int s = getStack2Value();
            int r = getStack2Value();

            params.setStride(r);
            params.setRowSpan(s);
            params.setColSpan(i);
            params.setEnabled(true);
        }

        public void setCidFontVersion()
        {
            params.setOffsetX(getStack2Value());
        }
    
        public void setCidFontRevision() 
        {
            params.setOffsetY(getStack2Value());
        }

        public void setCidFontType() 
        {
            params.setPadding(getStack2Value());
        }

        public void setCidCount() 
        {
            params.setResolution(getStack2Value());
        }

        public void setUidBase()
        {
            params.setLevel(getStack2Value());
        }

        public void setFdArray()
        {
            //pull out the next offset
            int i = getStack2Value();
            params.setMinLevel(i);

            //rewrite everything
            if (rewrite)
            {
                // Relocated like setCharset, but followed by the two-byte operator 0x0c 0x24,
                // which readOperatorName decodes as "FDArray".
                byte[] data = CharStringReader2.encodeInt(i + getOffsets().fdArrayOffset); 
                getOutput().write(data, 0, data.length);

                //write out special operator
                getOutput().writeByte((byte)0x0c);
                getOutput().writeByte((byte)0x24);

                //remember to emit
                this.setModified(true);
            }
        }

        public void setFdSelect()
        {
            //pull out the next offset
            int i = getStack2Value();
            params.setMaxLevel(i);

            //rewrite everything
            if (rewrite)
            {
                // Followed by 0x0c 0x25, which readOperatorName decodes as "FDSelect".
                byte[] data = CharStringReader2.encodeInt(i + getOffsets().fdSelectOffset); 
                getOutput().write(data, 0, data.length);

                //write out special operator
                getOutput().writeByte((byte)0x0c);
                getOutput().writeByte((byte)0x25);

                //remember to emit
                this.setModified(true);
            }
        }

        public void setFontName()
        {
            params.setAnchor(getStack2Value());
        }

        @Override
        public MemoryStream2 getOutput()
        {
            return output;
        }

        @Override
        public GenericList<Integer> getStack2()
        {
            return stack;
        }

        @Override
        public boolean isModified()
        {
            return modified;
        }

        @Override
        public void setModified(boolean modified)
        {
            this.modified = modified;
        }

        public CffOffsets getOffsets()
        {
            return offsets;
        }

        /**
         * Must be set before emit handles an offset operator while rewrite is true, because those
         * setters dereference getOffsets() directly.
         */
        public void setOffsets(CffOffsets offsets)
        {
            this.offsets = offsets;
        }
    }
