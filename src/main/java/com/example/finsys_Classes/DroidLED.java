/*
 * Turns the back camera's flash into a torch, with the opened Camera held in a static field under
 * the class lock. Because of that, an off call on a fresh instance finds the camera that an
 * earlier instance opened. Switching on opens the camera if needed, checks torch support, sets
 * torch mode and starts the preview. Switching off sets the flash off, stops the preview and
 * releases the camera. Switching off with no camera open does nothing.
 */
package com.example.finsys_Classes;

import android.hardware.Camera;

import java.util.List;

/**
 * The camera's flash used as a torch. The scanning screen makes a new DroidLED for each switch,
 * so the opened camera is kept across instances: enable(true) opens it and lights the flash,
 * enable(false) puts the flash out and releases the camera for the scanner.
 */
@SuppressWarnings("deprecation")
public class DroidLED {
    /**
     * Null whenever no instance holds the camera. Every read and write happens under the
     * DroidLED.class lock.
     */
    private static Camera camera;

    public void enable(boolean on) {
        synchronized (DroidLED.class) {
            if (on) {
                // An already open camera is reused, so two on calls in a row do not open it twice.
                if (camera == null) camera = Camera.open();
                if (camera == null) throw new IllegalStateException("This device has no back camera");
                Camera.Parameters parameters = camera.getParameters();
                List<String> modes = parameters.getSupportedFlashModes();
                // A camera without torch mode is released before the throw, so a failed switch-on
                // leaves no camera held.
                if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    release();
                    throw new UnsupportedOperationException("The camera's flash has no torch mode");
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } else if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
                // The camera is released only after the flash is off and the preview stopped.
                // release also nulls the field, so the next on call opens the camera afresh.
                release();
            }
        }
    }

    private static void release() {
        camera.release();
        camera = null;
    }
}
