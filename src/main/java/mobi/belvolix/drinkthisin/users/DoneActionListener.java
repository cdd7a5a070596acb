/*
 * Height-field editor action handler: the add-user action id or IME_NULL triggers attemptSave and
 * consumes the event; any other action returns false so default handling runs.
 */
package mobi.belvolix.drinkthisin.users;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import mobi.belvolix.drinkthisin.R;

class DoneActionListener implements TextView.OnEditorActionListener {
  final NewUserActivity activity;

  DoneActionListener(NewUserActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onEditorAction(TextView textView, int
      id, KeyEvent keyEvent) {
    if (id == R.id.action_add_user || id == EditorInfo.IME_NULL) {
      activity.attemptSave();
      return true;
    }
    return false;
  }
}
