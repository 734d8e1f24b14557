/*
 * Reads or creates the id once per process, in the first constructor call, and holds it in a
 * static field. Every instance's getDeviceUuid returns that field.
 */
package com.talrolin.PMLibs.External;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives this installation a random UUID the first time it is asked and keeps it in the app's
 * preferences, so the same id is sent with every request until the app is removed.
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	private static UUID uuid;

	public DeviceUuidFactory(Context context) {
		if (uuid == null) {
			// The second null check inside the lock stops two threads that both passed the first
			// check from making two different ids.
			synchronized (DeviceUuidFactory.class) {
				if (uuid == null) {
					SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
					String id = prefs.getString(PREFS_DEVICE_ID, null);
					if (id == null) {
						id = UUID.randomUUID().toString();
						// commit() writes synchronously, so the id is stored before it is used.
						prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
					}
					// UUID.fromString throws IllegalArgumentException if the stored text is not in
					// UUID form.
					uuid = UUID.fromString(id);
				}
			}
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
