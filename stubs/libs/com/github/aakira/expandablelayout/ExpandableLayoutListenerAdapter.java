// Small stand-in for the expandable-layout library's listener adapter, written for this app:
// override the calls wanted.
package com.github.aakira.expandablelayout;

public class ExpandableLayoutListenerAdapter {

    public void onPreOpen() {
    }

    public void onPreClose() {
    }
}
