/*
 * Singleton holding a sorted map of values by string key and a list of ReportListeners, together
 * with the ReportDispatcher that sends download events to those listeners.
 */
package com.zb.wxhbzs.ui.report;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

public class ReportHub {

    /**
     * Created during construction with this hub, so the dispatcher reads this hub's listeners
     * list.
     */
    private ReportSink reporter = new ReportDispatcher(this);

    private volatile ConcurrentSkipListMap values = new ConcurrentSkipListMap();

    /**
     * Package-private raw list read by ReportDispatcher. Duplicates are kept, so a listener added
     * twice receives every event twice.
     */
    List listeners = new ArrayList();

    public Object get(String key) {
        return values.get(key);
    }

    public void addListener(ReportListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void put(String key, Object val) {
        // Null values are skipped, since ConcurrentSkipListMap rejects them; a null key still
        // throws NullPointerException.
        if (val != null) {
            values.put(key, val);
        }
    }

    private static ReportHub INSTANCE = new ReportHub();

    public static ReportHub getInstance() {
        return INSTANCE;
    }

    public ReportSink getReporter() {
        return reporter;
    }

    private ReportHub() {

    }

    public Object remove(String key) {
        return values.remove(key);
    }

}
