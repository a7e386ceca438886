/*
 * Pays the seats held in a TicketingService session. The session opens from the intent's cookie
 * or, when none is given, from a fresh LoginHelper login; for a reservation it first selects
 * RESID_EXTRA. loadPrice asks the service for the selection details for the chosen payment type,
 * stores the total and shows the seats and price; called with true, it continues into buy. buy
 * fills a PaymentInformation from the form and currentTotal. Success opens or returns the ticket,
 * a required secure code opens its URL with ACTION_VIEW, and each error path goes through fail.
 */
package at.bravalia.mobileCinema.lugnerKino.buy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import at.bravalia.mobileCinema.core.service.LoginHelper;
import at.bravalia.mobileCinema.core.service.TicketingService;
import at.bravalia.mobileCinema.core.soap.models.PaymentInformation;
import at.bravalia.mobileCinema.core.soap.models.ShowDetails;
import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.core.util.MLog;
import at.bravalia.mobileCinema.lugnerKino.BaseActivity;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;
import at.bravalia.mobileCinema.lugnerKino.ticket.TicketActivity;

/**
 * Pays the seats of the session (direct purchase) or a reservation (RESID_EXTRA, answered with
 * the bought ticket as result) by customer card or by credit card.
 */
public class BuyTicketActivity extends BaseActivity {

    public static final String TAG = BuyTicketActivity.class.getSimpleName();

    /**
     * Intent keys read in onCreate; RESID_EXTRA is only read when IS_DIRECT_BUY_EXTRA is false,
     * and a missing COOKIE_EXTRA leads to a login.
     */
    public static final String PRICE_EXTRA = "PRICE_EXTRA";
    public static final String IS_DIRECT_BUY_EXTRA = "IS_DIRECT_BUY_EXTRA";
    public static final String ROW_SEAT_EXTRA = "ROW_SEAT_EXTRA";
    public static final String COOKIE_EXTRA = "COOKIE_EXTRA";
    public static final String RESID_EXTRA = "RESID_EXTRA";

    // Payment types sent in PaymentInformation.paymentType.
    public static final String PAYMENT_TYPE_CARD = "VIP";
    public static final String PAYMENT_TYPE_CREDITCARD = "CC";

    private TicketingService mTicketingService;
    /**
     * Set once from the intent; a missing extra means false, which is the reservation flow.
     */
    private boolean isDirectBuy;
    /**
     * Starts as PRICE_EXTRA (0 if absent) and is replaced by each loaded total; this is the amount
     * buy sends.
     */
    private double currentTotal;

    private TextView text_price, text_seats;
    private RadioGroup group_payment;
    private View lay_card, lay_creditcard;
    private EditText edit_card_code, edit_cc_name, edit_cc_number, edit_cc_expiry, edit_cc_cvc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.buy_title);

        Intent i = getIntent();
        isDirectBuy = i.getBooleanExtra(IS_DIRECT_BUY_EXTRA, false);
        currentTotal = i.getDoubleExtra(PRICE_EXTRA, 0);

        text_price = (TextView) findViewById(R.id.buy_price);
        text_seats = (TextView) findViewById(R.id.buy_seats);
        group_payment = (RadioGroup) findViewById(R.id.buy_payment_type);
        lay_card = findViewById(R.id.buy_card_layout);
        lay_creditcard = findViewById(R.id.buy_creditcard_layout);
        edit_card_code = (EditText) findViewById(R.id.buy_card_code);
        edit_cc_name = (EditText) findViewById(R.id.buy_cc_name);
        edit_cc_number = (EditText) findViewById(R.id.buy_cc_number);
        edit_cc_expiry = (EditText) findViewById(R.id.buy_cc_expiry);
        edit_cc_cvc = (EditText) findViewById(R.id.buy_cc_cvc);

        // The login password is the customer card's id or code.
        edit_card_code.setText(PrefsmanagerHelper.getCurrentUserPassword(this));
        // Shown until the first loaded details replace it with the server's rows and seats.
        text_seats.setText(i.getStringExtra(ROW_SEAT_EXTRA));
        showPrice();

        // Switching payment type swaps the two input blocks and reloads the price, because the
        // total is fetched per payment type.
        group_payment.setOnCheckedChangeListener((group, checkedId) -> {
            boolean card = checkedId == R.id.buy_pay_card;
            lay_card.setVisibility(card ? View.VISIBLE : View.GONE);
            lay_creditcard.setVisibility(card ? View.GONE : View.VISIBLE);
            loadPrice(false);
        });
        edit_card_code.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Done action reloads; returning false for other actions leaves their default
            // handling in place.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false;
            loadPrice(false);
            return true;
        });
        // The price is loaded again for the chosen payment right before paying, so the session's
        // user and the sent total always belong to the payment that is sent.
        findViewById(R.id.buy_button).setOnClickListener(v -> loadPrice(true));

        mTicketingService = new TicketingService();
        String cookie = i.getStringExtra(COOKIE_EXTRA);
        // The cookie is the session handle that setCookie gives mTicketingService for the calls
        // that follow.
        if (cookie != null) {
            startSession(cookie);
        } else {
            // A reserved ticket may hand in no cookie; a fresh login opens the session.
            showIndeterminedProgressDialog(getString(R.string.buy_title), getString(R.string.wait));
            // The wait dialog opened just above is dismissed on success before startSession; on
            // failure, fail dismisses it.
            LoginHelper.login(this, new LoginHelper.OnLoginFinished() {
                @Override
                public void onLoginFinishedOk(String cookie) {
                    dismissProgressDialog();
                    startSession(cookie);
                }

                @Override
                public void onLoginFailed(Exception e) {
                    fail(e);
                }
            });
        }
    }

    @Override
    protected void initFragments() {
        // This screen shows no fragments.
    }

    private void startSession(String cookie) {
        mTicketingService.setCookie(cookie);
        // A direct buy goes straight to the price. A reservation must first be selected in the
        // session, and its price is loaded only after that succeeds.
        if (isDirectBuy) {
            loadPrice(false);
            return;
        }
        showIndeterminedProgressDialog(getString(R.string.buy_title), getString(R.string.wait));
        // RESID_EXTRA defaults to 0 if missing.
        mTicketingService.selectReservation(getIntent().getIntExtra(RESID_EXTRA, 0), new TicketingService.SelectReservationCallback() {
            @Override
            public void selectReservationSuccessful() {
                dismissProgressDialog();
                loadPrice(false);
            }

            @Override
            public void requestFailed(Exception e) {
                fail(e);
            }
        });
    }

    private boolean isCardPayment() {
        // Any checked id other than buy_pay_card, including -1 when nothing is checked, counts as
        // credit card.
        return group_payment.getCheckedRadioButtonId() == R.id.buy_pay_card;
    }

    private void loadPrice(final boolean buyAfterwards) {
        // The dialog stays up through a following buy. It is closed in selectionDetails,
        // paymentSuccessful, secureCodeRequired or fail.
        showIndeterminedProgressDialog(getString(R.string.buy_title), getString(R.string.wait));
        TicketingService.SelectionDetailsCallback callback = new TicketingService.SelectionDetailsCallback() {
            @Override
            public void selectionDetails(ShowDetails details) {
                // A null answer is handled like a failed request.
                if (details == null) {
                    fail(new Exception(getString(R.string.request_failed)));
                    return;
                }
                currentTotal = details.total;
                text_seats.setText(getString(R.string.buy_seats, details.rows, details.seats));
                showPrice();
                if (buyAfterwards) {
                    buy();
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void requestFailed(Exception e) {
                fail(e);
            }
        };
        if (isCardPayment()) {
            // The card price depends on the code as read at call time, so an edited code only
            // counts after a reload, for example on the Done key.
            mTicketingService.loadvipcardPrice(edit_card_code.getText().toString(), callback);
        } else {
            mTicketingService.loadkreditcardPrice(callback);
        }
    }

    private void buy() {
        PaymentInformation payment = new PaymentInformation();
        // buy is only reached from a fresh loadPrice(true), so this total belongs to the payment
        // type being sent.
        payment.total = currentTotal;
        if (isCardPayment()) {
            payment.paymentType = PAYMENT_TYPE_CARD;
            // For a customer card the code goes into paymentCode; for a credit card that field
            // carries the card number instead.
            payment.paymentCode = edit_card_code.getText().toString();
        } else {
            payment.paymentType = PAYMENT_TYPE_CREDITCARD;
            payment.name = edit_cc_name.getText().toString();
            payment.paymentCode = edit_cc_number.getText().toString();
            payment.expiration = edit_cc_expiry.getText().toString();
            payment.cVC = edit_cc_cvc.getText().toString();
        }

        mTicketingService.buyTicket(payment, new TicketingService.TicketPaymentCallback() {
            @Override
            public void paymentSuccessful(Ticket ticket) {
                LugnerKinoApplication.flurryLog(BuyTicketActivity.this, "Ticket bought");
                dismissProgressDialog();
                showToastMessage(getString(R.string.buy_success));
                // A direct buy opens the ticket screen, while a reservation hands the ticket back
                // to the caller with RESULT_OK; both then finish.
                if (isDirectBuy) {
                    Intent intent = new Intent(BuyTicketActivity.this, TicketActivity.class);
                    intent.putExtra(TicketActivity.TICKET_PARCEL_EXTRA, ticket);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(TicketActivity.TICKET_PARCEL_EXTRA, ticket));
                }
                finish();
            }

            @Override
            public void secureCodeRequired(String secureCodeUrl, String pickupCode, Ticket ticket) {
                // 3-D Secure: the payment is confirmed on the page the basket names.
                dismissProgressDialog();
                showToastMessage(getString(R.string.buy_secure_code));
                // The screen closes right after opening the page, so the outcome of the
                // secure-code step is not followed here.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(secureCodeUrl)));
                finish();
            }

            @Override
            public void requestFailed(Exception e) {
                fail(e);
            }
        });
    }

    private void showPrice() {
        // Two decimals in the default locale, so 12.5 becomes 12.50 or 12,50 depending on the
        // locale, followed by the fixed suffix.
        text_price.setText(String.format("%.2f", currentTotal) + "\u20ac");
    }

    /**
     * Service failures may arrive on a worker thread.
     */
    private void fail(final Exception e) {
        // Every error path ends here, including a null details answer, so each one closes the wait
        // dialog before the toast.
        MLog.e(TAG, "Request failed", e);
        runOnUiThread(() -> {
            dismissProgressDialog();
            showToastMessage(e.getMessage());
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving without paying sets no result, so a reservation caller receives
            // RESULT_CANCELED.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
