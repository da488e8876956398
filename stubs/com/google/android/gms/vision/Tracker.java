/*
 * Stand-in for Google Play services' com.google.android.gms.vision.Tracker: follows one detected item.
 */
package com.google.android.gms.vision;

public class Tracker<T> {

    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }
}
