package app.ads.rule;

import app.ads.log.AdLog;

/**
 * The "a|b|c" form the rules are written in.
 */
final class RuleText {

    private RuleText() {
    }

    /**
     * Reads the parts over the given values, in order. Missing parts keep their value; a part that
     * is not a number is logged and it and the parts after it keep their values.
     */
    static int[] ints(String text, int... values) {
        String[] parts = text.split("\\|");
        try {
            for (int i = 0; i < values.length && i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            AdLog.error(e.toString());
        }
        return values;
    }

    static String join(int... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
