package com.valbeza.dazhong.api.model;

import android.content.Context;

import com.valbeza.dazhong.DazhongApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model's data kept in a file under getCacheDir() + DazhongApp.CACHE_DIR, so that what a screen
 * showed is there again when a model is made (across starts too): the data's toJson() is written
 * after each reply and read back with fromJson() by the model's constructor.
 */
class ModelCache {

	static String rootpath(Context context) {
		return context.getCacheDir() + DazhongApp.CACHE_DIR;
	}

	/** The saved data, or null when there is none yet. */
	static JSONObject read(Context context, String fileName) {
		File file = new File(rootpath(context) + fileName);
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			return new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}

	static void save(Context context, String fileName, JSONObject json) {
		File dir = new File(rootpath(context));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, fileName.substring(1)))) {
			out.write(json.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
