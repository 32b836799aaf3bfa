/*
 * Switches an activity between portrait and landscape from accelerometer readings, in two modes
 * that share the isPortrait flag. In automatic mode OrientationSensorListener turns each reading
 * into a 0–359 degree angle, or -1, and posts it to mHandler. mHandler then uses a hysteresis band
 * to decide whether to ask the IGSensor callback for a new orientation. toggleScreen flips the
 * orientation by hand and swaps in OrientationSensorListener1, which waits until the device is
 * physically held the new way and then restores the automatic listener. init must run first to
 * build the single instance; start and stop attach and detach the listeners for one activity.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

public class GSensor {
    private static final String TAG = GSensor.class.getSimpleName();

    /**
     * Single shared instance; volatile so the double-checked locking in init publishes a fully
     * built object.
     */
    private static volatile GSensor mInstance;

    /**
     * Degrees added to or taken from the 45/135/225/315 band edges, depending on the current
     * orientation, so a switch needs a clear tilt and small wobbles near an edge do nothing.
     */
    private static final int BILIBILI_DELTA_DEGREE = 35;

    /**
     * Orientation last requested, starting as portrait; read and written by the handler,
     * toggleScreen and OrientationSensorListener1.
     */
    private boolean isPortrait = true;

    private SensorManager sm;
    private Sensor sensor;
    private OrientationSensorListener listener;

    /**
     * Second listener set, registered only while a manual toggle waits for the device to match it;
     * sm1 comes from the same system service as sm.
     */
    private SensorManager sm1;
    private Sensor sensor1;
    private OrientationSensorListener1 listener1;

    private Activity mActivity;
    private IGSensor mIGSensor;

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * first calls init, which must have one.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OrientationSensorListener.MSG_SENSOR_CHANGED:
                    // With a null callback isPortrait still tracks the device; a callback
                    // returning false freezes both the flag and the screen.
                    if ((mIGSensor == null) || (mIGSensor.isHandleOrientationChange())) {
                        int deltaDegree;
                        // While portrait the landscape bands shrink to 80–100 and 260–280. While
                        // landscape they widen to 10–170 and 190–350, and portrait shrinks to
                        // 350–360 and 0–10. A reading of 60 therefore changes nothing in either
                        // state.
                        if (isPortrait) {
                            deltaDegree = BILIBILI_DELTA_DEGREE;
                        } else {
                            deltaDegree = -BILIBILI_DELTA_DEGREE;
                        }
                        // A reading of -1 (flat or unknown) or exactly 0 falls in no band and
                        // leaves the state as it is.
                        if ((msg.arg1 > (45 + deltaDegree)) && (msg.arg1 < (135 - deltaDegree))) {
                            // 切换右横屏
                            if (isPortrait) {
                                DebugLog.e("切换右横屏");
                                if (mIGSensor != null) {
                                    // Both landscape bands ask for the sensor-driven landscape
                                    // value, which lets the system pick which side is up.
                                    mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                }
                                isPortrait = false;
                            }
                        } else if ((msg.arg1 > (135- deltaDegree)) && (msg.arg1 < (225+deltaDegree))) {
                            // upside-down portrait is ignored
                        } else if ((msg.arg1 > (225 + deltaDegree)) && (msg.arg1 < (315 - deltaDegree))) {
                            //切换左横屏
                            if (isPortrait) {
                                DebugLog.e("切换成左横屏");
                                if (mIGSensor != null) {
                                    mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                }
                                isPortrait = false;
                            }
                        } else if ((((msg.arg1 > (315 - deltaDegree)) && (msg.arg1 < 360)) || ((msg.arg1 > 0) && (msg.arg1 < (45 + deltaDegree)))) && (!isPortrait)) {
                            //切换成竖屏
                            DebugLog.e("切换成竖屏");
                            if (mIGSensor != null) {
                                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            isPortrait = true;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Only looks up the accelerometer and builds both listeners; nothing is registered until start
     * or toggleScreen.
     */
    private GSensor(Context context) {
        DebugLog.i(TAG, "init orientation listener.");
        sm = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(mHandler);

        sm1 = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener1 = new OrientationSensorListener1();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static GSensor init(Context context) {
        if (mInstance == null) {
            synchronized (GSensor.class) {
                if (mInstance == null) {
                    mInstance = new GSensor(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers only the automatic listener and replaces any previously held activity and
     * callback.
     */
    public void start(Activity activity, IGSensor iGSensor) {
        DebugLog.i(TAG, "start orientation listener.");
        mActivity = activity;
        mIGSensor = iGSensor;
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop(Activity activity) {
        // Listeners are removed for the activity that called start, for an activity of a
        // different class, or when no started activity is held. A stale instance of the same class
        // leaves a newer instance's listeners running. The started activity is let go with its
        // callback.
        if (activity == mActivity || mActivity == null || !activity.getLocalClassName().equals(mActivity.getLocalClassName())) {
            DebugLog.i(TAG, "stop orientation listener.");
            sm.unregisterListener(listener);
            sm1.unregisterListener(listener1);
            if (activity == mActivity) {
                mActivity = null;
                mIGSensor = null;
            }
        }
    }

    /**
     * Flips isPortrait at once and requests the opposite orientation without consulting
     * isHandleOrientationChange. The automatic listener is paused first, so its next reading
     * cannot undo the toggle while the device is still held the old way.
     */
    public void toggleScreen() {
        sm.unregisterListener(listener);
        sm1.registerListener(listener1, sensor1,
                SensorManager.SENSOR_DELAY_NORMAL);
        if (isPortrait) {
            isPortrait = false;
            if (mIGSensor != null) {
                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            isPortrait = true;
            if (mIGSensor != null) {
                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * Swaps the callback without touching listener registration or isPortrait.
     */
    public void setIGSensor(IGSensor iGSensor) {
        mIGSensor = iGSensor;
    }


    /**
     * Runs only after toggleScreen; computes the same angle as OrientationSensorListener but acts
     * on it directly instead of through the handler.
     */
    public class OrientationSensorListener1 implements SensorEventListener {
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;
        public static final int ORIENTATION_UNKNOWN = -1;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            // Signs are flipped so an upright phone reading about (0, 9.8, 0) gives X 0, Y -9.8,
            // an angle of 90 and orientation 0; (9.8, 0, 0) gives 270 and (-9.8, 0, 0) gives 90.
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // Four times the squared in-plane tilt must reach Z squared; a phone lying flat at (0,
            // 0, 9.8) gives 0 against about 96 and stays -1.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y
            // value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // once the device matches the toggled orientation, hand control back to the auto-rotation listener
            if ((orientation > 225 && orientation < 315)
                    || (orientation > 45 && orientation < 135)) {
                // isPortrait already holds the toggled value, so after a toggle to landscape
                // either landscape band ends the wait; upside-down readings or -1 keep this
                // listener running.
                if (!isPortrait) {
                    sm.registerListener(listener, sensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                    sm1.unregisterListener(listener1);
                }
            } else if (((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45))) {
                // After a toggle to portrait, control returns only once the device is near
                // upright.
                if (isPortrait) {
                    sm.registerListener(listener, sensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                    sm1.unregisterListener(listener1);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Receives ActivityInfo orientation constants; isHandleOrientationChange gates only the
     * automatic switches, not toggleScreen.
     */
    public interface IGSensor {
        void handleSetRequestedOrientation(int orientation);
        boolean isHandleOrientationChange();
    }

    /**
     * Posts every reading, including -1, to the handler, which applies the thresholds and owns the
     * state.
     */
    public class OrientationSensorListener implements SensorEventListener {
        private Handler rotateHandler;
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;
        /**
         * The what value the handler switches on; the angle travels in arg1.
         */
        public static final int MSG_SENSOR_CHANGED = 888;
        public static final int ORIENTATION_UNKNOWN = -1;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        } /* do nothing */

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y
            // value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                // atan2 gives -180 to 180, so 90 minus it lies between -90 and 270 and the loops
                // below wrap it into 0–359.
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (rotateHandler != null) {
                rotateHandler.obtainMessage(MSG_SENSOR_CHANGED, orientation, 0).sendToTarget();
            }
        }
    }
}
