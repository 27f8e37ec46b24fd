package app.ads.rule;

/**
 * The exit ad rule, "rate|count": the exit ad is tried at rate percent. AppConfig.applyControls
 * parses it.
 */
public class ExitAdRule {
    public int rate;
    public int count;

    @Override
    public String toString() {
        return RuleText.join(rate, count);
    }
}
