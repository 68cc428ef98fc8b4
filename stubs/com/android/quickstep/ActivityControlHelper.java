// Stand-in for quickstep's ActivityControlHelper: the hooks of the swipe-up-to-home gesture.
package com.android.quickstep;

public interface ActivityControlHelper {
    interface AnimationFactory {
        void createActivityController(long transitionLength, int interactionType);
    }
}
