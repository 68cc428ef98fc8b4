/*
 * Kotlin function object bound to one ActionChooserActivity that forwards a String to
 * onActionSelected. The name, signature and owner overrides supply Kotlin reflection metadata.
 * invoke rejects null, calls the static helper with the stored receiver and returns Unit.
 */
package app.fingerprint;

import com.android.launcher3.util.UiThreadHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import projekt.launcher.activities.ActionChooserActivity;

// Bound reference to ActionChooserActivity's onActionSelected(String)
public final class OnActionSelectedReference
        extends FunctionReference implements Function1 {
    public OnActionSelectedReference(ActionChooserActivity receiver) {
        // Arity 1: the function takes one argument.
        super(1, receiver);
    }

    @Override
    public final String getName() {
        return "onActionSelected";
    }

    @Override
    public final String getSignature() {
        return "onActionSelected(Ljava/lang/String;)V";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ActionChooserActivity.class);
    }

    @Override
    public Object invoke(Object p1) {
        String value = (String) p1;
        if (value == null) {
            UiThreadHelper.throwParameterIsNull("p1");
            // Throwing null raises a NullPointerException if the helper call returns normally.
            throw null;
        }

        ActionChooserActivity.onActionSelected(
                (ActionChooserActivity) this.receiver,
                value);

        // Function1 must return an object, so a void call yields Unit.INSTANCE.
        return Unit.INSTANCE;
    }

}
