/*
 * Stand-in for Google Play services' com.google.android.gms.vision.MultiProcessor: one tracker per item id,
 * made by the factory when the id first appears (onNewItem), updated while it stays (onUpdate), dropped when it
 * is gone.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public final class MultiProcessor<T> implements Detector.Processor<T> {

    private final Factory<T> factory;
    private SparseArray<Tracker<T>> trackers = new SparseArray<>();

    MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        SparseArray<Tracker<T>> seen = new SparseArray<>();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.create(item);
                tracker.onNewItem(id, item);
            } else {
                tracker.onUpdate(detections, item);
            }
            seen.put(id, tracker);
        }
        trackers = seen;
    }

    @Override
    public void release() {
        trackers.clear();
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static final class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<T>(factory);
        }
    }
}
