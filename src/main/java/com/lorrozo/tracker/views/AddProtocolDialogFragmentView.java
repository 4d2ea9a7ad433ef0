/*
 * Dialog contract for adding or editing a protocol: it keeps the edited protocol and settings
 * origin, and flags a missing name, substance, dosage, units, schedule or schedule choice and a
 * non-numeric dosage.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.realm.models.Protocol;

public interface AddProtocolDialogFragmentView {
   Protocol getToEditProtocol();

   boolean isFromSettings();

   void setFromSettings(boolean fromSettings, Protocol toEditProtocol);

   void showRequiredName();

   void showRequiredSubstance();

   void showNumberDosage();

   void showRequiredDosage();

   void showRequiredUnits();

   void showRequiredSchedule();

   void showRequiredScheduleChoice();

   void hideRequired();

   void refreshSettings();

   void dismissDialogAndRefreshParent();
}
