/*
 * Holds a fixed six-tier weight table for weighted random picks and chooses reward settings from
 * the cash balance. The constructor copies the weights into the list only if they add up to 1, and
 * pickTier walks that list with a running sum. assignRewards reads the balance from CashDao and
 * draws an index and a rate by balance band. It stores both through SpUtils.
 */
package com.web.ibook.util;

import android.content.Context;

import com.web.ibook.db.dao.CashDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomRewardGenerator {

    private final double weight1 = 0.20;
    private final double weight2 = 0.35;
    private final double weight3 = 0.00;
    private final double weight4 = 0.10;
    private final double weight5 = 0.35;
    private final double weight6 = 0.00;

    private final double threshold1 = 2;
    private final double threshold2 = 4;
    private final double threshold3 = 7;

    private Random random = new Random();

    private int tierCount;

    private List<Double> weights = new ArrayList<>(6);

    public RandomRewardGenerator() {
        tierCount = 6;

        List<Double> list = new ArrayList<>(6);

        list.add(weight1);
        list.add(weight2);
        list.add(weight3);
        list.add(weight4);
        list.add(weight5);
        list.add(weight6);

        // When the sum is not 1, the list stays empty and only an error is logged.
        if (!loadWeights(list)) {
            LogUtils.error("RandomRewardGenerator", "error: != 1");
        }
    }


    private boolean loadWeights(List<Double> list) {
        double sum = 0.0D;

        for (Double weight : list) {
            sum += weight;
        }

        // A sum of doubles can miss 1.0 by rounding, so a plain == could reject a valid table.
        if (SpUtils.isEqual(sum, 1.0D)) {
            for (int index = 0; index < list.size(); ++index) {
                this.weights.add(list.get(index));
            }

            return true;
        } else {
            return false;
        }
    }


    public int pickTier() {
        if (this.tierCount <= 0) {
            return -1;
        } else {
            int tier = -1;
            double value = Math.random();
            double cumulative = 0.0D;

            // The first tier whose running sum reaches the random value wins: 0.5 passes 0.20 and
            // stops at 0.55, giving tier 1. A zero-weight tier adds nothing, so the tier before it
            // always claims the range first and it is never returned.
            for (int index = 0; index < this.tierCount; ++index) {
                cumulative += this.weights.get(index).doubleValue();
                if (value <= cumulative) {
                    tier = index;
                    break;
                }
            }

            return tier;
        }
    }

    private float pickSmallRate() {
        // Values 0–89 give 0.05 (90%) and 90–99 give 0.1.
        int value = this.random.nextInt(100);
        float rate;
        if (value >= 0 && value < 90) {
            rate = 0.05F;
        } else {
            rate = 0.1F;
        }

        return rate;
    }

    private float pickLargeRate() {
        // Values 0–59 give 0.1, 60–79 give 0.125, 80–89 give 0.15, 90–94 give 0.175 and 95–99 give
        // 0.2.
        int value = this.random.nextInt(100);
        float rate = 0.1F;
        if (value < 0 || value >= 60) {
            if (value >= 60 && value < 80) {
                rate = 0.125F;
            } else if (value >= 80 && value < 90) {
                rate = 0.15F;
            } else if (value >= 90 && value < 95) {
                rate = 0.175F;
            } else if (value >= 95 && value < 100) {
                rate = 0.2F;
            }
        }

        return rate;
    }


    public void assignRewards(Context context) {

        double total = CashDao.getInstance().getBalance();
        int index;
        float rate;
        // Example: a balance of 3.5 is above 2 but not above 4, so the index comes from 1 to 30
        // with a large rate. Above 7, nothing is drawn and -1 with a rate of 0 is stored.
        if (total <= this.threshold1) {
            index = this.random.nextInt(10) + 1;
            rate = this.pickLargeRate();
        } else if (total <= this.threshold2) {
            index = this.random.nextInt(30) + 1;
            rate = this.pickLargeRate();
        } else {
            if (total <= this.threshold3) {
                index = this.random.nextInt(50) + 1;
                rate = this.pickSmallRate();
            } else {
                index = -1;
                rate = 0.1F;
            }
        }

        if (index != -1) {
            SpUtils.putInt(context, "conf_hasmoney_index", index);
            SpUtils.putFloat(context, "conf_hasmoney_num", rate);
        } else {
            SpUtils.putInt(context, "conf_hasmoney_index", -1);
            SpUtils.putFloat(context, "conf_hasmoney_num", 0.0F);
        }

    }
}
