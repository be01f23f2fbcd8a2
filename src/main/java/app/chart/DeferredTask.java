/*
 * Runnable that only touches a static field chosen by taskId: id 0 reads QrScannerFragment, any
 * other id reads AlarmManagerSchedulerBroadcastReceiver. Every path through each check just
 * returns.
 */
package app.chart;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class DeferredTask implements Runnable {
   public final int taskId;

   // each case only reads a static field, which loads its class
   @Override
   public final void run() {
      switch (this.taskId) {
         case 0:
            if (!(QrScannerFragment.DEFAULT_FLAGS != 0)) {
               return;
            }

            return;
         default:
            if (!(AlarmManagerSchedulerBroadcastReceiver.a != 0)) {
               return;
            }

            return;
      }
   }

   public DeferredTask(int taskId) {
      this.taskId = taskId;
   }
}
