/*
 * Holds an id and a PricingPlan; the id can only be written, through o, while the plan is read by
 * ahL and set by a.
 */
package com.belvovio.signature.internal.c.a.c;

public class SubscriptionPricingPlan {

   private Long id;
   private PricingPlan pricingPlan;

   public void o(Long id) {
      this.id = id;
   }

   public PricingPlan ahL() {
      return pricingPlan;
   }

   public void a(PricingPlan pricingPlan) {
      this.pricingPlan = pricingPlan;
   }

}
