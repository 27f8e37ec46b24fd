package app.ads.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AdRateUtil {
    private static final Random random = new Random();

    /**
     * rate is a percentage: 0 or less never hits, 100 or more always hits.
     */
    public static boolean isHit(int rate) {
        return random.nextInt(100) < rate;
    }

    /**
     * Picks n distinct items at random, or all of them in random order when there are fewer.
     */
    public static <T> List<T> pick(T[] items, int n) {
        List<T> list = new ArrayList<>(Arrays.asList(items));
        Collections.shuffle(list, random);
        return list.subList(0, Math.min(n, list.size()));
    }
}
