package app.ads.rule;

/**
 * The native insert rule, "rate|count|interval": with the version switch on, the units reload
 * every interval seconds. AppConfig.applyControls parses it.
 */
public class NativeAdRule {
    public int rate;
    public int count;
    public int interval = 60;

    @Override
    public String toString() {
        return RuleText.join(rate, count, interval);
    }
}
