/*
 * Maps each tag to a list of receivers in registration order, and the last entry is the current
 * target. All list work holds the class lock, but the receiver's onRefresh runs after find
 * returns, outside the lock.
 */
package com.calrovel.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-app bus. Screens register under their simple class name (BaseSwipeBackActivity and
 * CpBaseFragment do it themselves); onNotity(tag, ...) reaches the most recently registered live
 * screen with that tag. A tag nobody holds is ignored.
 */
public final class RefreshListener {

    /** What a registered screen receives. */
    public interface Receiver {
        void onRefresh();

        void onRefresh(Object obj);

        void onRefresh(String tag, Object obj);
    }

    private static final Map<String, List<Receiver>> RECEIVERS = new HashMap<>();

    private RefreshListener() {
    }

    public static synchronized void register(String tag, Receiver receiver) {
        List<Receiver> list = RECEIVERS.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            RECEIVERS.put(tag, list);
        }
        // Removing and then adding keeps a receiver at most once per tag. It also moves a
        // re-registered receiver to the end, making it the target.
        list.remove(receiver);
        list.add(receiver);
    }

    public static synchronized void unregister(String tag, Receiver receiver) {
        List<Receiver> list = RECEIVERS.get(tag);
        if (list != null && list.remove(receiver) && list.isEmpty()) {
            // An empty list is dropped, so tags of closed screens do not stay in the map.
            RECEIVERS.remove(tag);
        }
    }

    private static synchronized Receiver find(String tag) {
        List<Receiver> list = RECEIVERS.get(tag);
        // Example: screens A then B of one class give the list [A, B]. Notifications go to B, and
        // go to A again once B unregisters.
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static void onNotity(String tag) {
        Receiver r = find(tag);
        if (r != null) {
            r.onRefresh();
        }
    }

    public static void onNotity(String tag, Object obj) {
        Receiver r = find(tag);
        if (r != null) {
            r.onRefresh(obj);
        }
    }

    public static void onNotity(String tag, String subTag, Object obj) {
        Receiver r = find(tag);
        if (r != null) {
            r.onRefresh(subTag, obj);
        }
    }
}
