package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.helpers.Operators;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Represents a single rate record - containing a rate valid for a specific
 * date range for a specific rate ratesTable.
 */
public class Rate {
    static final DateTime2 maxDate = new DateTime2(2049, 12, 31, 23, 59, 6);
    static final DateTime2 minDate = new DateTime2(1984, 1, 1, 0, 0, 0);
    private int rateTable;
    private DateTime2 ratesFrom = new DateTime2();
    private DateTime2 ratesTo = new DateTime2();

    Rate() {

        this.initialize(1);
    }

    /**
     * Creates a rate with the given standard rate, starting on the given date.
     */
    Rate(Decimal standardRate, DateTime2 ratesFrom) {

        this(1);
        standardRate.copyTo(this.standardRate);

        setRatesFromValue(ratesFrom.copy());
    }

    /**
     * Rate Ratetable definition to use
     */
    Rate(int rateTable) {

        this.initialize(1);

        setRateTable(rateTable);
    }

    /**
     * the rate per period normally applied
     */
    Rate(Decimal standardRate) {

        this(1);
        standardRate.copyTo(this.standardRate);
    }

    /**
     * Creates a rate starting on the given date.
     */
    Rate(DateTime2 ratesFrom) {

        this(1);

        setRatesFromValue(ratesFrom.copy());
    }

    private void initialize(int rateTable) {

        standardRateFormat = rateTable;
        overtimeRateFormat = rateTable;
        setRatesFromValue(minDate.copy());
        setRatesToValue(maxDate.copy());
        this.setRateTable(0);
    }

    private RateCollection collection;

    final void resetFormats() {

        standardRateFormat = 6;
    }

    static Rate fromStandardRate(Decimal value) {

        Rate res = new Rate();
        res.setStandardRateValue(value.copy());
        return res;
    }

    private Decimal costPerUse = new Decimal();

    /**
     * Gets the per-use cost for this resource for this \ date range.
     */

    public final BigDecimal getCostPerUse() {

        return Decimal.toBigDecimal(getCostPerUseValue());
    }

    /**
     * Sets the per-use cost for this resource for this \ date range.
     */

    public final void setCostPerUse(BigDecimal value) {

        setCostPerUseValue(Decimal.fromBigDecimal(value));
    }

    Decimal getCostPerUseValue() {

        return costPerUse;
    }

    void setCostPerUseValue(Decimal value) {

        value.copyTo(costPerUse);
        saveField(4);
    }

    /**
     * Creates a rate for the given Ratetable from the rates stored on the parent resource.
     */
    static Rate fromCollection(RateCollection collection, int rateTable) {

        Rate res = new Rate(rateTable);

        Resource currentResource = collection.getParentResource();
        currentResource.getDecimal(Rsc.STANDARD_RATE).copyTo(res.standardRate);
        res.standardRateFormat = currentResource.get(Rsc.STANDARD_RATE_FORMAT.Clone()).intValue();
        collection.getParentResource().getDecimal(Rsc.OVERTIME_RATE).copyTo(res.overtimeRate);
        res.overtimeRateFormat = collection.getParentResource().get(Rsc.OVERTIME_RATE_FORMAT.Clone()).intValue();
        res.setCostPerUseValue(collection.getParentResource().getDecimal(Rsc.COST_PER_USE).copy());

        return res;
    }

    static Rate forRateTable(int ratesTable) {

        Rate res = new Rate();
        res.setRateTable(ratesTable);
        res.setRatesFromValue(minDate.copy());
        res.setRatesToValue(maxDate.copy());
        return res;
    }

    private Rate findFallbackRate() {

        return Rate.findRate(getCollection().getParentResource().getRates().allRates(), getRateTable());
    }

    /**
     * Finds the rate of the given Ratetable: the only one if it starts at the minimum date,
     * otherwise the first one that neither starts at the minimum date nor has all rates equal
     * to the default.
     */
    static Rate findRate(IGenericList<Rate> Rates, int rateTable) {

        if (Rates == null || Rates.size() == 0) {
            return null;
        }

        List<Rate> choosen = new List<Rate>();

        Iterator iterator = Rates.iterator();
        try {
            while (iterator.hasNext()) {
                Rate r = (Rate) iterator.next();
                if (r.getRateTable() == rateTable) {
                    choosen.addItem(r);
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (choosen.size() == 1 && choosen.itemAt(0).startsAtMinDate()) {
            return choosen.itemAt(0);
        }

        for (int i = 0; i < choosen.size(); i++) {
            if (!choosen.itemAt(i).startsAtMinDate() && !choosen.itemAt(i).hasNoRates()) {
                return choosen.itemAt(i);
            }
        }

        return null;
    }

    private Decimal overtimeRate = new Decimal();

    /**
     * Gets the overtime rate per period.
     */

    public final BigDecimal getOvertimeRate() {

        return Decimal.toBigDecimal(getOvertimeRateValue());
    }

    /**
     * Sets the overtime rate per period.
     */

    public final void setOvertimeRate(BigDecimal value) {

        setOvertimeRateValue(Decimal.fromBigDecimal(value));
    }

    private int overtimeRateFormat;

    /**
     * Gets the time (or other) period associated with the overtime rate.
     */

    public final int getOvertimeRateFormat() {

        return overtimeRateFormat;
    }

    /**
     * Sets the time (or other) period associated with the overtime rate.
     */

    public final void setOvertimeRateFormat(int value) {
        
        overtimeRateFormat = value;
        saveField(6 / 2);
    }

    Decimal getOvertimeRateValue() {

        return overtimeRate;
    }

    void setOvertimeRateValue(Decimal value) {

        value.copyTo(overtimeRate);
        saveField(2);
    }

    final RateCollection getCollection() {

        return collection;
    }

    final void setCollection(RateCollection value) {

        this.collection = value;
        saveField(0);
        saveField(1);
        saveField(2);
        saveField(3);
        saveField(4);
    }

    public final int getRateTable() {

        return rateTable;
    }

    /**
     * Sets Ratetable index
     */

    public final void setRateTable(int value) {

        rateTable = value;
    }

    /**
     * Gets the date after which a rate applies.
     */

    public final java.util.Date getRatesFrom() {

        return (DateTime2.toDate(getRatesFromValue()));
    }

    public final void setRatesFrom(java.util.Date value) {

        setRatesFromValue(DateTime2.fromDate(value));
    }

    DateTime2 getRatesFromValue() {

        return ratesFrom.copy();
    }

    void setRatesFromValue(DateTime2 value) {

        ratesFrom = value.copy();
    }

    /**
     * Gets the date before which a rate applies.
     */

    public final java.util.Date getRatesTo() {

        return (DateTime2.toDate(getRatesToValue()));
    }

    public final void setRatesTo(java.util.Date value) {

        setRatesToValue(DateTime2.fromDate(value));
    }

    DateTime2 getRatesToValue() {

        return ratesTo.copy();
    }

    void setRatesToValue(DateTime2 value) {

        ratesTo = value.copy();
    }

    private Decimal standardRate = new Decimal();

    /**
     * Gets the rate per period normally applied.
     */

    public final BigDecimal getStandardRate() {

        return Decimal.toBigDecimal(getStandardRateValue());
    }

    /**
     * Sets the rate per period normally applied.
     */

    public final void setStandardRate(BigDecimal value) {

        setStandardRateValue(Decimal.fromBigDecimal(value));
    }

    private int standardRateFormat;

    /**
     * Gets the time (or other) period associated with the normal rate.
     */

    public final int getStandardRateFormat() {

        return standardRateFormat;
    }

    /**
     * Sets the time (or other) period associated with the normal rate.
     */

    public final void setStandardRateFormat(int value) {

        if (getCollection() != null && getCollection().getParentResource() != null
                && getCollection().getParentResource().get(Rsc.TYPE.Clone()).intValue() == 0) {
            standardRateFormat = 6;
            saveField(1);
        } else {
            standardRateFormat = value;
            saveField(1);
        }
    }

    Decimal getStandardRateValue() {

        return standardRate;
    }

    void setStandardRateValue(Decimal value) {

        value.copyTo(standardRate);
        saveField(0);
    }

    private boolean startsAtMinDate() {

        return DateTime2.opEquality(getRatesFromValue(), minDate);
    }

    private boolean hasNoRates() {

        return Decimal.opEquality(getStandardRateValue(), new Decimal(StringDecoder.decode(new byte[] {}))) &&
                Decimal.opEquality(getOvertimeRateValue(), new Decimal(StringDecoder.decode(new byte[] {}))) &&
                Decimal.opEquality(getCostPerUseValue(), new Decimal(StringDecoder.decode(new byte[] {})));
    }

    /**
     * Writes the given field of the fallback rate of Ratetable 0 back to the parent resource.
     *
     * @param field index of the field to write
     */
    private void saveField(int field) {

        Rate fallback;
        if (getRateTable() == 0 && getCollection() != null && getCollection().getParentResource() != null) {
            fallback = findFallbackRate();
            if (fallback == null) {
                return;
            }
        } else {
            return;
        }

        switch (field) {
            case 3:
                getCollection().getParentResource().set(Rsc.OVERTIME_RATE_FORMAT.Clone(), Integer.valueOf(fallback.getOvertimeRateFormat()));
                break;
            case 2:
                getCollection().getParentResource().setDecimal(Rsc.OVERTIME_RATE.Clone(), fallback.getOvertimeRateValue().copy());
                break;
            case 1:
                getCollection().getParentResource().set(Rsc.STANDARD_RATE_FORMAT.Clone(), Integer.valueOf(fallback.getStandardRateFormat()));
                break;
            case 4:
                getCollection().getParentResource().setDecimal(Rsc.COST_PER_USE.Clone(), fallback.getCostPerUseValue().copy());
                break;
            case 0:
                getCollection().getParentResource().setDecimal(Rsc.STANDARD_RATE.Clone(), fallback.getStandardRateValue().copy());
                break;
            default:

                throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[] { }), Integer.valueOf(field), null);
        }
    }
}
