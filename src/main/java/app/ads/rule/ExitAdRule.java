package app.ads.rule;

/**
 * The exit ad rule, "rate|count": the exit ad is tried at rate percent. AppConfig.applyControls
 * parses it.
 */
public class ExitAdRule extends RateCountRule {
}
