package com.lorrozo.tracker.fragments.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.GraphHandler;

/**
 * Plots the month at "currentMonthTime" and the two before it in a page from the assets, which
 * asks GraphHandler for the data and draws it with Flot.
 */
public class OverviewGraphDialogFragment extends DialogFragment {

  @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    WebView webView = new WebView(getContext());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.addJavascriptInterface(
        new GraphHandler(webView, getContext(), getArguments().getLong("currentMonthTime")), "GraphHandler");
    webView.loadUrl("file:///android_asset/graph/overview.html");

    return new AlertDialog.Builder(getActivity())
        .setView(webView)
        .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
          }
        })
        .create();
  }
}
