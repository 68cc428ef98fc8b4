/*
 * A Kotlin one-argument function that cancels the Retrofit Call held in target each time it is
 * invoked, then returns Unit.
 */
package app.fingerprint;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;

public final class CancelOnErrorFunction extends Lambda implements Function1 {
    public final int kind;
    public final Object target;

    public CancelOnErrorFunction(int kind, Object target) {
        // Arity 1 tells Kotlin's Lambda base that this function takes one argument.
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0, 1 and 2 behave identically: the argument is cast to Throwable and the target to
        // Call. Any other kind throws NullPointerException.
        switch (this.kind) {
            case 0:
                Throwable cause = (Throwable) obj;
                ((Call) this.target).cancel();
                return Unit.INSTANCE;
            case 1:
                Throwable cause2 = (Throwable) obj;
                ((Call) this.target).cancel();
                return Unit.INSTANCE;
            case 2:
                Throwable cause3 = (Throwable) obj;
                ((Call) this.target).cancel();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
