/*
 * Turns the class bits a Bluetooth device reports into lowercase English labels, one for its major
 * class and one for its minor class, by switching over the android.bluetooth.BluetoothClass
 * constants. The two getters are independent and read the wrapped BluetoothClass on every call, so
 * nothing is cached and they may be called in any order.
 */
package com.norvavo.android.device;

import android.bluetooth.BluetoothClass;

/**
 * Names a Bluetooth device class: the major class ("phone", "audio/video", ...) and the minor
 * class within it ("smartphone", "headphones", ...). Unknown codes read "unknown".
 */
public class BluetoothDeviceClassMapper {

    /**
     * Package-private and not final, so code in this package can swap it; both getters use
     * whatever it holds at call time. It must be non-null before either getter runs, or the switch
     * expression throws NullPointerException.
     */
    BluetoothClass bluetoothClass;

    /**
     * Keeps the reference as given with no check, so a null here only fails later, inside a
     * getter.
     */
    public BluetoothDeviceClassMapper(BluetoothClass bluetoothClass) {
        this.bluetoothClass = bluetoothClass;
    }

    /**
     * getMajorDeviceClass() keeps only the major bits, so every minor class of one major maps to
     * the same label; a smartphone, for instance, reads "phone" here and "smartphone" from
     * getMinorClass().
     */
    public String getMajorClass() {
        // Switching on an int works because the Major values are compile-time int constants; each
        // case returns directly, so no case falls through to the next.
        switch (bluetoothClass.getMajorDeviceClass()) {
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return "audio/video";
            case BluetoothClass.Device.Major.COMPUTER:
                return "computer";
            case BluetoothClass.Device.Major.HEALTH:
                return "health";
            case BluetoothClass.Device.Major.IMAGING:
                return "imaging";
            case BluetoothClass.Device.Major.MISC:
                return "misc";
            case BluetoothClass.Device.Major.NETWORKING:
                return "networking";
            case BluetoothClass.Device.Major.PERIPHERAL:
                return "peripheral";
            case BluetoothClass.Device.Major.PHONE:
                return "phone";
            case BluetoothClass.Device.Major.TOY:
                return "toy";
            // UNCATEGORIZED is a real major class and gets its own label, separate from the
            // default for codes that match no case.
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                return "uncategorized";
            case BluetoothClass.Device.Major.WEARABLE:
                return "wearable";
            default:
                return "unknown";
        }
    }

    /**
     * getDeviceClass() holds the major bits as well, so each code names one minor class of one
     * major class.
     */
    public String getMinorClass() {
        // For example, PHONE_SMART is 0x20C: masked to its major bits it gives Major.PHONE
        // (0x200), and the remaining bits pick the smartphone minor, so this returns "smartphone"
        // while getMajorClass() returns "phone".
        switch (bluetoothClass.getDeviceClass()) {
            case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
                return "camcorder";
            case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                return "car audio";
            case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                return "handsfree";
            case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                return "headphones";
            case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                return "hifi audio";
            case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
                return "loudspeaker";
            case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
                return "microphone";
            case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
                return "portable audio";
            case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
                return "set-top box";
            // Each major has its own uncategorized code and all of them map to the same
            // "uncategorized" text, so the minor label alone does not tell which major it came
            // from; pair it with getMajorClass() when that matters.
            case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
                return "uncategorized";
            case BluetoothClass.Device.AUDIO_VIDEO_VCR:
                return "vcr";
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
                return "video camera";
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
                return "video conferencing";
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
                return "video display and loudspeaker";
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
                return "video gaming toy";
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR:
                return "video monitor";
            case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                return "wearable headset";
            case BluetoothClass.Device.COMPUTER_DESKTOP:
                return "desktop";
            case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
                return "handheld pc/pda";
            case BluetoothClass.Device.COMPUTER_LAPTOP:
                return "laptop";
            case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
                return "palm-size pc/pda";
            case BluetoothClass.Device.COMPUTER_SERVER:
                return "server";
            case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
                return "uncategorized";
            // COMPUTER_WEARABLE reads "wearable", the same text getMajorClass() gives for the
            // wearable major, though this code's major is computer.
            case BluetoothClass.Device.COMPUTER_WEARABLE:
                return "wearable";
            case BluetoothClass.Device.HEALTH_BLOOD_PRESSURE:
                return "blood pressure";
            case BluetoothClass.Device.HEALTH_DATA_DISPLAY:
                return "data display";
            case BluetoothClass.Device.HEALTH_GLUCOSE:
                return "glucose";
            case BluetoothClass.Device.HEALTH_PULSE_OXIMETER:
                return "pulse oximeter";
            case BluetoothClass.Device.HEALTH_PULSE_RATE:
                return "pulse rate";
            case BluetoothClass.Device.HEALTH_THERMOMETER:
                return "thermometer";
            case BluetoothClass.Device.HEALTH_UNCATEGORIZED:
                return "uncategorized";
            case BluetoothClass.Device.HEALTH_WEIGHING:
                return "weighing";
            case BluetoothClass.Device.PHONE_CELLULAR:
                return "cellular";
            case BluetoothClass.Device.PHONE_CORDLESS:
                return "cordless";
            case BluetoothClass.Device.PHONE_ISDN:
                return "isdn";
            case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
                return "modem or gateway";
            case BluetoothClass.Device.PHONE_SMART:
                return "smartphone";
            case BluetoothClass.Device.PHONE_UNCATEGORIZED:
                return "uncategorized";
            case BluetoothClass.Device.TOY_CONTROLLER:
                return "controller";
            case BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE:
                return "doll/action figure";
            case BluetoothClass.Device.TOY_GAME:
                return "game";
            case BluetoothClass.Device.TOY_ROBOT:
                return "robot";
            case BluetoothClass.Device.TOY_UNCATEGORIZED:
                return "uncategorized";
            case BluetoothClass.Device.TOY_VEHICLE:
                return "vehicle";
            case BluetoothClass.Device.WEARABLE_GLASSES:
                return "glasses";
            case BluetoothClass.Device.WEARABLE_HELMET:
                return "helmet";
            case BluetoothClass.Device.WEARABLE_JACKET:
                return "jacket";
            case BluetoothClass.Device.WEARABLE_PAGER:
                return "pager";
            case BluetoothClass.Device.WEARABLE_UNCATEGORIZED:
                return "uncategorized";
            case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
                return "wrist watch";
            // Only minor codes of the audio/video, computer, health, phone, toy and wearable
            // majors have cases, so a device whose major is imaging, networking, misc, peripheral
            // or uncategorized lands here even when getMajorClass() names it.
            default:
                return "unknown";
        }
    }
}
