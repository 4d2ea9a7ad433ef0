/*
 * Turns patronage button clicks and completed purchases into patron status through the service.
 * upgradeClicked maps a button to a SKU and a month count. It then hands the SKU to the view's
 * purchase flow, or, in developer mode on the one-month button, grants patronage directly.
 * purchasedSku maps a purchased SKU back to months once the flow completes.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.services.SupportFragmentService;
import com.lorrozo.tracker.views.SupportFragmentView;

import java.util.Date;

public class SupportFragmentPresenter {

    private SupportFragmentService service;
    private SupportFragmentView view;
    /**
     * Once devUpgradeClicked sets this, it stays true for the presenter's lifetime, so later plain
     * upgradeClicked calls also skip purchase on the one-month button.
     */
    private boolean developerMode = false;

    public SupportFragmentPresenter(SupportFragmentView view, SupportFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void devUpgradeClicked(int buttonId) {
        developerMode = true;
        upgradeClicked(buttonId);
    }

    public void upgradeClicked(int buttonId) {
        String sku;
        int months;
        boolean requiresPurchase;
        switch (buttonId) {
            case R.id.patronage_level_1_months:
                // In developer mode no purchase is made; the patronage is granted directly
                months = developerMode ? 0 : 1;
                requiresPurchase = !developerMode;
                sku = "1_month_patronage";
                break;
            case R.id.patronage_level_lifetime:
                // purchasedSku treats any count over 1200 as lifetime, and 12000 falls in that
                // range.
                months = 12000;
                requiresPurchase = true;
                sku = "lifetime_patronage";
                break;
            default:
                // An unknown button shows the required-level prompt, and no purchase or grant
                // happens.
                view.showRequiredLevel();
                return;
        }
        view.hideRequired();
        if (requiresPurchase) {
            view.launchPurchaseFlow(sku);
        } else {
            // The second argument is 1 only in developer mode; purchasedSku always passes 0.
            Date purchaseDate = service.makePatron(months, developerMode ? 1 : 0);
            view.showMadePatron(purchaseDate);
            view.showMadeTrialPatron(purchaseDate);
        }
    }

    public void purchasedSku(String sku) {
        // An unrecognised SKU leaves months at 0 but still calls makePatron.
        int months = 0;
        if (sku.equals("1_month_patronage")) {
            months = 1;
        }
        if (sku.equals("three_month_patronage")) {
            months = 3;
        } else if (sku.equals("six_month_patronage")) {
            months = 6;
        } else if (sku.equals("twelve_month_patronage")) {
            months = 12;
        } else if (sku.equals("lifetime_patronage")) {
            months = 12000;
        }
        Date purchaseDate = service.makePatron(months, 0);
        // This threshold separates the 12000-month lifetime SKU from the 1 to 12 month SKUs.
        if (months > 1200) {
            view.showMadeLifetimePatron();
        } else {
            view.showMadePatron(purchaseDate);
        }
    }
}
