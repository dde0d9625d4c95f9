/*
 * Holds one task's name, its cancelable flag, the single TaskQueue it may bind to and the time of
 * its next run. Subclasses supply the work in runOnce. The queue starts null and is fixed by the
 * first initQueue call, while setNextExecuteNanoTime can change the scheduled time freely.
 */
package okhttp3.internal.concurrent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Named task with a cancelable flag, the queue it belongs to and the time of its next run.
 * toString gives the name.
 */
public abstract class Task {
   private final boolean cancelable;
   /**
    * Stays null until initQueue binds it, and it never changes after that.
    */
   private TaskQueue queue;
   private final String name;
   private long nextExecuteNanoTime;

   public Task(String name, boolean cancelable) {
      Intrinsics.checkNotNullParameter(name, "name");
      this.name = name;
      this.cancelable = cancelable;
      // -1 marks the next run as not yet scheduled.
      this.nextExecuteNanoTime = -1L;
   }

   public final String getName() {
      return this.name;
   }

   // Default-argument form: bit 2 of the mask makes the flag default to true
   public Task(String name, boolean cancelable, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this(name, (mask & 2) != 0 ? true : cancelable);
   }

   public final boolean getCancelable() {
      return this.cancelable;
   }

   public final TaskQueue getQueue() {
      return this.queue;
   }

   /**
    * Stores any value without checks, including -1 to mark the task as unscheduled again.
    */
   public final void setNextExecuteNanoTime(long nextExecuteNanoTime) {
      this.nextExecuteNanoTime = nextExecuteNanoTime;
   }

   public final long getNextExecuteNanoTime() {
      return this.nextExecuteNanoTime;
   }

   /**
    * A task binds to one queue for good. Passing the same queue again does nothing, and a
    * different one throws IllegalStateException.
    */
   public final void initQueue(TaskQueue queue) {
      Intrinsics.checkNotNullParameter(queue, "queue");
      // Compares by identity, so an equal but distinct TaskQueue counts as a different queue and
      // throws.
      if (this.queue == queue) {
         return;
      } else if (this.queue == null) {
         this.queue = queue;
      } else {
         throw new IllegalStateException("task is in multiple queues");
      }
   }

   public abstract long runOnce();

   public String toString() {
      return this.name;
   }
}
