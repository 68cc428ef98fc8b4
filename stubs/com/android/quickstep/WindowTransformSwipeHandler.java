// Stand-in for quickstep's WindowTransformSwipeHandler: drives the home screen during a swipe up from an app.
package com.android.quickstep;

public class WindowTransformSwipeHandler {
    /** Only the system's recents drives this swipe; an app launcher is never handed one, so nothing is built. */
    public static void createDefaultActivityController(long transitionLength, int interactionType) {
    }
}
