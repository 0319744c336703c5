/*
 * Stand-in for the InBrain survey-rewards service (not rebuilt): plain. Showing the surveys is
 * logged; the rewards stay empty unless a test's own call adds one, and confirmed ones are dropped.
 */
package com.inbrain.sdk;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.inbrain.sdk.callback.GetRewardsCallback;
import com.inbrain.sdk.model.Reward;

public class InBrain {
    private static final String TAG = "InBrain";
    private static final InBrain instance = new InBrain();

    private final List<Reward> rewards = new ArrayList<Reward>();
    private String clientId;
    private String userId;

    public static InBrain getInstance() {
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret) {
        this.clientId = clientId;
    }

    public void setAppUserId(String userId) {
        this.userId = userId;
    }

    public void showSurveys(Context context) {
        Log.i(TAG, "surveys of " + clientId + " for user " + userId);
    }

    /** A reward earned in a survey; only tests add one. */
    public void addReward(Reward reward) {
        rewards.add(reward);
    }

    /** Answers later on the main thread, as the service does. */
    public void getRewards(final GetRewardsCallback callback) {
        final List<Reward> unconfirmed = new ArrayList<Reward>(rewards);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleRewards(unconfirmed);
            }
        });
    }

    public void confirmRewards(List<Reward> confirmed) {
        rewards.removeAll(confirmed);
    }
}
