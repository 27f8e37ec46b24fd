package app.ads.rule;

/**
 * A rule written "rate|count": shown at rate percent, count times at most.
 */
public class RateCountRule {
    public int rate;
    public int count;

    public void parse(String text) {
        int[] v = RuleText.ints(text, rate, count);
        rate = v[0];
        count = v[1];
    }

    @Override
    public String toString() {
        return RuleText.join(rate, count);
    }
}
