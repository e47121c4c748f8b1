/*
 * Callback pair: one delivers a thermal image, the other a failure message.
 */
package com.common.thermalimage;

public interface HotImageDataListener {

    void thermalImage(HotImageData hotImageData);

    void onTemperatureFail(String msg);
}
