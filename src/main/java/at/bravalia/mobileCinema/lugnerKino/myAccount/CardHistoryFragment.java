/*
 * Shows the stored user's VIP cards as tabs, with the balance and transaction history of the
 * selected card. onActivityCreated starts a chain of callbacks: app login, then user login, which
 * yields a session cookie kept in a field. After that, initView inflates one content view shared
 * by all tabs, and getVipDetails requests the cards and builds the tabs. loadCardHistory then
 * requests the history of the chosen card using the same cookie. Failures of the user login or of
 * either request end in showErrorDialog.
 */
package at.bravalia.mobileCinema.lugnerKino.myAccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import at.bravalia.mobileCinema.core.service.AppLoginHelper;
import at.bravalia.mobileCinema.core.service.LoginHelper;
import at.bravalia.mobileCinema.core.soap.SitecCinemaService;
import at.bravalia.mobileCinema.core.soap.SitecCinemaServiceCallback;
import at.bravalia.mobileCinema.core.soap.models.VectorVipDetails;
import at.bravalia.mobileCinema.core.soap.models.VectorVipHistory;
import at.bravalia.mobileCinema.core.soap.models.VipDetails;
import at.bravalia.mobileCinema.lugnerKino.BaseFragment;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardHistoryFragment extends BaseFragment {

	private ProgressBar progressBar;
	private ProgressBar tabProgressBar;
	private ListView listCardHistory;
	private TextView currentBalance;
	private TextView currentBalanceText;
	private VectorVipHistory vipHistories;
	private TabHost tabHost;
	/**
	 * Cards left after filtering out negative IDs; a tab's index is also its index in this list,
	 * which the tab change listener relies on.
	 */
	private List<VipDetails> vipDetails;
	/**
	 * Inflated once per login and never attached to a parent; every tab's content factory returns
	 * the same R.id.tab layout from it.
	 */
	private View tabView;
	/**
	 * Session cookie from LoginHelper; both service requests send it, so it must be set before
	 * either starts.
	 */
	private String cookie;
	private View noVipcardView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_card_history, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity.getSupportActionBar().setTitle(R.string.card_history);
        noVipcardView = mActivity.findViewById(R.id.no_vipcard_textview);
		tabProgressBar = (ProgressBar) mActivity.findViewById(R.id.progressbar_tab);
		// Without a stored user no request is made at all; only the dialog appears.
		if (PrefsmanagerHelper.getCurrentUser(mActivity) != null) {
			prepareLogin();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setCancelable(true).setTitle(getString(R.string.card_history))
					.setMessage(R.string.error_load_user).setPositiveButton(getString(R.string.okay), null)
					.create().show();
		}
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		tabView = inflater.inflate(R.layout.tab_card_history, null, false);
		listCardHistory = (ListView) tabView.findViewById(R.id.list_history);
        currentBalanceText = (TextView) tabView.findViewById(R.id.current_balance_text);
		currentBalance = (TextView) tabView.findViewById(R.id.current_balance);
		progressBar = (ProgressBar) tabView.findViewById(R.id.progressbar);
	}

	private void prepareLogin() {
		AppLoginHelper.appLogin(new AppLoginHelper.AppLoginListener() {
			public void onAppLoggedIn() {
				login();
			}

			@Override
			public void onAppLoginFailed(Exception ex) {
                // getActivity() returns null once the fragment is detached, so the toast is
                // skipped in that case.
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getContext(), R.string.applogin_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
			}
		});
	}

	private void login() {
		LoginHelper.login(mActivity, new LoginHelper.OnLoginFinished() {
			@Override
			public void onLoginFinishedOk(String cookie) {
				// The cookie is stored before initView and getVipDetails run, because the requests
				// read it from this field.
				CardHistoryFragment.this.cookie = cookie;
				// initView must come first: loadCardHistory, reached from getVipDetails, uses the
				// balance views and the list it looks up.
				initView();
				getVipDetails();
			}

			@Override
			public void onLoginFailed(Exception ex) {
				showErrorDialog();
			}
		});
	}

	private void getVipDetails() {
		tabHost = (TabHost) mActivity.findViewById(R.id.tabHost);
		// With no TabHost in the layout, no request is sent and tabProgressBar stays visible.
		if (tabHost == null) {
			return;
		}
		// setup() is required before tabs can be added to a TabHost found with findViewById.
		tabHost.setup();
		SitecCinemaService service = new SitecCinemaService(new SitecCinemaServiceCallback() {
			@Override
			public void requestStarted() {

			}

			@Override
			public void requestFinished(String forMethod, Object result) {
				tabProgressBar.setVisibility(View.GONE);
				vipDetails = new ArrayList<>();
				for (VipDetails vip : (VectorVipDetails) result) {
					// skip cards with a negative VIP ID
					if (!vip.vipID.startsWith("-")) {
						vipDetails.add(vip);
					}
				}

				if (vipDetails.size() > 0) {
					noVipcardView.setVisibility(View.GONE);
					for (int i = 0; i < vipDetails.size(); i++) {
						// Filtered IDs are already non-negative, so this passes for numeric IDs
						// such as "12"; a non-numeric ID makes parseInt throw
						// NumberFormatException.
						if (Integer.parseInt(vipDetails.get(i).vipID) >= 0) {
							tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(vipDetails.get(i).vipID)
									.setContent(new TabHost.TabContentFactory() {
										@Override
										public View createTabContent(String tag) {
											return (LinearLayout) tabView.findViewById(R.id.tab);
										}
									}));
							// Index i matches the tab just added, since every filtered card adds
							// exactly one tab.
							tabHost.getTabWidget().getChildTabViewAt(i).setBackgroundResource(R.drawable.tab_indicator_holo);

							// The listener is set again on each pass and the last one stays; it
							// maps the current tab index back into vipDetails.
							tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
								@Override
								public void onTabChanged(String tabId) {
									loadCardHistory(vipDetails.get(tabHost.getCurrentTab()));
								}
							});
						}
					}
					// The first tab became current when it was added, before the listener existed,
					// so its history is requested directly below.
					tabHost.setCurrentTab(0);
					loadCardHistory(vipDetails.get(0));
				} else {
					noVipcardView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void requestFailed(Exception ex) {
				showErrorDialog();
			}
		});

		try {
			service.setCookie(cookie);
			service.GetVipDetailsAsync(null);
		} catch (Exception e) {
			// Checked exceptions from the service call are rethrown unchecked, which ends the
			// callback.
			throw new RuntimeException(e);
		}
	}

	public void loadCardHistory(final VipDetails vipDetails) {
		currentBalanceText.setVisibility(View.VISIBLE);
		currentBalance.setVisibility(View.VISIBLE);
		// Positive balances are green, negative ones red and zero black; the previous card's color
		// is always overwritten.
		if (vipDetails.balance > 0) {
			currentBalance.setTextColor(getResources().getColor(R.color.green));
		} else if (vipDetails.balance < 0) {
			currentBalance.setTextColor(Color.RED);
		} else currentBalance.setTextColor(Color.BLACK);

		// German currency format, so a balance of 12.5 shows as "12,50 €".
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.GERMANY);
		currentBalance.setText(format.format(vipDetails.balance));

		SitecCinemaService service = new SitecCinemaService(new SitecCinemaServiceCallback() {
			@Override
			public void requestStarted() {
				// The old list stays hidden while the new card's history loads.
				progressBar.setVisibility(View.VISIBLE);
				listCardHistory.setVisibility(View.GONE);
			}

			@Override
			public void requestFinished(String forMethod, Object result) {
				progressBar.setVisibility(View.GONE);
				vipHistories = (VectorVipHistory) result;
				// A null result keeps the adapter from the previous card; an empty one empties the list.
				if (vipHistories != null) {
					HistoryAdapter historyAdapter = new HistoryAdapter(mActivity, R.layout.history_list_item,
							vipHistories);
					listCardHistory.setAdapter(historyAdapter);
				}
				listCardHistory.setVisibility(View.VISIBLE);
			}

			@Override
			public void requestFailed(Exception ex) {
				listCardHistory.setVisibility(View.GONE);
				showErrorDialog();
			}
		});

		try {
			service.setCookie(cookie);
			// History is requested by vipCode, while the tab label shows vipID.
			service.GetVipHistoryAsync(vipDetails.vipCode);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void showErrorDialog() {
		// Posting to the main looper lets request callbacks from any thread update views and show
		// the dialog.
		Handler handler = new Handler(mActivity.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// progressBar is only set after a successful login
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				// tabProgressBar is looked up in onActivityCreated before any request starts, so it
				// is already set here.
				tabProgressBar.setVisibility(View.GONE);
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setCancelable(true).setTitle(getString(R.string.card_history))
						.setMessage(R.string.error_card_history).setPositiveButton(getString(R.string.okay), null)
						.create().show();
			}
		});
	}

}
