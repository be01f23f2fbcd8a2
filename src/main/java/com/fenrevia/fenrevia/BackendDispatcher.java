/*
 * Routes callbacks from the billing library, the navigation drawer, the QR scanner and the
 * datatransport scheduling and persistence classes through one class. The mode given at
 * construction picks the behaviour. Each interface method casts the single stored arg to the type
 * it expects, so a wrong pairing fails with ClassCastException only when the callback runs.
 * Purchase updates drive SubscribeFragment's buttons and text, and unacknowledged purchases go on
 * to a PurchaseCallback. In mode 4, apply() performs one gzip JSON POST and maps the result to an
 * HttpResponse; its default branch groups cursor rows into the map held in arg.
 */
package com.fenrevia.fenrevia;

import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import app.chart.QrScannerFragment;
import app.chart.SubscribeFragment;
import billing.AcknowledgeParams;
import billing.PurchaseListener;

import com.android.billingclient.api.Purchase;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.json.JsonValueObjectEncoderContext;
import com.google.zxing.Result;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.internal.Ref;

/**
 * mode decides what arg is cast to: 1 the MainActivity whose drawer items it handles, 2 the
 * SubscribeFragment whose purchase updates it handles, 3 the QrScannerFragment whose decoded codes
 * it hands on. In execute() and apply() modes 4 to 7 are handled explicitly, and every other value
 * falls into the default branches.
 */
public final class BackendDispatcher implements NavigationView.OnNavigationItemSelectedListener, PurchaseListener,
        DecodeCallback, SynchronizationGuard.CriticalSection, SQLiteEventStore.Function {
   /**
    * Picks the branch taken by execute() and apply(); the other interface callbacks never read it
    * and depend only on arg having the right type.
    */
   public final int mode;
   /**
    * The one collaborator for every mode, cast again on each call; in the default apply() branch
    * it is a Map that apply() fills in place, and the caller reads the result from it.
    */
   public final Object arg;

   /**
    * Passes arg, which must be a Ref.BooleanRef here, together with both arguments unchanged to
    * QueryPurchaseListener.Companion.onPurchasesQueried; mode is not checked.
    */
   public final void a(com.android.billingclient.api.c billingResult, List list) {
      QueryPurchaseListener.Companion.onPurchasesQueried((Ref.BooleanRef) arg, billingResult, list);
   }

   /** Mode 1: an item of MainActivity's navigation drawer. */
   @Override
   public final boolean onNavigationItemSelected(MenuItem item) {
      return ((MainActivity) arg).onNavigationItemSelected(item);
   }

   /**
    * Mode 3: the scanner decoded a code (on its decoder thread): the new-person form is filled on
    * the UI thread.
    */
   @Override
   public final void onDecoded(Result result) {
      QrScannerFragment scanner = (QrScannerFragment) arg;
      // The ActionRunnable of kind 1 carries the decoded result and the fragment; runOnUiThread
      // runs it at once if the caller is already on the UI thread, otherwise it posts it.
      scanner.host.mainActivity.runOnUiThread(new ActionRunnable(1, result, scanner));
   }

   /**
    * When billingResult.a is 0 and the list is not null, each purchase shows its order id and
    * switches the fragment to its bought state; any other value, or a null list, restores the buy
    * button. A zero result with an empty list changes nothing on screen.
    */
   @Override
   public final void onPurchasesUpdated(com.android.billingclient.api.c billingResult, List list) {
      SubscribeFragment fragment = (SubscribeFragment) arg;
      if (billingResult.a == 0 && list != null) {
         for (Purchase purchase : (List<Purchase>) list) {
            // optString gives an empty string for a missing key, and that empty value becomes null
            // before it is shown.
            String orderId = purchase.c.optString("orderId");
            if (TextUtils.isEmpty(orderId)) {
               orderId = null;
            }

            // With several purchases, the text ends up showing the last purchase's order id.
            SubscribeFragment.substsView.setText(orderId);
            Log.d("debug", "Response is OK");
            // optBoolean defaults to true, so a purchase whose JSON lacks the acknowledged key
            // counts as acknowledged and billingClient.c is not called for it.
            if (!purchase.c.optBoolean("acknowledged", true)) {
               com.android.billingclient.api.a_2 billingClient = fragment.billingClient;
               new AcknowledgeParams.Builder();
               String token = purchase.a();
               // A null from purchase.a() throws out of the method, so the purchases after it in
               // the list are not handled.
               if (token == null) {
                  throw new IllegalArgumentException("Purchase token must be set");
               }

               AcknowledgeParams params = new AcknowledgeParams();
               params.purchaseToken = token;
               // The PurchaseCallback of kind 1 keeps the fragment and this purchase, so its
               // onAcknowledged can read this purchase's product ids when it runs.
               billingClient.c(params, new PurchaseCallback(1, fragment, purchase));
            }

            // 8 is View.GONE and 0 is View.VISIBLE; -7829368 is the ARGB value 0xFF888888, an
            // opaque gray.
            fragment.subscribeButton.setVisibility(8);
            fragment.subscribeButton.setEnabled(false);
            fragment.subscribeButton.setBackgroundColor(-7829368);
            SubscribeFragment.priceButton.setVisibility(0);
            SubscribeFragment.infoView.setText(SubscribeFragment.restoreText);
            SubscribeFragment.cancelButton.setVisibility(8);
         }
      } else {
         // Re-enables the button in #3F51B5 and hides priceButton, undoing the bought state set
         // above.
         fragment.subscribeButton.setEnabled(true);
         fragment.subscribeButton.setBackgroundColor(Color.parseColor("#3F51B5"));
         SubscribeFragment.priceButton.setVisibility(8);
         SubscribeFragment.infoView.setText(SubscribeFragment.purchaseText);
      }

   }

   @Override
   public final Object execute() {
      switch (mode) {
         case 5:
            return ((EventStore) arg).cleanUp();
         case 6:
            ((Uploader) arg).clientHealthMetricsStore.resetClientMetrics();
            return null;
         case 7:
            return ((ClientHealthMetricsStore) arg).loadClientMetrics();
         // Every mode other than 5, 6 and 7, including 1 to 4, lands here and needs a
         // WorkInitializer in arg.
         default: {
            WorkInitializer initializer = (WorkInitializer) arg;
            for (TransportContext context : initializer.store.loadActiveContexts()) {
               // Each context returned by store.loadActiveContexts() is passed to the scheduler
               // with 1 as the second argument; an empty result schedules nothing.
               initializer.scheduler.schedule(context, 1);
            }

            return null;
         }
      }
   }

   @Override
   public final Object apply(Object value) {
      try {
         // Mode 4 sends one upload request; every other mode treats arg as a Map and value as a
         // Cursor.
         switch (mode) {
            case 4: {
               CctTransportBackend backend = (CctTransportBackend) arg;
               CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) value;
               String requestTag = Logging.getTag("CctTransportBackend");
               if (Log.isLoggable(requestTag, Log.INFO)) {
                  Log.i(requestTag, String.format("Making request to: %s", request.url));
               }

               HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
               // The connect timeout is fixed at 30000 ms (30 s), while the read timeout comes
               // from the backend.
               connection.setConnectTimeout(30000);
               connection.setReadTimeout(backend.readTimeout);
               connection.setDoOutput(true);
               // With redirects not followed, 301, 302 and 307 come back to this code, so their
               // Location can be returned to the caller.
               connection.setInstanceFollowRedirects(false);
               connection.setRequestMethod("POST");
               connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
               // The body is gzip-compressed JSON, matching the GZIPOutputStream wrapped around
               // the output below; Accept-Encoding allows a gzip reply, which is handled further
               // down.
               connection.setRequestProperty("Content-Encoding", "gzip");
               connection.setRequestProperty("Content-Type", "application/json");
               connection.setRequestProperty("Accept-Encoding", "gzip");
               String apiKey = request.apiKey;
               if (apiKey != null) {
                  connection.setRequestProperty("X-Goog-Api-Key", apiKey);
               }

               // Closing the gzip stream at the end of this block writes its trailer before
               // getResponseCode reads the reply.
               try (OutputStream outputStream = connection.getOutputStream();
                    OutputStream gzipStream = new GZIPOutputStream(outputStream)) {
                  BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
                  JsonDataEncoderBuilder config = backend.dataEncoder.builder;
                  JsonValueObjectEncoderContext encoderContext = new JsonValueObjectEncoderContext(writer,
                          config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
                  encoderContext.add(request.requestBody);
                  // maybeUnNest closes any open JSON nesting. flush then pushes the buffered text
                  // into the gzip stream before that stream is closed; the writer itself is not
                  // one of the closed resources.
                  encoderContext.maybeUnNest();
                  encoderContext.jsonWriter.flush();
               } catch (ConnectException | UnknownHostException e) {
                  Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                  return new CctTransportBackend.HttpResponse(500, null, 0L);
               } catch (EncodingException | IOException e) {
                  Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                  return new CctTransportBackend.HttpResponse(400, null, 0L);
               }

               int responseCode = connection.getResponseCode();
               String statusTag = Logging.getTag("CctTransportBackend");
               if (Log.isLoggable(statusTag, Log.INFO)) {
                  Log.i(statusTag, String.format("Status Code: %d", responseCode));
               }

               Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
               Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
               // 301, 302 and 307 skip to the Location handling at the end. Any other code except
               // 200 returns with a wait of 0, and only 200 reads a body.
               if (responseCode != HttpURLConnection.HTTP_MOVED_TEMP && responseCode != HttpURLConnection.HTTP_MOVED_PERM
                       && responseCode != 307) {
                  if (responseCode != HttpURLConnection.HTTP_OK) {
                     return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
                  }

                  // The reply is unzipped only when its Content-Encoding header is exactly gzip;
                  // otherwise the raw stream is parsed.
                  try (InputStream inputStream = connection.getInputStream();
                       InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                               ? new GZIPInputStream(inputStream) : inputStream) {
                     // nextRequestWaitMillis from the parsed LogResponse becomes the third
                     // HttpResponse value; error and redirect replies carry 0.
                     long waitMillis = LogResponse.fromJson(new BufferedReader(new InputStreamReader(responseStream)))
                             .nextRequestWaitMillis;
                     return new CctTransportBackend.HttpResponse(responseCode, null, waitMillis);
                  }
               }

               // For example, a 302 reply with a Location header returns (302, that URL, 0).
               String location = connection.getHeaderField("Location");
               return new CctTransportBackend.HttpResponse(responseCode, new URL(location), 0L);
            }
            default: {
               // Rows are grouped by the long in column 0. map.get boxes it to a Long, so the
               // map's keys must be Long for an existing set to be found.
               Map map = (Map) arg;
               Cursor cursor = (Cursor) value;
               while (cursor.moveToNext()) {
                  long id = cursor.getLong(0);
                  Set set = (Set) map.get(id);
                  // A set is created the first time an id is seen, so rows sharing an id end up in
                  // one set; the cursor is read to its end but not closed here.
                  if (set == null) {
                     set = new HashSet<>();
                     map.put(id, set);
                  }

                  set.add(new SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
               }

               return null;
            }
         }
      } catch (Throwable thrown) {
         // Any Throwable, including checked ones such as IOException from getResponseCode, is
         // thrown again as it is, because apply() declares no checked exceptions.
         throw rethrow(thrown);
      }
   }

   /**
    * Nothing ties mode to the type of arg; a mismatch shows up as ClassCastException only when the
    * matching callback runs.
    */
   public BackendDispatcher(int mode, Object arg) {
      this.mode = mode;
      this.arg = arg;
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable is thrown unchanged. The
      // RuntimeException return type only lets callers write throw rethrow(...); the method never
      // returns.
      throw (T) thrown;
   }
}
