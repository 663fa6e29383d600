/*
 * Sleeps, but an interruption ends the sleep early and leaves the interrupt status cleared.
 */
package com.mideren.curation.common.util;

public class Sleeper {

    public static void sleepCatchingInterruption(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

}
