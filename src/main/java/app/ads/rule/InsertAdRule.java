package app.ads.rule;

/**
 * The insert rule, "rate|value": rate is the percent chance of an insert and value the delay
 * before it shows, in ms.
 */
public class InsertAdRule extends ControlRule {

    @Override
    public void parse(String text) {
        int[] v = RuleText.ints(text, rate, value);
        rate = v[0];
        value = v[1];
    }

    @Override
    public String toString() {
        return RuleText.join(rate, value);
    }
}
