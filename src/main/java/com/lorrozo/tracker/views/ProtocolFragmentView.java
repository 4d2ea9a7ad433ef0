/*
 * Contract for a protocol view built on the selector contract: it shows and resets the protocol's
 * name, substance, schedule and start, lists intentions, opens the add-intention dialog, and
 * creates or edits a protocol.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.realm.models.Question;

import java.util.List;

public interface ProtocolFragmentView extends HasSelectorView {
    void setProtocolName(String name);

    void setProtocolSubstance(String substance);

    void setProtocolSchedule(String schedule, boolean isAuto);

    void triggerRefreshIntentions();

    void showIntentions(List<Question> intentions);

    void setProtocolStart(String startDateTimeString);

    void showAddIntentionDialog();

    void resetProtocolStart();

    void resetProtocolSchedule();

    void resetProtocolSubstance();

    void resetProtocolName();

    void createNewProtocol();

    void editProtocol(Protocol toEditProtocol);

    void promptForCycleDateChange();

    /**
     * This method is redeclared from HasSelectorView and adds no new signature.
     */
    @Override
    void setVisibleOrHidden();
}
