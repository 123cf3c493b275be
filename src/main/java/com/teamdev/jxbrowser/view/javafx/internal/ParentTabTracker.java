/*
 * Builder-style tracker that finds the nearest Tab whose content contains a node, then runs one
 * action when that tab is selected and another when it is deselected. restart must be called after
 * the node and both actions are set, and again whenever the node moves.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * Follows the selection of the tab that holds a node.
 */
public final class ParentTabTracker {

    private Node node;
    private Runnable whenTabSelected;
    private Runnable whenTabDeselected;
    private Tab tab;
    private final ChangeListener<Boolean> listener = (observable, oldValue, selected) ->
            (selected ? whenTabSelected : whenTabDeselected).run();

    public static ParentTabTracker newBuilder() {
        return new ParentTabTracker();
    }

    public ParentTabTracker forNode(Node node) {
        this.node = node;
        return this;
    }

    public ParentTabTracker whenTabSelected(Runnable action) {
        this.whenTabSelected = action;
        return this;
    }

    public ParentTabTracker whenTabDeselected(Runnable action) {
        this.whenTabDeselected = action;
        return this;
    }

    public ParentTabTracker build() {
        // Returns the same instance, which the setters change directly.
        return this;
    }

    public void restart() {
        stop();
        ArrayList<Node> path = new ArrayList<>();
        // Walks upward from the node while path holds the nodes below the current ancestor, so a
        // tab matches when its content is one of them; the first TabPane with such a tab wins.
        for (Node parent = node; parent != null; parent = parent.getParent()) {
            if (parent instanceof TabPane tabPane) {
                for (Tab candidate : tabPane.getTabs()) {
                    if (path.contains(candidate.getContent())) {
                        tab = candidate;
                        // Only later changes run an action; the tab's current selection is not
                        // reported.
                        tab.selectedProperty().addListener(listener);
                        return;
                    }
                }
            }
            path.add(parent);
        }
    }

    public void stop() {
        if (tab != null) {
            tab.selectedProperty().removeListener(listener);
            tab = null;
        }
    }
}
