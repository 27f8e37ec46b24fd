package app.ads.rule;

/**
 * The SDK splash rule, "rate|count"; shown counts the splashes shown.
 */
public class SplashAdRule {
    public int rate;
    public int count;
    public int shown;

    public void parse(String text) {
        int[] v = RuleText.ints(text, rate, count);
        rate = v[0];
        count = v[1];
    }

    public void markShown() {
        shown++;
    }

    @Override
    public String toString() {
        return RuleText.join(rate, count);
    }
}
