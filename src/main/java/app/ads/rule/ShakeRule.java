package app.ads.rule;

/**
 * The shake ad rule, "rate|count".
 */
public class ShakeRule {
    public int rate;
    public int count;

    public void parseConfig(String text) {
        int[] v = RuleText.ints(text, rate, count);
        rate = v[0];
        count = v[1];
    }

    @Override
    public String toString() {
        return RuleText.join(rate, count);
    }
}
