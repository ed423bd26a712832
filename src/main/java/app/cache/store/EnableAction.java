/*
 * Passes a Boolean task result through unchanged and resets the shared unread counts when it is
 * true.
 */
package app.cache.store;

import bolts.Continuation;
import bolts.Task;

final class EnableAction implements Continuation {
   @Override
   public final Object then(Task task) {
      boolean succeeded = ((Boolean)task.getResult()).booleanValue();
      if(succeeded) {
         MessageCache2.getInstance().resetUnreadCounts();
      }

      return Boolean.valueOf(succeeded);
   }
}
