/*
 * Refreshes the user's purchased tickets in the local database. executeSync first logs in with the
 * stored credentials, and the returned cookie is used both for the ticket list request and for
 * each QR code request. The server list is applied in a background AsyncTask. It first deletes
 * local future tickets missing from that list, then saves each ticket, fetching its QR code when
 * it has a reference id. Login, request and database errors all end in onFinishedWithError on an
 * optional listener.
 */
package at.bravalia.mobileCinema.core.service;

import android.app.Activity;
import android.os.AsyncTask;

import at.bravalia.mobileCinema.core.database.DatabaseHelper;
import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.SitecCinemaServiceCallback;
import at.bravalia.mobileCinema.core.soap.models.ShowDetails;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.soap.models.VectorShowDetails;
import at.bravalia.mobileCinema.core.util.MLog;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;

import java.sql.SQLException;

public class TicketSync {
    private static final String TAG = TicketSync.class.getSimpleName();
    private final Activity mActivity;
    /**
     * Optional; every notification checks for null.
     */
    private OnTicketSyncFinished mOnTicketSyncFinished;

    public interface OnTicketSyncFinished {
        void onFinishedOk();

        void onFinishedWithError(Exception e);
    }

    public interface OnLoadLastPurchasedTicket {

        void onFinished(Ticket ticket);

        void onFailed(Exception e);
    }

    public TicketSync(Activity activity) {
        mActivity = activity;
    }

    public void setOnTicketSynchFinished(
            OnTicketSyncFinished onTicketSyncFinished) {
        mOnTicketSyncFinished = onTicketSyncFinished;
    }

    /**
     * first performs login
     */
    public void executeSync() {
        // Login must come first because the ticket requests need its session cookie, which is
        // passed down to getUserTickets.
        LoginHelper.login(mActivity,new LoginHelper.OnLoginFinished() {
            @Override
            public void onLoginFinishedOk(String cookie) {
                getUserTickets(cookie);
            }

            @Override
            public void onLoginFailed(Exception e) {
                MLog.e(TAG, "Failed to login.", e);
                if (mOnTicketSyncFinished != null) {
                    mOnTicketSyncFinished.onFinishedWithError(e);
                }
            }
        });
    }

    private void getUserTickets(final String cookie) {
        SitecCinemaService service = new SitecCinemaService(
                new SitecCinemaServiceCallback() {
                    @Override
                    public void requestStarted() {
                    }

                    @Override
                    public void requestFinished(String methodName,
                                                final Object result) {
                        VectorShowDetails showDetailsList = (VectorShowDetails) result;
                        initTickets(showDetailsList, cookie);
                    }

                    @Override
                    public void requestFailed(Exception exception) {
                        MLog.e(TAG, "Failed to get user tickets.", exception);
                        if (mOnTicketSyncFinished != null) {
                            mOnTicketSyncFinished.onFinishedWithError(exception);
                        }
                    }

                });
        // The cookie is set before the call so the ticket request uses the session from the login.
        service.setCookie(cookie);
        try {
            // An exception thrown while starting the call does not reach requestFailed, so it is
            // reported directly.
            service.GetUserTicketsAsync();
        } catch (Exception e) {
            if (mOnTicketSyncFinished != null) {
                mOnTicketSyncFinished.onFinishedWithError(e);
            }
        }
    }

    private void initTickets(final VectorShowDetails showDetailsList,
                             final String cookie) {
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                DatabaseHelper dataBaseHelper = ((LugnerKinoApplication) mActivity.getApplication()).getDataBaseHelper();
                try {
                    // Local future tickets no longer on the server are removed before the new ones
                    // are saved; if this fails, nothing is saved.
                    dataBaseHelper.deleteFutureTicketsNotIn(showDetailsList);
                } catch (SQLException e) {
                    MLog.e(TAG,
                            "Failed to delete locale tickets not on the server any more from db.",
                            e);
                    return e;
                }

                // An empty list skips the loop, so only the deletion step takes effect.
                for (ShowDetails showDetails : showDetailsList) {
                    Ticket ticket = new Ticket(showDetails);
                    if (ticket.refID != null) {
                        // Each QR code is fetched synchronously with a fresh service carrying the
                        // same cookie, which is acceptable because this runs on the background
                        // thread.
                        SitecCinemaService service = new SitecCinemaService();
                        service.setCookie(cookie);
                        int qrViewSize = 5;
                        ticket.qrCode = service.GetTicketQR(ticket.refID,
                                qrViewSize);
                    }
                    try {
                        // The first failed save stops the loop; tickets saved earlier stay in the
                        // database and the remaining ones are not saved.
                        dataBaseHelper.saveTicket(ticket);
                    } catch (SQLException e) {
                        MLog.e(TAG, "Failed to save ticket to db.", e);
                        return e;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                // A null result means the deletion and every save succeeded.
                if (e == null) {
                    MLog.d(TAG, "Ticket sync Successful");
                    if (mOnTicketSyncFinished != null) {
                        mOnTicketSyncFinished.onFinishedOk();
                    }
                } else {
                    if (mOnTicketSyncFinished != null) {
                        mOnTicketSyncFinished.onFinishedWithError(e);
                    }
                }
            }
        }.execute();
    }
}
