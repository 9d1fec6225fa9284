/*
 * Stores record values in a map from integer code to a list of Parameter objects, and exposes them
 * through an Accessors object that reads and writes typed values at fixed codes. Reads look only
 * at the first item of the list under a code, and they accept it only when it has the requested
 * parameter type and reports itself constant; otherwise the property reads as null or a default.
 * Writes reuse that first item when its type fits, or create the list or the item as needed.
 * getEnumValue separately parses the text under code 1 into an AcadVersion value.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TimeOffset;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.styles.TextStyle;
import com.belvovio.signature.internal.c.a.i.internal.dxf.AcadVersion;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class ExtendedRecord {
    /**
     * Keyed by code; the accessors treat item 0 of each list as the value and ignore any later
     * items.
     */
    private final IntKeyDictionary<List<Parameter>> pendingRecords = new IntKeyDictionary<>();
    private final Dictionary<String, String> stringValues = new Dictionary<>();
    private final Accessors accessors;
    private TextStyle dataSource;

    public ExtendedRecord() {
        // Accessors is built once around this record and works on pendingRecords directly, so a
        // change made through either route is seen by both.
        this.accessors = new Accessors(this);
    }

    public final IntKeyDictionary<List<Parameter>> getPendingRecords() {
        return this.pendingRecords;
    }

    public final Dictionary<String, String> getStringValues() {
        return this.stringValues;
    }

    /**
     * Returns 0 unless code 1 holds exactly one item that is a StringParameter with non-empty text
     * that Enum.parse accepts as an AcadVersion name. A list of two items, a non-string item,
     * empty text or a RuntimeException from parsing all give 0.
     */
    public final int getEnumValue() {
        if (this.pendingRecords.containsKey(1)) {
            List values = this.pendingRecords.getValue(1);
            if (values != null && values.size() == 1) {
                StringParameter parameter = TypeHelper.cast(values.get_Item(0), StringParameter.class);
                if (parameter != null && !StringFormatter.isNullOrEmpty(parameter.getStringValue())) {
                    try {
                        return (int) Enum.parse(TypeHelper.toSystemType(AcadVersion.class), parameter.getStringValue());
                    } catch (RuntimeException e) {
                        return 0;
                    }
                }
            }
        }

        return 0;
    }

    public final TextStyle getDataSource() {
        return this.dataSource;
    }

    public final void setDataSource(TextStyle value) {
        this.dataSource = value;
    }

    public final Accessors getAccessors() {
        return this.accessors;
    }

    public static class Accessors implements RecordAccessors {
        private final ExtendedRecord owner;

        public Accessors(ExtendedRecord owner) {
            this.owner = owner;
        }

        /**
         * Each string property uses one code, here 6, for both get and set; the getter returns
         * null when the code is absent or its first item is not a constant StringParameter.
         */
        @Override
        public final String getName() {
            return this.getString(6);
        }

        public final void setName(String value) {
            this.setString(6, value);
        }

        @Override
        public final String getStyleName() {
            return this.getString(7);
        }

        public final void setStyleName(String value) {
            this.setString(7, value);
        }

        @Override
        public final String getComment() {
            return this.getString(3);
        }

        public final void setComment(String value) {
            this.setString(3, value);
        }

        @Override
        public final String getLabel() {
            return this.getString(4);
        }

        public final void setLabel(String value) {
            this.setString(4, value);
        }

        @Override
        public final String getNote() {
            return this.getString(39);
        }

        public final void setNote(String value) {
            this.setString(39, value);
        }

        @Override
        public final String getOwnerName() {
            return this.getString(16);
        }

        public final void setOwnerName(String value) {
            this.setString(16, value);
        }

        @Override
        public final String getUnit() {
            return this.getString(280);
        }

        public final void setUnit(String value) {
            this.setString(280, value);
        }

        @Override
        public final String getCategory() {
            return this.getString(223);
        }

        public final void setCategory(String value) {
            this.setString(223, value);
        }

        /**
         * Reads code 141 as a double and converts it with TimeOffset.fromJulian; when nothing
         * usable is stored, the result is a TimeOffset of 0 rather than null, while setDate stores
         * value.getValue() under the same code.
         */
        @Override
        public final TimeOffset getDate() {
            DoubleParameter parameter = this.getParameter(DoubleParameter.class, 141);
            return parameter != null ? toTimeOffset(parameter.getDoubleValue().doubleValue()) : new TimeOffset(0L);
        }

        public final void setDate(TimeOffset value) {
            this.setDouble(141, fromTimeOffset(value));
        }

        /**
         * An absent or unusable code 137 yields DateTime2.DEFAULT, so callers cannot tell a
         * missing value from a stored default; getOptionalStart and getOptionalEnd return the
         * Nullable instead.
         */
        @Override
        public final DateTime2 getStartTime() {
            Nullable dateTime = this.getDateTime(137);
            return dateTime.hasValue() ? (DateTime2) dateTime.getValue() : DateTime2.DEFAULT;
        }

        public final void setStartTime(DateTime2 value) {
            this.setDateTime(137, value);
        }

        @Override
        public final DateTime2 getEndTime() {
            Nullable dateTime = this.getDateTime(139);
            return dateTime.hasValue() ? (DateTime2) dateTime.getValue() : DateTime2.DEFAULT;
        }

        public final void setEndTime(DateTime2 value) {
            this.setDateTime(139, value);
        }

        public final Nullable<DateTime2> getOptionalStart() {
            return this.getDateTime(138);
        }

        /**
         * An empty Nullable writes nothing, so it leaves any value already under code 138 in place
         * rather than clearing it.
         */
        public final void setOptionalStart(Nullable<DateTime2> value) {
            if (value.hasValue()) {
                this.setDateTime(138, value.getValue());
            }

        }

        public final Nullable<DateTime2> getOptionalEnd() {
            return this.getDateTime(140);
        }

        public final void setOptionalEnd(Nullable<DateTime2> value) {
            if (value.hasValue()) {
                this.setDateTime(140, value.getValue());
            }

        }

        private static TimeOffset toTimeOffset(double value) {
            return TimeOffset.fromJulian(value);
        }

        private static double fromTimeOffset(TimeOffset value) {
            return value.getValue();
        }

        /**
         * Stored doubles are shifted by 2415019.0 before DateTime2.fromJulian: a stored 2415020.5
         * becomes fromJulian(1.5), and fromDateTime adds the same amount back.
         */
        private static DateTime2 toDateTime(double value) {
            return DateTime2.fromJulian(value - 2415019.0D);
        }

        private static double fromDateTime(DateTime2 value) {
            return value.getJulian() + 2415019.0D;
        }

        /**
         * tryGetValue reports the list through a one-item array. When the code is present, item 0
         * is cast to the requested type, and the list is expected to hold at least one item. A
         * failed cast or a non-constant parameter falls through to TypeHelper.defaultValue, which
         * the callers here test against null.
         */
        private <T extends Parameter> T getParameter(Class<T> type, int code) {
            List[] lists = {null};
            boolean found = this.owner.pendingRecords.tryGetValue(code, lists);
            List list = lists[0];
            if (found) {
                Parameter parameter = TypeHelper.cast(list.get_Item(0), type);
                if (parameter != null && parameter.isConstant()) {
                    return (T) parameter;
                }
            }

            return (T) TypeHelper.defaultValue(type);
        }

        private String getString(int code) {
            StringParameter parameter = this.getParameter(StringParameter.class, code);
            return parameter != null ? parameter.getStringValue() : null;
        }

        private Nullable<DateTime2> getDateTime(int code) {
            DoubleParameter parameter = this.getParameter(DoubleParameter.class, code);
            if (parameter != null) {
                return new Nullable<>(toDateTime(parameter.getDoubleValue().doubleValue()));
            }
            return new Nullable<>();
        }

        private void setDateTime(int code, DateTime2 value) {
            this.setDouble(code, fromDateTime(value));
        }

        /**
         * code is the map key, while valueCode (1 for strings, 40 for doubles) goes to
         * ParameterFactory and setTypedValue. A first item of the right type is reused even when
         * not constant; one of the wrong type is replaced; an absent code gets a new one-item
         * list. Example: setString(6, "A") on an empty record adds key 6 with a parameter made
         * from code 1, then sets it to "A".
         */
        private <T extends Parameter> void setParameter(Class<T> type, int code, int valueCode, Object value) {
            List[] lists = {null};
            boolean found = this.owner.pendingRecords.tryGetValue(code, lists);
            List list = lists[0];
            Parameter parameter;
            if (found) {
                parameter = TypeHelper.cast(list.get_Item(0), type);
                if (parameter == null) {
                    parameter = ParameterFactory.create(valueCode, 1, "");
                    list.set_Item(0, parameter);
                }
            } else {
                List newList = new List<>();
                this.owner.pendingRecords.add(code, newList);
                parameter = ParameterFactory.create(valueCode, 1, "");
                newList.addItem(parameter);
            }

            parameter.setTypedValue(valueCode, value);
        }

        private void setString(int code, String value) {
            this.setParameter(StringParameter.class, code, 1, value);
        }

        /**
         * The double is boxed before passing; every date setter ends here, so dates are stored as
         * parameters made with code 40.
         */
        private void setDouble(int code, double value) {
            this.setParameter(DoubleParameter.class, code, 40, Double.valueOf(value));
        }
    }
}
