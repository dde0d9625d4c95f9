package okhttp3.internal.c;

import kotlin.jvm.internal.Intrinsics;

/**
 * Named task with a cancelable flag, the queue it belongs to and a long value. toString gives the
 * name.
 */
public abstract class a_2 {
   private final boolean d;
   private c_2 a;
   private final String c;
   private long b;

   public a_2(String name, boolean cancelable) {
      Intrinsics.checkNotNullParameter(name, "name");
      this.c = name;
      this.d = cancelable;
      // -1 marks the long value as not yet set.
      this.b = -1L;
   }

   public final String d() {
      return this.c;
   }

   // Default-argument form: bit 2 of the mask makes the flag default to true
   public a_2(String name, boolean cancelable, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this(name, (mask & 2) != 0 ? true : cancelable);
   }

   public final boolean e() {
      return this.d;
   }

   public final c_2 b() {
      return this.a;
   }

   public final void a(long value) {
      this.b = value;
   }

   public final long c() {
      return this.b;
   }

   /**
    * A task binds to one queue for good. Passing the same queue again does nothing, and a
    * different one throws IllegalStateException.
    */
   public final void a(c_2 queue) throws Throwable {
      Intrinsics.checkNotNullParameter(queue, "queue");
      c_2 current = this.a;
      if (current == queue) {
         return;
      } else {
         boolean unassigned;
         if (this.a == null) {
            unassigned = true;
         } else {
            unassigned = false;
         }

         if (unassigned) {
            this.a = queue;
         } else {
            String message = "task is in multiple queues";
            throw (Throwable)(new IllegalStateException(message.toString()));
         }
      }
   }

   public abstract long a();

   public String toString() {
      return this.c;
   }
}
