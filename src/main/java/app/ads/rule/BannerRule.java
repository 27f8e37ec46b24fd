package app.ads.rule;

/**
 * A banner show rule, "rate|count".
 */
public class BannerRule {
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
