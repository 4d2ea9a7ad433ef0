package com.lorrozo.tracker.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.EmailReportDialogFragmentPresenter;
import com.lorrozo.tracker.report.PDFHelper;
import com.lorrozo.tracker.services.EmailReportDialogFragmentService;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.EmailReportDialogFragmentView;
import com.lorrozo.tracker.views.MainView;

import io.realm.Realm;

import java.io.File;
import java.util.Date;

/**
 * Lists the report spans, the last 30 days and past months; the chosen one is written as a PDF
 * and shared.
 */
public class EmailReportDialogFragment extends DialogFragment implements EmailReportDialogFragmentView {
  EmailReportDialogFragmentPresenter presenter;

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    presenter = new EmailReportDialogFragmentPresenter(this, new EmailReportDialogFragmentService(getContext()));

    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.email_report_title)
        .setItems(presenter.getMenuOptions(), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            presenter.optionClicked(which);
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
          }
        })
        .create();
  }

  @Override
  public void clickOptionLast30() {
    sendReport(null, true);
  }

  @Override
  public void clickOption(Date startDate, String selectedEmail, boolean includeWakeBedTimes) {
    sendReport(startDate, false);
  }

  private void sendReport(Date month, boolean last30Days) {
    Realm realm = Realm.getDefaultInstance();
    String filePath;
    try {
      PDFHelper pdfHelper = new PDFHelper(getContext(), realm, month, last30Days);
      filePath = pdfHelper.generatePDF();
      pdfHelper.finish();
    } finally {
      realm.close();
    }
    if (filePath == null) {
      return;
    }

    Uri fileURI = FileProvider.getUriForFile(getContext(),
        getContext().getPackageName() + ".com.lorrozo.tracker.genericfileprovider", new File(filePath));
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.e_report_subject));
    sendIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    sendIntent.setType("application/pdf");
    startActivity(Intent.createChooser(sendIntent, getString(R.string.e_send_mail)));
  }

  /**
   * From the main screen the upgrade prompt is the main view's; elsewhere it leads to the main
   * screen's support tab.
   */
  @Override
  public void showUpgrade() {
    final String feature = getString(R.string.upgrade_feature_reports);
    // This list dialog closes after the click, so the prompt works through the activity.
    final Activity activity = getActivity();
    if (activity instanceof MainView) {
      ((MainView) activity).showUpgradeDialog(feature);
      return;
    }
    new AlertDialog.Builder(activity)
        .setIcon(PreferencesUtil.getIconImage(activity))
        .setTitle(getString(R.string.upgrade_dialog_title))
        .setMessage(getString(R.string.upgrade_dialog_message, feature))
        .setPositiveButton(R.string.upgrade_dialog_ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            Intent browse = new Intent().setClass(activity, MainActivity.class);
            browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            browse.putExtra("TAB", "support");
            activity.startActivity(browse);
          }
        })
        .setNegativeButton(R.string.upgrade_dialog_cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.cancel();
          }
        })
        .show();
  }
}
