/*
 * Holds a name, a position and an integer flag under an element pair chosen by the caller; the
 * nested FinalState registers the two named constants 0 and 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.Element;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public class NamedTextSpec extends Element {
    private String name;
    private Point position;
    private int flag;

    public NamedTextSpec(int ei, int ti, String n, Point p, int f) {
        super(ei, ti);
        this.position = new Point();
        this.name = n;
        // The position is copied into a Point created here, so the field never holds the caller's
        // Point reference; a null p throws NullPointerException.
        p.copyTo(this.position);
        this.flag = f;
    }

    public String getName() {
        return this.name;
    }

    public Point getPosition() {
        return this.position;
    }

    public int getFlag() {
        return this.flag;
    }

    public static final class FinalState extends EnumBase {
        public static final int NOT_FINAL = 0;
        public static final int FINAL = 1;

        private FinalState() {
        }

        static {
            // Registration runs once, when the class is first initialized; the private constructor
            // keeps instances from being made.
            EnumBase.register(new EnumBase.SimpleEnum(FinalState.class, Integer.class) {
                {
                    addConstant("NOT_FINAL", 0L);
                    addConstant("FINAL", 1L);
                }
            });
        }
    }
}
