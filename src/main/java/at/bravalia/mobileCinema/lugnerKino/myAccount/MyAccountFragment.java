/*
 * Shows the account screen with a logout button and a card history button, both wired up in
 * onActivityCreated after the layout exists. Logout clears the stored user and password, then
 * shows the login screen. The card history button checks the stored user when clicked and opens
 * either the login screen or CardHistoryFragment.
 */
package at.bravalia.mobileCinema.lugnerKino.myAccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import at.bravalia.mobileCinema.lugnerKino.BaseFragment;
import at.bravalia.mobileCinema.lugnerKino.LugnerKinoApplication;
import at.bravalia.mobileCinema.lugnerKino.R;
import at.bravalia.mobileCinema.lugnerKino.login.LoginFragment;
import at.bravalia.mobileCinema.lugnerKino.prefs.PrefsmanagerHelper;

public class MyAccountFragment extends BaseFragment {

	private Button btn_logout;
	private Button cardHistory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_account, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LugnerKinoApplication.flurryLog(mActivity, "MyAccount viewed");
		mActivity.getSupportActionBar().setTitle(getText(R.string.title_my_account));

		btn_logout = (Button) mActivity.findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LugnerKinoApplication.flurryLog(mActivity, "Logout");
				// Clearing the user makes the later null checks here and in CardHistoryFragment
				// route to login.
				PrefsmanagerHelper.setCurrentUser(mActivity, null);
				PrefsmanagerHelper.setCurrentUserPassword(mActivity, null);
				mActivity.switchFragment(new LoginFragment(), false);
			}
		});

		cardHistory = (Button) mActivity.findViewById(R.id.card_history);
		cardHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at click time, since the stored user can be cleared after this screen
				// was set up.
				if (PrefsmanagerHelper.getCurrentUser(mActivity) == null) {
					mActivity.switchFragment(new LoginFragment(), false);
				} else {
					mActivity.switchFragment(new CardHistoryFragment(), false);
				}

			}
		});
	}
}
