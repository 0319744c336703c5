/* Stand-in for the InBrain survey-rewards service (not rebuilt): receives the unconfirmed rewards. */
package com.inbrain.sdk.callback;

import java.util.List;

import com.inbrain.sdk.model.Reward;

public interface GetRewardsCallback {
    boolean handleRewards(List<Reward> rewards);
}
