/*
 * Gives a total order over SignTask values, suitable for sorting, by comparing the sign date
 * first, then the task id, then the day index.
 */
package com.lb.lbsdkwall.model;

import java.util.Comparator;

/** Orders sign days by date (yyyy-MM-dd), then task id, then day index. */
public class TaskOrderComparator implements Comparator<SignTask> {

    @Override
    public int compare(SignTask a, SignTask b) {
        // A missing date counts as an empty string, which sorts before every real date.
        String da = a.getSignDate() == null ? "" : a.getSignDate();
        String db = b.getSignDate() == null ? "" : b.getSignDate();
        // Plain string order matches date order because the zero-padded yyyy-MM-dd fields run from
        // largest to smallest.
        int c = da.compareTo(db);
        if (c != 0) {
            return c;
        }
        if (a.getTaskId() != b.getTaskId()) {
            return a.getTaskId() < b.getTaskId() ? -1 : 1;
        }
        return a.getIndex() < b.getIndex() ? -1 : (a.getIndex() == b.getIndex() ? 0 : 1);
    }
}
