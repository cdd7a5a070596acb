/*
 * Callback through which the session list reports the session the user tapped.
 */
package mobi.belvolix.drinkthisin.sessions;

import mobi.belvolix.drinkthisin.data.model.Session;

public interface SessionSelectionListener {
    public void onSessionSelected(Session session);
}
