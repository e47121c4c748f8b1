/*
 * Checks that each Parcelable type in the package survives its own writeToParcel followed by its
 * CREATOR, using Robolectric's Parcel. roundTrip handles one value at a time.
 * emptyValuesLeaveTheNextOneReadable packs several values into one parcel, so an empty map or
 * empty grid that read back the wrong number of bytes would throw off every later value. The last
 * two tests build int streams by hand with a bad array length, -1 or 1000. They expect TemInfo,
 * TemperatureBigData and TemperatureData to throw BadParcelableException, while HotImageData and
 * LargePerspectiveData come back with a null grid.
 */
package com.common.thermalimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParcelableRoundTripTest {

    /**
     * The rows have different lengths, 3 and 1, so the grid checks also show that each row's own
     * length is kept.
     */
    private static final float[][] GRID = {{1f, 2f, 3f}, {4.5f}};

    /** Writes the value with its own writeToParcel and reads it back with its CREATOR. */
    static <T extends Parcelable> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data, so it must be rewound before the
            // CREATOR reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // Recycling in finally returns the parcel to the pool even when createFromParcel
            // throws.
            parcel.recycle();
        }
    }

    /** A parcel that starts with the given ints, positioned for reading. */
    private static Parcel parcelOf(int... values) {
        // Each int takes four bytes; parcelOf(bad, 0) puts bad where a reader expects an array
        // length, followed by one int of data.
        Parcel parcel = Parcel.obtain();
        for (int value : values) {
            parcel.writeInt(value);
        }
        parcel.setDataPosition(0);
        return parcel;
    }

    private static void assertGrid(float[][] expected, float[][] actual) {
        // The row counts are compared first, so the loop never indexes past the end of actual.
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], actual[i], 0f);
        }
    }

    @Test
    public void temperatureDataKeepsEveryField() {
        TemperatureData data = new TemperatureData();
        data.setTemperature(36.6f);
        data.setTemperatureNoCorrect(35.9f);
        data.setCompensation_value(0.7f);
        data.setUnusualTem(true);
        data.setDistance_compensate(new float[] {0.1f, 0.2f});
        // A singleton map is used, and assertEquals on maps compares entries, not the map class.
        data.setMap(Collections.singletonMap("distance", "50cm"));
        data.setSourse(GRID);

        TemperatureData back = roundTrip(data, TemperatureData.CREATOR);

        assertEquals(36.6f, back.getTemperature(), 0f);
        assertEquals(35.9f, back.getTemperatureNoCorrect(), 0f);
        assertEquals(0.7f, back.getCompensation_value(), 0f);
        assertTrue(back.isUnusualTem());
        assertArrayEquals(new float[] {0.1f, 0.2f}, back.getDistance_compensate(), 0f);
        assertEquals(data.getMap(), back.getMap());
        assertGrid(GRID, back.getSourse());
    }

    @Test
    public void temperatureDataWithoutMapKeepsItsGrid() {
        TemperatureData data = new TemperatureData();
        // Only an empty compensation array is set and the map stays at its default; the grid must
        // still read back intact after those fields.
        data.setDistance_compensate(new float[0]);
        data.setSourse(GRID);
        assertGrid(GRID, roundTrip(data, TemperatureData.CREATOR).getSourse());
    }

    @Test
    public void gridTypesKeepTheirGrid() {
        HotImageData frame = new HotImageData();
        frame.setSourse(GRID);
        assertGrid(GRID, roundTrip(frame, HotImageData.CREATOR).getSourse());

        LargePerspectiveData large = new LargePerspectiveData();
        large.setSourse(GRID);
        assertGrid(GRID, roundTrip(large, LargePerspectiveData.CREATOR).getSourse());
    }

    @Test
    public void temInfoKeepsItsArray() {
        TemInfo info = new TemInfo();
        info.setTeminfo(new float[] {30f, 31.5f});
        assertArrayEquals(new float[] {30f, 31.5f}, roundTrip(info, TemInfo.CREATOR).getTeminfo(), 0f);
    }

    @Test
    public void temperatureBigDataKeepsEveryField() {
        TemperatureBigData data = new TemperatureBigData();
        data.setAmt(25.5f);
        data.setEmvirTem(22f);
        data.setOriginData(new byte[] {1, 2, 3});
        // Two arrays of different lengths, so each element's length must be kept as well as its
        // values.
        List<float[]> list = new ArrayList<>();
        list.add(new float[] {1f, 2f});
        list.add(new float[] {3f});
        data.setTemInfoList(list);

        TemperatureBigData back = roundTrip(data, TemperatureBigData.CREATOR);

        assertEquals(25.5f, back.getAmt(), 0f);
        assertEquals(22f, back.getEmvirTem(), 0f);
        assertArrayEquals(new byte[] {1, 2, 3}, back.getOriginData());
        assertEquals(2, back.getTemInfoList().size());
        assertArrayEquals(new float[] {1f, 2f}, back.getTemInfoList().get(0), 0f);
        assertArrayEquals(new float[] {3f}, back.getTemInfoList().get(1), 0f);
    }

    @Test
    public void distanceInfoKeepsItsMap() {
        DistanceInfo info = new DistanceInfo();
        Map<String, String> map = new HashMap<>();
        map.put("distance", "50cm");
        map.put("unit", "cm");
        info.setMap(map);
        assertEquals(map, roundTrip(info, DistanceInfo.CREATOR).getMap());
    }

    @Test
    public void emptyValuesLeaveTheNextOneReadable() {
        DistanceInfo full = new DistanceInfo();
        full.setMap(Collections.singletonMap("distance", "50cm"));
        TemperatureData noGrid = new TemperatureData();
        noGrid.setDistance_compensate(new float[0]);
        TemperatureData withGrid = new TemperatureData();
        withGrid.setDistance_compensate(new float[0]);
        withGrid.setTemperature(36.6f);
        withGrid.setSourse(GRID);
        Parcel parcel = Parcel.obtain();
        // writeTypedArray writes the count and then each element; the first DistanceInfo has no
        // map set and comes back with an empty map.
        parcel.writeTypedArray(new DistanceInfo[] {new DistanceInfo(), full}, 0);
        parcel.writeTypedArray(new TemperatureData[] {noGrid, withGrid}, 0);
        parcel.setDataPosition(0);
        // Reads must follow the write order. If the DistanceInfo reader consumed too many or too
        // few bytes, the TemperatureData array would be read from the wrong position, and the
        // temperature 36.6 and GRID checks would catch it.
        DistanceInfo[] back = parcel.createTypedArray(DistanceInfo.CREATOR);
        TemperatureData[] data = parcel.createTypedArray(TemperatureData.CREATOR);
        parcel.recycle();

        assertTrue(back[0].getMap().isEmpty());
        assertEquals(full.getMap(), back[1].getMap());
        // A grid that was never set comes back as a zero-length array, not null.
        assertEquals(0, data[0].getSourse().length);
        assertEquals(36.6f, data[1].getTemperature(), 0f);
        assertGrid(GRID, data[1].getSourse());
    }

    @Test
    public void badLengthThrowsFromTheUncheckedReaders() {
        // -1 is negative, and 1000 is far more than the one int of data that follows, so neither
        // is a usable length.
        for (int bad : new int[] {-1, 1000}) {
            assertThrows(BadParcelableException.class,
                    () -> TemInfo.CREATOR.createFromParcel(parcelOf(bad, 0)));
            // amt and emvirTem come first, then the byte length.
            assertThrows(BadParcelableException.class,
                    () -> TemperatureBigData.CREATOR.createFromParcel(parcelOf(0, 0, bad, 0)));
            // three floats and the flag, then the compensation length.
            assertThrows(BadParcelableException.class,
                    () -> TemperatureData.CREATOR.createFromParcel(parcelOf(0, 0, 0, 0, bad, 0)));
        }
    }

    @Test
    public void badLengthLeavesTheGridNullInTheGridTypes() {
        for (int bad : new int[] {-1, 1000}) {
            // These two readers do not throw on a bad length; the grid is simply left null.
            assertNull(HotImageData.CREATOR.createFromParcel(parcelOf(bad, 0)).getSourse());
            assertNull(LargePerspectiveData.CREATOR.createFromParcel(parcelOf(bad, 0)).getSourse());
        }
    }
}
