/*
 * Turns every selection request into a no-op, so a JavaFX list given this model never marks a row
 * as selected. The index and item lists come from FXCollections.emptyObservableList and cannot
 * change. isSelected answers false for any index and isEmpty answers true, so code that reads the
 * selection always sees none.
 */
package com.mideren.curation.common.fx;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.MultipleSelectionModel;

/**
 * A selection model that never selects anything, for lists whose rows act only through their own
 * controls.
 */
public class NullMultipleSelectionModel<T> extends MultipleSelectionModel<T> {

    @Override
    public ObservableList<Integer> getSelectedIndices() {
        return FXCollections.emptyObservableList();
    }

    @Override
    public ObservableList<T> getSelectedItems() {
        return FXCollections.emptyObservableList();
    }

    /**
     * Any index is ignored, including out-of-range ones, so mouse and keyboard selection on the
     * list have no effect.
     */
    @Override
    public void selectIndices(int index, int... indices) {
    }

    @Override
    public void selectAll() {
    }

    @Override
    public void selectFirst() {
    }

    @Override
    public void selectLast() {
    }

    @Override
    public void clearAndSelect(int index) {
    }

    @Override
    public void select(int index) {
    }

    @Override
    public void select(T obj) {
    }

    @Override
    public void clearSelection(int index) {
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public boolean isSelected(int index) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void selectPrevious() {
    }

    @Override
    public void selectNext() {
    }
}
