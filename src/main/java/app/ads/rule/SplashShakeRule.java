package app.ads.rule;

/**
 * The splash shake rule, "rate|count".
 */
public class SplashShakeRule {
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
