/*
 * Defines a static table of property bindings over portion formats, each pairing a default value
 * with a reader and a writer for one format property. The reader is an AsyncFunction whose untyped
 * invoke casts its argument to the format type and forwards to a typed read method. The writer is
 * a ValueAssigner that hands the value straight to the matching setter. Every binding except the
 * last two targets AbstractPortionFormat, and those two target HyperlinkPortionFormat. The fields
 * are static final, so they are built once at class initialisation, and the anonymous classes hold
 * no state of their own.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;

/**
 * Needs no instance, since every member is static. Bindings are grouped by value type, and each
 * group shares a default: NaN for floats, null for strings and fonts, and -1 for bytes, with the
 * booleans set one by one.
 */
class SlidePropertyDescriptors {
    //region Float Properties
    public static final PropertyBinding<Float, AbstractPortionFormat> floatValueA = new PropertyBinding<Float, AbstractPortionFormat>(
            Float.NaN,
            new AsyncFunction() {
                // Reader for floatValueA, which returns the portion's spacing. The default is
                // Float.NaN, and NaN == NaN is false in Java, so any code that compares a read
                // float with this default has to use Float.isNaN or Float.equals rather than ==.
                public Float read(AbstractPortionFormat portion) {
                    return portion.getSpacing();
                }

                // This is the untyped entry point reached through AsyncFunction, and the typed
                // read above does the work. The cast means that passing any object that is not an
                // AbstractPortionFormat throws ClassCastException, and every binding below follows
                // the same pattern.
                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Float, AbstractPortionFormat>() {
                // Writer half of the pair, which passes the value to setSpacing unchanged with no
                // NaN or null handling here, so any range rules live in the setter.
                @Override
                public void assign(Float value, AbstractPortionFormat portion) {
                    portion.setSpacing(value);
                }
            }
    );
    /**
     * Binds the kerning minimal size, with the same NaN default and the same reader and writer
     * shape as floatValueA.
     */
    public static final PropertyBinding<Float, AbstractPortionFormat> floatValueB = new PropertyBinding<Float, AbstractPortionFormat>(
            Float.NaN,
            new AsyncFunction() {
                public Float read(AbstractPortionFormat portion) {
                    return portion.getKerningMinimalSize();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Float, AbstractPortionFormat>() {
                @Override
                public void assign(Float value, AbstractPortionFormat portion) {
                    portion.setKerningMinimalSize(value);
                }
            }
    );
    /**
     * Binds the escapement, again with Float.NaN as the default, read through getEscapement and
     * written through setEscapement.
     */
    public static final PropertyBinding<Float, AbstractPortionFormat> floatValueC = new PropertyBinding<Float, AbstractPortionFormat>(
            Float.NaN,
            new AsyncFunction() {
                public Float read(AbstractPortionFormat portion) {
                    return portion.getEscapement();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Float, AbstractPortionFormat>() {
                @Override
                public void assign(Float value, AbstractPortionFormat portion) {
                    portion.setEscapement(value);
                }
            }
    );
    /**
     * Binds the font height, using the same NaN default as the other float bindings in this group.
     */
    public static final PropertyBinding<Float, AbstractPortionFormat> floatValueD = new PropertyBinding<Float, AbstractPortionFormat>(
            Float.NaN,
            new AsyncFunction() {
                public Float read(AbstractPortionFormat portion) {
                    return portion.getFontHeight();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Float, AbstractPortionFormat>() {
                @Override
                public void assign(Float value, AbstractPortionFormat portion) {
                    portion.setFontHeight(value);
                }
            }
    );
    //endregion

    //region String properties
    public static final PropertyBinding<String, AbstractPortionFormat> stringValueA = new PropertyBinding<String, AbstractPortionFormat>(
            null,
            new AsyncFunction() {
                // Reader for stringValueA, the alternative language id. String bindings use null
                // as their default, so a read that returns null is the same value as the default.
                public String read(AbstractPortionFormat portion) {
                    return portion.getAlternativeLanguageId();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<String, AbstractPortionFormat>() {
                @Override
                public void assign(String value, AbstractPortionFormat portion) {
                    portion.setAlternativeLanguageId(value);
                }
            }
    );
    /**
     * Binds the language id, with the same null default and the same reader and writer shape as
     * stringValueA.
     */
    public static final PropertyBinding<String, AbstractPortionFormat> stringValueB = new PropertyBinding<String, AbstractPortionFormat>(
            null,
            new AsyncFunction() {
                public String read(AbstractPortionFormat portion) {
                    return portion.getLanguageId();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<String, AbstractPortionFormat>() {
                @Override
                public void assign(String value, AbstractPortionFormat portion) {
                    portion.setLanguageId(value);
                }
            }
    );
    //endregion

    //region Font properties
    public static final PropertyBinding<IFontData, AbstractPortionFormat> fontValueA = new PropertyBinding<IFontData, AbstractPortionFormat>(
            null,
            new AsyncFunction() {
                // Reader for fontValueA, the symbol font. Font bindings carry IFontData objects
                // and use null as the default, and the writer stores the reference it is given
                // through setSymbolFont.
                public IFontData read(AbstractPortionFormat portion) {
                    return portion.getSymbolFont();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<IFontData, AbstractPortionFormat>() {
                @Override
                public void assign(IFontData value, AbstractPortionFormat portion) {
                    portion.setSymbolFont(value);
                }
            }
    );
    /**
     * Binds the complex-script font, with the same null default as the other font bindings.
     */
    public static final PropertyBinding<IFontData, AbstractPortionFormat> fontValueB = new PropertyBinding<IFontData, AbstractPortionFormat>(
            null,
            new AsyncFunction() {
                public IFontData read(AbstractPortionFormat portion) {
                    return portion.getComplexScriptFont();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<IFontData, AbstractPortionFormat>() {
                @Override
                public void assign(IFontData value, AbstractPortionFormat portion) {
                    portion.setComplexScriptFont(value);
                }
            }
    );
    /**
     * Binds the East Asian font, read through getEastAsianFont and written through
     * setEastAsianFont.
     */
    public static final PropertyBinding<IFontData, AbstractPortionFormat> fontValueC = new PropertyBinding<IFontData, AbstractPortionFormat>(
            null,
            new AsyncFunction() {
                public IFontData read(AbstractPortionFormat portion) {
                    return portion.getEastAsianFont();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<IFontData, AbstractPortionFormat>() {
                @Override
                public void assign(IFontData value, AbstractPortionFormat portion) {
                    portion.setEastAsianFont(value);
                }
            }
    );
    /**
     * Binds the Latin font, the last of the four font bindings, each of which has a null default.
     */
    public static final PropertyBinding<IFontData, AbstractPortionFormat> fontValueD = new PropertyBinding<IFontData, AbstractPortionFormat>(
            null,
            new AsyncFunction() {
                public IFontData read(AbstractPortionFormat portion) {
                    return portion.getLatinFont();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<IFontData, AbstractPortionFormat>() {
                @Override
                public void assign(IFontData value, AbstractPortionFormat portion) {
                    portion.setLatinFont(value);
                }
            }
    );
    //endregion

    //region byte properties
    public static final PropertyBinding<Byte, AbstractPortionFormat> byteValueA = new PropertyBinding<Byte, AbstractPortionFormat>(
            (byte) -1,
            new AsyncFunction() {
                // Reader for byteValueA, the strikethrough type. The default (byte) -1 needs its
                // cast because the literal -1 is an int, and an int does not box to the Byte that
                // the generic parameter requires.
                public Byte read(AbstractPortionFormat portion) {
                    return portion.getStrikethroughType();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Byte, AbstractPortionFormat>() {
                @Override
                public void assign(Byte value, AbstractPortionFormat portion) {
                    portion.setStrikethroughType(value);
                }
            }
    );
    /**
     * Binds the text cap type, with the same -1 byte default as the other byte bindings.
     */
    public static final PropertyBinding<Byte, AbstractPortionFormat> byteValueB = new PropertyBinding<Byte, AbstractPortionFormat>(
            (byte) -1,
            new AsyncFunction() {
                public Byte read(AbstractPortionFormat portion) {
                    return portion.getTextCapType();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Byte, AbstractPortionFormat>() {
                @Override
                public void assign(Byte value, AbstractPortionFormat portion) {
                    portion.setTextCapType(value);
                }
            }
    );
    /**
     * Binds the font underline value, stored as a Byte with the -1 default.
     */
    public static final PropertyBinding<Byte, AbstractPortionFormat> byteValueC = new PropertyBinding<Byte, AbstractPortionFormat>(
            (byte) -1,
            new AsyncFunction() {
                public Byte read(AbstractPortionFormat portion) {
                    return portion.getFontUnderline();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Byte, AbstractPortionFormat>() {
                @Override
                public void assign(Byte value, AbstractPortionFormat portion) {
                    portion.setFontUnderline(value);
                }
            }
    );
    /**
     * Binds the hard underline fill, read through getHardUnderlineFill and written through
     * setHardUnderlineFill, with the -1 default.
     */
    public static final PropertyBinding<Byte, AbstractPortionFormat> byteValueD = new PropertyBinding<Byte, AbstractPortionFormat>(
            (byte) -1,
            new AsyncFunction() {
                public Byte read(AbstractPortionFormat portion) {
                    return portion.getHardUnderlineFill();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Byte, AbstractPortionFormat>() {
                @Override
                public void assign(Byte value, AbstractPortionFormat portion) {
                    portion.setHardUnderlineFill(value);
                }
            }
    );
    /**
     * Binds the hard underline line, the companion of byteValueD, with the same -1 default.
     */
    public static final PropertyBinding<Byte, AbstractPortionFormat> byteValueE = new PropertyBinding<Byte, AbstractPortionFormat>(
            (byte) -1,
            new AsyncFunction() {
                public Byte read(AbstractPortionFormat portion) {
                    return portion.getHardUnderlineLine();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Byte, AbstractPortionFormat>() {
                @Override
                public void assign(Byte value, AbstractPortionFormat portion) {
                    portion.setHardUnderlineLine(value);
                }
            }
    );
    /**
     * Binds the proof-disabled value. It is typed as a Byte rather than a Boolean, so it follows
     * the byte group's -1 default.
     */
    public static final PropertyBinding<Byte, AbstractPortionFormat> byteValueF = new PropertyBinding<Byte, AbstractPortionFormat>(
            (byte) -1,
            new AsyncFunction() {
                public Byte read(AbstractPortionFormat portion) {
                    return portion.getProofDisabled();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Byte, AbstractPortionFormat>() {
                @Override
                public void assign(Byte value, AbstractPortionFormat portion) {
                    portion.setProofDisabled(value);
                }
            }
    );
    /**
     * Binds the normalise-height value as a Byte, with the -1 default.
     */
    public static final PropertyBinding<Byte, AbstractPortionFormat> byteValueG = new PropertyBinding<Byte, AbstractPortionFormat>(
            (byte) -1,
            new AsyncFunction() {
                public Byte read(AbstractPortionFormat portion) {
                    return portion.getNormaliseHeight();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Byte, AbstractPortionFormat>() {
                @Override
                public void assign(Byte value, AbstractPortionFormat portion) {
                    portion.setNormaliseHeight(value);
                }
            }
    );
    /**
     * Binds the kumimoji value as a Byte, read and written through the matching getter and setter,
     * with the -1 default.
     */
    public static final PropertyBinding<Byte, AbstractPortionFormat> byteValueH = new PropertyBinding<Byte, AbstractPortionFormat>(
            (byte) -1,
            new AsyncFunction() {
                public Byte read(AbstractPortionFormat portion) {
                    return portion.getKumimoji();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Byte, AbstractPortionFormat>() {
                @Override
                public void assign(Byte value, AbstractPortionFormat portion) {
                    portion.setKumimoji(value);
                }
            }
    );
    /**
     * Binds font italic. Like bold below, it is a Byte binding with a -1 default rather than a
     * Boolean binding.
     */
    public static final PropertyBinding<Byte, AbstractPortionFormat> byteValueI = new PropertyBinding<Byte, AbstractPortionFormat>(
            (byte) -1,
            new AsyncFunction() {
                public Byte read(AbstractPortionFormat portion) {
                    return portion.getFontItalic();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Byte, AbstractPortionFormat>() {
                @Override
                public void assign(Byte value, AbstractPortionFormat portion) {
                    portion.setFontItalic(value);
                }
            }
    );
    /**
     * Binds font bold, the last of the ten byte bindings, each of which has the (byte) -1 default.
     */
    public static final PropertyBinding<Byte, AbstractPortionFormat> byteValueJ = new PropertyBinding<Byte, AbstractPortionFormat>(
            (byte) -1,
            new AsyncFunction() {
                public Byte read(AbstractPortionFormat portion) {
                    return portion.getFontBold();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Byte, AbstractPortionFormat>() {
                @Override
                public void assign(Byte value, AbstractPortionFormat portion) {
                    portion.setFontBold(value);
                }
            }
    );
    //endregion

    //region Boolean and string properties
    public static final PropertyBinding<Boolean, AbstractPortionFormat> booleanValueA = new PropertyBinding<Boolean, AbstractPortionFormat>(
            false,
            new AsyncFunction() {
                // Reader for booleanValueA, the flagged state, which has false as its default.
                public Boolean read(AbstractPortionFormat portion) {
                    return portion.isFlagged();
                }

                @Override
                public Object invoke(Object o) {
                    return read((AbstractPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Boolean, AbstractPortionFormat>() {
                @Override
                public void assign(Boolean value, AbstractPortionFormat portion) {
                    portion.setFlagged(value);
                }
            }
    );
    /**
     * Unlike booleanValueA, this binding defaults to true and targets HyperlinkPortionFormat. Its
     * invoke casts to that type, so passing any object that is not a HyperlinkPortionFormat throws
     * ClassCastException.
     */
    public static final PropertyBinding<Boolean, HyperlinkPortionFormat> booleanValueB = new PropertyBinding<Boolean, HyperlinkPortionFormat>(
            true,
            new AsyncFunction() {
                public Boolean read(HyperlinkPortionFormat portion) {
                    return portion.getSmartTagClean();
                }

                @Override
                public Object invoke(Object o) {
                    return read((HyperlinkPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<Boolean, HyperlinkPortionFormat>() {
                @Override
                public void assign(Boolean value, HyperlinkPortionFormat portion) {
                    portion.setSmartTagClean(value);
                }
            }
    );
    /**
     * Binds the bookmark id on HyperlinkPortionFormat. It has a null default like the other string
     * bindings, but it uses the hyperlink-specific cast in invoke.
     */
    public static final PropertyBinding<String, HyperlinkPortionFormat> stringValueC = new PropertyBinding<String, HyperlinkPortionFormat>(
            null,
            new AsyncFunction() {
                public String read(HyperlinkPortionFormat portion) {
                    return portion.getBookmarkId();
                }

                @Override
                public Object invoke(Object o) {
                    return read((HyperlinkPortionFormat) o);
                }
            },
            new PropertyBinding.ValueAssigner<String, HyperlinkPortionFormat>() {
                @Override
                public void assign(String value, HyperlinkPortionFormat portion) {
                    portion.setBookmarkId(value);
                }
            }
    );
    //endregion
}
