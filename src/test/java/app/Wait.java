package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import league.LeagueServer;

/** Test helper: the stand-in league server, and waiting on the paused main looper for replies. */
public final class Wait {
    private Wait() {
    }

    public static void startServer() {
        try {
            LeagueServer.start();
        } catch (Exception e) {
            // The checked exception is wrapped so that callers such as @Before methods need not
            // declare it.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    public static boolean until(BooleanSupplier condition) {
        // 400 rounds of 100 ms looper time, each with a 25 ms real pause.
        return until(condition, 400);
    }

    /** Runs the main looper for about a second, for replies that change nothing on screen. */
    public static void settle() {
        // The condition never holds, so this always runs all 40 rounds.
        until(() -> false, 40);
    }

    private static boolean until(BooleanSupplier condition, int rounds) {
        for (int i = 0; i < rounds; i++) {
            // The main looper is paused, so its clock advances only here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                // The real pause gives background loads time to finish and post their results.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the final round, so a result posted late still counts.
        return condition.getAsBoolean();
    }
}
