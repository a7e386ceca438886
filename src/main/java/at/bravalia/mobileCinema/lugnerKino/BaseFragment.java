package at.bravalia.mobileCinema.lugnerKino;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A fragment of a BaseActivity, with its activity and the application at hand once attached.
 */
public class BaseFragment extends Fragment {

    protected BaseActivity mActivity;
    protected LugnerKinoApplication mApplication;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity with a LugnerKinoApplication, or these casts throw
        // ClassCastException.
        mActivity = (BaseActivity) context;
        mApplication = (LugnerKinoApplication) mActivity.getApplication();
    }

    /**
     * True while the fragment is attached and its activity is not finishing.
     */
    public boolean isAvailable() {
        // isAdded() comes first, so a fragment that was never attached returns false without
        // reading a null mActivity.
        return isAdded() && !mActivity.isFinishing();
    }
}
