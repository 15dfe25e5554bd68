/*
 * Redraws a MapView and then calls onChanged(true) on a RedrawListener. Each task takes a number
 * from a static counter so a run can tell whether a newer task exists. When SphericalPoint.flag is
 * 0, a superseded task returns without doing anything. The latest task syncs view state, rebuilds
 * buffers if the owner is dirty or needs a resize, and recomputes the image before rendering.
 */
package com.teltavel.raytrace;

import app.events.Counters;

class SequencedUpdateTask implements Runnable {
    static long counter = 0;
    MapView owner;
    long sequence = 0;
    RedrawListener target;

    SequencedUpdateTask(RedrawListener target, MapView owner) {
        int flag = SphericalPoint.flag;
        this.target = target;
        this.owner = owner;
        // Bumping UpdateTask's counter too makes any pending UpdateTask see itself as superseded.
        UpdateTask.counter++;
        counter++;
        this.sequence = counter;
        if (Counters.mode != 0) {
            flag++;
            SphericalPoint.flag = flag;
        }
    }

    public void run() {
        int flag = SphericalPoint.flag;
        long sequence = this.sequence;
        long latest = SequencedUpdateTask.counter;
        int order = sequence < latest ? -1 : sequence == latest ? 0 : 1;
        if (flag == 0) {
            // a newer task has been created since this one
            if (order != 0) {
                return;
            }
            this.owner.syncViewState();
            order = this.owner.dirty ? 1 : 0;
        }
        if (order != 1) {
            if (flag == 0) {
                if (this.owner.needsResize()) {
                    this.owner.resetBuffers();
                    this.owner.dirty = false;
                }
                this.owner.computeImage();
            }
        } else {
            this.owner.resetBuffers();
            this.owner.dirty = false;
            this.owner.computeImage();
        }
        this.owner.render();
        this.target.onChanged(true);
    }
}
