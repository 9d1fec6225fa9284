package com.belvovio.signature.internal.shapes4;

/**
 * Defines plan subscription object
 */
class PlanSubscription {
    /**
     * Boxed, so an id that was never set stays null.
     */
    private Long planId; // Subscription Plan id

    /**
     * Null until setPricingPlan is called.
     */
    private PricingPlan pricingPlan; // Subscription plan

    /**
     * Sets Subscription Plan id
     *
     * @param  planId
     *            Subscription Plan id
     */
    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    /**
     * Gets Subscription Plan
     *
     * @return Subscription Plan
     */
    public PricingPlan getPricingPlan() {
        return pricingPlan;
    }

    /**
     * Sets Subscription Plan
     *
     * @param pricingPlan
     *            Subscription Plan
     */
    public void setPricingPlan(PricingPlan pricingPlan) {
        this.pricingPlan = pricingPlan;
    }
}
