/*
 * Wraps a colour setting behind IColorFormat: colour type, preset, system and scheme codes, RGB as
 * bytes and floats, and HSL. Each of these is read and written through a static bbg descriptor
 * whose reader and writer call into the jp object that getColorData() casts out of q3(). Public
 * setters go through setProperty, which calls notifyChanged only when l0(property, value) returns
 * true, and notifyChanged forwards to every non-null listener held by changeHandler. Three
 * constructors build a jp around colorOwner after h7() and hook a vg callback on its transform
 * collection, so changes there also reach notifyChanged. Package-level methods attach, detach,
 * copy and transform that jp data, and static helpers turn RGB floats into HSL.
 */
package com.belvovio.signature.internal.slides;

import java.awt.Color;

public class ColorFormat extends PVIObject implements IColorFormat {
    /**
     * Only this constructor stores no jp and hooks no callback; the other three call h7(), pass a
     * new jp to l0(Object) and register on its transform collection.
     */
    ColorFormat(v5 parent) {
        super(parent);
    }

    ColorFormat(v5 parent, int type) {
        super(parent);
        // h7() comes before colorOwner is read; colorOwner is only ever assigned in N_ and has no
        // initializer, so a value set during super(parent) is not overwritten by field
        // initialization.
        h7();
        // The new jp goes to l0(Object), and getColorData() casts q3() back to jp; the
        // registration that follows casts the transform collection to ColorOperationCollection, so
        // any other implementation there throws ClassCastException.
        l0((Object) new jp(parent, type, colorOwner));

        ((ColorOperationCollection) getColorData().getColorTransform()).l0.ql(new vg() {
            // All six vg callbacks in this class return this same delegate id string, whether they
            // are passed to l0 or to ql.
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ColorFormat.OnColorFormatChanged()";
            }

            @Override
            public void l0() {
                // Forwards a change in the transform collection to notifyChanged, so the listeners
                // of this format hear of it too.
                notifyChanged();
            }
        });
    }

    /**
     * Follows the same steps as the constructor taking an int type, and also passes useAlpha on to
     * the jp constructor.
     */
    ColorFormat(v5 parent, int type, boolean useAlpha) {
        super(parent);
        h7();
        l0((Object) new jp(parent, type, colorOwner, useAlpha));

        ((ColorOperationCollection)getColorData().getColorTransform()).l0.ql(new vg() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ColorFormat.OnColorFormatChanged()";
            }

            @Override
            public void l0() {
                notifyChanged();
            }
        });
    }

    ColorFormat(v5 parent, com.belvovio.signature.internal.c.a.s.internal.nm.yw color) {
        super(parent);
        h7();
        // Here the jp is built from color.d7() instead of an int type; the callback registration
        // that follows matches the other constructors.
        l0((Object) new jp(parent, color.d7(), colorOwner));

        ((ColorOperationCollection) getColorData().getColorTransform()).l0.ql(new vg() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ColorFormat.OnColorFormatChanged()";
            }

            @Override
            public void l0() {
                notifyChanged();
            }
        });
    }

    /**
     * Created by N_ with this as its argument, and handed to every jp built in this class, both in
     * the constructors and in M_.
     */
    private ow colorOwner;

    @Override
    void N_() {
        colorOwner = new ow(this);
    }

    @Override
    Object M_() {
        // Builds a fresh jp from the immediate parent and colorOwner, with no type argument,
        // unlike the constructors.
        return new jp(getParent_Immediate(), colorOwner);
    }

    final jp getColorData() {
        // A plain cast of q3(): a null stays null, while any other object that is not a jp throws
        // ClassCastException.
        return (jp) q3();
    }

    /**
     * Gets type of fill for color
     */
    @Override
    public final int getColorType() {
        // Reads through the colorType descriptor; the int return unboxes the Integer, which throws
        // NullPointerException if l0 returns null.
        return l0(colorType);
    }

    @Override
    public final void setColorType(int value) {
        // Boxes value and hands it to setProperty, which notifies listeners only when l0 reports
        // that the property changed.
        setProperty(colorType, value);
    }

    /**
     * Passes -1 as the first argument, a reader whose invoke casts its argument to jp and calls
     * read, and a writer that calls the matching jp setter; the four int descriptors in this file
     * share this shape.
     */
    private static final bbg<Integer, jp> colorType = new bbg<Integer, jp>(-1, new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
        public Integer read(jp o) {
            return o.getColorType();
        }

        @Override
        public Object invoke(Object obj) {
            return read((jp) obj);
        }
    }, new bbg.l0<Integer, jp>() {
        @Override
        public void l0(Integer value, jp o) {
            o.setColorType(value);
        }
    });

    /**
     * Returns and sets the color of the fill format
     */
    @Override
    public final Color getColor() {
        // Converts the stored yw to java.awt.Color through yw.ql; setColor goes the other way with
        // yw.l0.
        return com.belvovio.signature.internal.c.a.s.internal.nm.yw.ql(getColorValue());
    }

    com.belvovio.signature.internal.c.a.s.internal.nm.yw getColorValue() {
        return l0(color);
    }

    @Override
    public final void setColor(Color value) {
        setColorValue(com.belvovio.signature.internal.c.a.s.internal.nm.yw.l0(value));
    }

    void setColorValue(com.belvovio.signature.internal.c.a.s.internal.nm.yw value) {
        // Passes value.d7() rather than value itself; the color descriptor's writer then calls
        // d7() again before handing the result to the jp.
        setProperty(color, value.d7());
    }

    /**
     * The first argument is yw.ic.d7(), where the int and byte descriptors pass -1 or 0.
     */
    private static final bbg<com.belvovio.signature.internal.c.a.s.internal.nm.yw, jp> color
            = new bbg<com.belvovio.signature.internal.c.a.s.internal.nm.yw, jp>(
            com.belvovio.signature.internal.c.a.s.internal.nm.yw.ic.d7(),
            new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
                public com.belvovio.signature.internal.c.a.s.internal.nm.yw read(jp o) {
                    return o.l0();
                }

                @Override
                public Object invoke(Object obj) {
                    return read((jp) obj);
                }
            },
            new bbg.l0<com.belvovio.signature.internal.c.a.s.internal.nm.yw, jp>() {
                @Override
                public void l0(com.belvovio.signature.internal.c.a.s.internal.nm.yw value, jp o) {
                    o.l0(value.d7());
                }
            });

    /**
     * Gets the preset color
     */
    @Override
    public final int getPresetColor() {
        return l0(presetColor).intValue();
    }

    @Override
    public final void setPresetColor(int value) {
        setProperty(presetColor, value);
    }

    private static final bbg<Integer, jp> presetColor = new bbg<Integer, jp>(-1, new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
        public Integer read(jp o) {
            return o.getPresetColor();
        }

        @Override
        public Object invoke(Object obj) {
            return read((jp) obj);
        }
    }, new bbg.l0<Integer, jp>() {
        @Override
        public void l0(Integer value, jp o) {
            o.setPresetColor(value);
        }
    });

    /**
     * Gets the system color
     */
    @Override
    public final int getSystemColor() {
        return l0(systemColor);
    }

    @Override
    public final void setSystemColor(int value) {
        setProperty(systemColor, value);
    }

    private static final bbg<Integer, jp> systemColor = new bbg<Integer, jp>(-1, new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
        public Integer read(jp o) {
            return o.getSystemColor();
        }

        @Override
        public Object invoke(Object obj) {
            return read((jp) obj);
        }
    }, new bbg.l0<Integer, jp>() {
        @Override
        public void l0(Integer value, jp o) {
            o.setSystemColor(value);
        }
    });

    /**
     * Gets the scheme color
     */
    @Override
    public final int getSchemeColor() {
        return l0(schemeColor);
    }

    @Override
    public final void setSchemeColor(int value) {
        setProperty(schemeColor, value);
    }

    private static final bbg<Integer, jp> schemeColor = new bbg<Integer, jp>(-1, new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
        public Integer read(jp o) {
            return o.getSchemeColor();
        }

        @Override
        public Object invoke(Object obj) {
            return read((jp) obj);
        }
    }, new bbg.l0<Integer, jp>() {
        @Override
        public void l0(Integer value, jp o) {
            o.setSchemeColor(value);
        }
    });

    /**
     * Gets the Red value of the fill Color format.
     */
    @Override
    public final byte getR() {
        return l0(RED);
    }

    @Override
    public final void setR(byte value) {
        setProperty(RED, value);
    }

    /**
     * The three byte descriptors pass (byte) 0 first. Java bytes are signed, so if a channel is
     * read as 0 to 255 a caller must mask it with & 0xFF: (byte) 200 reads back as -56.
     */
    private static final bbg<Byte, jp> RED = new bbg<Byte, jp>(
            (byte) 0,
            new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
                public Byte read(jp o) {
                    return o.getR();
                }

                @Override
                public Object invoke(Object obj) {
                    return read((jp) obj);
                }
            },
            new bbg.l0<Byte, jp>() {
                @Override
                public void l0(Byte value, jp o) {
                    o.setR(value);
                }
            });

    /**
     * Gets the Green value of the fill Color format.
     *
     * @return Returns byte.
     */
    @Override
    public final byte getG() {
        return l0(GREEN);
    }

    @Override
    public final void setG(byte value) {
        setProperty(GREEN, value);
    }

    private static final bbg<Byte, jp> GREEN = new bbg<Byte, jp>(
            (byte) 0,
            new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
                public Byte read(jp o) {
                    return o.getG();
                }

                @Override
                public Object invoke(Object obj) {
                    return read((jp) obj);
                }
            },
            new bbg.l0<Byte, jp>() {
                @Override
                public void l0(Byte value, jp o) {
                    o.setG(value);
                }
            });

    /**
     * Gets the Blue value of the fill color format.
     *
     * @return Returns byte.
     */
    @Override
    public final byte getB() {
        return l0(BLUE);
    }

    @Override
    public final void setB(byte value) {
        setProperty(BLUE, value);
    }

    private static final bbg<Byte, jp> BLUE = new bbg<Byte, jp>(
            (byte) 0,
            new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
                public Byte read(jp o) {
                    return o.getB();
                }

                @Override
                public Object invoke(Object obj) {
                    return read((jp) obj);
                }
            },
            new bbg.l0<Byte, jp>() {
                @Override
                public void l0(Byte value, jp o) {
                    o.setB(value);
                }
            });

    /**
     * Gets the Red value of the fill Color format.
     */
    @Override
    public final float getFloatR() {
        return l0(floatRed);
    }

    @Override
    public final void setFloatR(float value) {
        setProperty(floatRed, value);
    }

    /**
     * The float RGB descriptors pass 0.0f first and use their own jp reader and writer, separate
     * from the byte channels.
     */
    private static final bbg<Float, jp> floatRed = new bbg<Float, jp>(
            0.0f,
            new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
                public Float read(jp o) {
                    return o.getFloatR();
                }

                @Override
                public Object invoke(Object obj) {
                    return read((jp) obj);
                }
            },
            new bbg.l0<Float, jp>() {
                @Override
                public void l0(Float value, jp o) {
                    o.setFloatR(value);
                }
            });

    /**
     * Gets the Green value of the fill Color format.
     *
     * @return Returns float.
     */
    @Override
    public final float getFloatG() {
        return l0(floatGreen);
    }

    @Override
    public final void setFloatG(float value) {
        setProperty(floatGreen, value);
    }

    private static final bbg<Float, jp> floatGreen = new bbg<Float, jp>(
            0.0f,
            new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
                public Float read(jp o) {
                    return o.getFloatG();
                }

                @Override
                public Object invoke(Object obj) {
                    return read((jp) obj);
                }
            },
            new bbg.l0<Float, jp>() {
                @Override
                public void l0(Float value, jp o) {
                    o.setFloatG(value);
                }
            });

    /**
     * Gets the Blue value of the fill color format.
     *
     * @return Returns float.
     */
    @Override
    public final float getFloatB() {
        return l0(floatBlue);
    }

    @Override
    public final void setFloatB(float value) {
        setProperty(floatBlue, value);
    }

    private static final bbg<Float, jp> floatBlue = new bbg<Float, jp>(
            0.0f,
            new com.belvovio.signature.internal.c.a.s.internal.q6.ic() {
                public Float read(jp o) {
                    return o.getFloatB();
                }

                @Override
                public Object invoke(Object obj) {
                    return read((jp) obj);
                }
            },
            new bbg.l0<Float, jp>() {
                @Override
                public void l0(Float value, jp o) {
                    o.setFloatB(value);
                }
            });

    // Composite (HSL) properties

    /**
     * Gets the HSL Hue value
     *
     * @return float
     */
    @Override
    public final float getHue() {
        return l0(hue);
    }

    @Override
    public final void setHue(float value) {
        setProperty(hue, value);
    }

    /**
     * The hue, saturation and luminance descriptors pass Float.NaN where the RGB ones pass zero;
     * since NaN never equals itself under ==, code testing for it must use Float.isNaN.
     */
    private static final bbg<Float, jp> hue = new bbg<Float, jp>(
            Float.NaN,
            new com.belvovio.signature.internal.c.a.s.internal.q6.ic() { // getter
                public Float read(jp o) {
                    return o.getHue();
                }

                @Override
                public Object invoke(Object obj) {
                    return read((jp) obj);
                }
            },
            new bbg.l0<Float, jp>() {
                @Override
                public void l0(Float value, jp o) {
                    o.setHue(value);
                }
            });

    /**
     * Gets the HSL Saturation value
     */
    @Override
    public final float getSaturation() {
        return l0(saturation);
    }

    @Override
    public final void setSaturation(float value) {
        setProperty(saturation, value);
    }

    private static final bbg<Float, jp> saturation = new bbg<Float, jp>(
            Float.NaN,
            new com.belvovio.signature.internal.c.a.s.internal.q6.ic() { // getter
                public Float read(jp o) {
                    return o.getSaturation();
                }

                @Override
                public Object invoke(Object obj) {
                    return read((jp) obj);
                }
            },
            new bbg.l0<Float, jp>() {
                @Override
                public void l0(Float value, jp o) {
                    o.setSaturation(value);
                }
            });

    /**
     * Gets the HSL Luminosity value
     *
     * @return float
     */
    @Override
    public final float getLuminance() {
        return l0(luminance);
    }

    @Override
    public final void setLuminance(float value) {
        setProperty(luminance, value);
    }

    private static final bbg<Float, jp> luminance = new bbg<Float, jp>(
            Float.NaN,
            new com.belvovio.signature.internal.c.a.s.internal.q6.ic() { // getter
                public Float read(jp o) {
                    return o.getLuminance();
                }

                @Override
                public Object invoke(Object obj) {
                    return read((jp) obj);
                }
            },
            new bbg.l0<Float, jp>() {
                @Override
                public void l0(Float value, jp o) {
                    o.setLuminance(value);
                }
            });

    /**
     * Gets collection of color effects/transforms
     */
    @Override
    public final IColorOperationCollection getColorTransform() {
        // b3() runs before the collection is fetched, and the jp's collection is returned as it
        // is, with no wrapping here.
        b3();
        return getColorData().getColorTransform();
    }

    @Override
    public final String toString(int slideIndex) {
        // When y1() is false no jp is consulted, and the fixed text "Undefined color" is returned
        // for any slideIndex.
        if (y1()) {
            return getColorData().toString(slideIndex);
        } else {
            return "Undefined color";
        }
    }

    @Override
    public final void copyFrom(IColorFormat source) {
        // Takes the assignFormat path, which copies with the jp's l0; assignFormatDeep is the
        // variant that uses ql instead.
        assignFormat(source);
    }

    @Override
    public boolean equals(Object obj) {
        ColorFormat format = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(obj, ColorFormat.class);
        // A null result from r2.l0 makes equals false before any y1() check runs.
        if (format == null)
            return false;
        if (this.y1()) {
            // When this side's y1() is true, the comparison is left to the jp's equals; the later
            // branches compare in the other direction or treat two formats with y1() false as
            // equal.
            return getColorData().equals(format.getColorData());
        } else if (format.y1()) {
            // Only the other object has a value
            return format.getColorData().equals(this.getColorData());
        } else {
            // Both this and other have no set values
            return true;
        }

    }

    @Override
    public int hashCode() {
        // Two formats whose y1() is false compare equal in equals and both hash to 0 here, which
        // keeps the equals/hashCode rule for that case.
        if (this.y1())
            return q3().hashCode();

        return 0;
    }

    // Internals

    final ow getOwner() {
        // h7() runs before colorOwner is returned, the same order the constructors use before they
        // read it.
        h7();
        return colorOwner;
    }

    final void attach(v5 parent) {
        // The parent is set with ql first; the jp is re-parented and listeners notified only when
        // y1() is true, so attaching a format with y1() false is silent.
        ql(parent);
        if (y1()) {
            getColorData().l0(parent);
            notifyChanged();
        }
    }

    final void detach() {
        // When y1() is false this returns without calling b3() or notifying; otherwise it calls
        // l0((Object) null) and then tells the listeners.
        if (!y1())
            return;

        b3();
        l0((Object) null);
        notifyChanged();
    }

    final void subscribeChanges() {
        if (!y1())
            return;

        // After b3(), a callback is passed to the collection's l0, and then l0((Object) null) is
        // called; none of this runs when y1() is false.
        b3();
        ((ColorOperationCollection) getColorData().getColorTransform()).l0.l0(new vg() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ColorFormat.OnColorFormatChanged()";
            }

            @Override
            public void l0() {
                notifyChanged();
            }
        });
        l0((Object) null);
    }

    final void assignFormat(IColorFormat source) {
        // Returns early only when neither side's y1() is true; source is cast to PVIObject, so a
        // non-PVIObject throws ClassCastException and a null source throws NullPointerException.
        if (!y1() && !((PVIObject) source).y1())
            return;

        b3();
        ColorFormat stdSrc = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(source, ColorFormat.class);
        // For a ColorFormat source, its jp is copied in through l0 when its y1() is true;
        // otherwise this side gets l0((Object) null).
        if (stdSrc != null) {
            if (stdSrc.y1()) {
                getColorData().l0((IColorFormat) stdSrc.getColorData());
            } else {
                l0((Object) null);
            }
        } else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(source, jp.class)) {
            // A jp source is passed straight to l0; a source that is neither a ColorFormat nor a
            // jp changes nothing, yet still triggers the notifyChanged below.
            getColorData().l0(source);
        }
        notifyChanged();
    }

    // Deep copy of the source format
    final void assignFormatDeep(IColorFormat source) {
        // Has the same early exit and PVIObject cast as assignFormat.
        if (!y1() && !((PVIObject) source).y1())
            return;

        // A callback goes to the collection's l0 before the copy, and a new one goes to ql in the
        // finally block, so the ql call runs even when the copy throws.
        b3();
        ((ColorOperationCollection) getColorData().getColorTransform()).l0.l0(new vg() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ColorFormat.OnColorFormatChanged()";
            }

            @Override
            public void l0() {
                notifyChanged();
            }
        });
        try {
            ColorFormat stdSrc = null;
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(source, ColorFormat.class)) {
                stdSrc = (ColorFormat) source;

                if (stdSrc.y1()) {
                    // Copies with ql where assignFormat uses l0; a source whose y1() is false
                    // leads to l0((Object) null) instead.
                    getColorData().ql(stdSrc.getColorData());
                } else {
                    l0((Object) null);
                }
            } else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(source, jp.class)) {
                getColorData().ql(source);
            }
        } finally {
            // Skips the ql registration when getColorData() returns null; unlike assignFormat,
            // this method never calls notifyChanged directly, only through the callbacks.
            if (getColorData() != null)
                ((ColorOperationCollection) getColorData().getColorTransform()).l0.ql(new vg() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Slides.ColorFormat.OnColorFormatChanged()";
                    }

                    @Override
                    public void l0() {
                        notifyChanged();
                    }
                });
        }
    }

    final void setColorValueDeep(com.belvovio.signature.internal.c.a.s.internal.nm.yw newColor) {
        // Bypasses setProperty, so listeners are notified even when the new value equals the old
        // one.
        b3();
        getColorData().ql(newColor.d7());
        notifyChanged();
    }

    final void resetTransform() {
        // Returns early when y1() is false; otherwise it calls the jp's yw() and then notifies.
        if (!y1())
            return;

        b3();
        getColorData().yw();
        notifyChanged();
    }

    /**
     * As in every method from setColorValueDeep to setRgbaTransform, b3() comes before the
     * getColorData() call.
     */
    final cr getColorTransformData() {
        b3();
        return getColorData().el();
    }

    final cr getSlideTransform(IBaseSlide slide, cr baseColor) {
        b3();
        return getColorData().l0(slide, baseColor);
    }

    final cr getSlideTransformFor(IBaseSlide slide) {
        b3();
        return getColorData().l0(slide);
    }

    /**
     * Returns what the jp's ql gives back and, unlike setColorAt, does not call notifyChanged.
     */
    final cr setSlideTransform(IBaseSlide slide, cr baseColor) {
        b3();
        return getColorData().ql(slide, baseColor);
    }

    final cr clearSlideTransform(IBaseSlide slide) {
        b3();
        // Makes the same jp call as setSlideTransform, with a null base colour.
        return getColorData().ql(slide, null);
    }

    final com.belvovio.signature.internal.c.a.s.internal.nm.yw getSlideColor(IBaseSlide slide, cr baseColor) {
        b3();
        return getColorData().r2(slide, baseColor);
    }

    final void setColorAt(int slideIndex, com.belvovio.signature.internal.c.a.s.internal.nm.yw color) {
        b3();
        // The colour is passed as color.d7() together with slideIndex, and notifyChanged follows
        // unconditionally.
        getColorData().l0(slideIndex, color.d7());
        notifyChanged();
    }

    final void setRgbaTransform(float r, float g, float b, int a) {
        b3();
        // r, g and b are passed as floats and a as an int, in that order, followed by an
        // unconditional notifyChanged.
        getColorData().l0(r, g, b, a);
        notifyChanged();
    }

    // === Changes handling ====

    private em changeNotifier;
    /**
     * Holds the listeners that are iterated from its ql field; it is built during ColorFormat's
     * field initialization, after super(parent) returns.
     */
    final com.belvovio.signature.internal.c.a.s.internal.in.l0<em> changeHandler = new com.belvovio.signature.internal.c.a.s.internal.in.l0<em>() {
        {
            // This initializer assigns the outer changeNotifier while changeHandler is being
            // constructed, so changeNotifier is null for any code that runs before field
            // initialization, such as inside super(parent).
            changeNotifier = new em() {
                @Override
                public void l0() {
                    // Forward the change to every registered listener
                    for (em cmd : ql)
                        if (cmd != null)
                            cmd.l0();
                }
            };
        }
    };

    final void notifyChanged() {
        // Copying the field to a local keeps the null check and the call on the same reference.
        em notifier = changeNotifier;
        // Nothing is sent while changeNotifier is still null or when changeHandler.l0() returns
        // true.
        if (notifier != null && !changeHandler.l0()) {
            notifier.l0();
        }
    }

    private ISlideComponent slideComponent;
    private bt slideComponentCache;

    /**
     * Gets the parent of this {@link ColorFormat}.
     *
     * @return The parent of this {@link ColorFormat}.
     */
    @Override
    public final ISlideComponent getParent_ISlideComponent() {
        // Resolved lazily: the one-element arrays act as out-parameters for fpw.l0, pre-filled
        // with the current fields, and one call sets both slideComponent and slideComponentCache.
        // If fpw.l0 leaves the component null, the lookup repeats on the next call.
        if (slideComponent == null) {
            ISlideComponent[] tmpSlideComp = {slideComponent};
            bt[] tmpSlComCache = {slideComponentCache};
            fpw.l0(getParent_Immediate(), tmpSlideComp, tmpSlComCache);
            slideComponent = tmpSlideComp[0];
            slideComponentCache = tmpSlComCache[0];
        }

        return slideComponent;
    }

    final bt getSlideComponentCache() {
        // Uses the same resolution as getParent_ISlideComponent but is guarded by the cache field,
        // so whichever getter runs first fills both fields.
        if (slideComponentCache == null) {
            ISlideComponent[] tmpSlideComp = {slideComponent};
            bt[] tmpSlComCache = {slideComponentCache};
            fpw.l0(getParent_Immediate(), tmpSlideComp, tmpSlComCache);
            slideComponent = tmpSlideComp[0];
            slideComponentCache = tmpSlComCache[0];
        }

        return slideComponentCache;
    }

    private IPresentationComponent presentationComponent;

    /**
     * The presentation.
     *
     * @return The parent of this {@link ColorFormat}.
     */
    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // Uses the same lazy out-parameter pattern with the IPresentationComponent overload of
        // fpw.l0; the result is kept once it is non-null.
        if (presentationComponent == null) {
            IPresentationComponent[] tmpPresComp = {presentationComponent};
            fpw.l0(IPresentationComponent.class, getParent_Immediate(), tmpPresComp);
            presentationComponent = tmpPresComp[0];
        }

        return presentationComponent;
    }

    static float rgbToHue(float red, float green, float blue) {
        // Finds the smallest and largest of the three channels, then picks the sector from the
        // largest. Example (1, 0.5, 0): red is max and green is not below blue, so hue = 60 * 0.5
        // / 1 = 30.
        float hue = 0;
        float min = red;
        float max = red;

        if (green < min) {
            min = green;
        }

        if (green > max) {
            max = green;
        }

        if (blue < min) {
            min = blue;
        }

        if (blue > max) {
            max = blue;
        }

        // If max equals min, the color is gray.
        if (min == max) {
            // Returning here also avoids dividing by max - min = 0 below.
            return 0.0f;
        }

        if (max == red) {
            if (green < blue) {
                // With red as max and green below blue the raw value is negative, so 360 is added:
                // (1, 0, 0.5) gives 360 + 60 * (-0.5) / 1 = 330.
                hue = 360f + 60f * (green - blue) / (max - min);
            } else {
                hue = 60f * (green - blue) / (max - min);
            }
        } else if (max == green) {
            // A green max centres on 120 and a blue max on 240, each offset by between -60 and 60.
            hue = 120f + 60f * (blue - red) / (max - min);
        } else {
            hue = 240f + 60f * (red - green) / (max - min);
        }

        return hue;
    }

    static float rgbToSaturation(float red, float green, float blue) {
        float saturation = 0;
        float min = red;
        float max = red;

        if (green < min) {
            min = green;
        }
        if (green > max) {
            max = green;
        }
        if (blue < min) {
            min = blue;
        }
        if (blue > max) {
            max = blue;
        }

        // If max equals min, the color is gray.
        if (min == max) {
            return 0f;
        }

        // fLuminance is min + max, twice the HSL lightness, so comparing it with 1 is the same as
        // comparing lightness with 0.5. Example (1, 0.5, 0): fLuminance = 1, so saturation = 1 / 1
        // = 1.
        float fLuminance = min + max;

        // The fLuminance == 0 test keeps the lower branch from dividing by zero.
        if (max == min || fLuminance == 0) {
            return 0;
        } else if (fLuminance > 1) {
            // Above the midpoint the divisor is 2 - fLuminance: (1, 1, 0.5) gives fLuminance 1.5
            // and saturation 0.5 / 0.5 = 1.
            saturation = (max - min) / (2 - fLuminance);
        } else {
            saturation = (max - min) / fLuminance;
        }
        return saturation;
    }

    static float rgbToLuminance(float red, float green, float blue) {
        float minimum = red;
        float maximum = red;

        if (green < minimum) {
            minimum = green;
        }

        if (green > maximum) {
            maximum = green;
        }

        if (blue < minimum) {
            minimum = blue;
        }

        if (blue > maximum) {
            maximum = blue;
        }

        // Lightness is the midpoint of the smallest and largest channel; (1, 0.5, 0) gives 0.5.
        return (minimum + maximum) / 2f;
    }

    static cr toColorF(float h, float s, float l) {
        return cr.ql(h, s, l);
    }

    /**
     * Writes its three results into element 0 of the caller's arrays, so each array needs a length
     * of at least 1; hue follows the same sector rules as rgbToHue. Example (1, 0.5, 0): hue 30
     * and, with luminance[0] = 0.5, saturation 1 / 0.5 / 2 = 1.
     */
    static void rgbToHsl(float red, float green, float blue, float[] hue, float[] saturation, float[] luminance) {
        float maxNorm = red;
        float minNorm = red;

        if (green < minNorm) {
            minNorm = green;
        }

        if (green > maxNorm) {
            maxNorm = green;
        }

        if (blue < minNorm) {
            minNorm = blue;
        }

        if (blue > maxNorm) {
            maxNorm = blue;
        }

        if (minNorm == maxNorm) {
            hue[0] = 0f;
        } else if (maxNorm == red) {
            if (green < blue) {
                hue[0] = 360f + 60 * (green - blue) / (maxNorm - minNorm);
            } else {
                hue[0] = 60 * (green - blue) / (maxNorm - minNorm);
            }
        } else if (maxNorm == green) {
            hue[0] = 120f + 60 * (blue - red) / (maxNorm - minNorm);
        } else {
            hue[0] = 240f + 60 * (red - green) / (maxNorm - minNorm);
        }

        // Reduces hue modulo 360 and lifts negatives by 360, so hue[0] ends in the range 0 to just
        // below 360.
        hue[0] %= 360f;

        if (hue[0] < 0f) {
            hue[0] += 360f;
        }

        // The midpoint of min and max is passed to cr.r2 together with 0 and 1 before it is
        // stored.
        luminance[0] = cr.r2((minNorm + maxNorm) / 2.0f, 0, 1);

        // Gives zero saturation for gray input or a luminance[0] of 0, which also avoids dividing
        // by zero in the branches below.
        if (maxNorm == minNorm || luminance[0] == 0) {
            saturation[0] = 0;
        } else if (luminance[0] > 0.5f) {
            // Dividing by (1 - L) and then by 2 equals dividing by 2 - 2L; with L = 0.75 and max -
            // min = 0.5, saturation is 0.5 / 0.25 / 2 = 1.
            saturation[0] = (maxNorm - minNorm) / (1 - luminance[0]) / 2;
        } else {
            // For L at or below 0.5 this is (max - min) / (2L): max - min = 0.4 and L = 0.4 give
            // 0.5.
            saturation[0] = (maxNorm - minNorm) / (luminance[0]) / 2;
        }
    }

    private <T, TRealObject> void setProperty(bbg<T, TRealObject> property, T newValue) {
        // Notification depends on the boolean from l0, so a value that l0 treats as unchanged
        // sends nothing to listeners.
        if (l0(property, newValue))
            notifyChanged();
    }

    /**
     * A format whose y1() is false counts as empty without consulting any jp; otherwise the jp's
     * n6() decides.
     */
    final boolean isEmptyColor() {
        if (y1())
            return getColorData().n6();
        else
            return true;
    }
}
