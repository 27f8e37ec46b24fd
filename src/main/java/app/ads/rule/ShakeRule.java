package app.ads.rule;

/**
 * The shake ad rule, "rate|count".
 */
public class ShakeRule extends RateCountRule {

    public void parseConfig(String text) {
        parse(text);
    }
}
