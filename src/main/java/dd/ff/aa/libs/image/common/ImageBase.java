package dd.ff.aa.libs.image.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners that callers add and remove.
 */
public class ImageBase {
    private final List<Object> listeners = new ArrayList<Object>();

    public void addListener(Object listener) {
        synchronized (listeners) {
            // null and duplicates are ignored, so a listener is held at most once.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(Object listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * @return a copy of the listeners, in the order they were added
     */
    public List<Object> getListeners() {
        synchronized (listeners) {
            // Callers iterate the copy, so a listener may add or remove listeners during a
            // callback without a ConcurrentModificationException.
            return new ArrayList<Object>(listeners);
        }
    }
}
