package app.ads.rule;

/**
 * A banner show rule, "rate|count".
 */
public class BannerRule extends RateCountRule {
}
