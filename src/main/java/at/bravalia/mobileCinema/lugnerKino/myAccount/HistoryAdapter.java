/*
 * Turns each VipHistory in the vector into a list row showing title, reformatted date, a colored
 * currency total and the ticket count. The vector is handed to ArrayAdapter, which sizes the list
 * from it, and getView indexes into the same vector. A fresh row is inflated for each call, so no
 * view state carries over between rows.
 */
package at.bravalia.mobileCinema.lugnerKino.myAccount;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.bravalia.mobileCinema.core.soap.models.VectorVipHistory;
import at.bravalia.mobileCinema.core.soap.models.VipHistory;
import at.bravalia.mobileCinema.lugnerKino.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class HistoryAdapter extends ArrayAdapter {

	private VectorVipHistory vectorVipHistory;
	private Context context;
	private SimpleDateFormat sdf;
	private SimpleDateFormat df;
	private int layoutResourceId;

	public HistoryAdapter(Context context, int layoutResourceId, VectorVipHistory vectorVipHistory) {
		super(context, layoutResourceId, vectorVipHistory);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.vectorVipHistory = vectorVipHistory;
		sdf = new SimpleDateFormat("dd MMMM yyyy");
		// Parses the service timestamp; the output format spells out the month name in the
		// device's default locale.
		df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context is cast to Activity, so this adapter throws ClassCastException if built with
		// any other Context.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.history_list_item, parent, false);
		VipHistory vipHistory = vectorVipHistory.get(position);
		TextView name = (TextView) view.findViewById(R.id.film_title);
		TextView date = (TextView) view.findViewById(R.id.history_date);
		TextView amountMoney = (TextView) view.findViewById(R.id.history_amount_money);
		TextView amountTickets = (TextView) view.findViewById(R.id.history_amount_tickets);

		if (name != null) {
			name.setText(vipHistory.text);
		}

		if (date != null) {
			String dateString = null;

			try {
				// On a ParseException the date view keeps its layout text, but it is still colored
				// gray below.
				dateString = sdf.format(df.parse(vipHistory.date1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (dateString != null) {
				date.setText(dateString);
			}
			date.setTextColor(Color.GRAY);
		}
		if (amountMoney != null) {
			Double total = vipHistory.total;
			// A zero total keeps the layout's default text color; since the row is freshly
			// inflated, no red or green carries over from another row.
			if (total > 0) {
				amountMoney.setTextColor(getContext().getResources().getColor(R.color.green));
			} else if (total < 0) {
				amountMoney.setTextColor(Color.RED);
			}
			NumberFormat format = NumberFormat.getCurrencyInstance(Locale.GERMANY);
			amountMoney.setText(format.format(total));
		}
		if (amountTickets != null) {
			// A count of 3 shows as "3 Tickets".
			amountTickets.setText(vipHistory.count + " " + "Tickets");
		}

		return view;
	}
}
