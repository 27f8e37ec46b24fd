package app.ads.rule;

import app.ads.util.AdRateUtil;

/**
 * The timed insert rule, "rate|count|interval": a tick every interval seconds (0 for none) shows an
 * insert at rate percent, and every count-th of those is a video insert.
 */
public class TimedShowRule {
    public int rate;
    public int count;
    public int interval;

    public void parse(String text) {
        int[] v = RuleText.ints(text, rate, count, interval);
        rate = v[0];
        count = v[1];
        interval = v[2];
    }

    public boolean isHit() {
        return AdRateUtil.isHit(rate);
    }

    @Override
    public String toString() {
        return RuleText.join(rate, count, interval);
    }
}
