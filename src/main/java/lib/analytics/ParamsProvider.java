/*
 * Supplies an event parameter map; a null result makes FlurryTracker log without parameters.
 */
package lib.analytics;

import java.util.Map;

public interface ParamsProvider {
	Map getParams();
}
