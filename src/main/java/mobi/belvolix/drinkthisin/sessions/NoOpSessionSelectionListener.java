/*
 * Ignores every selection; it serves as the callback while no activity is attached.
 */
package mobi.belvolix.drinkthisin.sessions;

import mobi.belvolix.drinkthisin.data.model.Session;

class NoOpSessionSelectionListener implements SessionSelectionListener {
    @Override
    public void onSessionSelected(Session session) {
    }
}
