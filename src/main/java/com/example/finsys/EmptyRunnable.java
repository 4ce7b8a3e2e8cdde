/*
 * Runnable whose run does nothing; it only keeps a reference to an rptlevel5 activity.
 */
package com.example.finsys;

class EmptyRunnable implements Runnable {

    final rptlevel5 owner;
    EmptyRunnable(rptlevel5 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    }
}
