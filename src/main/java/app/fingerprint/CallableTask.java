/*
 * Wraps an owner and a key as a Callable whose call passes both to TaskActions.run and returns its
 * result.
 */
package app.fingerprint;

import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
   public final TaskOwner owner;
   public final String key;

   public CallableTask(TaskOwner owner, String key) {
      this.owner = owner;
      this.key = key;
   }

   @Override
   public Object call() {
      return TaskActions.run(this.owner, this.key);
   }
}
