/*
 * Tests the HotImageDataCallback binder interface under Robolectric. A recording stub keeps each
 * frame it receives, and remoteView puts a separate Binder in front of it, so Stub.asInterface
 * returns a proxy and each call passes through a Parcel. The tests check that a grid keeps its
 * values, that null arrives as null, and that asInterface on the stub itself returns the stub.
 * They also check that the interface transaction replies with the descriptor and that a call
 * nobody handles reaches the default implementation.
 */
package com.common.thermalimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotImageDataCallbackTest {

    /** Keeps every frame it is handed, null included. */
    private static class RecordingStub extends HotImageDataCallback.Stub {
        /**
         * Filled in call order, so index 0 is the first frame delivered.
         */
        final List<HotImageData> frames = new ArrayList<>();

        @Override
        public void thermalImage(HotImageData temData) {
            frames.add(temData);
        }
    }

    /** A binder that is not the stub, as the remote side holds it; transact reaches the stub. */
    private static HotImageDataCallback remoteView(HotImageDataCallback.Stub stub) {
        // A wrapper is needed because asInterface on the stub itself returns the stub, as
        // asInterfaceOnTheStubReturnsTheStub shows, and then no parcelling would happen.
        return HotImageDataCallback.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return stub.onTransact(code, data, reply, flags);
            }
        });
    }

    private static HotImageData frame(float[][] grid) {
        HotImageData frame = new HotImageData();
        frame.setSourse(grid);
        return frame;
    }

    @Test
    public void frameSentThroughTheProxyReachesTheStub() throws RemoteException {
        RecordingStub stub = new RecordingStub();
        HotImageDataCallback proxy = remoteView(stub);
        // Being a different object shows the call takes the proxy path, so the frame is written to
        // a Parcel and rebuilt on the stub side.
        assertNotSame(stub, proxy);

        proxy.thermalImage(frame(new float[][] {{20f, 21f}, {22f, 23f}}));

        assertEquals(1, stub.frames.size());
        float[][] grid = stub.frames.get(0).getSourse();
        // A delta of 0f demands exact equality, which holds because the values cross the parcel as
        // floats.
        assertArrayEquals(new float[] {20f, 21f}, grid[0], 0f);
        assertArrayEquals(new float[] {22f, 23f}, grid[1], 0f);
    }

    @Test
    public void nullFrameArrivesAsNull() throws RemoteException {
        RecordingStub stub = new RecordingStub();
        remoteView(stub).thermalImage(null);
        assertEquals(1, stub.frames.size());
        assertNull(stub.frames.get(0));
    }

    @Test
    public void asInterfaceOnTheStubReturnsTheStub() {
        RecordingStub stub = new RecordingStub();
        assertSame(stub, HotImageDataCallback.Stub.asInterface(stub));
    }

    @Test
    public void interfaceTransactionAnswersWithTheDescriptor() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // INTERFACE_TRANSACTION is the standard Binder code for asking a binder's descriptor;
            // the stub writes it into the reply, which is read from position 0.
            assertTrue(new RecordingStub().transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
            assertEquals("com.common.thermalimage.HotImageDataCallback", reply.readString());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** sDefaultImpl is static and stays set for the whole run: this is the only test that sets it. */
    @Test
    public void unhandledCodeGoesToTheDefaultImpl() throws RemoteException {
        RecordingStub fallback = new RecordingStub();
        // The first call returns true and stores the fallback; the second returns false, and the
        // fallback stays the one in effect.
        assertTrue(HotImageDataCallback.Stub.setDefaultImpl(fallback));
        assertFalse(HotImageDataCallback.Stub.setDefaultImpl(new RecordingStub()));

        // A plain Binder handles no call code, so its transact returns false.
        HotImageData frame = frame(new float[][] {{1f}});
        HotImageDataCallback.Stub.asInterface(new Binder()).thermalImage(frame);

        assertEquals(1, fallback.frames.size());
        // assertSame shows the default implementation got the caller's own object, not a copy
        // rebuilt from a Parcel.
        assertSame(frame, fallback.frames.get(0));
    }
}
