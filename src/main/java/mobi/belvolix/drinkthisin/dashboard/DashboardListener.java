/*
 * Declares four callbacks for user additions and removals, each taking a User, with two also
 * taking a Session.
 */
package mobi.belvolix.drinkthisin.dashboard;

import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.User;

public interface DashboardListener {

	void onUserAdded(User user);

	void onUserRemoved(User user);

	void onUserAddedWithSession(User user, Session session);

	void onUserRemovedWithSession(User user, Session session);

}
