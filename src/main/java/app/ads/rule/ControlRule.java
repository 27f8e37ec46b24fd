package app.ads.rule;

import app.ads.util.AdRateUtil;

/**
 * A level rule, "start|interval|rate|value": it fires on level start, start + interval, and so on.
 * rate is the percent chance of a native insert there, value a second percent some callers use.
 */
public class ControlRule {
    public int start = 1;
    /** Must be nonzero: callers take a modulo by it. */
    public int interval = 1;
    public int rate;
    public int value;

    public ControlRule() {
    }

    public ControlRule(int start, int interval, int rate) {
        this.start = start;
        this.interval = interval;
        this.rate = rate;
    }

    public void parse(String text) {
        int[] v = RuleText.ints(text, start, interval, rate, value);
        start = v[0];
        interval = v[1];
        rate = v[2];
        value = v[3];
    }

    public boolean isHit() {
        return AdRateUtil.isHit(rate);
    }

    @Override
    public String toString() {
        return RuleText.join(start, interval, rate, value);
    }
}
