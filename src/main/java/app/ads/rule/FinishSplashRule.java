package app.ads.rule;

/**
 * The level-end splash rule, "rate|count|interval": the splash shows at rate percent on levels
 * divisible by interval, which must be nonzero. AppConfig.applyControls parses rate and count.
 */
public class FinishSplashRule {
    public int rate;
    public int count;
    public int interval = 1;

    @Override
    public String toString() {
        return RuleText.join(rate, count, interval);
    }
}
