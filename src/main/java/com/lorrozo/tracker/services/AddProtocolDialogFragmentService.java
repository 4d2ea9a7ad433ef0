/*
 * Creates or edits dosing protocols in the Realm given to the constructor. The default start date
 * comes from the current journal entry, and saveOrUpdateProtocol decides whether to update a
 * protocol in place, end the active one, or derive an end date from the next protocol, all inside
 * one transaction.
 */
package com.lorrozo.tracker.services;

import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.util.DateUtil;

import io.realm.Realm;

import java.util.Date;

public class AddProtocolDialogFragmentService {

    private Realm mRealm;

    public AddProtocolDialogFragmentService(Realm r) {
        mRealm = r;
    }

    /**
     * Uses the current journal entry's date when there is one. Otherwise it uses the current time
     * passed through DateUtil.cleanDate.
     */
    public Date getStartDate() {
        Entry currentEntry = JournalFragmentService.getCurrentEntry(mRealm);
        return currentEntry != null ? currentEntry.getDate() : DateUtil.cleanDate(new Date());
    }

    /**
     * Changes only name, units and dose. The schedule fields, substance and dates are left as they
     * were.
     */
    public void updateProtocol(TimeOfDay t, Frequency f, String name, Double dose, String units, Protocol protocol) {
        Date date = new Date();
        mRealm.beginTransaction();
        protocol.setName(name);
        protocol.setUnits(units);
        protocol.setDose(dose);
        mRealm.insertOrUpdate(protocol);
        mRealm.commitTransaction();
    }

    public void saveOrUpdateProtocol(Protocol protocol, Date startDate, String protocolName, String substance, Double dosage, String units, Integer weeksOn, Integer daysOn, Integer daysOff, Boolean monOn, Boolean tueOn, Boolean wedOn, Boolean thuOn, Boolean friOn, Boolean satOn, Boolean sunOn) {

        Protocol currentProtocol;

        mRealm.beginTransaction();

        // A fresh protocol is built first with the given start date and the current time as
        // creation date. It is discarded only when the passed protocol qualifies for an in-place
        // update.
        Protocol p = new Protocol();
        p.setStartDate(startDate);
        p.setCreatedAt(new Date());

        if (protocol != null) {
            // If the given protocol is active and keeps its name and substance, update it
            // with new information. Otherwise create a new one
            if (protocol.isActive(mRealm) && protocolName.trim().equalsIgnoreCase(protocol.getName()) &&
                    substance.trim().equalsIgnoreCase(protocol.getSubstance())) {
                p = protocol;
            } else if (DateUtil.isToday(startDate)) {
                // End current active protocol
                Protocol prevProtocol = Protocol.getActiveProtocol(mRealm);
                if (prevProtocol != null) {
                    prevProtocol.endProtocol();
                    mRealm.insertOrUpdate(prevProtocol);
                }
            }
        }

        currentProtocol = p;

        // A protocol starting in the past ends where the next protocol after its start date
        // begins. If no later protocol exists, the end date is left unset.
        if (DateUtil.isPast(startDate)) {
            // Find next protocol to determine this protocols end date
            Protocol nextProtocol = Protocol.getNextProtocol(mRealm, startDate);
            if (nextProtocol != null) {
                currentProtocol.setEndDate(nextProtocol.getStartDate());
            }
        }

        // On an in-place update, the start and creation dates stay as they were, because they were
        // set only on the fresh object. The cycle date still moves to startDate.
        currentProtocol.setCycleDate(startDate);
        currentProtocol.setName(protocolName);
        currentProtocol.setSubstance(substance);
        currentProtocol.setDose(dosage);
        currentProtocol.setUnits(units);
        currentProtocol.setWeeksOn(weeksOn);
        currentProtocol.setDaysOn(daysOn);
        currentProtocol.setDaysOff(daysOff);
        currentProtocol.setMonOn(monOn);
        currentProtocol.setTueOn(tueOn);
        currentProtocol.setWedOn(wedOn);
        currentProtocol.setThuOn(thuOn);
        currentProtocol.setFriOn(friOn);
        currentProtocol.setSatOn(satOn);
        currentProtocol.setSunOn(sunOn);

        mRealm.insertOrUpdate(currentProtocol);
        mRealm.commitTransaction();
    }

}
