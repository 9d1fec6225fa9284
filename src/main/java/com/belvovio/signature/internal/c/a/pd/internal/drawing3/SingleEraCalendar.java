/*
 * Reads a list of eras, each an enum id and a string name, from the remaining elements of a reader
 * into an array. Era is a small value type with copy, clone and equality based on both fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.Element;
import com.belvovio.signature.internal.c.a.pd.internal.core.ElementReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Struct;

public class SingleEraCalendar extends Element {
    /**
     * Null until read assigns it; an instance from the public constructor keeps null.
     */
    private Era[] eras;

    public SingleEraCalendar() {
        super(1, 14);
    }

    public Era[] getEras() {
        return eras;
    }

    public static SingleEraCalendar read(ElementReader reader) {
        SingleEraCalendar calendar = new SingleEraCalendar();
        List<Era> list = new List<Era>();
        // Reading continues until the reader reports its end, so an empty input yields a
        // zero-length array; each era's id is read before its name.
        while (!reader.atEnd()) {
            Era era = new Era();
            era.id = reader.readEnum().getValue();
            era.name = reader.readString();
            list.addItem(era.copy());
        }
        calendar.eras = (Era[]) list.toArray(new Era[0]);
        return calendar;
    }

    public static class Era extends Struct {
        public int id;
        public String name;

        /**
         * Copies both fields; the name string reference is shared with the target.
         */
        public void copyTo(Era target) {
            target.id = id;
            target.name = name;
        }

        public Era copy() {
            Era era = new Era();
            copyTo(era);
            return era;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean equalsEra(Era era) {
            return era.id == id && ObjectExtensions.areEqual(era.name, name);
        }

        @Override
        public boolean equals(Object obj) {
            // With assertions enabled a null argument raises AssertionError; otherwise the null
            // check below returns false.
            assert obj != null;
            if (ObjectExtensions.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectExtensions.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof Era)) {
                return false;
            }
            return equalsEra((Era) obj);
        }

        /**
         * value must not be null, since equals is called on it.
         */
        public static boolean isEqual(Era value, Era value1) {
            return value.equals(value1);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object o) {
            // A non-Era argument throws ClassCastException.
            copyTo((Era) o);
        }
    }
}
