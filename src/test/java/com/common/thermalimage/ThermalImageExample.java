package com.common.thermalimage;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * What an app does with this library: it registers a HotImageDataCallback with the device's thermal
 * service, which pushes frames to it, and it reads a TemperatureData back from a Parcel.
 * Run it with: mvn -q -B test -Dtest=ThermalImageExample
 */
@RunWith(RobolectricTestRunner.class)
public class ThermalImageExample {

    /**
     * Stand-in for the device's thermal service, which is not part of this library: a Binder whose
     * transact reaches the app's stub through onTransact, so that Stub.asInterface gives the Proxy
     * and each frame crosses a Parcel. It pushes two frames of different sizes and then a null one.
     */
    static class ThermalServiceStandIn extends Binder {
        private final HotImageDataCallback.Stub appCallback;

        ThermalServiceStandIn(HotImageDataCallback.Stub appCallback) {
            this.appCallback = appCallback;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            return appCallback.onTransact(code, data, reply, flags);
        }

        void pushFrames() throws RemoteException {
            // This Binder has no interface attached, so asInterface returns the Proxy, and each
            // call below is parcelled before onTransact hands it to the app.
            HotImageDataCallback callback = HotImageDataCallback.Stub.asInterface(this);
            callback.thermalImage(frame(2, 3, 30f));
            callback.thermalImage(frame(1, 4, 36f));
            // This frame arrives at the app's stub as null, which the example reports as a
            // failure.
            callback.thermalImage(null);
        }

        private static HotImageData frame(int rows, int columns, float base) {
            float[][] grid = new float[rows][columns];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    // Each cell is base + row + column/10, so for 2 by 3 at 30 the rows are about
                    // 30.0, 30.1, 30.2 and 31.0, 31.1, 31.2. The 10f keeps the division in float,
                    // so column 1 adds 0.1, not 0.
                    grid[r][c] = base + r + c / 10f;
                }
            }
            HotImageData frame = new HotImageData();
            frame.setSourse(grid);
            return frame;
        }
    }

    @Test
    public void run() throws RemoteException {
        HotImageDataListener listener = new HotImageDataListener() {
            @Override
            public void thermalImage(HotImageData hotImageData) {
                System.out.println("frame: " + Arrays.deepToString(hotImageData.getSourse()));
            }

            @Override
            public void onTemperatureFail(String msg) {
                System.out.println("failure: " + msg);
            }
        };
        HotImageDataCallback.Stub appCallback = new HotImageDataCallback.Stub() {
            @Override
            public void thermalImage(HotImageData temData) {
                // The listener's thermalImage calls getSourse, so a null frame must not reach it.
                if (temData != null) {
                    listener.thermalImage(temData);
                } else {
                    listener.onTemperatureFail("the service sent no frame");
                }
            }
        };
        // In one process, transact runs onTransact on this thread, so all three frames are printed
        // before this line returns.
        new ThermalServiceStandIn(appCallback).pushFrames();

        TemperatureData sent = new TemperatureData();
        sent.setTemperature(36.6f);
        sent.setTemperatureNoCorrect(35.9f);
        sent.setCompensation_value(0.7f);
        sent.setUnusualTem(false);
        sent.setDistance_compensate(new float[] {0.1f, 0.3f});
        sent.setMap(Collections.singletonMap("distance", "50cm"));
        sent.setSourse(new float[][] {{36.1f, 36.4f}, {36.6f, 36.2f}});
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds so the CREATOR reads from the first field written.
        parcel.setDataPosition(0);
        TemperatureData back = TemperatureData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        System.out.println("temperature: " + back.getTemperature()
                + ", not corrected: " + back.getTemperatureNoCorrect()
                + ", compensation: " + back.getCompensation_value()
                + ", unusual: " + back.isUnusualTem()
                + ", distance compensation: " + Arrays.toString(back.getDistance_compensate())
                + ", map: " + back.getMap()
                + ", grid: " + Arrays.deepToString(back.getSourse()));
    }
}
