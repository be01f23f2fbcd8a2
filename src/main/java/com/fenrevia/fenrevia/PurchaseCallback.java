/*
 * Combines three callback roles whose meaning depends on kind and on what the two Object fields
 * hold. After an acknowledgement it checks the purchase's product ids and passes matching ones to
 * billingClient.d. As a critical section it records upload failures or dropped-event counts
 * through an Uploader, and as a task listener it forwards to MainActivity. BackendDispatcher
 * creates the kind 1 instance with a SubscribeFragment and a Purchase.
 */
package com.fenrevia.fenrevia;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chart.SubscribeFragment;
import app.chart.TextStyler;
import billing.AcknowledgeListener;
import billing.ConsumeParams;
import kotlin.jvm.internal.Ref;

public final class PurchaseCallback implements OnCompleteListener, AcknowledgeListener,
        SynchronizationGuard.CriticalSection {
   public final int kind;
   /**
    * Despite the names, activity holds the SubscribeFragment, Uploader or MainActivity, and error
    * holds the Purchase, event list, count map or Ref.BooleanRef, depending on which callback is
    * used.
    */
   public final Object activity;
   public final Object error;

   @Override
   public final void onAcknowledged(com.android.billingclient.api.c billingResult) {
      SubscribeFragment fragment = (SubscribeFragment) activity;
      Purchase purchase = (Purchase) this.error;
      int responseCode = billingResult.a;
      // Only a billingResult.a of 0 goes on; any other value goes to logBillingError.
      if (responseCode == 0) {
         ArrayList<String> productIds = new ArrayList<>();
         JSONObject json = purchase.c;
         // A productIds array is preferred over a single productId; with neither key the list
         // stays empty and nothing is passed on.
         if (json.has("productIds")) {
            JSONArray array = json.optJSONArray("productIds");
            if (array != null) {
               for (int i = 0; i < array.length(); i++) {
                  productIds.add(array.optString(i));
               }
            }
         } else if (json.has("productId")) {
            productIds.add(json.optString("productId"));
         }

         for (String productId : productIds) {
            // The match ignores case, and each matching id triggers its own call, so a repeated id
            // in the array calls billingClient.d twice.
            if (productId.equalsIgnoreCase("exportar_pdf")) {
               Log.d("TAG", "Purchase is successful");
               SubscribeFragment.infoView.setText(SubscribeFragment.purchasedText);
               new ConsumeParams.Builder();
               String token = purchase.a();
               if (token == null) {
                  throw new IllegalArgumentException("Purchase token must be set");
               }

               ConsumeParams params = new ConsumeParams();
               params.purchaseToken = token;
               fragment.billingClient.d(params, new TextStyler());
            }
         }
      } else {
         SubscribeFragment.logBillingError(responseCode);
      }
   }

   @Override
   public final Object execute() {
      // Kind 2 expects an Iterable of events in error; every other kind expects a Map from String
      // to Integer.
      switch (this.kind) {
         case 2: {
            Uploader uploader = (Uploader) activity;
            Iterable events = (Iterable) error;
            uploader.eventStore.recordFailure(events);
            return null;
         }
         default: {
            Uploader uploader = (Uploader) activity;
            Map map = (Map) error;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
               // Each count is recorded under its string key with the INVALID_PAYLOD reason, after
               // the Integer is widened to long.
               long count = ((Integer) entry.getValue()).intValue();
               LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
               String key = (String) entry.getKey();
               uploader.clientHealthMetricsStore.recordLogEventDropped(count, reason, key);
            }

            return null;
         }
      }
   }

   public PurchaseCallback(int kind, Object activity, Object error) {
      this.kind = kind;
      this.activity = activity;
      this.error = error;
   }

   @Override
   public final void onComplete(Task task) {
      // Forwards to MainActivity's static handler, with the fields cast to MainActivity and
      // Ref.BooleanRef.
      MainActivity.onTaskComplete((MainActivity) activity, (Ref.BooleanRef) error, task);
   }
}
