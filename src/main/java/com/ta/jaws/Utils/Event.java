/*
 * Holds one value plus a handled flag that getContentIfNotHandled sets on its first call; since
 * that method returns null both for a handled event and for null content, getHasBeenHandled is the
 * way to tell the two apart.
 */
package com.ta.jaws.Utils;

/**
 * Wraps a LiveData value that is to be handled once: the first getContentIfNotHandled() returns it,
 * later calls return null. peekContent() always returns it.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public boolean getHasBeenHandled() {
        return hasBeenHandled;
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
