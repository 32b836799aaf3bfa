/*
 * Turns accelerometer readings into a device angle from 0 to 359 and tells an IGSensor callback
 * when to switch between portrait and landscape. The single shared instance owns two listeners on
 * the accelerometer. listener posts each angle to mHandler, which flips isPortrait and requests
 * the new orientation. listener1 takes over after toggleScreen and hands back to listener once the
 * device is physically held in the pose that was chosen by hand. start attaches an activity and a
 * callback and registers listener, and stop unregisters both listeners.
 */
package braralix.plugin.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

/**
 * 判断屏幕方向的传感器代理
 */

public class GSensor {

    /**
     * Hysteresis in degrees. In portrait, landscape needs an angle inside 80..100 or 260..280. In
     * landscape, portrait needs an angle above 350 or below 10. Tilts near the 45-degree
     * boundaries therefore never flip the state back and forth.
     */
    private final static int BILIBILI_DELTA_DEGREE = 35;
    private static final String TAG = GSensor.class.getSimpleName();
    private static volatile GSensor mInstance;
    private Activity mActivity;
    private IGSensor mIGSensor;
    // 横竖屏标志位
    private boolean isPortrait = true;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls init, so every
     * angle message and every isPortrait change runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OrientationSensorListener.MSG_SENSOR_CHANGED: {
                    // With no callback, isPortrait still follows the angle. A callback that
                    // returns false freezes the state until it returns true again.
                    if (mIGSensor == null || mIGSensor.isHandleOrientationChange()) {
                        int deltaDegree = 0;
                        if (isPortrait) {
                            deltaDegree = BILIBILI_DELTA_DEGREE;
                        } else {
                            deltaDegree = -BILIBILI_DELTA_DEGREE;
                        }
                        // Example in portrait: deltaDegree is 35, so an angle of 90 lies inside
                        // 80..100 and switches to landscape, while 70 falls in no branch and
                        // changes nothing.
                        if (msg.arg1 > 45 + deltaDegree && msg.arg1 < 135 - deltaDegree) {
                            if (isPortrait) {
                                if (mIGSensor != null)
                                    mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                isPortrait = false;
                            }
                        } else if (msg.arg1 > 135 - deltaDegree && msg.arg1 < 225 + deltaDegree) {
                            // 倒置竖屏时不处理
                        } else if (msg.arg1 > 225 + deltaDegree && msg.arg1 < 315 - deltaDegree) {
                            if (isPortrait) {
                                if (mIGSensor != null)
                                    mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                isPortrait = false;
                            }
                        } else if ((msg.arg1 > 315 - deltaDegree && msg.arg1 < 360) || (msg.arg1 > 0 && msg.arg1 < deltaDegree + 45)) {
                            if (isPortrait) {
                                // Already portrait, so there is nothing to request; break leaves
                                // the switch.
                                break;
                            }
                            if (mIGSensor != null)
                                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            isPortrait = true;
                        }
                    }

                    break;
                }
            }

        }

    };
    private SensorManager sm;


    private Sensor sensor;


    private OrientationSensorListener listener;




    /***************切换屏幕时定向**************************/

    private Sensor sensor1;


    private SensorManager sm1;


    private OrientationSensorListener1 listener1;


    /**
     * Both managers and sensors come from the same context, which is used only here and not
     * stored. The activity is held later through start.
     */
    private GSensor(Context context) {



        sm = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);

        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 传感器数值变化时的监听
        listener = new OrientationSensorListener(mHandler);

        sm1 = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);

        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 传感器数值变化时的监听
        listener1 = new OrientationSensorListener1();


    }

    /**
     * Double-checked locking on the volatile field creates one instance. Only the first caller's
     * context is used, and later arguments are ignored.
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

    /*************切换屏幕时定向**********/

    //屏幕旋转监听器
    public class OrientationSensorListener1 implements SensorEventListener {


        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        public static final int ORIENTATION_UNKNOWN = -1;

        public OrientationSensorListener1() {

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;

            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // Only X and Y are squared. If X²+Y² is under a quarter of Z², the device lies nearly
            // flat and orientation stays -1, so no branch below fires.
            float magnitude = X * X + Y * Y;//Z * Z
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                // atan2 gives -180..180 degrees, so 90 minus it falls in -90..270, and only the
                // negative case needs the loop. Example: an angle of 150 gives -60, which
                // normalizes to 300.
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359  范围0--359
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            //横屏
            if (orientation > 225 && orientation < 315 || orientation > 45 && orientation < 135) {
                // Sideways pose while the state already says landscape: the device now matches the
                // choice made by hand. Angle tracking through listener resumes, and this listener
                // removes itself.
                if (!isPortrait) {
                    sm.registerListener(listener, sensor, sm.SENSOR_DELAY_NORMAL);
                    sm1.unregisterListener(listener1);
                }
            } else if (orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45) {
                //竖屏
                if (isPortrait) {

                    // Upright pose while the state says portrait: the same hand-back to listener,
                    // for the portrait case.
                    sm.registerListener(listener, sensor, sm.SENSOR_DELAY_NORMAL);
                    sm1.unregisterListener(listener1);

                }

            }
        }
    }


    /**
     * Computes the same angle as OrientationSensorListener1 but only reports it. Any decision is
     * left to the handler it was given.
     */
    public class OrientationSensorListener implements SensorEventListener {
        public static final int MSG_SENSOR_CHANGED = 888;
        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        // 接收方向变化消息的 Handler
        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            float magnitude = X * X + Y * Y;//Z * Z
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359  范围0--359
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (rotateHandler != null) {
                // Every reading is sent, including -1 for a flat device, with the angle in arg1
                // and MSG_SENSOR_CHANGED as what, matching the case in mHandler.
                rotateHandler.obtainMessage(MSG_SENSOR_CHANGED, orientation, 0).sendToTarget();
            }
        }
    }

    /**
     * Replaces any held activity and callback without unregistering first. A null callback still
     * lets isPortrait follow the angle.
     */
    public void start(Activity activity, IGSensor iGSensor) {
        mActivity = activity;
        mIGSensor = iGSensor;
        sm.registerListener(listener, sensor,
                sm.SENSOR_DELAY_NORMAL);
    }

    /**
     * activity must be non-null whenever a different started activity is held, because its class
     * name is read.
     */
    public void stop(Activity activity) {
        /**
         * 每次打开一个新的注册传感器activity时都要先解注册，如果同一个activity打开就不要释放
         */
        if (activity == mActivity || mActivity == null || !activity.getLocalClassName().equals(mActivity.getLocalClassName())) {
            // Releases when called by the current activity, by one of a different class, or when no
            // started activity is held. Another instance of the same class keeps the sensors on.
            // The started activity is let go with its callback.
            sm.unregisterListener(listener);
            sm1.unregisterListener(listener1);
            if (activity == mActivity) {
                mActivity = null;
                mIGSensor = null;
            }
        }
    }




    /**
     * Switch made by hand: the angle-driven listener stops, or the next reading in the old pose
     * would undo the switch. listener1 keeps automatic switching off until the device is turned to
     * match. Portrait requests SENSOR_LANDSCAPE, and landscape requests SENSOR_PORTRAIT.
     */
    public void toggleScreen() {
        sm.unregisterListener(listener);
        sm1.registerListener(listener1, sensor1, sm1.SENSOR_DELAY_NORMAL);

        if (isPortrait) {
            isPortrait = false;

            if (mIGSensor != null)
                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            isPortrait = true;
            if (mIGSensor != null)
                mIGSensor.handleSetRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }


    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * Swaps only the callback and leaves sensor registration as it is.
     */
    public void setIGSensor(IGSensor iGSensor) {
        mIGSensor = iGSensor;
    }

    /**
     * Receives ActivityInfo orientation constants. isHandleOrientationChange gates only the
     * angle-driven path in mHandler, not toggleScreen.
     */
    public interface IGSensor {

        void handleSetRequestedOrientation(int orientation);

        boolean isHandleOrientationChange();
    }
}
