package app.cache.store;

import app.task.Continuation;
import app.task.Task;

final class EnableAction implements Continuation {
   @Override
   public final Object apply(Task task) {
      boolean succeeded = ((Boolean)task.getResult()).booleanValue();
      if(succeeded) {
         MessageCache2.getInstance().resetUnreadCounts();
      }

      return Boolean.valueOf(succeeded);
   }
}
