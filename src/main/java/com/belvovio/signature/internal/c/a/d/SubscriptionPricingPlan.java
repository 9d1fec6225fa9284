/*
 * Plain bean holding a nullable Long id and a pricing plan reference, with a getter and setter for
 * each.
 */
package com.belvovio.signature.internal.c.a.d;

public class SubscriptionPricingPlan {
    private Long id;
    private PricingPlan pricing_plan;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PricingPlan getPricing_plan() {
        return pricing_plan;
    }

    public void setPricing_plan(PricingPlan pricing_plan) {
        this.pricing_plan = pricing_plan;
    }
}
