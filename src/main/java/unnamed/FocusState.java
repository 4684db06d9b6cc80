/*
 * Lists three focus states, separating unfocused fields that are empty from those that are not.
 */
package unnamed;

public enum FocusState {
    Focused,
    UnfocusedEmpty,
    UnfocusedNotEmpty;

    FocusState() {
    }
}
