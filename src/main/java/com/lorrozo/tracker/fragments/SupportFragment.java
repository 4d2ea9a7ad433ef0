/*
 * Shows the user's patronage status and lets them buy patronage through in-app billing.
 * onCreateView builds the presenter, binds the views, creates the billing helper and starts its
 * setup. When setup succeeds it registers a purchases-updated receiver and queries the inventory,
 * whose listener puts prices on the 1-month and lifetime buttons and checks owned purchases
 * against the stored patronage. The upgrade button hands the checked radio id to the presenter,
 * which calls back through the view methods here, including launchPurchaseFlow, whose result
 * reaches the presenter as a SKU. The billing listeners check mHelper before acting, because
 * onDestroy disposes of it and sets it to null while async work may still be pending.
 */
package com.lorrozo.tracker.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.SupportFragmentPresenter;
import com.lorrozo.tracker.services.SupportFragmentService;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.util.iab.IabBroadcastReceiver;
import com.lorrozo.tracker.util.iab.IabHelper;
import com.lorrozo.tracker.util.iab.IabResult;
import com.lorrozo.tracker.util.iab.Inventory;
import com.lorrozo.tracker.util.iab.Purchase;
import com.lorrozo.tracker.util.iab.SkuDetails;
import com.lorrozo.tracker.views.SupportFragmentView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Acts both as the presenter's view and as the listener that the billing broadcast receiver calls
 * when purchases change.
 */
public class SupportFragment extends Fragment
                             implements SupportFragmentView, IabBroadcastReceiver.IabBroadcastListener {

    SupportFragmentPresenter presenter;

    /**
     * Product ids sent to the store; the inventory listener matches the same strings, so changing
     * one changes which owned purchase is recognised.
     */
    public static final String SKU_1_MONTHS = "1_month_patronage";
    public static final String SKU_3_MONTHS = "three_month_patronage";
    public static final String SKU_6_MONTHS = "six_month_patronage";
    public static final String SKU_12_MONTHS = "twelve_month_patronage";
    public static final String SKU_LIFETIME = "lifetime_patronage";
    /**
     * Request code passed with every purchase flow so the purchase result can be told apart from
     * other activity results.
     */
    static final int RC_REQUEST = 10001;
    /**
     * Non-null only from successful billing setup until onStop, which is what onStop tests before
     * unregistering.
     */
    IabBroadcastReceiver mBroadcastReceiver;

    /**
     * Formats end dates for the status texts as a four-digit year, month and day joined by
     * hyphens; one instance is shared by every fragment.
     */
    static final SimpleDateFormat niceDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private Unbinder unbinder;

    @BindView(R.id.patronage_level)
    RadioGroup mPatronageLevel;

    @BindView(R.id.patronage_level_1_months)
    RadioButton mPatronage1MonthButton;

    @BindView(R.id.patronage_level_lifetime)
    RadioButton mPatronageLifetimeButton;

    @BindView(R.id.patronage_error)
    TextView mPatronageErrorText;

    @BindView(R.id.patronage_status)
    TextView mPatronageStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        // Binding must come before the status block below, because it fills the TextView fields
        // that block writes to.
        presenter = new SupportFragmentPresenter(this, new SupportFragmentService(getContext()));
        unbinder = ButterKnife.bind(this, view);

        // Create the helper, passing it our context and the public key to verify signatures with
        MainActivity.mHelper = new IabHelper(this.getContext(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        // The new helper goes into MainActivity's static field and is copied here, so both refer
        // to the same instance; each view creation replaces it.
        mHelper = MainActivity.mHelper;

        // Setup finishes asynchronously, so everything that needs a working helper, the receiver
        // registration and the inventory query, lives inside this callback.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                // On failure nothing is registered and no inventory query runs, so the buttons
                // keep their layout text.
                if (!result.isSuccess()) {
                    // There was a problem setting up billing.
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Register for broadcast messages about updated purchases, after IabHelper is set up
                // and before querying the inventory.
                mBroadcastReceiver = new IabBroadcastReceiver(SupportFragment.this);
                // The receiver is registered only after setup, so a purchases-updated broadcast
                // cannot start a query on a helper that is not ready; receivedBroadcast then runs
                // the query again.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                getActivity().registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                try {
                    // Lists all five patronage ids plus one more id whose details are requested,
                    // so the inventory listener can read their prices.
                    ArrayList<String> additionalSkuList = new ArrayList<String>() {{
                        add("android.test.purchased");
                        add(SKU_1_MONTHS);
                        add(SKU_3_MONTHS);
                        add(SKU_6_MONTHS);
                        add(SKU_12_MONTHS);
                        add(SKU_LIFETIME);
                    }};
                    // If another async billing call is still running, the query is refused with
                    // the exception below and only logged; nothing retries it.
                    mHelper.queryInventoryAsync(true, additionalSkuList, null, mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e){
                    Log.e("IAB", "Error querying inventory. Another async operation in progress.");
                }
            }
        });

        PreferencesUtil.isAppRated(getContext());

        mPatronageErrorText.setVisibility(View.GONE);
        // Picks one of four texts: lifetime first, then an active end date, then an expired end
        // date, and a plain expired text when no end date is stored; non-patrons get no status
        // line.
        if (PreferencesUtil.wasOrIsPatron(this.getContext()) == true) {
            Date endsAt = PreferencesUtil.getPatronageEndsAt(this.getContext());

            if (PreferencesUtil.isLifetimePatron(this.getContext()) == true) {
                mPatronageStatus.setText(getString(R.string.lifetime_patronage_status));
            } else if (PreferencesUtil.isPatronageActive(this.getContext())) {
                mPatronageStatus.setText(
                    getString(R.string.patronage_status, niceDateFormat.format(endsAt))
                );
            } else if (endsAt != null) {
                mPatronageStatus.setText(
                    getString(R.string.patronage_expired_at, niceDateFormat.format(endsAt))
                );
            } else {
                mPatronageStatus.setText(getString(R.string.patronage_expired));
            }

            mPatronageStatus.setVisibility(View.VISIBLE);
        } else {
            mPatronageStatus.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onStop() {
        // The null check covers setup that failed or has not finished. Setting the field to null
        // after unregistering stops a second onStop from unregistering twice, and any exception is
        // printed and ignored.
        if (mBroadcastReceiver != null) {
            try {
                getActivity().unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onStop();
    }

    /**
     * Called when purchases change on the device; uses the shorter query form, which passes no
     * extra id list.
     */
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e("IAB", "Error querying inventory. Another async operation in progress.");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why the inventory listener checks the
        // buttons before labelling them.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception from dispose is swallowed so that the field is still set to null, the
        // signal every billing listener checks.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (Exception e) {
                // We want to destroy it
            }
        }

        mHelper = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after each inventory query, whether it was started by setup or by a broadcast.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            // Details are fetched for all five ids, but only the 1-month and lifetime prices are
            // shown, each appended directly after the button's label text.
            SkuDetails skuDetails1 = inventory.getSkuDetails(SKU_1_MONTHS);
            inventory.getSkuDetails(SKU_3_MONTHS);
            inventory.getSkuDetails(SKU_6_MONTHS);
            inventory.getSkuDetails(SKU_12_MONTHS);
            SkuDetails skuDetailsLifetime = inventory.getSkuDetails(SKU_LIFETIME);

            if (mPatronage1MonthButton != null && skuDetails1 != null) {
                mPatronage1MonthButton.setText(getString(R.string.upgrade_1_months) + skuDetails1.getPrice());
            }

            if (mPatronageLifetimeButton != null && skuDetailsLifetime != null) {
                mPatronageLifetimeButton.setText(getString(R.string.upgrade_lifetime) + skuDetailsLifetime.getPrice());
            }

            // Owned purchases are handled in a fixed order: lifetime, 3-month, 1-month, 6-month,
            // then 12-month.
            final Purchase sku1Purchase = inventory.getPurchase(SKU_1_MONTHS);
            final Purchase sku3Purchase = inventory.getPurchase(SKU_3_MONTHS);
            final Purchase sku6Purchase = inventory.getPurchase(SKU_6_MONTHS);
            final Purchase sku12Purchase = inventory.getPurchase(SKU_12_MONTHS);
            final Purchase skuLifetimePurchase = inventory.getPurchase(SKU_LIFETIME);

            try {
                // An owned lifetime purchase is granted locally only when no end date is stored
                // yet; otherwise the stored state is left as it is and no toast appears.
                if (skuLifetimePurchase != null) {

                    Date patronageEndsAt = PreferencesUtil.getPatronageEndsAt(getContext());

                    if (patronageEndsAt == null) {
                        PreferencesUtil.addToPatronage(getContext(), 12000, 0);
                        showMadeLifetimePatron();

                        String message = "Your patronage was reactivated from another device.";
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }

                if (sku3Purchase != null) {

                    // The purchase lasts three calendar months from its purchase time;
                    // Calendar.add clamps the day, so a purchase on the 31st that ends in a 30-day
                    // month ends on the 30th.
                    Calendar endOfPurchase = Calendar.getInstance();
                    Calendar now = Calendar.getInstance();

                    endOfPurchase.setTime(new Date(sku3Purchase.getPurchaseTime()));
                    endOfPurchase.add(Calendar.MONTH, 3);

                    // Once that period has passed, the purchase is consumed so the store can sell
                    // the same id again; the outcome goes to mConsumeFinishedListener.
                    if (now.after(endOfPurchase)) {
                        mHelper.consumeAsync(sku3Purchase, mConsumeFinishedListener);
                    } else {
                        Date patronageEndsAt = PreferencesUtil.getPatronageEndsAt(getContext());

                        if (patronageEndsAt == null) {

                            // Remaining time becomes whole days, truncated: 44 days and 20 hours
                            // left adds 44 days. This is applied only when no end date is stored.
                            long diff = endOfPurchase.getTimeInMillis() - now.getTimeInMillis();
                            long daysToAdd = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                            PreferencesUtil.addToPatronage(getContext(), 0, (int) daysToAdd);
                            showMadePatron(endOfPurchase.getTime());

                            String message = "Your patronage was reactivated from another device.";
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                if (sku1Purchase != null) {

                    Calendar endOfPurchase = Calendar.getInstance();
                    Calendar now = Calendar.getInstance();

                    // Same handling as the 3-month purchase, with a one-month period.
                    endOfPurchase.setTime(new Date(sku1Purchase.getPurchaseTime()));
                    endOfPurchase.add(Calendar.MONTH, 1);

                    if (now.after(endOfPurchase)) {
                        mHelper.consumeAsync(sku1Purchase, mConsumeFinishedListener);
                    } else {
                        Date patronageEndsAt = PreferencesUtil.getPatronageEndsAt(getContext());

                        if (patronageEndsAt == null) {

                            long diff = endOfPurchase.getTimeInMillis() - now.getTimeInMillis();
                            long daysToAdd = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                            PreferencesUtil.addToPatronage(getContext(), 0, (int) daysToAdd);
                            showMadePatron(endOfPurchase.getTime());

                            String message = "Your patronage was reactivated from another device.";
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // 6-month and 12-month purchases are consumed whenever they appear, with no days
                // added here; the 12-month case also shows a short toast.
                if (sku6Purchase != null) {
                    mHelper.consumeAsync(sku6Purchase, mConsumeFinishedListener);
                }

                if (sku12Purchase != null) {
                    mHelper.consumeAsync(sku12Purchase, mConsumeFinishedListener);

                    String message = "You have a 12 month purchase";

                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (IabHelper.IabAsyncInProgressException e) {
                // One catch covers every consumeAsync call above, so if one call is refused, the
                // purchases after it are not handled in this pass.
                Log.e("IAB", "Error consuming purchase.  Another async operation in progress.");
            }
        }
    };

    // Callback when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase info) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.e("IAB", "Error making purchase: " + result);
                return;
            }

            // Only the purchased id reaches the presenter; granting is left to purchasedSku.
            presenter.purchasedSku(info.getSku());
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // A failed consumption is only logged.
            if (!result.isSuccess()) {
                Log.d("IAB", "Error while consuming, result: " + result);
            }

        }
    };

    /**
     * Set in onCreateView and set to null in onDestroy; a null value tells each billing listener
     * the fragment is gone.
     */
    IabHelper mHelper;

    @Override
    public void showRequiredLevel() {
        String required = getString(R.string.required);

        // Both level buttons get the error marker, and the error line shows the requirement text.
        mPatronage1MonthButton.setError(required);
        mPatronageLifetimeButton.setError(required);

        mPatronageErrorText.setText(getString(R.string.patronage_required));
        mPatronageErrorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRequired() {
        mPatronage1MonthButton.setError(null);
        mPatronageLifetimeButton.setError(null);

        mPatronageErrorText.setVisibility(View.GONE);
    }

    @Override
    public void linkToAppStore() {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        // Opens this app's store page through the market scheme.
        marketIntent.setData(Uri.parse("market://details?id=com.lorrozo.tracker"));
        startActivity(marketIntent);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void launchPurchaseFlow(String sku) {
        try {
            // Passing the activity means the purchase result comes back to it under RC_REQUEST; if
            // another async billing call is running, this logs and no purchase starts.
            mHelper.launchPurchaseFlow(getActivity(), sku, RC_REQUEST,
                    mPurchaseFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e("IAB", "Error making purchase.  Another async operation in progress.");
        }
    }

    @Override
    public void showMadePatron(Date endsAt) {
        // A lifetime patron keeps the lifetime text; otherwise the end date is shown. The banner
        // is hidden through MainActivity, so the host must be that activity.
        if (PreferencesUtil.isLifetimePatron(this.getContext()) == false) {
            mPatronageStatus.setText(
                    getString(R.string.patronage_status, niceDateFormat.format(endsAt))
            );
        }
        mPatronageStatus.setVisibility(View.VISIBLE);
        mPatronageErrorText.setVisibility(View.GONE);

        ((MainActivity) getActivity()).hideBanner();
    }

    @Override
    public void showMadeLifetimePatron() {
        mPatronageStatus.setText(getString(R.string.lifetime_patronage_status));
        mPatronageStatus.setVisibility(View.VISIBLE);
        mPatronageErrorText.setVisibility(View.GONE);

        ((MainActivity) getActivity()).hideBanner();
    }

    @Override
    public void showMadePaidPatron(Date endsAt) {
        // Only shows a toast with the new end date; the status line is not changed here.
        String message = getString(R.string.made_patron, niceDateFormat.format(endsAt));
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        mPatronageErrorText.setVisibility(View.GONE);
    }

    @Override
    public void showCannotMakePatron() {
        // Reuses the error line, so this replaces any required-level message.
        mPatronageErrorText.setText(getString(R.string.patronage_over_year));
        mPatronageErrorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMadeTrialPatron(Date endsAt) {
    }

    @OnClick(R.id.upgrade)
	public void upgrade() {
        // Debug builds take a separate presenter path; both paths get the checked radio id, which
        // RadioGroup reports as -1 when nothing is checked.
        if (PreferencesUtil.isDebugBuild()) {
            presenter.devUpgradeClicked(mPatronageLevel.getCheckedRadioButtonId());
        } else {
            presenter.upgradeClicked(mPatronageLevel.getCheckedRadioButtonId());
        }
	}

}
