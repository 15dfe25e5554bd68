/*
 * Syncs and renders a MapView, then calls onChanged(true), and numbers each task from a static
 * counter. When SphericalPoint.flag is 0, any task that is not the most recently created one
 * returns without doing anything. An exception from sync or render is printed and ends the run
 * before the listener is called.
 */
package com.teltavel.raytrace;

class UpdateTask implements Runnable {
    static long counter = 0;
    MapView owner;
    long sequence;
    RedrawListener target;

    UpdateTask(RedrawListener target, MapView owner) {
        this.target = target;
        this.owner = owner;
        // SequencedUpdateTask also increments this counter, so creating one of those supersedes a
        // pending UpdateTask too.
        counter++;
        this.sequence = counter;
    }

    public void run() {
        if (SphericalPoint.flag == 0) {
            // a newer task has been created since this one
            if (this.sequence != counter) {
                return;
            }
            try {
                this.owner.syncViewState();
                this.owner.render();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            this.target.onChanged(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
