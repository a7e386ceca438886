/*
 * Runs a direct purchase from seat selection through payment to the ticket screen.
 * SelectSeatActivityTest's helpers set up a stored user and open the seat screen, and the buy
 * button's intent is checked and then used to build BuyTicketActivity. A card with too little
 * balance is refused with the server's message. The stored card then pays and finishes the
 * activity, and the TicketActivity intent it starts is opened to check hall, start time and a QR
 * code bitmap.
 */
package at.bravalia.mobileCinema.lugnerKino.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import at.bravalia.mobileCinema.core.soap.models.Ticket;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.TestSupport;
import at.bravalia.mobileCinema.lugnerKino.selectSeat.SelectSeatActivity;
import at.bravalia.mobileCinema.lugnerKino.selectSeat.SelectSeatActivityTest;
import at.bravalia.mobileCinema.lugnerKino.ticket.TicketActivity;
import at.bravalia.mobileCinema.lugnerKino.ticket.TicketFragment;

/** Direct purchase from seat selection by customer card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyTicketActivityTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void shortCardIsRefusedWithTheServersMessageThenTheCustomerCardPaysAndShowsTheTicket() throws Exception {
        // The helpers set up the stored user first and then open the seat screen.
        SelectSeatActivityTest.storeUser();
        SelectSeatActivity seats = SelectSeatActivityTest.open();
        // The buy button becomes enabled asynchronously after the screen opens, so the click waits
        // for it.
        TestSupport.idleUntil(() -> seats.findViewById(R.id.btn_buy).isEnabled());
        seats.findViewById(R.id.btn_buy).performClick();
        // Robolectric records started activities instead of launching them; the recorded intent is
        // used to build BuyTicketActivity by hand.
        Intent intent = shadowOf(seats).getNextStartedActivity();
        // 19.80 equals 2 × 9.90.
        assertEquals(19.80, intent.getDoubleExtra(BuyTicketActivity.PRICE_EXTRA, 0), 0.001);
        assertTrue(intent.getBooleanExtra(BuyTicketActivity.IS_DIRECT_BUY_EXTRA, false));
        assertNotNull(intent.getStringExtra(BuyTicketActivity.COOKIE_EXTRA));

        BuyTicketActivity buy = Robolectric.buildActivity(BuyTicketActivity.class, intent).setup().get();
        TextView code = buy.findViewById(R.id.buy_card_code), price = buy.findViewById(R.id.buy_price);
        assertEquals("471108", code.getText().toString());
        // The seat description loads asynchronously; paying starts only once it shows a row.
        TestSupport.idleUntil(() -> ((TextView) buy.findViewById(R.id.buy_seats)).getText().toString().startsWith("Reihe "));

        // the gift card holds 3.50: the server refuses, and its message is shown
        code.setText("815315");
        buy.findViewById(R.id.buy_button).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Das Guthaben der Karte reicht nicht aus"));
        // No activity was started and the buy screen is not finishing, so the refusal leaves the
        // user there to try another card.
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(buy.isFinishing());

        code.setText("471108");
        buy.findViewById(R.id.buy_button).performClick();
        TestSupport.idleUntil(buy::isFinishing);
        // String.format uses the default locale's decimal separator, as the expected text is built
        // the same way.
        assertEquals(String.format("%.2f", 19.80) + "\u20ac", price.getText().toString());
        Intent shown = shadowOf(buy).getNextStartedActivity();
        // The bought ticket travels as a Parcelable extra.
        Ticket ticket = shown.getParcelableExtra(TicketActivity.TICKET_PARCEL_EXTRA);
        assertEquals("Die Nacht am Donaukanal", ticket.filmName);

        TicketActivity t = Robolectric.buildActivity(TicketActivity.class, shown).setup().get();
        assertTrue(t.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TicketFragment);
        assertEquals("Kino 10", ((TextView) t.findViewById(R.id.txt_reserved_hall)).getText().toString());
        assertEquals("20:30", ((TextView) t.findViewById(R.id.txt_reserved_start)).getText().toString());
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) t.findViewById(R.id.qr_code)).getDrawable();
        // A width above 20 only shows that a QR image was drawn, not what it encodes.
        assertTrue(qr.getBitmap().getWidth() > 20);
    }
}
