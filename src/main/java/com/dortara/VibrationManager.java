/*
 * Plays named haptic effects on Android through one of two paths: an IVT effect buffer or the UHL
 * player. The constructor opens every vibration device and loads an EffectConfig. It reads the IVT
 * file chosen by model, manufacturer and device capabilities, then removes from the UHL index map
 * every name the buffer also holds. The UHL player is created only if names remain. lookupEffect
 * plays a name through whichever path holds it, and ignores lower-priority requests while a
 * higher-priority effect is still running. Effect files are looked up on external storage first,
 * then at the path as given, then among the app's assets.
 */
package com.dortara;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dortara.uhl.DeviceSettings;
import com.dortara.uhl.EffectParams;
import com.dortara.uhl.IVTBuffer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class VibrationManager {
    private static String TAG = "VibrationManager";
    private com.dortara.uhl.VibeDevice device = null;
    private IVTBuffer ivtBuffer = null;
    private  com.dortara.uhl.VibeDevice[] devices = null;
    private com.dortara.uhl.UhlPlayer uhlPlayer;
    private com.dortara.uhl.HapticEffect effect = null;
    private com.dortara.uhl.HapticEffect backupEffect = null;
    private DeviceSettings deviceSettings = new DeviceSettings(0, 0, 0, 0, 0, 0, 0, 0, 0);
    private EffectParams effectParams = new EffectParams(0, 0, 0, 0, 0, 0, 0, 0);
    /**
     * Maps an effect name to an Integer priority; lookupEffect treats a name missing from the map
     * as priority 0.
     */
    private Map effectPriorities = new HashMap();
    /**
     * Priority of the last request allowed to play; it only blocks others until blockedUntil
     * passes.
     */
    private int currentPriority = 0;
    /**
     * Wall-clock time in milliseconds when the current block ends; 0 means nothing is blocked.
     */
    private long blockedUntil = 0;
    /**
     * Maps an effect name to a UHL effect index; after construction it holds only names the IVT
     * buffer lacks.
     */
    private Map effectIndexes = new HashMap();

    public VibrationManager(Context context, String configFileName) {
        try {
            if (devices == null) {
                // One VibeDevice per device the DeviceManager reports; findEntry compares their
                // capabilities with each entry's conditions.
                devices = new com.dortara.uhl.VibeDevice[com.dortara.uhl.DeviceManager.getInstance(context).getDeviceCount()];
                for (int i = 0; i < devices.length; i++) {
                    devices[i] = com.dortara.uhl.VibeDevice.open(context, i);
                }
            }
            EffectConfig config = new EffectConfig(this,context, configFileName);
            // The map is shared with the config, not copied, so the removals below change the
            // config's map too.
            effectIndexes = config.effectIndexes;
            effectPriorities = config.effectPriorities;
            try {
                // If findEntry returns null or the file is missing, this throws, and the catch
                // leaves ivtBuffer and device null, so only UHL playback can work.
                byte[] effectBytes = readFileBytes(context,
                        config.effectList
                                .findEntry(Build.MODEL, Build.MANUFACTURER, devices)
                                .effectName);
                ivtBuffer = new IVTBuffer(effectBytes);
                try {
                    // Prefers the composite device; if opening it throws a RuntimeException,
                    // device 0 is used instead.
                    device = com.dortara.uhl.VibeDevice.openCompositeDevice(context);
                } catch (RuntimeException exception) {
                    device = com.dortara.uhl.VibeDevice.open(context, 0);
                }
                // Effects present in the IVT buffer are played from it instead of through the UHL player
                Vector namesInBuffer = new Vector();
                for (String name : (Set<String>) effectIndexes.keySet()) {
                    try {
                        // A RuntimeException here is taken to mean the name is not in the buffer.
                        ivtBuffer.getEffectIndex(name);
                        namesInBuffer.add(name);
                    } catch (RuntimeException ignored) {
                    }
                }
                for (String name : (Vector<String>) namesInBuffer) {
                    effectIndexes.remove(name);
                }
            } catch (Throwable exception) {
                Log.e(TAG,"Exception while initializing VibrationManager");
                exception.printStackTrace();
            }
            // With no UHL names left, uhlPlayer stays null and the UHL branch of lookupEffect
            // plays nothing.
            if (effectIndexes.size() > 0) {
                    uhlPlayer = new com.dortara.uhl.UhlPlayer(context);
            }
        } catch (Throwable exception) {
            // Any other failure, such as opening devices or reading the config, is only logged,
            // leaving the manager partly built.
            Log.e(TAG,"Exception while initializing VibrationManager");
            exception.printStackTrace();
        }
    }

    /**
     * Returns the File only if it exists and is readable, logging the find; otherwise returns
     * null.
     */
    private static File findReadableFile(String path) {
        File file = new File(path);
        if ((file != null) && (file.exists()) && (file.canRead())) {
            logInfo("Found file " + file.getAbsolutePath());
        } else {
            file = null;
        }
        return file;
    }

    private static File getOverrideableFile(Context context, String fileName) {
        File file = null;

        Log.d(TAG, "getOverrideableFile");

        // First candidate: the package name joined to fileName on external storage, e.g. package
        // a.b and fileName fx.ivt give <storage>/a.b.fx.ivt.
        file = findReadableFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + "." + fileName);

        if ((file != null) && (file.exists()))
            return file;
        else {
            Log.d(TAG, "not found with pck name: " + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + "." + fileName);

            // Second candidate: fileName itself; a relative path resolves against the process
            // working directory.
            file = findReadableFile(fileName);

            if ((file != null) && (file.exists())) {
                return file;
            } else {
                Log.d(TAG, "not found verbatim: " + fileName);
                file = null;
            }
        }

        return file;
    }

    /**
     * Opens the overriding file if one is found, otherwise the bundled asset of that name; a
     * missing asset gives null rather than an exception.
     */
    static InputStream openEffectStream(Context context, String fileName) throws FileNotFoundException {
        InputStream inputStream = null;

        File file = getOverrideableFile(context, fileName);
        if (file != null) {
            inputStream = new FileInputStream(file);
        }
        else {
            try {
                inputStream = context.getAssets().open(fileName);
                logInfo("Found asset " + fileName);
            } catch (IOException ignored) {
                inputStream = null;
            }
        }
        return inputStream;
    }

    private static void logInfo(String message) {
        Log.i(TAG, message);
    }

    /**
     * Reads the whole stream in 4096-byte chunks; a 10,000-byte file may arrive as 4096, 4096 and
     * 1808 bytes before read returns -1. A null stream throws NullPointerException.
     */
    private static byte[] readFileBytes(Context context, String fileName) throws IOException {
        InputStream inputStream = openEffectStream(context, fileName);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count; (count = inputStream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            // Closing in finally releases the stream even when a read throws.
            inputStream.close();
        }
    }

    static void logWarning(String message) {
        Log.w(TAG, message);
    }
    public com.dortara.uhl.VibeDevice getDevice() {
        return device;
    }
    /**
     * Plays the named effect and returns its HapticEffect, or null when the request is blocked,
     * the name is unknown, or playback throws. Names in effectIndexes go to the UHL player; all
     * other names go to the IVT buffer.
     */
    public com.dortara.uhl.HapticEffect lookupEffect(String name) {
        com.dortara.uhl.HapticEffect result = null;
        try {
            Integer value = (Integer) effectPriorities.get(name);
            long nowMilliseconds;
            int priority = value != null ? value : 0;
            nowMilliseconds = System.currentTimeMillis();
            // A lower-priority effect is ignored while a higher-priority one is still playing
            if ((currentPriority > priority) && (nowMilliseconds < blockedUntil)) {
            } else {
                // Example: with currentPriority 5 and blockedUntil 200 ms ahead, a priority-3
                // request returns null. A request at priority 5 or higher, or any request after
                // blockedUntil, takes over. Equal priority is never blocked.
                currentPriority = priority;
                value = (Integer) effectIndexes.get(name);
                if (value != null) {
                    if (uhlPlayer != null) {
                        uhlPlayer.play(value);
                        // The block lasts the effect's duration from now, e.g. a duration of 300
                        // blocks lower priorities for the next 300 ms.
                        blockedUntil = nowMilliseconds + uhlPlayer.getDuration(value);
                        result = uhlPlayer.getEffect();
                    }
                } else if ((device != null) && (ivtBuffer != null)) {
                    // A name missing from the buffer throws here, and the catch below turns that
                    // into a null result.
                    int effectIndex = ivtBuffer.getEffectIndex(name);
                    result = device.playIvtEffect(ivtBuffer, effectIndex);
                    blockedUntil = nowMilliseconds + ivtBuffer.getEffectDuration(effectIndex);
                }
            }
        }
        catch (Throwable exception) {
            // Failures are logged at info level and reported to the caller only as a null return.
            logInfo(exception.toString());
            result = null;
        }

        return result;
    }
}
