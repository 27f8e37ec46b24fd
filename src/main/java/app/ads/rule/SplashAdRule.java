package app.ads.rule;

/**
 * The SDK splash rule, "rate|count"; shown counts the splashes shown.
 */
public class SplashAdRule extends RateCountRule {
    public int shown;

    public void markShown() {
        shown++;
    }
}
