/*
 * Pushes a fixed float, captured at construction, into its target on every event, ignoring the
 * LottieComposition passed in.
 */
package app.fingerprint;

import com.airbnb.lottie.LottieComposition;

public class ValueForwarder implements FloatChangeCallback
{
	public final FloatValueTarget target;
	public final float value;

	public ValueForwarder(FloatValueTarget target, float value) {
		this.target = target;
		this.value = value;
	}

	@Override
	public void onEvent(LottieComposition composition)
	{
		target.setValue(value);
	}
}
