/*
 * Bundles a mutable raw item list and raw property map, both publicly writable.
 */
package com.zenrelia.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DataHolder {
    public List items = new ArrayList();
    public Map properties = new HashMap();
}
