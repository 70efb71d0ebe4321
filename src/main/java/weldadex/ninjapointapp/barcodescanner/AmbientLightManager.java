package weldadex.ninjapointapp.barcodescanner;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the light sensor while scanning and asks the camera manager for the torch when it gets
 * too dark, and to turn it off again when it is bright enough. Does nothing on a device without a
 * light sensor.
 */
public final class AmbientLightManager implements SensorEventListener {

    /**
     * Torch goes on at or below 45 lux and off only at or above 450 lux. The wide gap keeps a
     * reading hovering near one limit from switching the torch on and off again and again.
     */
    private static final float TOO_DARK_LUX = 45.0f;
    private static final float BRIGHT_ENOUGH_LUX = 450.0f;

    private final Context context;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    /**
     * The torch state last asked for, so the camera manager is only called when it changes; null
     * before the first reading.
     */
    private Boolean torchRequested;

    public AmbientLightManager(Context context) {
        this.context = context;
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        // Reset so the first reading after each start always reaches the camera manager, even when
        // it asks for the state last asked for before stop().
        torchRequested = null;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        if (lightSensor != null) {
            // lightSensor is only set in start() after this service was found, so the second
            // lookup is not checked for null.
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            lightSensor = null;
        }
        // Cleared so a reading delivered after stop() no longer reaches the camera;
        // onSensorChanged checks for null.
        cameraManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For a light sensor, values[0] is the ambient level in lux.
        float ambientLightLux = sensorEvent.values[0];
        if (cameraManager != null) {
            // Between the two limits the torch is left as it is.
            if (ambientLightLux <= TOO_DARK_LUX) {
                requestTorch(true);
            } else if (ambientLightLux >= BRIGHT_ENOUGH_LUX) {
                requestTorch(false);
            }
        }
    }

    private void requestTorch(boolean on) {
        if (torchRequested == null || torchRequested != on) {
            torchRequested = on;
            cameraManager.setTorch(on);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }
}
