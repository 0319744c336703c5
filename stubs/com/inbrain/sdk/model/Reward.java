/* Stand-in for the InBrain survey-rewards service (not rebuilt): a reward earned in a survey. */
package com.inbrain.sdk.model;

public class Reward {
    private final float amount;

    public Reward(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }
}
