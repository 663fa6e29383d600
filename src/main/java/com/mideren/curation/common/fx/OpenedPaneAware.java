/*
 * A pane implements this to run code each time it is activated.
 */
package com.mideren.curation.common.fx;

public interface OpenedPaneAware {
    void onPaneActivate();
}
