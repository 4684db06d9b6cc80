/*
 * Wraps a Task with a time held by the TimedTask base: running it just runs the task, and its text
 * is the base text followed by the task's.
 */
package unnamed;

public final class ScheduledTask extends TimedTask {
   public final Task task;

   public ScheduledTask(long time, Task task) {
      super(time);
      this.task = task;
   }

   @Override
   public final void run() {
      this.task.run();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      CharSequence text = super.toString();
      return builder.append(text).append(this.task).toString();
   }
}
