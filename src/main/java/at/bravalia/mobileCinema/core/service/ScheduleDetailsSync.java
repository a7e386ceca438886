/*
 * Downloads the cinema schedule for the next 120 days and stores it in the local database,
 * reporting progress to an optional OnSynchFinished listener. executeSynch first deletes past
 * schedules. It then either reports "no update" when the last sync is under half a day old, or
 * starts an asynchronous request with this object as callback. requestFinished writes the result
 * in a background AsyncTask. Only after that write succeeds does it store the sync time, evict a
 * cached back image and report success. Request failures and database errors both go to
 * onSynchFinishedWithError.
 */
package at.bravalia.mobileCinema.core.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.AsyncTask;

import at.bravalia.mobileCinema.core.database.DatabaseHelper;
import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.SitecCinemaServiceCallback;
import at.bravalia.mobileCinema.core.soap.models.VectorScheduleDetails;
import at.bravalia.mobileCinema.core.util.MLog;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScheduleDetailsSync implements SitecCinemaServiceCallback {
    public static final String TAG = ScheduleDetailsSync.class.getSimpleName();
    private final Activity mActivity;
    /**
     * Optional; every notification checks it for null, so results are silently dropped when no
     * listener is set.
     */
    private OnSynchFinished mOnSynchFinished;


    public interface OnSynchFinished {

        public void onSynchFinishedOk();

        public void onSynchFinishedWithError(Exception e);

        public void onSynchFinishedNoUpdate(long lastSynch);

        public void onSyncStart();
    }

    public ScheduleDetailsSync(Activity activity) {
        mActivity = activity;
    }

    /**
     * fetches schedule form web
     * @param forceSync
     */
    public void executeSynch(boolean forceSync) {
        // Stored time in milliseconds of the last successful sync; it is written only in
        // onPostExecute after the schedules were saved.
        long lastSynch = PrefsmanagerHelper.getLastSynch(mActivity);
        final DatabaseHelper dataBaseHelper = ((LugnerKinoApplication) mActivity.getApplication()).getDataBaseHelper();
        try {
            // Past schedules are purged on every call, even when no download follows; a database
            // error here is only logged and the sync continues.
            dataBaseHelper.getScheduleDetailsDao().deletePastSchedules();
        } catch (SQLException e) {
            MLog.e(TAG, "Error while deleting past schedule from db.", e);
        }
        // INTERVAL_HALF_DAY is 12 hours in milliseconds. If the last sync was 5 hours ago, now
        // minus 12 hours is still earlier than lastSynch, so nothing is fetched unless forceSync
        // is true. If it was 13 hours ago, a download starts.
        if (System.currentTimeMillis() - AlarmManager.INTERVAL_HALF_DAY < lastSynch && !forceSync) {
            if (mOnSynchFinished != null) {
                mOnSynchFinished.onSynchFinishedNoUpdate(lastSynch);
            }
        } else {
            // 120 days ahead
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendarFrom = Calendar.getInstance();
            String startDate = dateFormat.format(calendarFrom.getTime());
            Calendar calendarTo = Calendar.getInstance();
            // Calendar.add rolls over month and year boundaries, so the end date is always 120
            // days after today in the same yyyy-MM-dd form as the start date.
            calendarTo.add(Calendar.DAY_OF_MONTH, 120);
            String endDate = dateFormat.format(calendarTo.getTime());
            // Passing this registers the three callback methods below as the receivers of this
            // request's events.
            SitecCinemaService service = new SitecCinemaService(this);
            try {
                service.GetScheduleAsync(startDate, endDate, "", "");
            } catch (Exception e) {
                MLog.e(TAG, "Error while retrieving schedule details.", e);
                if (mOnSynchFinished != null) {
                    mOnSynchFinished.onSynchFinishedWithError(e);
                }
            }
        }

    }

    /**
     * Set this before executeSynch, because the no-update case is reported synchronously inside
     * that call.
     */
    public void setOnSynchFinished(OnSynchFinished onSynchFinished) {
        mOnSynchFinished = onSynchFinished;
    }

    @Override
    public void requestStarted() {
        if (mOnSynchFinished != null) {
            mOnSynchFinished.onSyncStart();
        }
    }

    @Override
    public void requestFinished(String methodName, final Object result) {
        MLog.i(TAG, "Syn finished...");
        // The database write runs off the main thread, and onPostExecute brings the outcome back
        // to the main thread for the listener.
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                // The response is expected to be the schedule vector produced by GetScheduleAsync.
                VectorScheduleDetails schedules = (VectorScheduleDetails) result;
                DatabaseHelper dataBaseHelper = ((LugnerKinoApplication) mActivity.getApplication()).getDataBaseHelper();
                try {
                    // The whole set is written in one transaction call; a SQLException is returned
                    // so onPostExecute reports it instead of success.
                    dataBaseHelper.getScheduleDetailsDao().updateSchedulesInTransaction(schedules);
                } catch (SQLException e) {
                    MLog.e(TAG, "Error while saving schedule to db", e);
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e == null) {
                    // The timestamp is saved only after a successful write, so a failed sync is
                    // retried on the next executeSynch regardless of the 12-hour window.
                    PrefsmanagerHelper.setLastSynch(mActivity, System.currentTimeMillis());
                    // drop the cached movie back image so it is loaded again
                    String backImageUrl = "https://server2.cinema.example/sinemacontrol/FilmImg/iphoneback@2x.png";
                    // The image is evicted from both the memory and the disk cache so the next
                    // display downloads it again.
                    MemoryCacheUtil.removeFromCache(backImageUrl, ImageLoader.getInstance().getMemoryCache());
                    DiscCacheUtil.removeFromCache(backImageUrl,ImageLoader.getInstance().getDiscCache());
                    if (mOnSynchFinished != null) {
                        mOnSynchFinished.onSynchFinishedOk();
                    }

                } else {
                    if (mOnSynchFinished != null && e != null) {
                        mOnSynchFinished.onSynchFinishedWithError(e);
                    }
                }

            }
        }.execute();
    }

    @Override
    public void requestFailed(Exception exception) {
        // Network or service errors are logged and forwarded; the last sync time is left
        // unchanged.
        MLog.e(TAG, "Error while retrieving schedule details.", exception);
        if (mOnSynchFinished != null) {
            mOnSynchFinished.onSynchFinishedWithError(exception);
        }
    }


}
