package app.ads.rule;

/**
 * The splash shake rule, "rate|count".
 */
public class SplashShakeRule extends RateCountRule {
}
