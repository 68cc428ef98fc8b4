// Stand-in for systemui-shared's RemoteAnimationTargetCompat: a window handed to a transition; an app is given none of its own.
package com.android.systemui.shared.system;

public class RemoteAnimationTargetCompat {
}
