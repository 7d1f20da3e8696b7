// Small stand-in for the expandable-layout library's ExpandableLayout, written for this app.
package com.github.aakira.expandablelayout;

public interface ExpandableLayout {

    void toggle();
}
